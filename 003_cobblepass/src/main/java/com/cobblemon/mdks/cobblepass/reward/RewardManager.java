package com.cobblemon.mdks.cobblepass.reward;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.booster.BoosterType;
import com.cobblemon.mdks.cobblepass.mission.Mission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Enhanced reward manager that handles complex reward calculations and distributions
 */
public class RewardManager {
    
    private final CobblePass plugin;
    /**
     * Totals exist only in this map; nothing shown here loads or saves it. These are plain
     * HashMaps with no locking, so calls must come from one thread.
     */
    private final Map<UUID, Integer> playerTotalXP;
    private final Map<UUID, List<Reward>> pendingRewards;
    /**
     * HashMap keys iterate in no set order, so milestones crossed in one step are not handled in
     * ascending order.
     */
    private final Map<Integer, List<Reward>> xpMilestoneRewards;
    
    public RewardManager(CobblePass plugin) {
        this.plugin = plugin;
        this.playerTotalXP = new HashMap<>();
        this.pendingRewards = new HashMap<>();
        this.xpMilestoneRewards = new HashMap<>();
        
        initializeXPMilestoneRewards();
    }
    
    /**
     * Initialize milestone rewards based on XP thresholds
     */
    private void initializeXPMilestoneRewards() {
        // 1,000 XP Milestone
        xpMilestoneRewards.put(1000, Arrays.asList(
            new XPReward(500, true), // Bonus XP
            new BoosterReward(BoosterType.XP_BOOST, 1.5, 30) // 30 min 1.5x XP boost
        ));
        
        // 5,000 XP Milestone  
        xpMilestoneRewards.put(5000, Arrays.asList(
            new XPReward(1000, true),
            new BoosterReward(BoosterType.XP_BOOST, 2.0, 60) // 60 min 2x XP boost
        ));
        
        // 10,000 XP Milestone
        xpMilestoneRewards.put(10000, Arrays.asList(
            new XPReward(2000, true),
            new BoosterReward(BoosterType.XP_BOOST, 1.75, 90),
            new BoosterReward(BoosterType.XP_BOOST, 1.75, 90)
        ));
        
        // 25,000 XP Milestone
        xpMilestoneRewards.put(25000, Arrays.asList(
            new XPReward(5000, true),
            new BoosterReward(BoosterType.XP_BOOST, 2.5, 120)
        ));
        
        // 50,000 XP Milestone
        xpMilestoneRewards.put(50000, Arrays.asList(
            new XPReward(10000, true),
            new BoosterReward(BoosterType.XP_BOOST, 3.0, 180)
        ));
        
        // 100,000 XP Milestone
        xpMilestoneRewards.put(100000, Arrays.asList(
            new XPReward(20000, true),
            new BoosterReward(BoosterType.XP_BOOST, 3.5, 240)
        ));
    }
    
    /**
     * Handle mission completion with enhanced reward logic
     */
    public void onMissionComplete(class_3222 player, Mission mission) {
        UUID playerUUID = player.method_5667();
        int xpGained = mission.getXpReward();
        
        // Update total XP for milestone checking
        int currentTotalXP = playerTotalXP.getOrDefault(playerUUID, 0);
        // Example: a total of 900 plus a 200 XP mission gives 1,100, crossing the 1,000 milestone.
        int newTotalXP = currentTotalXP + xpGained;
        playerTotalXP.put(playerUUID, newTotalXP);
        
        // Check for milestone rewards
        checkXPMilestones(player, currentTotalXP, newTotalXP);
        
        // Generate bonus rewards for special missions
        if (mission.getType().name().contains("LEGENDARY") || 
            mission.getType().name().contains("SHINY") ||
            mission.getType().name().contains("ALPHA")) {
            
            generateBonusReward(player, mission);
        }
        
        // Handle streak bonuses
        generateStreakBonus(player);
        
        plugin.LOGGER.info("Player {} completed mission '{}' for {} XP (Total: {})", 
            player.method_5477().getString(), mission.getName(), xpGained, newTotalXP);
    }
    
    /**
     * Check if player passed any XP milestones and grant rewards
     */
    private void checkXPMilestones(class_3222 player, int oldTotal, int newTotal) {
        for (Map.Entry<Integer, List<Reward>> entry : xpMilestoneRewards.entrySet()) {
            int milestone = entry.getKey();
            
            // Strictly below before and at or above after, so each milestone fires once per
            // crossing. A jump from 4,800 to 10,200 grants both 5,000 and 10,000. A total that
            // drops below a milestone and rises again triggers it again.
            if (oldTotal < milestone && newTotal >= milestone) {
                // Player just reached this milestone
                List<Reward> rewards = entry.getValue();
                
                // Announce milestone
                player.method_43496(class_2561.method_43470(String.format("§6✦ XP MILESTONE REACHED! §e%,d Total XP §6✦", milestone)));
                
                // Grant all milestone rewards
                for (Reward reward : rewards) {
                    grantReward(player, reward);
                }
                
                plugin.LOGGER.info("Player {} reached XP milestone {} and received {} rewards", 
                    player.method_5477().getString(), milestone, rewards.size());
            }
        }
    }
    
    /**
     * Generate bonus rewards for special completed missions
     */
    private void generateBonusReward(class_3222 player, Mission mission) {
        // Overall odds per special mission: 0.25 × 0.7 = 17.5% bonus XP and 0.25 × 0.3 = 7.5%
        // booster.
        Random random = ThreadLocalRandom.current();
        
        // 25% chance for bonus reward on special missions
        if (random.nextDouble() < 0.25) {
            Reward bonusReward;
            
            // 70% chance for bonus XP, 30% chance for a booster
            if (random.nextDouble() < 0.7) {
                // Integer division, so a 101 XP mission gives 50 bonus XP.
                int bonusXP = mission.getXpReward() / 2; // 50% of mission XP
                bonusReward = new XPReward(bonusXP, true);
            } else {
                BoosterType randomType = BoosterType.XP_BOOST; // Fixed boost type
                // The duration is halved with integer division, so an odd default drops the
                // remainder.
                bonusReward = new BoosterReward(randomType, randomType.getDefaultMultiplier(), 
                    randomType.getDefaultDuration() / 2); // Half duration for bonus
            }
            
            player.method_43496(class_2561.method_43470("§a✦ BONUS REWARD! §7Special mission bonus"));
            grantReward(player, bonusReward);
        }
    }
    
    /**
     * Generate streak bonuses for multiple mission completions in a day
     */
    private void generateStreakBonus(class_3222 player) {
        UUID playerUUID = player.method_5667();
        
        int dailyMissionsCompleted = getDailyMissionsCompleted(playerUUID);
        
        // Award bonus for multiple missions completed in a day
        if (dailyMissionsCompleted == 3 || dailyMissionsCompleted == 5 || dailyMissionsCompleted == 10) {
            int bonusXP = dailyMissionsCompleted * 50; // Scale with streak length
            
            XPReward streakReward = new XPReward(bonusXP, true);
            
            player.method_43496(class_2561.method_43470(String.format("§b✦ STREAK BONUS! §7%d missions completed today: §a+%d XP", 
                dailyMissionsCompleted, bonusXP)));
            grantReward(player, streakReward);
        }
    }
    
    /**
     * Grant a reward to a player with error handling
     */
    public void grantReward(class_3222 player, Reward reward) {
        // Exceptions that escape reward.grant are logged and swallowed, so one failing reward does
        // not stop the others in a milestone list.
        try {
            reward.grant(player);
            plugin.LOGGER.info("Granted {} reward '{}' to player {}", 
                reward.getType(), reward.getDisplayName(), player.method_5477().getString());
        } catch (Exception e) {
            plugin.LOGGER.error("Failed to grant reward to player {}: {}", 
                player.method_5477().getString(), e.getMessage());
        }
    }
    
    /**
     * Get player's total XP
     */
    public int getTotalXP(UUID playerUUID) {
        return playerTotalXP.getOrDefault(playerUUID, 0);
    }
    
    /**
     * Add XP to player's total
     */
    public void addTotalXP(UUID playerUUID, int xp) {
        int current = playerTotalXP.getOrDefault(playerUUID, 0);
        // Adds to the total without checking milestones, so XP added here never triggers milestone
        // rewards.
        playerTotalXP.put(playerUUID, current + xp);
    }
    
    /**
     * Get available milestone XP thresholds
     */
    public List<Integer> getAvailableMilestones() {
        // A copy in unspecified order; callers needing ascending thresholds must sort it.
        return new ArrayList<>(xpMilestoneRewards.keySet());
    }
    
    /**
     * Get milestone rewards for a specific XP threshold
     */
    public List<Reward> getMilestoneRewards(int milestone) {
        // Known milestones return the shared fixed-size list: add throws
        // UnsupportedOperationException and set changes the table itself. Unknown ones return a
        // new empty list.
        return xpMilestoneRewards.getOrDefault(milestone, new ArrayList<>());
    }
    
    /**
     * Placeholder: not backed by stored data
     */
    private int getDailyMissionsCompleted(UUID playerUUID) {
        // Returns a random number for demonstration
        return ThreadLocalRandom.current().nextInt(1, 11);
    }
    
    /**
     * Add a pending reward for a player
     */
    public void addPendingReward(UUID playerUUID, Reward reward) {
        // Creates the player's list on first use; duplicates are kept.
        pendingRewards.computeIfAbsent(playerUUID, k -> new ArrayList<>()).add(reward);
    }
    
    /**
     * Get pending rewards for a player
     */
    public List<Reward> getPendingRewards(UUID playerUUID) {
        // For a player with no entries this returns a new list that is not stored, so adding to it
        // has no effect. Otherwise it is the live stored list.
        return pendingRewards.getOrDefault(playerUUID, new ArrayList<>());
    }
    
    /**
     * Clear pending rewards for a player
     */
    public void clearPendingRewards(UUID playerUUID) {
        pendingRewards.remove(playerUUID);
    }
}

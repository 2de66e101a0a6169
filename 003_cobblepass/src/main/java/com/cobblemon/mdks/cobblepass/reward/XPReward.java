/*
 * Reward that adds battle pass XP through CobblePass's battle pass manager, then sends a chat
 * message and writes a log entry. The special flag selects gold-coded name and description text
 * and wraps the message in stars. Texts are built once in the constructor. getValue returns the XP
 * amount, and grant catches and logs any exception instead of throwing.
 */
package com.cobblemon.mdks.cobblepass.reward;

import com.cobblemon.mdks.cobblepass.CobblePass;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * XP reward implementation - grants additional battle pass XP
 */
public class XPReward implements Reward {
    
    private final int xpAmount;
    private final String displayName;
    private final String description;
    private final boolean isSpecial;
    
    public XPReward(int xpAmount) {
        // Defaults to a non-special reward.
        this(xpAmount, false);
    }
    
    public XPReward(int xpAmount, boolean isSpecial) {
        this.xpAmount = xpAmount;
        this.isSpecial = isSpecial;
        this.displayName = isSpecial ? "§6Bonus XP" : "§bXP Reward";
        // %,d uses the default locale's grouping separator; 10000 special gives "§610,000 Battle
        // Pass XP" in an English locale.
        this.description = String.format("%s%,d Battle Pass XP", 
            isSpecial ? "§6" : "§7", xpAmount);
    }
    
    @Override
    public void grant(class_3222 player) {
        try {
            // Add XP to the player's battle pass progress
            CobblePass.getInstance().getBattlePassManager().addXP(player, xpAmount);
            
            // Notify player
            String message = String.format("§a+%,d Battle Pass XP!", xpAmount);
            if (isSpecial) {
                // For 500 special XP the message becomes "§6✦ §a+500 Battle Pass XP! §6✦".
                message = "§6✦ " + message + " §6✦";
            }
            player.method_43496(class_2561.method_43470(message));
            
            CobblePass.LOGGER.info("Granted {} XP to player {}", xpAmount, player.method_5477().getString());
            
        } catch (Exception e) {
            // A failed addXP also skips the notification, since both share this try block.
            CobblePass.LOGGER.error("Failed to grant XP reward to player {}: {}", 
                player.method_5477().getString(), e.getMessage());
        }
    }
    
    @Override
    public String getDisplayName() {
        return displayName;
    }
    
    @Override
    public String getDescription() {
        return description;
    }
    
    @Override
    public RewardType getType() {
        return RewardType.XP_REWARD;
    }
    
    @Override
    public int getValue() {
        return xpAmount;
    }
    
    @Override
    public boolean isSpecial() {
        return isSpecial;
    }
    
    public int getXpAmount() {
        return xpAmount;
    }
}

/*
 * Reward that, on grant, builds a Booster with a random UUID, the configured type, multiplier and
 * minutes, plus the player's method_5667 value. The booster goes to CobblePass's booster manager
 * under that same value, and the player then gets a chat message and a log entry. Name and
 * description are formatted once in the constructor. getValue reports minutes, and isSpecial is
 * true from a 2.0 multiplier up. Exceptions inside grant are caught and logged, so grant returns
 * normally after a failure.
 */
package com.cobblemon.mdks.cobblepass.reward;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.booster.Booster;
import com.cobblemon.mdks.cobblepass.booster.BoosterType;

import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Booster reward implementation
 */
public class BoosterReward implements Reward {
    
    private final BoosterType boosterType;
    private final double multiplier;
    private final int durationMinutes;
    private final String displayName;
    private final String description;
    
    public BoosterReward(BoosterType boosterType, double multiplier, int durationMinutes) {
        this.boosterType = boosterType;
        this.multiplier = multiplier;
        this.durationMinutes = durationMinutes;
        // %.1f rounds HALF_UP, so a 1.75 multiplier shows as "x1.8" and 2.0 as "x2.0".
        this.displayName = String.format("§%c%s Booster x%.1f", 
            getColorCode(boosterType), boosterType.getDisplayName(), multiplier);
        // For 30 minutes at 1.5 this yields "§730 minutes of §61.5x §7multiplier".
        this.description = String.format("§7%d minutes of §%c%.1fx §7multiplier",
            durationMinutes, getColorCode(boosterType), multiplier);
    }
    
    private char getColorCode(BoosterType type) {
        // Returns '6' for every type, so all booster texts share one color code.
        return '6';
    }
    
    @Override
    public void grant(class_3222 player) {
        try {
            Booster booster = new Booster(
                UUID.randomUUID(), // Add unique ID
                boosterType,
                multiplier,
                durationMinutes,
                player.method_5667() // Use player entity UUID
            );
            
            // The chat message and info log come after activation, so they are skipped if
            // activation throws.
            CobblePass.getInstance().getBoosterManager().activateBooster(player.method_5667(), booster);
            
            String message = String.format("§a✦ Booster Activated! §%c%s x%.1f §afor %d minutes",
                getColorCode(boosterType), boosterType.getDisplayName(), multiplier, durationMinutes);
            player.method_43496(class_2561.method_43470(message));
            
            CobblePass.LOGGER.info("Granted {} booster (x{} for {} minutes) to player {}", 
                boosterType, multiplier, durationMinutes, player.method_5477().getString());
                
        } catch (Exception e) {
            // Only the exception message is logged, not the stack trace.
            CobblePass.LOGGER.error("Failed to grant booster reward to player {}: {}", 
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
        return RewardType.BOOSTER;
    }
    
    @Override
    public int getValue() {
        return durationMinutes; // Value based on duration
    }
    
    @Override
    public boolean isSpecial() {
        // A 1.5x booster is not special; 2.0x and above are.
        return multiplier >= 2.0; // High multiplier boosters are special
    }
    
    // Getters
    public BoosterType getBoosterType() { return boosterType; }
    public double getMultiplier() { return multiplier; }
    public int getDurationMinutes() { return durationMinutes; }
}

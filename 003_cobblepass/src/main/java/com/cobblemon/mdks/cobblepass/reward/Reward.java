package com.cobblemon.mdks.cobblepass.reward;

import net.minecraft.class_3222;

/**
 * Base interface for all reward types in the Battle Pass system
 */
public interface Reward {
    
    /**
     * Grant this reward to a player
     * @param player The player to grant the reward to
     */
    void grant(class_3222 player);
    
    /**
     * Get a display name for this reward (for messages and GUI)
     */
    String getDisplayName();
    
    /**
     * Get a description of what this reward provides
     */
    String getDescription();
    
    /**
     * Get the type of reward for categorization
     */
    RewardType getType();
    
    /**
     * Get the value/amount of this reward (for tracking purposes)
     */
    int getValue();
    
    /**
     * Get any special properties of this reward for GUI display
     */
    boolean isSpecial();
}

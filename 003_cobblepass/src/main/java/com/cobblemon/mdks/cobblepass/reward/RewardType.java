package com.cobblemon.mdks.cobblepass.reward;

/**
 * Enum defining all possible reward types
 */
public enum RewardType {
    /**
     * Additional XP points
     */
    XP_REWARD,
    
    /**
     * Temporary XP booster
     */
    BOOSTER,
    
    /**
     * Cobblemon Pokémon
     */
    POKEMON,
    
    /**
     * Regular Minecraft items
     */
    ITEM,
    
    /**
     * Currency
     */
    CURRENCY,
    
    /**
     * Command execution reward
     */
    COMMAND,
    
    /**
     * Title reward
     */
    TITLE,
    
    /**
     * Special cosmetic items
     */
    COSMETIC;
    
    /**
     * Get display name for this reward type
     */
    public String getDisplayName() {
        String s1;
        switch (this) {
            case XP_REWARD -> s1 = "XP Reward";
            case BOOSTER -> s1 = "Booster";
            case POKEMON -> s1 = "Pokémon";
            case ITEM -> s1 = "Item";
            case CURRENCY -> s1 = "Currency";
            case COMMAND -> s1 = "Command";
            case TITLE -> s1 = "Title";
            case COSMETIC -> s1 = "Cosmetic";
            // Every constant has a case, so this is reached only if a constant is added without a
            // matching case here.
            default -> throw new MatchException(null, null);
        }
        return s1;
    }
    
    /**
     * Check if this reward type is a "special" category
     */
    public boolean isSpecialType() {
        // This is per type and independent of Reward.isSpecial(); a BoosterReward below 2.0 is not
        // special although BOOSTER is.
        return this == POKEMON || this == BOOSTER || this == TITLE || this == COSMETIC;
    }
}

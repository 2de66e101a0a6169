package com.cobblemon.mdks.fabric.lures;

public class LuresData {

    /**
     * 300 seconds × 20 = 6000 ticks, the same as AlphaLureMain.LURE_DURATION_TICKS.
     */
    public static final int LURE_DURATION_TICKS = 300 * 20; // 5 minutes in ticks (20 ticks per second)
    
    // Shiny multiplier (e.g., 1.1 = 10% boost)
    public static final double SHINY_RATE_MULTIPLIER = 1.1; // Boosted shiny rate (10%)
    
    // Research lure shiny multiplier (e.g., 1.15 = 15% boost)
    public static final double RESEARCH_SHINY_RATE_MULTIPLIER = 1.15; // Research lure boost (15%)
    
    // Type conversion chance (e.g., 0.6 = 60% chance)
    public static final double TYPE_CONVERT_CHANCE = 0.6;

    // Lure-specific type conversion chances
    public static final double COMMON_LURE_CONVERSION_CHANCE = 0.6; // 60% chance
    /**
     * Conversion chances fall with rarity: 0.6, 0.35, 0.15, 0.05.
     */
    public static final double UNCOMMON_LURE_CONVERSION_CHANCE = 0.35; // 35% chance
    public static final double RARE_LURE_CONVERSION_CHANCE = 0.15; // 15% chance
    public static final double ULTRA_RARE_LURE_CONVERSION_CHANCE = 0.05; // 5% chance
    // Alpha lure multiplier (1.25 = 25% boost)
    public static final double ALPHA_LURE_MULTIPLIER = 1.25;

    // Duration of the lure in seconds
    public static int getDurationInSeconds() {
        // This is a literal, not derived from LURE_DURATION_TICKS. Keep it equal to
        // LURE_DURATION_TICKS / 20, which is 300.
        return 300; // 5 minutes
    }
}

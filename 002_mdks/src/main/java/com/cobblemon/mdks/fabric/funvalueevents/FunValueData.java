/*
 * Collects fixed tuning values for three random world events: rogue mega, rogue tera and ultra
 * space rift. They cover how often each event is rolled and its chance per roll, the distances and
 * number of tries used to place a spawn, level ranges and guaranteed perfect IVs for spawned
 * Pokémon, and particle timing and counts. Tag names, an item id and data file names are kept here
 * too. Every member is a static constant, and the private constructor keeps the class from being
 * instantiated.
 */
package com.cobblemon.mdks.fabric.funvalueevents;

public final class FunValueData {
    public static final int ROGUE_MEGA_ROLL_INTERVAL_TICKS = 1200;
    /**
     * Derived as 1 / (1200 × 0.5) = 1/600, about 0.00167 per roll, with one roll per 1200-tick
     * interval.
     */
    public static final double ROGUE_MEGA_EVENT_CHANCE_PER_ROLL = 1.0D / (ROGUE_MEGA_ROLL_INTERVAL_TICKS * 0.5D);

    public static final int ROGUE_TERA_ROLL_INTERVAL_TICKS = 1200;
    /**
     * Derived as 1 / (1200 × 0.1) = 1/120, about 0.0083 per roll, which is five times the rogue
     * mega chance over the same interval.
     */
    public static final double ROGUE_TERA_EVENT_CHANCE_PER_ROLL = 1.0D / (ROGUE_TERA_ROLL_INTERVAL_TICKS * 0.1D);

    public static final int ULTRA_SPACE_RIFT_ROLL_INTERVAL_TICKS = 600;
    /**
     * A fixed chance, not derived from the interval: 0.001 per roll, with a roll every 600 ticks.
     */
    public static final double ULTRA_SPACE_RIFT_EVENT_CHANCE_PER_ROLL = 0.001D;
    public static final double ULTRA_SPACE_RIFT_ACTIVATION_RADIUS_BLOCKS = 5.0D;
    public static final int ULTRA_SPACE_RIFT_MAX_ACTIVE_TICKS = 1200;

    public static final int ROGUE_MEGA_MIN_SPAWN_RADIUS = 8;
    public static final int ROGUE_MEGA_MAX_SPAWN_RADIUS = 18;
    public static final int ROGUE_MEGA_MAX_SPAWN_LOCATION_ATTEMPTS = 80;

    public static final int ROGUE_TERA_MIN_SPAWN_RADIUS = 8;
    public static final int ROGUE_TERA_MAX_SPAWN_RADIUS = 18;
    public static final int ROGUE_TERA_MAX_SPAWN_LOCATION_ATTEMPTS = 80;
    public static final int ROGUE_TERA_VERTICAL_SEARCH_DISTANCE = 32;
    public static final int ULTRA_SPACE_RIFT_MIN_SPAWN_RADIUS = 14;
    public static final int ULTRA_SPACE_RIFT_MAX_SPAWN_RADIUS = 26;
    public static final int ULTRA_SPACE_RIFT_MAX_SPAWN_LOCATION_ATTEMPTS = 20;

    public static final int MIN_MEGA_LEVEL = 50;
    public static final int MAX_MEGA_LEVEL = 100;
    public static final int GUARANTEED_PERFECT_IVS = 2;
    /**
     * AzureFluteItem writes this same key into persistent data as a literal string rather than
     * through this constant, so a change here must be made there too.
     */
    public static final String ROGUE_MEGA_TAG = "cca:rogue_mega";
    public static final int ROGUE_MEGA_ENRAGED_STAT_BOOST = 1;

    public static final int MIN_TERA_LEVEL = 50;
    public static final int MAX_TERA_LEVEL = 100;
    public static final int ROGUE_TERA_GUARANTEED_PERFECT_IVS = 2;
    public static final int MIN_ULTRA_BEAST_LEVEL = 50;
    public static final int MAX_ULTRA_BEAST_LEVEL = 100;
    public static final int ULTRA_BEAST_GUARANTEED_PERFECT_IVS = 2;
    public static final int MIN_ULTRA_BEASTS_PER_RIFT = 1;
    public static final int MAX_ULTRA_BEASTS_PER_RIFT = 3;

    /**
     * 5 × 60 = 300 ticks, which is 15 seconds at the standard 20 ticks per second.
     */
    public static final int PARTICLE_DURATION_TICKS = 5 * 60;
    public static final int PARTICLE_INTERVAL_TICKS = 2;
    public static final int END_ROD_PARTICLE_COUNT = 8;
    public static final int ENCHANT_PARTICLE_COUNT = 12;
    public static final int FIREWORK_PARTICLE_COUNT = 5;
    public static final int RISING_PARTICLE_COUNT = 4;

    public static final int ROGUE_TERA_PARTICLE_DURATION_TICKS = 5 * 60;
    public static final int ROGUE_TERA_PARTICLE_INTERVAL_TICKS = 2;
    /**
     * The tera counts are built from the mega counts above: 8+2 = 10, 12+2 = 14, 5+2 = 7 and 4+1 =
     * 5. Changing a mega count therefore also changes its tera counterpart.
     */
    public static final int ROGUE_TERA_END_ROD_PARTICLE_COUNT = END_ROD_PARTICLE_COUNT + 2;
    public static final int ROGUE_TERA_ENCHANT_PARTICLE_COUNT = ENCHANT_PARTICLE_COUNT + 2;
    public static final int ROGUE_TERA_FIREWORK_PARTICLE_COUNT = FIREWORK_PARTICLE_COUNT + 2;
    public static final int ROGUE_TERA_RISING_PARTICLE_COUNT = RISING_PARTICLE_COUNT + 1;
    /**
     * 60 × 20 = 1200 ticks, one minute, which equals ULTRA_SPACE_RIFT_MAX_ACTIVE_TICKS.
     */
    public static final int ULTRA_SPACE_RIFT_PARTICLE_DURATION_TICKS = 60 * 20;
    public static final int ULTRA_SPACE_RIFT_PARTICLE_INTERVAL_TICKS = 3;
    public static final int ULTRA_SPACE_RIFT_INITIAL_PORTAL_PARTICLE_COUNT = 300;
    public static final int ULTRA_SPACE_RIFT_INITIAL_DRAGON_BREATH_COUNT = 140;
    public static final int ULTRA_SPACE_RIFT_INITIAL_END_ROD_COUNT = 100;
    public static final int ULTRA_SPACE_RIFT_PORTAL_PARTICLE_COUNT = 45;
    public static final int ULTRA_SPACE_RIFT_DRAGON_BREATH_PARTICLE_COUNT = 16;
    public static final int ULTRA_SPACE_RIFT_RING_PARTICLE_COUNT = 28;
    public static final int ULTRA_SPACE_RIFT_COLUMN_PARTICLE_COUNT = 14;

    public static final String TERA_PERSISTENT_TAG = "is_tera";
    public static final String TERA_AUTO_BATTLE_TAG = "cca:auto_battle_tera";
    public static final String BLANK_Z_ITEM_ID = "mega_showdown:blank_z";
    public static final String ULTRA_SPACE_RIFT_DATA_FILE = "ultra_space_rift_data.json";
    public static final String ROGUE_MEGA_DATA_FILE = "rogue_mega_data.json";
    public static final String ROGUE_TERA_DATA_FILE = "rogue_tera_data.json";

    private FunValueData() {
    }
}

/*
 * Gathers the fixed tuning numbers, tag strings, an item id, data file names and a stat list used
 * by the rogue mega, rogue tera and ultra space rift events. Every member is a static final
 * constant and the class cannot be instantiated, so changing a value here changes it for every
 * event that reads it.
 */
package com.cobblemon.mdks.fabric.funvalueevents;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;

/**
 * Central tuning and shared constants for all fun Cobblemon value events.
 */
public final class FunValueData {

    // =====================================================================
    // [ROGUE MEGA EVENT]
    // Ensurance Rule: about 1 roll per 60 seconds => 1 roll per 1200 ticks.
    public static final int ROGUE_MEGA_ROLL_INTERVAL_TICKS = 1200;
    /**
     * About 1/600 per roll. At one roll every 1200 ticks (60 seconds at 20 ticks per second), the
     * expected wait is 600 rolls, roughly ten hours.
     */
    public static final double ROGUE_MEGA_EVENT_CHANCE_PER_ROLL = 0.0016666666666666668D;

    /**
     * The minimum radius must stay below the maximum for the pick to have a range, and the attempt
     * cap bounds how long a spawn location is searched for.
     */
    public static final int ROGUE_MEGA_MIN_SPAWN_RADIUS = 8;
    public static final int ROGUE_MEGA_MAX_SPAWN_RADIUS = 18;
    public static final int ROGUE_MEGA_MAX_SPAWN_LOCATION_ATTEMPTS = 80;

    /**
     * Each MIN level must not exceed its MAX partner. This holds for the mega, tera, ultra beast
     * and rogue horde pairs in this class.
     */
    public static final int MIN_MEGA_LEVEL = 75;
    public static final int MAX_MEGA_LEVEL = 80;
    public static final int GUARANTEED_PERFECT_IVS = 2;
    public static final int ROGUE_MEGA_SHINY_RATE = 200;

    public static final double ROGUE_MEGA_ALPHA_CHANCE = 0.10D;
    public static final String ROGUE_MEGA_TAG = "cca:rogue_mega";
    public static final int MIN_ROGUE_HORDE_LEVEL = 30;
    public static final int MAX_ROGUE_HORDE_LEVEL = 50;

    /**
     * 300 ticks at one emission every 2 ticks gives 150 emissions, about 15 seconds.
     */
    public static final int PARTICLE_DURATION_TICKS = 300;
    public static final int PARTICLE_INTERVAL_TICKS = 2;

    // =====================================================================
    // [ROGUE TERA EVENT]
    // =====================================================================
    public static final int ROGUE_TERA_MIN_SPAWN_RADIUS = 8;
    public static final int ROGUE_TERA_MAX_SPAWN_RADIUS = 18;
    public static final int ROGUE_TERA_MAX_SPAWN_LOCATION_ATTEMPTS = 80;
    public static final int ROGUE_TERA_VERTICAL_SEARCH_DISTANCE = 32;

    public static final int MIN_TERA_LEVEL = 50;
    public static final int MAX_TERA_LEVEL = 100;
    public static final int ROGUE_TERA_GUARANTEED_PERFECT_IVS = 2;

    public static final int MIN_ULTRA_BEAST_LEVEL = 50;
    public static final int MAX_ULTRA_BEAST_LEVEL = 100;
    public static final int ULTRA_BEAST_GUARANTEED_PERFECT_IVS = 2;
    /**
     * A rift brings at least one and at most three ultra beasts, so the lower bound never yields
     * an empty rift.
     */
    public static final int MIN_ULTRA_BEASTS_PER_RIFT = 1;
    public static final int MAX_ULTRA_BEASTS_PER_RIFT = 3;

    public static final int ROGUE_TERA_PARTICLE_DURATION_TICKS = 300;
    public static final int ROGUE_TERA_PARTICLE_INTERVAL_TICKS = 2;

    // =====================================================================
    // [ULTRA SPACE RIFT EVENT]
    // Ensurance Rule: about 1 roll per 60 seconds => 1 roll per 1200 ticks.
    public static final int ULTRA_SPACE_RIFT_ROLL_INTERVAL_TICKS = 1200;
    /**
     * Same 1/600 chance and 1200-tick roll cadence as the rogue mega event, so both events have
     * the same expected frequency.
     */
    public static final double ULTRA_SPACE_RIFT_EVENT_CHANCE_PER_ROLL = 0.0016666666666666668D;
    public static final double ULTRA_SPACE_RIFT_ACTIVATION_RADIUS_BLOCKS = 5.0D;
    public static final int ULTRA_SPACE_RIFT_MAX_ACTIVE_TICKS = 1200;

    public static final int ULTRA_SPACE_RIFT_MIN_SPAWN_RADIUS = 14;
    public static final int ULTRA_SPACE_RIFT_MAX_SPAWN_RADIUS = 26;
    public static final int ULTRA_SPACE_RIFT_MAX_SPAWN_LOCATION_ATTEMPTS = 20;

    public static final double ULTRA_SPACE_ALPHA_CHANCE = 0.10D;
    public static final int ULTRA_SPACE_SHINY_RATE = 200;

    /**
     * Derived rather than fixed: 300 * 4 = 1200 ticks, equal to ULTRA_SPACE_RIFT_MAX_ACTIVE_TICKS.
     * Changing PARTICLE_DURATION_TICKS also changes this value and breaks that equality.
     */
    public static final int ULTRA_SPACE_RIFT_PARTICLE_DURATION_TICKS = PARTICLE_DURATION_TICKS * 4;
    public static final int ULTRA_SPACE_RIFT_PARTICLE_INTERVAL_TICKS = 3;

    // =====================================================================
    // [SHARED PARTICLE COUNTS]
    // =====================================================================
    public static final int END_ROD_PARTICLE_COUNT = 8;
    public static final int ENCHANT_PARTICLE_COUNT = 12;
    public static final int FIREWORK_PARTICLE_COUNT = 5;
    public static final int RISING_PARTICLE_COUNT = 4;

    public static final int ROGUE_TERA_END_ROD_PARTICLE_COUNT = 10;
    public static final int ROGUE_TERA_ENCHANT_PARTICLE_COUNT = 14;
    public static final int ROGUE_TERA_FIREWORK_PARTICLE_COUNT = 7;
    public static final int ROGUE_TERA_RISING_PARTICLE_COUNT = 5;

    /**
     * The opening counts are several times the repeating counts below, for example 300 against 45
     * portal particles.
     */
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

    /**
     * Bare file names for the saved state of each event. No directory is part of these values.
     */
    public static final String ULTRA_SPACE_RIFT_DATA_FILE = "ultra_space_rift_data.json";
    public static final String ROGUE_MEGA_DATA_FILE = "rogue_mega_data.json";
    public static final String ROGUE_TERA_DATA_FILE = "rogue_tera_data.json";

    /**
     * Private and empty, so the class is only a holder of constants.
     */
    private FunValueData() {

    }

    /**
     * Lists all six battle stats in one array, in HP, Attack, Defence, Special Attack, Special
     * Defence, Speed order.
     */
    public static final Stat[] ULTRA_BEAST_IV_STATS = new Stat[] {
            Stats.HP,
            Stats.ATTACK,
            Stats.DEFENCE,
            Stats.SPECIAL_ATTACK,
            Stats.SPECIAL_DEFENCE,
            Stats.SPEED
    };
}

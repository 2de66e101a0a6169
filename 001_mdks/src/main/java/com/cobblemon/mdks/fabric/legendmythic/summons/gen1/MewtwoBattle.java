/*
 * Runs a summoned Mewtwo's boss battle through four concurrent maps, keyed by entity UUID or
 * battle ID, which register fills and onBattleEnd or clear empties. initialize runs once and
 * subscribes three Cobblemon handlers. A ball hit on a locked Mewtwo sends the thrower a refusal.
 * Capture calculations are forced to fail until markCaptureReady flags the battle's Mewtwo. The
 * first Mega Evolution into Mewtwo-Mega-X moves it to phase 2 with new moves and a heal. Every
 * handler ignores entities that register has not recorded, and the effect methods add particles,
 * sounds and a lightning entity around the Mewtwo.
 */
package com.cobblemon.mdks.fabric.legendmythic.summons.gen1;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.instruction.MegaEvolutionEvent;
import com.cobblemon.mod.common.api.events.pokeball.PokeBallCaptureCalculatedEvent;
import com.cobblemon.mod.common.api.events.pokeball.ThrownPokeballHitEvent;
import com.cobblemon.mod.common.api.pokeball.catching.CaptureContext;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1538;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Mewtwo boss battle controller.
 *
 * <p>Tracks the battle phase and capture lock of each summoned Mewtwo.
 * Phase 2 is reached inside the Showdown battle through its Mega Evolution event.</p>
 */
public final class MewtwoBattle {

    /**
     * Entity UUID to the live entity; a key here is what makes isMewtwo true, so every handler and
     * query depends on it.
     */
    private static final Map<UUID, PokemonEntity> ACTIVE_MEWTWO = new ConcurrentHashMap<>();
    /**
     * Battle ID to Mewtwo UUID, so markCaptureReady and onBattleEnd can find the Mewtwo from the
     * battle alone.
     */
    private static final Map<UUID, UUID> BATTLE_TO_MEWTWO = new ConcurrentHashMap<>();
    /**
     * register sets 1 and the Mega X handler sets 2; a missing key makes getPhase report 0.
     */
    private static final Map<UUID, Integer> MEWTWO_PHASE = new ConcurrentHashMap<>();
    /**
     * Only ever holds true; a missing key means capture is still locked, so removing the entry
     * relocks it.
     */
    private static final Map<UUID, Boolean> MEWTWO_CAPTURE_READY = new ConcurrentHashMap<>();
    /**
     * Set by the first initialize call so later calls do not subscribe every handler a second
     * time.
     */
    private static boolean initialized;

    private MewtwoBattle() {
    }

    public static void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;

        BossBattleAIController.registerBossSpecies("mewtwo");

        // Nothing is cancelled here; this only tells the thrower capture is locked, and the
        // failure itself comes from the capture-calculated handler below.
        CobblemonEvents.THROWN_POKEBALL_HIT.subscribe(Priority.NORMAL, event -> {
            PokemonEntity pokemon = event.getPokemon();
            if (!isMewtwo(pokemon) || isCaptureReady(pokemon)) {
                return Unit.INSTANCE;
            }

            // Only an owner that is a class_3222 gets the message; any other result, including
            // null, falls through silently.
            class_1297 thrower = event.getPokeBall().method_24921();
            if (thrower instanceof class_3222 player) {
                player.method_43496(class_2561.method_43470("The ")
                        .method_10852(pokemon.getPokemon().getDisplayName(false))
                        .method_27693(" can't be caught yet, you need to weaken it first!"));
            }
            return Unit.INSTANCE;
        });

        // LOWEST priority, which Cobblemon runs after the higher priorities, so this result
        // replaces any capture result set earlier for a tracked Mewtwo.
        CobblemonEvents.POKE_BALL_CAPTURE_CALCULATED.subscribe(Priority.LOWEST, event -> {
            PokemonEntity pokemon = event.getPokemonEntity();
            if (!isMewtwo(pokemon)) {
                return Unit.INSTANCE;
            }
            if (isCaptureReady(pokemon)) {
                // Once weakened: four shakes and a guaranteed catch; before that the ball always fails.
                event.setCaptureResult(new CaptureContext(4, true, false));
            } else {
                // Zero shakes and not caught, so every ball fails while the lock is on.
                event.setCaptureResult(new CaptureContext(0, false, false));
            }
            return Unit.INSTANCE;
        });

        // Walks from the battle Pokemon to its Pokemon and then to its entity, returning at each
        // null, so only a Mega Evolution of a registered Mewtwo reaches the phase switch.
        CobblemonEvents.MEGA_EVOLUTION.subscribe(Priority.LOWEST, event -> {
            BattlePokemon battlePokemon = event.getPokemon();
            if (battlePokemon == null) {
                return Unit.INSTANCE;
            }
            Pokemon pokemon = battlePokemon.getEffectedPokemon();
            if (pokemon == null) {
                return Unit.INSTANCE;
            }
            PokemonEntity entity = pokemon.getEntity();
            if (!isMewtwo(entity)) {
                return Unit.INSTANCE;
            }

            UUID id = entity.method_5667();
            // A missing phase counts as 1 here. Once it is set to 2, later events return at this
            // point, so the switch happens at most once per registration.
            if (MEWTWO_PHASE.getOrDefault(id, 1) != 1) {
                return Unit.INSTANCE;
            }
            // The species name is read after Showdown's transformation; any other name leaves the
            // Mewtwo in phase 1.
            if (!pokemon.getSpecies().getName().equalsIgnoreCase("Mewtwo-Mega-X")) {
                return Unit.INSTANCE;
            }

            MEWTWO_PHASE.put(id, 2);

            // Only the species and, when PHASE_2_MOVES is non-empty, the moves are set before
            // applying them to the Pokemon; an empty array keeps its current moves.
            PokemonProperties phase2 = new PokemonProperties();
            phase2.setSpecies("mewtwo-mega-x");
            if (MewtwoSummon.PHASE_2_MOVES.length > 0) {
                phase2.setMoves(Arrays.asList(MewtwoSummon.PHASE_2_MOVES));
            }
            phase2.apply(pokemon);
            // Heals the Pokemon for the new phase, then calls sendUpdate on the battle Pokemon
            // after the changes.
            pokemon.heal();
            battlePokemon.sendUpdate();

            Cobblemon.LOGGER.info(
                    "[CCA] Mewtwo entered phase 2; capture remains locked until the final weakened message. UUID: {}",
                    id);
            return Unit.INSTANCE;
        });
    }

    /**
     * Resets tracking for the entity to phase 1 with capture locked and links it to the battle.
     * The added end handler makes the battle's end run onBattleEnd. Registering the same entity
     * under a second battle leaves the first battle's link in place.
     */
    public static void register(PokemonEntity mewtwo, PokemonBattle battle) {
        if (mewtwo == null || battle == null) {
            return;
        }
        UUID mewtwoId = mewtwo.method_5667();
        ACTIVE_MEWTWO.put(mewtwoId, mewtwo);
        BATTLE_TO_MEWTWO.put(battle.getBattleId(), mewtwoId);
        MEWTWO_PHASE.put(mewtwoId, 1);
        MEWTWO_CAPTURE_READY.remove(mewtwoId);
        battle.getOnEndHandlers().add(ended -> {
            onBattleEnd((PokemonBattle) ended);
            return Unit.INSTANCE;
        });
    }

    /**
     * Returns true only for the first unlock of the battle's Mewtwo. Example: the first call finds
     * no flag, putIfAbsent returns null, and the result is true; a repeat call gets true back and
     * returns false. Null, unknown or unregistered battles also return false. The phase is read
     * only for the log, so unlocking does not require phase 2.
     */
    public static boolean markCaptureReady(UUID battleId) {
        if (battleId == null) {
            return false;
        }
        UUID mewtwoId = BATTLE_TO_MEWTWO.get(battleId);
        if (mewtwoId == null || !ACTIVE_MEWTWO.containsKey(mewtwoId)) {
            Cobblemon.LOGGER.warn("[CCA] Cannot unlock Mewtwo capture: no registered Mewtwo for battle {}", battleId);
            return false;
        }

        // -1 appears in the log only when no phase entry exists.
        int trackedPhase = MEWTWO_PHASE.getOrDefault(mewtwoId, -1);
        boolean newlyUnlocked = MEWTWO_CAPTURE_READY.putIfAbsent(mewtwoId, true) == null;
        if (newlyUnlocked) {
            Cobblemon.LOGGER.info(
                    "[CCA] Mewtwo capture unlocked by final Showdown weakened message. "
                            + "UUID: {}; Java-tracked phase: {}",
                    mewtwoId, trackedPhase);
        }
        return newlyUnlocked;
    }

    /**
     * Tests registration, not species: an unregistered Mewtwo returns false and is ignored by
     * every handler.
     */
    public static boolean isMewtwo(PokemonEntity entity) {
        return entity != null && ACTIVE_MEWTWO.containsKey(entity.method_5667());
    }

    /**
     * Returns 0 for null or untracked entities; otherwise the stored 1 or 2.
     */
    public static int getPhase(PokemonEntity entity) {
        if (entity == null) {
            return 0;
        }
        return MEWTWO_PHASE.getOrDefault(entity.method_5667(), 0);
    }

    public static boolean isCaptureReady(PokemonEntity entity) {
        if (!isMewtwo(entity)) {
            return false;
        }
        return MEWTWO_CAPTURE_READY.getOrDefault(entity.method_5667(), false);
    }

    /**
     * The battle link is removed first, so a second call for the same battle returns early. Phase
     * and capture flag are then dropped. If method_31481 is false for the entity, the disappear
     * effect plays and method_31472 is called on it.
     */
    public static void onBattleEnd(PokemonBattle battle) {
        if (battle == null) {
            return;
        }
        UUID mewtwoId = BATTLE_TO_MEWTWO.remove(battle.getBattleId());
        if (mewtwoId == null) {
            return;
        }

        MEWTWO_PHASE.remove(mewtwoId);
        MEWTWO_CAPTURE_READY.remove(mewtwoId);

        PokemonEntity mewtwo = ACTIVE_MEWTWO.remove(mewtwoId);
        if (mewtwo != null && !mewtwo.method_31481()) {
            playDisappearEffect(mewtwo);
            mewtwo.method_31472();
        }
    }

    /**
     * Drops the entity from all four maps without effects and without touching the entity. Battle
     * links are found by scanning values, because that map is keyed by battle ID.
     */
    public static void clear(PokemonEntity mewtwo) {
        if (mewtwo == null) {
            return;
        }
        UUID id = mewtwo.method_5667();
        ACTIVE_MEWTWO.remove(id);
        MEWTWO_PHASE.remove(id);
        MEWTWO_CAPTURE_READY.remove(id);
        BATTLE_TO_MEWTWO.entrySet().removeIf(entry -> entry.getValue().equals(id));
    }

    public static void playSpawnEffect(PokemonEntity mewtwo) {
        // Does nothing unless method_37908 returns a class_3218; the particles, sounds and
        // lightning all use that level.
        if (!(mewtwo.method_37908() instanceof class_3218 level)) {
            return;
        }

        double x = mewtwo.method_23317();
        // Effects centre 0.8 above the entity's method_23318 value; the lightning entity is placed
        // at the same point.
        double y = mewtwo.method_23318() + 0.8;
        double z = mewtwo.method_23321();

        level.method_14199(class_2398.field_11214, x, y, z, 80, 1.0, 1.2, 1.0, 0.7);
        level.method_14199(class_2398.field_29644, x, y, z, 60, 1.0, 1.1, 1.0, 0.12);
        level.method_14199(class_2398.field_11207, x, y, z, 35, 0.7, 1.4, 0.7, 0.06);

        level.method_8396(null, mewtwo.method_24515(), class_3417.field_14981, class_3419.field_15251, 1.4f, 0.65f);
        level.method_8396(null, mewtwo.method_24515(), class_3417.field_14956, class_3419.field_15252, 2.0f, 0.8f);

        spawnVisualLightning(level, x, y, z);
    }

    public static void playDisappearEffect(PokemonEntity mewtwo) {
        if (!(mewtwo.method_37908() instanceof class_3218 level)) {
            return;
        }

        double x = mewtwo.method_23317();
        double y = mewtwo.method_23318() + 0.8;
        double z = mewtwo.method_23321();

        level.method_14199(class_2398.field_29644, x, y, z, 75, 1.0, 1.2, 1.0, 0.15);
        level.method_14199(class_2398.field_11214, x, y, z, 100, 1.2, 1.5, 1.2, 0.9);
        level.method_14199(class_2398.field_11207, x, y, z, 45, 0.9, 1.3, 0.9, 0.08);

        level.method_8396(null, mewtwo.method_24515(), class_3417.field_14865, class_3419.field_15252, 1.8f, 0.9f);
        level.method_8396(null, mewtwo.method_24515(), class_3417.field_14981, class_3419.field_15251, 1.2f, 1.15f);

        spawnVisualLightning(level, x, y, z);
    }

    /**
     * Returns quietly if method_5883 yields null. Otherwise the entity is moved to the effect
     * centre, given method_29498(true) and added with method_8649.
     */
    private static void spawnVisualLightning(class_3218 level, double x, double y, double z) {
        class_1538 lightning = class_1299.field_6112.method_5883(level);
        if (lightning == null) {
            return;
        }

        lightning.method_24203(x, y, z);
        lightning.method_29498(true);
        level.method_8649(lightning);
    }
}

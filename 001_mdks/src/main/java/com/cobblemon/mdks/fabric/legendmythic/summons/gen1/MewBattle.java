/*
 * Tracks summoned Mew entities and blocks their capture until a battle marks them ready. prepare
 * records an entity, register also ties it to a battle and attaches an end handler,
 * markCaptureReady opens the gate for that battle, and onBattleEnd or clear drop the references.
 * initialize subscribes two Poké Ball event handlers that read the same maps: one messages the
 * thrower while the gate is closed, the other overrides the computed capture result for a tracked
 * Mew. All state is static and shared.
 */
package com.cobblemon.mdks.fabric.legendmythic.summons.gen1;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokeball.PokeBallCaptureCalculatedEvent;
import com.cobblemon.mod.common.api.events.pokeball.ThrownPokeballHitEvent;
import com.cobblemon.mod.common.api.pokeball.catching.CaptureContext;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Tracks live Mew summons from {@link MewSummon} and their capture lock.
 */
public final class MewBattle {
    /**
     * Keyed by entity UUID; membership here is what isMew checks.
     */
    private static final Map<UUID, PokemonEntity> ACTIVE_MEW = new ConcurrentHashMap<>();
    /**
     * Maps the Pokémon's own UUID to its entity UUID, so isRegistered accepts either id.
     */
    private static final Map<UUID, UUID> POKEMON_TO_ENTITY = new ConcurrentHashMap<>();
    /**
     * Battle id to entity UUID; markCaptureReady and onBattleEnd find the Mew through it.
     */
    private static final Map<UUID, UUID> BATTLE_TO_MEW = new ConcurrentHashMap<>();
    /**
     * Entity UUIDs whose capture is currently allowed.
     */
    private static final Set<UUID> CAPTURE_READY = ConcurrentHashMap.newKeySet();

    private static boolean initialized;

    private MewBattle() {}

    /**
     * Installs the capture lock. Calling this repeatedly has no effect.
     */
    public static void initialize() {
        if (initialized) {
            return;
        }

        // Set before subscribing, so every later call returns at once and the handlers are added
        // only once.
        initialized = true;

        // Both branches return the same value; for a tracked Mew that is not ready, this handler
        // only sends a message to a class_3222 thrower.
        CobblemonEvents.THROWN_POKEBALL_HIT.subscribe(Priority.NORMAL, (ThrownPokeballHitEvent event) -> {
            PokemonEntity mew = event.getPokemon();
            if (isMew(mew) && !isCaptureReady(mew)) {
                class_1297 owner = event.getPokeBall().method_24921();
                if (owner instanceof class_3222 player) {
                    player.method_43496(class_2561.method_43470("Mew can't be caught yet. Weaken it first!"));
                }
                return Unit.INSTANCE;
            }

            return Unit.INSTANCE;
        });

        // For a tracked Mew the computed result is replaced: ready gives CaptureContext(4, true,
        // false), not ready gives CaptureContext(0, false, false); other Pokémon are left as
        // computed.
        CobblemonEvents.POKE_BALL_CAPTURE_CALCULATED.subscribe(Priority.LOWEST, (PokeBallCaptureCalculatedEvent event) -> {
            PokemonEntity mew = event.getPokemonEntity();
            if (!isMew(mew)) {
                return Unit.INSTANCE;
            }

            event.setCaptureResult(isCaptureReady(mew)
                    ? new CaptureContext(4, true, false)
                    : new CaptureContext(0, false, false));
            return Unit.INSTANCE;
        });
    }

    /**
     * Registers an actual Mew entity before its battle has started.
     */
    public static void prepare(PokemonEntity mew) {
        if (mew == null) {
            return;
        }

        // Preparing the same entity again closes its capture gate.
        UUID entityId = mew.method_5667();
        ACTIVE_MEW.put(entityId, mew);
        POKEMON_TO_ENTITY.put(mew.getPokemon().getUuid(), entityId);
        CAPTURE_READY.remove(entityId);
    }

    /**
     * Links a started PVE battle to {@link #prepare(PokemonEntity)}'s registration
     * and cleans up every reference when the battle ends.
     */
    public static void register(PokemonEntity mew, PokemonBattle battle) {
        if (mew == null || battle == null) {
            return;
        }

        // Calls prepare again, which closes the gate even if it was opened before the battle
        // started.
        prepare(mew);
        BATTLE_TO_MEW.put(battle.getBattleId(), mew.method_5667());
        // The end handler is what releases this battle's entries through onBattleEnd.
        battle.getOnEndHandlers().add(endedBattle -> {
            onBattleEnd(endedBattle);
            return Unit.INSTANCE;
        });
    }

    public static boolean isRegistered(UUID id) {
        if (id == null) {
            return false;
        }

        // Treats id first as an entity UUID, otherwise as a Pokémon UUID mapped to one; a mapping
        // whose entity is no longer tracked returns false.
        UUID entityId = ACTIVE_MEW.containsKey(id) ? id : POKEMON_TO_ENTITY.get(id);
        return entityId != null && ACTIVE_MEW.containsKey(entityId);
    }

    public static boolean isMew(PokemonEntity mew) {
        return mew != null && ACTIVE_MEW.containsKey(mew.method_5667());
    }

    public static boolean isCaptureReady(PokemonEntity mew) {
        return isMew(mew) && CAPTURE_READY.contains(mew.method_5667());
    }

    /**
     * Releases the capture lock for a tracked battle.
     */
    public static boolean markCaptureReady(UUID battleId) {
        // Fails with a warning when the battle is unknown or its Mew was already cleared.
        UUID entityId = BATTLE_TO_MEW.get(battleId);
        if (entityId == null || !ACTIVE_MEW.containsKey(entityId)) {
            Cobblemon.LOGGER.warn("[CCA] Cannot unlock Mew capture for battle {}.", battleId);
            return false;
        }

        // Returns true only on the first unlock; a repeat call returns false and logs nothing.
        boolean changed = CAPTURE_READY.add(entityId);
        if (changed) {
            Cobblemon.LOGGER.info("[CCA] Mew capture unlocked for {}.", entityId);
        }
        return changed;
    }

    /**
     * Stops tracking an ended battle and removes Mew from the world if it is still there.
     */
    public static void onBattleEnd(PokemonBattle battle) {
        if (battle == null) {
            return;
        }

        // Removing the battle entry first means a second call for the same battle returns here.
        UUID entityId = BATTLE_TO_MEW.remove(battle.getBattleId());
        if (entityId == null) {
            return;
        }

        CAPTURE_READY.remove(entityId);
        PokemonEntity mew = ACTIVE_MEW.remove(entityId);
        // Removes every Pokémon UUID that points at this entity.
        POKEMON_TO_ENTITY.entrySet().removeIf(entry -> entry.getValue().equals(entityId));
        // Only an entity still in the world gets the disappear effect and is removed.
        if (mew != null && !mew.method_31481()) {
            MewtwoBattle.playDisappearEffect(mew);
            mew.method_31472();
        }
    }

    /**
     * Drops all references to the entity without touching the entity itself; MewSummon calls it
     * when a battle fails to start.
     */
    public static void clear(PokemonEntity mew) {
        if (mew == null) {
            return;
        }

        UUID entityId = mew.method_5667();
        ACTIVE_MEW.remove(entityId);
        CAPTURE_READY.remove(entityId);
        POKEMON_TO_ENTITY.entrySet().removeIf(entry -> entry.getValue().equals(entityId));
        BATTLE_TO_MEW.entrySet().removeIf(entry -> entry.getValue().equals(entityId));
    }
}

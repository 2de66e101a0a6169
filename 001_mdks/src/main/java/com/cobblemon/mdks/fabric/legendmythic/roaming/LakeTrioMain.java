/*
 * Gates wild Uxie, Mesprit and Azelf spawns behind a per-player unlock earned by catching at least
 * 50 species in the Sinnoh dex. On every 20th server tick, a sweep grants the unlock and records
 * it in two places: a persisted set of UUIDs and a player tag. Spawn events queue each lake trio
 * entity with RoamingSupport. Its deferred checks later alert the nearest unlocked player in
 * range, or discard the entity if no player in range is unlocked. The UUID set is reloaded on
 * server start and saved on each grant and on stop.
 */
package com.cobblemon.mdks.fabric.legendmythic.roaming;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.api.pokedex.CaughtCount;
import com.cobblemon.mod.common.api.pokedex.Dexes;
import com.cobblemon.mod.common.api.pokedex.PokedexManager;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import kotlin.Unit;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_6328;

@class_6328
public class LakeTrioMain {
	private static final int REQUIRED_SINNOH_CAUGHT = 50;
	private static final String DATA_FILE = "cca_lake_trio.json";
	private static final String UNLOCK_TAG = "cca_unlocked_lake_trio";
	private static final class_2960 SINNOH_DEX_ID = class_2960.method_60655("cobblemon", "sinnoh");
	private static final Set<String> LAKE_TRIO = Set.of("uxie", "mesprit", "azelf");
	/**
	 * UUIDs of unlocked players, mirroring the JSON file; rebuilt from disk on each server start.
	 */
	private static final Set<UUID> UNLOCKED_PLAYERS = new HashSet<>();
	/**
	 * Entity UUIDs already decided on, so an entity reached through several checks is judged only
	 * once; cleared only when the server stops.
	 */
	private static final Set<UUID> PROCESSED_LAKE_TRIO_ENTITY_IDS = new HashSet<>();
	private static int tickCounter;

	public static void register() {
		RoamingSupport.initialize();
		ServerLifecycleEvents.SERVER_STARTED.register(server -> { UNLOCKED_PLAYERS.clear(); UNLOCKED_PLAYERS.addAll(RoamingSupport.load(server, DATA_FILE)); tickCounter = 0; });
		ServerLifecycleEvents.SERVER_STOPPING.register(server -> { RoamingSupport.save(server, DATA_FILE, UNLOCKED_PLAYERS); UNLOCKED_PLAYERS.clear(); PROCESSED_LAKE_TRIO_ENTITY_IDS.clear(); });
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			// Pre-increment means the sweep runs when the counter reaches 20, 40, 60 and so on,
			// which is once a second at the standard 20 ticks per second.
			if (++tickCounter % 20 != 0) return;
			for (class_3222 player : server.method_3760().method_14571()) {
				UUID uuid = player.method_5667();
				// Unlocked players are skipped, so the Pokédex count is computed only for players
				// who are still locked.
				if (UNLOCKED_PLAYERS.contains(uuid)) continue;
				// A tag added some other way, such as a command, is copied into the set and saved,
				// without the discovery message.
				if (player.method_5752().contains(UNLOCK_TAG)) {
					UNLOCKED_PLAYERS.add(uuid);
					RoamingSupport.save(server, DATA_FILE, UNLOCKED_PLAYERS);
					continue;
				}
				if (!hasRequiredSinnohCount(player)) continue;
				UNLOCKED_PLAYERS.add(uuid);
				// The tag is set as well, so isUnlocked still passes even if the UUID set lacks
				// this player.
				player.method_5780(UNLOCK_TAG);
				RoamingSupport.save(server, DATA_FILE, UNLOCKED_PLAYERS);
				player.method_43496(class_2561.method_43470("You feel a mysterious presence coming from the swamp...").method_27692(class_124.field_1075));
			}
		});
		CobblemonEvents.POKEMON_ENTITY_SPAWN.subscribe(Priority.NORMAL, event -> {
			if (event instanceof SpawnEvent<?> spawn && spawn.getEntity() instanceof PokemonEntity pokemonEntity) {
				// Only LAKE_TRIO species are queued. processSpawn returns false while no player is
				// in range, which keeps the entry pending for the next tick.
				RoamingSupport.queueSpawn(pokemonEntity, LAKE_TRIO, LakeTrioMain::processSpawn);
			}
			return Unit.INSTANCE;
		});
	}

	private static boolean hasRequiredSinnohCount(class_3222 player) {
		try {
			PokedexManager pokedex = Cobblemon.playerDataManager.getPokedexData(player);
			// If the Sinnoh dex is not registered, the player stays locked rather than querying an
			// unknown id.
			if (!Dexes.INSTANCE.getDexEntryMap().containsKey(SINNOH_DEX_ID)) return false;
			// Cached dex values are dropped so the caught count includes catches made since the
			// last sweep.
			pokedex.clearCalculatedValues();
			return pokedex.getDexCalculatedValue(SINNOH_DEX_ID, CaughtCount.INSTANCE) >= REQUIRED_SINNOH_CAUGHT;
		} catch (Throwable ignored) {
			return false;
		}
	}

	private static boolean isUnlocked(class_3222 player) {
		// Either source is enough, so a freshly tagged player is accepted before the next sweep
		// copies the tag into the set.
		return UNLOCKED_PLAYERS.contains(player.method_5667()) || player.method_5752().contains(UNLOCK_TAG);
	}

	public static void checkForLakeTrio(PokemonEntity entity) {
		// Uses the nearest-player rule but ignores its result. If nobody is in range, the entity
		// is neither marked processed nor queued.
		processSpawn(entity);
	}

	public static void checkForLakeTrio(PokemonEntity entity, class_3222 player) {
		// A null player is ignored. Otherwise only this player decides: locked means the entity is
		// discarded, unlocked means an alert, and the entity is marked processed either way.
		if (player != null) {
			RoamingSupport.processSpawn(entity, LAKE_TRIO, PROCESSED_LAKE_TRIO_ENTITY_IDS, LakeTrioMain::isUnlocked, player, LakeTrioMain::playLakeTrioAlert);
		}
	}

	private static boolean processSpawn(PokemonEntity entity) {
		return RoamingSupport.processSpawn(entity, LAKE_TRIO, PROCESSED_LAKE_TRIO_ENTITY_IDS, LakeTrioMain::isUnlocked, null, LakeTrioMain::playLakeTrioAlert);
	}

	private static void playLakeTrioAlert(class_3222 player) {
		// The sound is played to this player just before the chat line.
		player.method_17356(
				class_3417.field_14792,
				class_3419.field_15251,
				2.5F,
				0.8F
		);
		player.method_43496(
				class_2561.method_43470("A legendary has spawned nearby!").method_27695(new class_124[]{class_124.field_1075, class_124.field_1067})
		);
	}
}

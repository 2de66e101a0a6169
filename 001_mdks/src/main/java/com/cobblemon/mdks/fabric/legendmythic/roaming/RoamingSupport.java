/*
 * Shared machinery for the roaming legendary gates: a JSON store of unlocked player UUIDs, and a
 * queue that defers the unlock decision for freshly spawned entities. Spawn handlers call
 * queueSpawn, which files a check under the entity's UUID. One end-of-tick sweep, registered once
 * by initialize, retries each check until one of three things happens: the check returns true, the
 * entity is removed, or 600 sweeps pass. The checks normally call processSpawn, which alerts the
 * nearest unlocked player within 32 blocks and otherwise discards the entity.
 */
package com.cobblemon.mdks.fabric.legendmythic.roaming;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RoamingSupport {
	private static final Logger LOGGER = LoggerFactory.getLogger("CCA Roaming Legendaries");
	/**
	 * Keyed by entity UUID. One entity carries several checks if it is queued more than once.
	 */
	private static final Map<UUID, PendingSpawn> PENDING = new HashMap<>();
	/**
	 * Compared with squared distances, so no square root is taken: 32 * 32 = 1024.
	 */
	private static final double SPAWN_RANGE_SQUARED = 32.0 * 32.0;
	/**
	 * 30 * 20 = 600 sweeps, which is 30 seconds at 20 ticks per second.
	 */
	private static final int MAX_PENDING_TICKS = 30 * 20;
	private static boolean initialized;

	private RoamingSupport() {
	}

	public static void initialize() {
		// Both gate classes call this from register(). The flag keeps the sweep and the stop
		// handler to a single registration each.
		if (initialized) return;
		initialized = true;
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			Iterator<Map.Entry<UUID, PendingSpawn>> iterator = PENDING.entrySet().iterator();
			while (iterator.hasNext()) {
				PendingSpawn pending = iterator.next().getValue();
				// Thanks to the short-circuit, a removed entity is dropped without being aged. A
				// live one whose checks are still unmet after 600 sweeps is discarded, so an
				// unclaimed legendary does not stay in the world.
				if (pending.entity.method_31481() || ++pending.age > MAX_PENDING_TICKS) {
					if (!pending.entity.method_31481()) pending.entity.method_31472();
					iterator.remove();
					continue;
				}
				// wait until the entity has ticked at least once
				if (pending.entity.field_6012 <= 0) continue;
				// A check returns true once it has reached a final decision; false keeps it for
				// the next tick.
				pending.checks.removeIf(check -> check.test(pending.entity));
				// The entry leaves the queue only after every check attached to it has finished.
				if (pending.checks.isEmpty()) iterator.remove();
			}
		});
		ServerLifecycleEvents.SERVER_STOPPING.register(server -> PENDING.clear());
	}

	public static Set<UUID> load(MinecraftServer server, String fileName) {
		Set<UUID> result = new HashSet<>();
		Path path = getPath(server, fileName);
		// A missing file means no unlocks yet, not an error.
		if (!Files.isRegularFile(path)) return result;
		try {
			JsonElement parsed = JsonParser.parseString(Files.readString(path, StandardCharsets.UTF_8));
			if (!parsed.isJsonObject()) return result;
			JsonObject root = parsed.getAsJsonObject();
			JsonElement value = root.get("unlocked_players");
			// The camelCase key is also accepted on read, although save() writes only the
			// snake_case key.
			if (value == null) value = root.get("unlockedPlayers");
			if (value == null || !value.isJsonArray()) return result;
			for (JsonElement element : value.getAsJsonArray()) {
				if (!element.isJsonPrimitive()) continue;
				try {
					// Entries that are not valid UUID strings are skipped one at a time without
					// failing the whole load.
					result.add(UUID.fromString(element.getAsString()));
				} catch (IllegalArgumentException ignored) {
				}
			}
		} catch (Exception e) {
			// Unreadable or malformed JSON is logged, and the method returns whatever was
			// collected, usually an empty set.
			LOGGER.error("Could not load roaming unlock data from {}", path, e);
		}
		return result;
	}

	public static void save(MinecraftServer server, String fileName, Set<UUID> unlocked) {
		if (server == null) return;
		Path path = getPath(server, fileName);
		Path temp = path.resolveSibling(path.getFileName() + ".tmp");
		try {
			Files.createDirectories(path.getParent());
			JsonObject root = new JsonObject();
			JsonArray players = new JsonArray();
			// Iterates over a copy of the set, not the caller's set itself.
			for (UUID uuid : new HashSet<>(unlocked)) players.add(uuid.toString());
			root.add("unlocked_players", players);
			// The JSON is written to a sibling .tmp file and then moved over the target, so a
			// half-written file never replaces the stored data.
			Files.writeString(temp, root.toString(), StandardCharsets.UTF_8);
			try {
				Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
			} catch (AtomicMoveNotSupportedException ignored) {
				// Falls back to a plain replacing move when the file system cannot move
				// atomically.
				Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			LOGGER.error("Could not save roaming unlock data to {}", path, e);
		}
	}

	public static void queueSpawn(PokemonEntity entity, Set<String> species, Predicate<PokemonEntity> check) {
		// Null or already removed entities are never queued.
		if (entity == null || entity.method_31481()) return;
		Pokemon pokemon = entity.getPokemon();
		if (pokemon == null || pokemon.getSpecies() == null || !species.contains(pokemon.getSpecies().getName().toLowerCase(Locale.ROOT))) return;
		PENDING.computeIfAbsent(entity.method_5667(), id -> new PendingSpawn(entity)).checks.add(check);
	}

	public static boolean processSpawn(
			PokemonEntity entity,
			Set<String> species,
			Set<UUID> processed,
			Predicate<class_3222> unlocked,
			class_3222 targetedPlayer,
			Consumer<class_3222> alert
	) {
		if (entity == null || entity.method_31481()) return true;

		UUID id = entity.method_5667();
		// Already decided: returning true lets any extra queued check for this entity finish.
		if (processed.contains(id)) return true;

		Pokemon pokemon = entity.getPokemon();
		// Entities without a species, or not wild, are left alone and their check counts as
		// finished.
		if (pokemon == null || pokemon.getSpecies() == null || !pokemon.isWild()) return true;

		if (!species.contains(pokemon.getSpecies().getName().toLowerCase(Locale.ROOT))) return true;

		if (targetedPlayer != null) {
			// Marked before acting, so later checks for the same entity stop at the processed test
			// above.
			processed.add(id);
			if (!unlocked.test(targetedPlayer)) entity.method_31472();
			else alert.accept(targetedPlayer);
			return true;
		}

		// Outside a server world no players can be searched, so the check finishes without
		// touching the entity.
		if (!(entity.method_37908() instanceof class_3218 world)) return true;
		List<class_3222> nearby = world.method_18766(candidate -> candidate.method_5858(entity) <= SPAWN_RANGE_SQUARED);
		// no player in range yet: keep the spawn pending
		if (nearby.isEmpty()) return false;

		// Example: a locked player at squared distance 100 and unlocked ones at 400 and 900. The
		// locked one is skipped and the player at 400 receives the alert.
		class_3222 recipient = null;
		double nearestDistance = Double.MAX_VALUE;
		for (class_3222 player : nearby) {
			if (!unlocked.test(player)) continue;
			double distance = player.method_5858(entity);
			if (distance < nearestDistance) {
				nearestDistance = distance;
				recipient = player;
			}
		}

		processed.add(id);
		// Players were in range but none was unlocked, so the legendary is discarded instead of
		// staying.
		if (recipient == null) entity.method_31472();
		else alert.accept(recipient);
		return true;
	}

	private static Path getPath(MinecraftServer server, String fileName) {
		// Unlock files are kept in a "data" folder under the directory returned by method_27050.
		return server.method_27050(class_5218.field_24188).resolve("data").resolve(fileName);
	}

	private static final class PendingSpawn {
		private final PokemonEntity entity;
		private final List<Predicate<PokemonEntity>> checks = new ArrayList<>();
		/**
		 * Number of sweeps this entry has survived, compared with MAX_PENDING_TICKS.
		 */
		private int age;

		private PendingSpawn(PokemonEntity entity) {
			this.entity = entity;
		}
	}
}

/*
 * Tracks which players may meet wild Latios or Latias and decides the fate of each wild Lati that
 * appears. On every server tick, players who are not yet unlocked have their party scanned for
 * Regirock, Regice or Registeel. A match adds the player's UUID to unlockedPlayers and writes the
 * set to disk. The same tick passes young Pokémon entities from every world to
 * checkForLatiosLatias. That method records each wild Lati in processedLati, then either alerts an
 * unlocked player or removes the entity. unlockedPlayers is read as a JSON array on server start
 * and written on stop and on each new unlock.
 */
package com.cobblemon.mdks.fabric.legendmythic;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/**
 * Grants players the ability to encounter the Lati twins once they have Regirock, Regice or Registeel
 * in their party. When a wild Lati spawns near an unlocked player, we play an alert sound/message;
 * near a player who hasn't unlocked it, the Lati is removed.
 */
public class LatiosLatiasMain {

    /**
     * UUIDs of players who have had a qualifying Regi in their party. Nothing in the shown code
     * removes an entry apart from the reset in loadData.
     */
    private static final Set<UUID> unlockedPlayers = new HashSet<>();
    /**
     * Entity UUIDs that either check method has already decided, so each Lati is kept or removed
     * only once. The set is held in memory only and is never saved.
     */
    private static final Set<UUID> processedLati = new HashSet<>();

    /**
     * Pretty printing keeps the saved JSON readable by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String DATA_FILE = "cca_latios_latias.json";

    public static void register() {

        // loadData must run before any tick reads unlockedPlayers. saveData on stopping writes the
        // final state.
        ServerLifecycleEvents.SERVER_STARTED.register(LatiosLatiasMain::loadData);
        ServerLifecycleEvents.SERVER_STOPPING.register(LatiosLatiasMain::saveData);

        ServerTickEvents.END_SERVER_TICK.register(server -> {

            for (class_3222 player : server.method_3760().method_14571()) {

                UUID uuid = player.method_5667();

                // Once a player is unlocked, their party is no longer scanned on later ticks.
                if (unlockedPlayers.contains(uuid)) continue;

                boolean hasRequiredRegi = false;
                for (Pokemon pokemon : Cobblemon.INSTANCE.getStorage().getParty(player)) {
                    if (pokemon == null || pokemon.getSpecies() == null) continue;
                    // Lowercasing makes the comparison case-insensitive, so "Regice" matches
                    // "regice".
                    String speciesName = pokemon.getSpecies().getName().toLowerCase();
                    if (speciesName.equals("regirock") || speciesName.equals("regice") || speciesName.equals("registeel")) {
                        hasRequiredRegi = true;
                        break;
                    }
                }

                if (hasRequiredRegi) {
                    unlockedPlayers.add(uuid);
                    player.method_43496(class_2561.method_43470("You have proven yourself worthy of encountering the Lati twins...").method_27692(class_124.field_1075));
                    // Saving now rather than only at shutdown keeps the unlock even if the
                    // stopping hook never runs.
                    saveData(server);
                }
            }

            for (class_3218 world : server.method_3738()) {
                for (class_1297 entity : world.method_27909()) {
                    if (!(entity instanceof PokemonEntity pokemonEntity)) continue;

                    // Skip anything already handled
                    if (processedLati.contains(pokemonEntity.method_5667())) continue;

                    // Only check freshly spawned entities
                    if (pokemonEntity.field_6012 > 1) continue;

                    // The one-argument overload finds the player itself.
                    checkForLatiosLatias(pokemonEntity);
                }
            }
        });
    }

    /** Called once when a PokemonEntity is spawned or inspected. */
    public static void checkForLatiosLatias(PokemonEntity pokemonEntity) {
        if (pokemonEntity == null) return;

        // Already processed? Skip immediately
        if (processedLati.contains(pokemonEntity.method_5667())) return;

        Pokemon pokemon = pokemonEntity.getPokemon();
        if (pokemon == null || pokemon.getSpecies() == null) return;
        // Owned Pokémon return here, so only wild ones can be removed.
        if(!pokemon.isWild()) return;

        String speciesName = pokemon.getSpecies().getName().toLowerCase();
        boolean isLati = speciesName.equals("latios") || speciesName.equals("latias");
        if (!isLati) return;

        // The UUID is marked before the player lookup, so a removed entity and an alerted one are
        // both skipped from now on.
        processedLati.add(pokemonEntity.method_5667());

        // The lookup uses a range of 32.0. Any result that is not a class_3222 falls to the
        // removal branch below.
        class_1657 nearestPlayer = pokemonEntity.method_37908().method_18460(pokemonEntity, 32.0);
        if (nearestPlayer instanceof class_3222 serverPlayer) {

            if (!unlockedPlayers.contains(serverPlayer.method_5667())) {
                // They haven't earned the right to see it; remove the entity
                pokemonEntity.method_31472();
                return;
            }

            playLatiAlert(pokemonEntity, serverPlayer);
        } else {
            // With no server player found, the Lati is removed. It therefore survives only if an
            // unlocked player is found when it is first checked.
            pokemonEntity.method_31472();
        }
    }

    /** Pokemon-centric entry point. Pass the PokemonEntity that was inspected and the player. */
    public static void checkForLatiosLatias(PokemonEntity pokemonEntity, class_3222 serverPlayer) {
        // This overload takes the player from the caller instead of looking one up, and it never
        // removes a Lati for lack of a nearby player.
        if (pokemonEntity == null) return;
        if (serverPlayer == null) return;

        // Already processed? Skip immediately
        if (processedLati.contains(pokemonEntity.method_5667())) return;

        Pokemon pokemon = pokemonEntity.getPokemon();
        if (pokemon == null || pokemon.getSpecies() == null) return;
        if(!pokemon.isWild()) return;

        String speciesName = pokemon.getSpecies().getName().toLowerCase();

        boolean isLati = speciesName.equals("latios") || speciesName.equals("latias");
        if (!isLati) return;

        // It shares processedLati with the other overload, so whichever one sees the entity first
        // makes the decision.
        processedLati.add(pokemonEntity.method_5667());

        if (!unlockedPlayers.contains(serverPlayer.method_5667())) {
            // Player hasn't unlocked the Lati twins; remove the entity
            pokemonEntity.method_31472();
            return;
        }
        playLatiAlert(pokemonEntity, serverPlayer);
    }

    /**
     * The sound and the message go only to this one player, not to others nearby.
     */
    private static void playLatiAlert(PokemonEntity pokemonEntity, class_3222 serverPlayer) {
        // Play sound to emphasise
        serverPlayer.method_17356(class_3417.field_14792,
                class_3419.field_15251,
                2.5f,
                0.8f);

        serverPlayer.method_43496(class_2561.method_43470("§b§lA legendary Pokémon has appeared nearby!"));
    }

    /**
     * Reads the file that saveData writes. A missing file leaves the set empty.
     */
    private static void loadData(MinecraftServer server) {
        // Reset in-memory cache before reading from disk
        unlockedPlayers.clear();

        Path filePath = server.method_27050(class_5218.field_24188).resolve("data").resolve(DATA_FILE);
        if (!Files.exists(filePath)) return;

        try {
            String content = Files.readString(filePath, StandardCharsets.UTF_8);
            JsonElement rootElement = JsonParser.parseString(content);
            // A root that is not an object, or a missing "unlocked_players" array, leaves the set
            // empty.
            if (!rootElement.isJsonObject()) return;

            JsonArray unlockedArray = rootElement.getAsJsonObject().getAsJsonArray("unlocked_players");
            if (unlockedArray == null) return;

            for (JsonElement el : unlockedArray) {
                // Non-primitive entries are skipped. A string such as "abc" fails UUID parsing and
                // is skipped too, while valid entries around it still load.
                if (el == null || !el.isJsonPrimitive()) continue;
                try {
                    unlockedPlayers.add(UUID.fromString(el.getAsString()));
                } catch (IllegalArgumentException ignored) {
                    // Skip malformed UUIDs to avoid crashing the load
                }
            }
        } catch (Exception ignored) {
            // Failing to load persistent data should not crash the server
        }
    }

    /**
     * Rewrites the whole file from the current set each time, replacing the previous contents.
     */
    private static void saveData(MinecraftServer server) {
        if (server == null) return;

        Path filePath = server.method_27050(class_5218.field_24188)
                .resolve("data")
                .resolve(DATA_FILE);

        try {
            // Creates the data folder on the first save if it does not exist yet.
            Files.createDirectories(filePath.getParent());

            JsonObject root = new JsonObject();
            JsonArray unlockedArray = new JsonArray();
            for (UUID id : unlockedPlayers) {
                unlockedArray.add(id.toString());
            }
            root.add("unlocked_players", unlockedArray);

            // The output looks like {"unlocked_players": ["<uuid>", ...]}. Entries come out in
            // HashSet iteration order, so the order can differ between saves.
            Files.writeString(filePath, GSON.toJson(root), StandardCharsets.UTF_8);

        } catch (IOException ignored) {
            // Can't currently save data; not fatal for live server gameplay
        }

    }

}

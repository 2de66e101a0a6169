/*
 * Tracks which players may meet the three Johto legendary beasts and reacts to each wild beast
 * once. Each server tick first marks a player unlocked as soon as their party holds a Lugia or
 * Ho-oh, then scans every world for freshly counted Pokémon entities. Beasts found near an
 * unlocked player trigger a sound and chat alert, and other beasts get method_31472. The unlocked
 * set is loaded from a JSON file under the server's data folder at start, and written back on
 * unlock and at stopping. The processed set lives only in memory.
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

public class JohtoBeastsMain {

    /**
     * Unlocked player UUIDs; the only state written to disk, so it survives restarts.
     */
    private static final Set<UUID> unlockedPlayers = new HashSet<>();
    /**
     * Beast entity UUIDs already checked; never cleared or saved, so it grows for the life of the
     * process.
     */
    private static final Set<UUID> processedBeasts = new HashSet<>();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String DATA_FILE = "cca_johto_beasts.json";

    /**
     * Must run before the server starts, or the SERVER_STARTED load and the tick hook are never
     * attached.
     */
    public static void register() {
        ServerLifecycleEvents.SERVER_STARTED.register(JohtoBeastsMain::loadData);
        ServerLifecycleEvents.SERVER_STOPPING.register(JohtoBeastsMain::saveData);

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Check if any player can unlock beasts
            for (class_3222 player : server.method_3760().method_14571()) {
                UUID playerId = player.method_5667();
                // Unlocked players are skipped, so a player's party is scanned only until one
                // required legendary is found.
                if (unlockedPlayers.contains(playerId)) continue;

                boolean hasRequiredLegendary = false;
                for (Pokemon pokemon : Cobblemon.INSTANCE.getStorage().getParty(player)) {
                    if (pokemon == null || pokemon.getSpecies() == null) continue;
                    // Lowercasing lets any casing of the species name match the lowercase
                    // literals.
                    String speciesName = pokemon.getSpecies().getName().toLowerCase();
                    if (speciesName.equals("lugia") || speciesName.equals("ho-oh")) {
                        hasRequiredLegendary = true;
                        break;
                    }
                }

                if (hasRequiredLegendary) {
                    unlockedPlayers.add(playerId);
                    player.method_43496(
                        class_2561.method_43470("You have proven yourself worthy of encountering the legendary beasts...")
                            .method_27692(class_124.field_1065)
                    );
                    // Saving at once means an unlock is kept even if the server stops without
                    // reaching SERVER_STOPPING.
                    saveData(server);
                }
            }

            // Check for beast spawns
            for (class_3218 world : server.method_3738()) {
                for (class_1297 entity : world.method_27909()) {
                    if (entity instanceof PokemonEntity pokemonEntity) {
                        // Only entities not yet processed and whose field_6012 is at most 1 are
                        // passed on, so each beast is considered right after it appears rather
                        // than every tick.
                        if (!processedBeasts.contains(pokemonEntity.method_5667()) && pokemonEntity.field_6012 <= 1) {
                            checkForLegendaryBeast(pokemonEntity);
                        }
                    }
                }
            }
        });
    }

    /**
     * Checks run in order: null entity, already processed, missing Pokémon or species, not wild,
     * not a beast. Any failing check returns with no side effect.
     */
    public static void checkForLegendaryBeast(PokemonEntity pokemonEntity) {
        if (pokemonEntity == null) return;
        if (processedBeasts.contains(pokemonEntity.method_5667())) return;

        Pokemon pokemon = pokemonEntity.getPokemon();
        if (pokemon == null || pokemon.getSpecies() == null) return;
        if (!pokemon.isWild()) return;

        String speciesName = pokemon.getSpecies().getName().toLowerCase();
        boolean isBeast = speciesName.equals("raikou") 
                       || speciesName.equals("entei") 
                       || speciesName.equals("suicune");

        if (!isBeast) return;

        // Marked before the player check, so a beast rejected here is never re-examined, even if
        // an unlocked player comes close later.
        processedBeasts.add(pokemonEntity.method_5667());

        // The 32.0 argument sets the search for the player used below; when no server player comes
        // back, the beast gets method_31472 as well.
        class_1657 nearestPlayer = pokemonEntity.method_37908()
                .method_18460(pokemonEntity, 32.0);

        if (nearestPlayer instanceof class_3222 serverPlayer) {
            if (!unlockedPlayers.contains(serverPlayer.method_5667())) {
                pokemonEntity.method_31472();
                return;
            }
            playBeastAlert(pokemonEntity, serverPlayer);
        } else {
            pokemonEntity.method_31472();
        }
    }

    /**
     * Same filtering as the one-argument form, but judged against the given player instead of
     * looking one up near the beast.
     */
    public static void checkForLegendaryBeast(PokemonEntity pokemonEntity, class_3222 player) {
        if (pokemonEntity == null || player == null) return;
        if (processedBeasts.contains(pokemonEntity.method_5667())) return;
        
        Pokemon pokemon = pokemonEntity.getPokemon();
        if (pokemon == null || pokemon.getSpecies() == null) return;
        if (!pokemon.isWild()) return;
        
        String speciesName = pokemon.getSpecies().getName().toLowerCase();
        boolean isBeast = speciesName.equals("raikou") 
                       || speciesName.equals("entei") 
                       || speciesName.equals("suicune");
        if (!isBeast) return;

        processedBeasts.add(pokemonEntity.method_5667());

        if (!unlockedPlayers.contains(player.method_5667())) {
            pokemonEntity.method_31472();
            return;
        }

        playBeastAlert(pokemonEntity, player);
    }

    /**
     * Sends the sound only to this player, followed by a chat line, so other players nearby get
     * neither.
     */
    private static void playBeastAlert(PokemonEntity pokemonEntity, class_3222 player) {
        player.method_17356(
            class_3417.field_14792,
            class_3419.field_15251,
            2.5f,
            0.8f
        );
        player.method_43496(
            class_2561.method_43470("§b§lA legendary beast has appeared nearby!")
        );
    }

    private static void loadData(MinecraftServer server) {
        // Clearing first keeps players from an earlier load out of the set, even when the file is
        // missing or unreadable.
        unlockedPlayers.clear();
        Path dataPath = server.method_27050(class_5218.field_24188)
                .resolve("data")
                .resolve(DATA_FILE);

        if (!Files.exists(dataPath)) return;
        
        try {
            String json = Files.readString(dataPath, StandardCharsets.UTF_8);
            JsonElement rootElement = JsonParser.parseString(json);
            // A root that is not an object, or one without "unlocked_players", leaves the set
            // empty.
            if (!rootElement.isJsonObject()) return;
            
            JsonObject root = rootElement.getAsJsonObject();
            JsonArray players = root.getAsJsonArray("unlocked_players");
            if (players == null) return;
            
            for (JsonElement element : players) {
                // Non-primitive entries and strings that are not valid UUIDs are skipped one by
                // one, so one bad entry does not drop the rest.
                if (element == null || !element.isJsonPrimitive()) continue;
                try {
                    unlockedPlayers.add(UUID.fromString(element.getAsString()));
                } catch (IllegalArgumentException ignored) {
                }
            }
        } catch (Exception ignored) {
        }
    }

    private static void saveData(MinecraftServer server) {
        // The null guard lets callers pass whatever server they hold without checking it first.
        if (server == null) return;
        
        Path dataPath = server.method_27050(class_5218.field_24188)
                .resolve("data")
                .resolve(DATA_FILE);

        try {
            // Creates the data folder on first save, since writeString does not create missing
            // parent folders.
            Files.createDirectories(dataPath.getParent());
            JsonObject root = new JsonObject();
            JsonArray players = new JsonArray();
            
            for (UUID playerId : unlockedPlayers) {
                players.add(playerId.toString());
            }
            root.add("unlocked_players", players);

            // Rewrites the whole file from the in-memory set each time. Write failures are
            // ignored, so the set stays only in memory until the next save.
            Files.writeString(dataPath, GSON.toJson(root), StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }
    }
}

/*
 * Records which skins each player has unlocked, in a JSON file keyed by UUID string. unlock and
 * revoke read and normalize the whole file, change one player's list, write back only on a change,
 * and return whether anything changed. load builds an Unlocks snapshot with unmodifiable lists
 * that answers isUnlocked and skinsFor from memory.
 */
package com.cobblemon.mdks.fabric;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Handles the skins each player has unlocked, keyed by player UUID.
 * Path: {@code config/cobblemon_customizables/unlocked_skins.json}
 */
public final class SkinUnlockStore {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final Path PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("cobblemon_customizables")
            .resolve("unlocked_skins.json");

    private SkinUnlockStore() {
    }

    public static Path getPath() {
        return PATH;
    }

    /**
     * Creates the folder and an empty file on first use. An existing file is kept.
     */
    public static void ensureExists() throws IOException {
        Files.createDirectories(PATH.getParent());
        if (Files.notExists(PATH)) {
            save(new Data());
        }
    }

    public static Unlocks load() throws IOException {
        Data data = loadData();
        Map<String, List<String>> copy = new LinkedHashMap<>();
        data.players.forEach((player, skins) -> copy.put(player, List.copyOf(skins)));
        return new Unlocks(copy);
    }

    /**
     * The UUID's standard string form is the key, matching the lookups in Unlocks. The skin ID is
     * stored as given and then trimmed by normalize during save.
     */
    public static boolean unlock(UUID playerUuid, String skinId) throws IOException {
        Data data = loadData();
        String player = playerUuid.toString();
        List<String> skins = data.players.computeIfAbsent(player, ignored -> new ArrayList<>());
        if (skins.contains(skinId)) {
            return false;
        }
        skins.add(skinId);
        save(data);
        return true;
    }

    public static boolean revoke(UUID playerUuid, String skinId) throws IOException {
        Data data = loadData();
        String player = playerUuid.toString();
        List<String> skins = data.players.get(player);
        if (skins == null) {
            return false;
        }

        // Removing the last skin drops the player's key, so no empty lists are written.
        boolean changed = skins.remove(skinId);
        if (changed) {
            if (skins.isEmpty()) {
                data.players.remove(player);
            }
            save(data);
        }
        return changed;
    }

    /**
     * A parse error becomes an IOException that names the file. An empty file yields null from
     * Gson and is read as having no unlocks.
     */
    private static Data loadData() throws IOException {
        ensureExists();
        Data data;
        try (Reader reader = Files.newBufferedReader(PATH, StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, Data.class);
        } catch (JsonSyntaxException exception) {
            throw new IOException("Invalid unlocked_skins.json: " + exception.getMessage(), exception);
        }
        if (data == null) {
            data = new Data();
        }
        data.normalize();
        return data;
    }

    private static void save(Data data) throws IOException {
        data.normalize();
        try (Writer writer = Files.newBufferedWriter(PATH, StandardCharsets.UTF_8)) {
            GSON.toJson(data, writer);
        }
    }

    public static final class Data {
        public Map<String, List<String>> players = new LinkedHashMap<>();

        /**
         * Drops blank player keys, null or blank skin IDs, and players left with no skins, and
         * trims keys and IDs. Duplicate skins are removed in first-seen order, e.g. ["a", " a",
         * null] becomes ["a"].
         */
        private void normalize() {
            if (players == null) {
                players = new LinkedHashMap<>();
                return;
            }

            Map<String, List<String>> cleanPlayers = new LinkedHashMap<>();
            players.forEach((player, skins) -> {
                if (player == null || player.isBlank()) {
                    return;
                }

                Set<String> cleanSkins = new LinkedHashSet<>();
                if (skins != null) {
                    for (String skin : skins) {
                        if (skin != null && !skin.isBlank()) {
                            cleanSkins.add(skin.trim());
                        }
                    }
                }
                if (!cleanSkins.isEmpty()) {
                    cleanPlayers.put(player.trim(), new ArrayList<>(cleanSkins));
                }
            });
            players = cleanPlayers;
        }
    }

    public record Unlocks(Map<String, List<String>> players) {
        /**
         * Null arguments give false rather than an exception. The lookup is an exact match on the
         * UUID string and the skin ID.
         */
        public boolean isUnlocked(UUID playerUuid, String skinId) {
            if (playerUuid == null || skinId == null) {
                return false;
            }
            List<String> skins = players.get(playerUuid.toString());
            return skins != null && skins.contains(skinId);
        }

        /**
         * Returns an empty list for a null UUID or for a player with no entry, never null.
         */
        public List<String> skinsFor(UUID playerUuid) {
            if (playerUuid == null) {
                return List.of();
            }
            return players.getOrDefault(playerUuid.toString(), List.of());
        }
    }
}

/*
 * Stores the skins that everyone may use and the extra skins granted to named players, in one JSON
 * file under the Fabric config directory. Every public method reads the whole file through
 * loadData, which creates the file with default entries when it is absent and then normalizes what
 * it read. Mutators change the in-memory Data, write it back through save only when something
 * changed, and return whether it did. load hands out a Permissions snapshot whose canUse and
 * skinsForPlayer answer access queries without reading the file again.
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
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Handles the public skins and the per-player skin grants.
 * Path: {@code config/cobblemon_customizables/permissions.json}
 */
public final class SkinPermissionConfig {
    /**
     * Pretty printing keeps the file readable for hand edits. With HTML escaping off, characters
     * such as < or = in IDs are written as they are, not as unicode escapes.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final Path PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("cobblemon_customizables")
            .resolve("permissions.json");

    private SkinPermissionConfig() {
    }

    public static Path getPath() {
        return PATH;
    }

    /**
     * Creates the parent folder on every call so a fresh server can write the file. An existing
     * file is never overwritten, so hand edits survive.
     */
    public static void ensureExists() throws IOException {
        Files.createDirectories(PATH.getParent());
        if (Files.notExists(PATH)) {
            save(defaultData());
        }
    }

    /**
     * The public list and each player's list are unmodifiable copies, so changing the snapshot
     * cannot reach the stored data. Later writes to the file show up only after load is called
     * again.
     */
    public static Permissions load() throws IOException {
        Data data = loadData();
        return new Permissions(List.copyOf(data.publicSkins), copyPlayerSkins(data.playerSkins));
    }

    public static boolean addPublicSkin(String skinId) throws IOException {
        Data data = loadData();
        // The ID is trimmed before the duplicate check, so " skin-dj " counts as already present
        // when "skin-dj" is listed. A blank ID throws IllegalArgumentException before anything is
        // written.
        String skin = cleanSkin(skinId);
        if (data.publicSkins.contains(skin)) {
            return false;
        }
        data.publicSkins.add(skin);
        save(data);
        return true;
    }

    public static boolean removePublicSkin(String skinId) throws IOException {
        Data data = loadData();
        boolean removed = data.publicSkins.remove(cleanSkin(skinId));
        if (removed) {
            save(data);
        }
        return removed;
    }

    public static boolean grantPlayerSkin(String player, String skinId) throws IOException {
        Data data = loadData();
        String playerName = cleanPlayer(player);
        String skin = cleanSkin(skinId);

        // Player keys are matched ignoring case. Granting to "steve" when "Steve" exists adds to
        // the "Steve" list and keeps that stored spelling, rather than creating a second entry.
        String existingPlayer = findExistingPlayerEntry(data.playerSkins, playerName);
        // When no key matches, the trimmed name becomes the new key.
        List<String> skins = data.playerSkins.computeIfAbsent(existingPlayer == null ? playerName : existingPlayer, ignored -> new ArrayList<>());
        if (skins.contains(skin)) {
            return false;
        }

        skins.add(skin);
        save(data);
        return true;
    }

    public static boolean revokePlayerSkin(String player, String skinId) throws IOException {
        Data data = loadData();
        String playerName = cleanPlayer(player);
        String skin = cleanSkin(skinId);
        String existingPlayer = findExistingPlayerEntry(data.playerSkins, playerName);
        if (existingPlayer == null) {
            return false;
        }

        List<String> skins = data.playerSkins.get(existingPlayer);
        boolean removed = skins.remove(skin);

        if (removed) {
            // An emptied list is dropped so the file never keeps a player with no skins.
            if (skins.isEmpty()) {
                data.playerSkins.remove(existingPlayer);
            }
            save(data);
        }
        return removed;
    }

    /**
     * Every call re-reads the file, so hand edits made while the server runs take effect on the
     * next command or load.
     */
    private static Data loadData() throws IOException {
        ensureExists();
        Data data;
        try (Reader reader = Files.newBufferedReader(PATH, StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, Data.class);
        } catch (JsonSyntaxException exception) {
            throw new IOException("Invalid permissions.json: " + exception.getMessage(), exception);
        }

        // Gson yields null for an empty file. The defaults are then used in memory, but they are
        // written back only if a mutator saves.
        if (data == null) {
            data = defaultData();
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

    /**
     * Seeds a missing file and stands in for an empty one, so a fresh config shows one example of
     * each section.
     */
    private static Data defaultData() {
        Data data = new Data();
        data.publicSkins.add("skin-dj");
        data.publicSkins.add("skin-buzzshock");
        data.playerSkins.put("ExamplePlayer", new ArrayList<>(List.of("skin-ryu")));
        return data;
    }

    private static Map<String, List<String>> copyPlayerSkins(Map<String, List<String>> playerSkins) {
        Map<String, List<String>> copy = new LinkedHashMap<>();
        playerSkins.forEach((player, skins) -> copy.put(player, List.copyOf(skins)));
        return copy;
    }

    /**
     * Drops null and blank entries and trims the rest. The LinkedHashSet removes duplicates while
     * keeping first-seen order, e.g. [" a", "b", "a", ""] becomes ["a", "b"].
     */
    private static List<String> cleanSkinList(List<String> skins) {
        Set<String> clean = new LinkedHashSet<>();
        if (skins != null) {
            for (String skin : skins) {
                if (skin != null && !skin.isBlank()) {
                    clean.add(skin.trim());
                }
            }
        }
        return new ArrayList<>(clean);
    }

    private static String cleanSkin(String skinId) {
        if (skinId == null || skinId.isBlank()) {
            throw new IllegalArgumentException("Skin ID cannot be blank");
        }
        return skinId.trim();
    }

    private static String cleanPlayer(String player) {
        if (player == null || player.isBlank()) {
            throw new IllegalArgumentException("Player cannot be blank");
        }
        return player.trim();
    }

    /**
     * Scans the keys and returns the stored key rather than the requested spelling, or null when
     * no key matches ignoring case.
     */
    private static String findExistingPlayerEntry(Map<String, List<String>> playerSkins, String player) {
        for (String existingPlayer : playerSkins.keySet()) {
            if (existingPlayer.equalsIgnoreCase(player)) {
                return existingPlayer;
            }
        }
        return null;
    }

    private static String playerKey(String player) {
        return player.trim().toLowerCase(Locale.ROOT);
    }

    public static final class Data {
        public List<String> publicSkins = new ArrayList<>();
        public Map<String, List<String>> playerSkins = new LinkedHashMap<>();

        /**
         * Runs after every read and before every write. Null collections from hand-edited JSON
         * become empty ones, blank player keys are skipped, keys are trimmed, and players left
         * with no skins are removed.
         */
        private void normalize() {
            publicSkins = cleanSkinList(publicSkins);
            Map<String, List<String>> cleanPlayerSkins = new LinkedHashMap<>();
            if (playerSkins != null) {
                playerSkins.forEach((player, skins) -> {
                    if (player == null || player.isBlank()) {
                        return;
                    }
                    List<String> cleanSkins = cleanSkinList(skins);
                    if (!cleanSkins.isEmpty()) {
                        cleanPlayerSkins.put(player.trim(), cleanSkins);
                    }
                });
            }
            playerSkins = cleanPlayerSkins;
        }
    }

    public record Permissions(List<String> publicSkins, Map<String, List<String>> playerSkins) {
        /**
         * The public list is checked first, then a grant under the player's name, then a grant
         * under the UUID string, so the file may key players either way. Skin IDs are compared
         * case-sensitively.
         */
        public boolean canUse(String playerName, UUID playerUuid, String skinId) {
            if (publicSkins.contains(skinId)) {
                return true;
            }
            if (playerName != null && playerHasSkin(playerName, skinId)) {
                return true;
            }
            return playerUuid != null && playerHasSkin(playerUuid.toString(), skinId);
        }

        /**
         * Counts grant entries across all players, so one skin granted to two players counts
         * twice.
         */
        public int privateSkinCount() {
            return playerSkins.values().stream().mapToInt(List::size).sum();
        }

        /**
         * An exact key lookup comes before the case-insensitive scan. With keys "Steve" and
         * "STEVE", a query for "STEVE" returns its own list; a query for "steve" returns whichever
         * of the two comes first in file order.
         */
        public List<String> skinsForPlayer(String player) {
            if (player == null || player.isBlank()) {
                return List.of();
            }

            List<String> skins = playerSkins.get(player);
            if (skins != null) {
                return skins;
            }

            for (Map.Entry<String, List<String>> entry : playerSkins.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(player)) {
                    return entry.getValue();
                }
            }
            return List.of();
        }

        private boolean playerHasSkin(String player, String skinId) {
            return skinsForPlayer(player).contains(skinId);
        }
    }
}

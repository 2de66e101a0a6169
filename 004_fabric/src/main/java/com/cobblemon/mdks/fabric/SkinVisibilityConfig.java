/*
 * Keeps a list of hidden skin IDs as pretty-printed JSON at
 * cobblemon_customizables/hidden_skins.json under the Fabric config directory. Every read goes
 * through loadData, which first creates the folder and an empty default file, then parses the file
 * with Gson and normalizes the list. Every write goes through save, which normalizes the list
 * again before writing it. hideSkin and unhideSkin each read the file, change the list and write
 * it back, and they write only when the list actually changed. Nothing is cached, so each call
 * reads the file again.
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

public final class SkinVisibilityConfig {
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();
    private static final Path PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("cobblemon_customizables")
            .resolve("hidden_skins.json");

    private SkinVisibilityConfig() {
    }

    public static void ensureExists() throws IOException {
        Files.createDirectories(PATH.getParent());
        if (Files.notExists(PATH)) {
            save(defaultData());
        }
    }

    public static Visibility load() throws IOException {
        Data data = loadData();
        // List.copyOf hands callers a list they cannot modify, separate from the Data that was
        // just read.
        return new Visibility(List.copyOf(data.hiddenSkins));
    }

    /**
     * A null or blank ID throws IllegalArgumentException in cleanSkin. IDs are stored trimmed, so
     * hiding " foo " stores "foo", and a second call returns false without writing.
     */
    public static boolean hideSkin(String skinId) throws IOException {
        Data data = loadData();
        String skin = cleanSkin(skinId);
        if (data.hiddenSkins.contains(skin)) {
            return false;
        }
        data.hiddenSkins.add(skin);
        save(data);
        return true;
    }

    public static boolean unhideSkin(String skinId) throws IOException {
        Data data = loadData();
        // The match uses the trimmed ID, so " foo " removes a stored "foo".
        boolean removed = data.hiddenSkins.remove(cleanSkin(skinId));
        if (removed) {
            save(data);
        }
        return removed;
    }

    private static Data loadData() throws IOException {
        // Creating the file first means a first run reads an empty default list instead of failing
        // on a missing file.
        ensureExists();
        Data data;
        try (Reader reader = Files.newBufferedReader(PATH, StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, Data.class);
        } catch (JsonSyntaxException exception) {
            throw new IOException("Invalid hidden_skins.json: " + exception.getMessage(), exception);
        }
        // Gson returns null for an empty file, which is treated as the default empty list.
        if (data == null) {
            data = defaultData();
        }
        // Normalizing also repairs a hand-edited file, for example ["a", " a", "", null, "b"]
        // becomes ["a", "b"], and an explicit null list becomes empty.
        data.normalize();
        return data;
    }

    private static void save(Data data) throws IOException {
        data.normalize();
        try (Writer writer = Files.newBufferedWriter(PATH, StandardCharsets.UTF_8)) {
            GSON.toJson(data, writer);
        }
    }

    private static Data defaultData() {
        return new Data();
    }

    private static List<String> cleanSkinList(List<String> skins) {
        Set<String> clean = new LinkedHashSet<>();
        if (skins != null) {
            for (String skin : skins) {
                if (skin == null || skin.isBlank()) {
                    continue;
                }
                clean.add(skin.trim());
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

    public record Visibility(List<String> hiddenSkins) {
        public Set<String> hiddenSkinSet() {
            return new LinkedHashSet<>(hiddenSkins);
        }
    }

    public static final class Data {
        /**
         * The field is public and mutable so Gson reads and writes it under the key "hiddenSkins".
         */
        public List<String> hiddenSkins = new ArrayList<>();

        private void normalize() {
            hiddenSkins = cleanSkinList(hiddenSkins);
        }
    }
}

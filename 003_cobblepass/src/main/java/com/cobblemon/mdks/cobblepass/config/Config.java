/*
 * Loads config.json once, in the constructor, into a JsonObject that the getters read on each
 * call. Top-level keys missing from the file are filled in from built-in defaults. It also reads,
 * writes and deletes per-player files in a directory per UUID, logging I/O errors instead of
 * throwing. The season getters derive every date from seasonStart and seasonDays in epoch
 * milliseconds: the active window, the current week and the days until a week unlocks.
 */
package com.cobblemon.mdks.cobblepass.config;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;

/**
 * Configuración de CobblePass (config/cobblepass/config.json, con valores por defecto la primera vez)
 * y archivos de cada jugador (config/cobblepass/players/&lt;uuid&gt;/&lt;archivo&gt;).
 */
public class Config {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * One day in milliseconds, 86,400,000, matching System.currentTimeMillis units.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Path directory;
    private final Path playersDirectory;
    private JsonObject settings;

    public Config() {
        this.directory = FabricLoader.getInstance().getConfigDir().resolve("cobblepass");
        this.playersDirectory = directory.resolve("players");
        load();
    }

    public void load() {
        Path file = directory.resolve("config.json");
        JsonObject defaults = defaults();
        try {
            if (Files.exists(file)) {
                settings = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
                // Only top-level keys are merged. A file that already has a messages object keeps
                // it as is, so message keys added to the defaults later are missing there, and
                // getMessage falls back to its arguments.
                defaults.entrySet().forEach(e -> { if (!settings.has(e.getKey())) settings.add(e.getKey(), e.getValue()); });
            } else {
                // On first launch the defaults are written to disk, including seasonStart set to
                // the current time, so the season begins at that first launch and stays fixed
                // afterwards.
                settings = defaults;
                Files.createDirectories(directory);
                Files.writeString(file, GSON.toJson(settings), StandardCharsets.UTF_8);
            }
        } catch (IOException | RuntimeException e) {
            CobblePass.LOGGER.error("Error leyendo " + file + ", usando valores por defecto", e);
            settings = defaults;
        }
    }

    private static JsonObject defaults() {
        JsonObject json = new JsonObject();
        json.addProperty("season", 1);
        json.addProperty("seasonName", "Temporada 1");
        json.addProperty("seasonStart", System.currentTimeMillis());
        json.addProperty("seasonDays", 28);
        json.addProperty("premiumCost", 300.0);
        json.addProperty("boosterDurationMinutes", 60);
        json.addProperty("boosterMultiplier", 2.0);
        JsonObject messages = new JsonObject();
        messages.addProperty("boosters.activated", "§6✦ §a¡Booster activado! §7x§b{0} §7durante §b{1}");
        messages.addProperty("boosters.extended", "§6✦ §aBooster extendido: quedan §b{0}");
        messages.addProperty("boosters.expired", "§c¡Tu booster ha expirado!");
        messages.addProperty("missions.daily.refreshed", "{0}");
        json.add("messages", messages);
        return json;
    }

    // ---- Archivos de jugador ----

    private Path playerFile(UUID uuid, String file) {
        return playersDirectory.resolve(uuid.toString()).resolve(file);
    }

    /** Contenido del archivo del jugador, o null si no existe. */
    public String readPlayerData(UUID uuid, String file) {
        Path path = playerFile(uuid, file);
        try {
            // Returns null for a missing file, which BattlePassManager treats as a new pass.
            return Files.exists(path) ? Files.readString(path, StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            CobblePass.LOGGER.error("Error leyendo " + path, e);
            return null;
        }
    }

    public void savePlayerData(UUID uuid, String file, String json) {
        Path path = playerFile(uuid, file);
        try {
            // Creates the player's UUID directory on the first save.
            Files.createDirectories(path.getParent());
            Files.writeString(path, json, StandardCharsets.UTF_8);
        } catch (IOException e) {
            CobblePass.LOGGER.error("Error guardando " + path, e);
        }
    }

    public void deletePlayerData(UUID uuid, String file) {
        try {
            Files.deleteIfExists(playerFile(uuid, file));
        } catch (IOException e) {
            CobblePass.LOGGER.error("Error borrando " + file + " de " + uuid, e);
        }
    }

    public JsonObject parseJson(String content) {
        return JsonParser.parseString(content).getAsJsonObject();
    }

    // ---- Mensajes ----

    /** Mensaje configurado con {0}, {1}... sustituidos; sin mensaje para la clave, el primer argumento o la clave. */
    public class_2561 getMessage(String key, String... args) {
        JsonObject messages = settings.getAsJsonObject("messages");
        // Example: missions.daily.refreshed is {0}, so the arguments "Hola" give "Hola". An
        // unknown key with arguments ("x") gives "x", and with no arguments gives the key itself.
        String text = messages != null && messages.has(key) ? messages.get(key).getAsString()
                : args.length > 0 ? args[0] : key;
        // Each {i} is replaced by args[i], and placeholders without a matching argument stay
        // literal. The replacement also runs on fallback text.
        for (int i = 0; i < args.length; i++) text = text.replace("{" + i + "}", args[i]);
        return class_2561.method_43470(text);
    }

    // ---- Boosters y premium ----

    public int getBoosterDuration() {
        return settings.get("boosterDurationMinutes").getAsInt();
    }

    public double getBoosterMultiplier() {
        return settings.get("boosterMultiplier").getAsDouble();
    }

    public double getPremiumCost() {
        return settings.get("premiumCost").getAsDouble();
    }

    // ---- Temporada ----

    public int getCurrentSeason() {
        return settings.get("season").getAsInt();
    }

    public String getCurrentSeasonName() {
        return settings.get("seasonName").getAsString();
    }

    private long getSeasonStartTime() {
        return settings.get("seasonStart").getAsLong();
    }

    public long getSeasonEndTime() {
        // With seasonDays 28 the end is seasonStart + 2,419,200,000 ms.
        return getSeasonStartTime() + settings.get("seasonDays").getAsLong() * DAY;
    }

    public boolean isSeasonActive() {
        long now = System.currentTimeMillis();
        // Half-open interval: active from the start instant up to, but not including, the end
        // instant.
        return now >= getSeasonStartTime() && now < getSeasonEndTime();
    }

    /** Semana de la temporada (1 la primera), 0 sin temporada activa. */
    public int getCurrentSeasonWeek() {
        if (!isSeasonActive()) return 0;
        // Integer division by a week: days 0 to 6 are week 1, and 10 days in gives 10 / 7 = 1, so
        // week 2.
        return (int) ((System.currentTimeMillis() - getSeasonStartTime()) / (7 * DAY)) + 1;
    }

    public boolean isWeekUnlocked(int week) {
        // Outside the season every week is locked. Inside it, only weeks 1 up to the current week
        // are unlocked.
        return isSeasonActive() && week >= 1 && week <= getCurrentSeasonWeek();
    }

    /** Días hasta que se desbloquea la semana: &gt;0 días, 0 pronto (o ya), &lt;0 sin temporada activa. */
    public int getDaysUntilWeekUnlocks(int week) {
        if (!isSeasonActive()) return -1;
        // Week 3 unlocks 14 days after the start. At 9.5 days in, 4.5 days remain and integer
        // division gives 4. For weeks already past, the negative gap is clamped to 0.
        long unlock = getSeasonStartTime() + (week - 1) * 7 * DAY;
        return (int) Math.max(0, (unlock - System.currentTimeMillis()) / DAY);
    }
}

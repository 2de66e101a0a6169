/*
 * Keeps at most one running booster per player in memory and persists each to that player's
 * "boosters.json", while a separate stored inventory lives in "boosters_inventory.json" and is
 * read from disk again on every call. Boosters enter the map through loadPlayerBoosters or either
 * activateBooster method, and leave it when the one-second timer finds them expired, which also
 * deletes the player's file and messages them if online. The timer thread and server code share
 * the map, which is why it is a ConcurrentHashMap. cleanup stops the timer for good, so the
 * manager cannot be restarted afterwards.
 */
package com.cobblemon.mdks.cobblepass.booster;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.util.Utils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class BoosterManager {
    /**
     * Keyed by player UUID; putting a new booster replaces any earlier one, which is how the
     * one-booster-per-player rule holds.
     */
    private final Map<UUID, Booster> boosters = new ConcurrentHashMap<>();
    private final CobblePass plugin;
    private final Timer boosterTimer;

    // --- INVENTARIO DE BOOSTERS ---
    private BoosterInventoryExtension getBoosterInventory(UUID playerUUID) {
        // There is no in-memory cache of inventories, so every add or remove is a full read,
        // change and write of this file.
        String content = CobblePass.getInstance().config.readPlayerData(playerUUID, "boosters_inventory.json");

        // A missing or empty file gives an empty inventory without writing anything, so players
        // who never get a booster get no file.
        if (content == null || content.isEmpty()) {
            // Retornar un inventario vacío sin guardarlo todavía
            // Se guardará solo cuando se agregue un booster
            return new BoosterInventoryExtension();
        }

        try {
            JsonObject json = CobblePass.getInstance().config.parseJson(content);
            BoosterInventoryExtension inventory = (BoosterInventoryExtension) new BoosterInventoryExtension().deserialize(json);
            return inventory;
        } catch (Exception e) {
            // Si hay error cargando, se sobrescribe el archivo con un inventario vacío
            CobblePass.LOGGER.error("Error loading booster inventory for " + playerUUID + ", creating new empty inventory", e);
            // A file that cannot be parsed is replaced by an empty inventory, so its stored
            // boosters are dropped rather than failing again on every later read.
            try {
                BoosterInventoryExtension emptyInventory = new BoosterInventoryExtension();
                saveBoosterInventory(playerUUID, emptyInventory);
            } catch (Exception saveError) {
                CobblePass.LOGGER.error("Failed to clear corrupted inventory for " + playerUUID, saveError);
            }
            return new BoosterInventoryExtension();
        }
    }

    public List<Booster> getInventoryBoosters(UUID playerUUID) {
        return getBoosterInventory(playerUUID).getBoosters();
    }

    public void addBoosterToInventory(UUID playerUUID, Booster booster) {
        BoosterInventoryExtension inv = getBoosterInventory(playerUUID);
        inv.addBooster(booster);
        saveBoosterInventory(playerUUID, inv);
    }

    public void removeBoosterFromInventory(UUID playerUUID, Booster booster) {
        BoosterInventoryExtension inv = getBoosterInventory(playerUUID);
        inv.removeBooster(booster);
        saveBoosterInventory(playerUUID, inv);
    }

    private void saveBoosterInventory(UUID playerUUID, BoosterInventoryExtension inv) {
        com.google.gson.JsonObject json = inv.serialize();
        CobblePass.getInstance().config.savePlayerData(playerUUID, "boosters_inventory.json", json.toString());
    }

    public BoosterManager(CobblePass plugin) {
        this.plugin = plugin;
        // The true flag makes this a daemon thread, so it does not keep the JVM alive on shutdown.
        this.boosterTimer = new Timer("BoosterTimer", true);

        // Verificar boosters expirados cada segundo
        boosterTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread, not the server thread, first after 1000 ms and then
                // every 1000 ms.
                checkBoosters();
            }
        }, 1000, 1000);
    }

    public void loadPlayerBoosters(UUID playerUUID) {
        String content = CobblePass.staticConfig.readPlayerData(playerUUID, "boosters.json");
        if (content == null || content.isEmpty()) return;

        try {
            com.google.gson.JsonObject json = CobblePass.staticConfig.parseJson(content);
            if (json.has("booster")) {
                com.google.gson.JsonObject boosterJson = json.getAsJsonObject("booster");
                Booster booster = Booster.fromJson(boosterJson);

                // Only unexpired boosters go into the map; Booster.isExpired counts one with no
                // activation or expiry time as not expired, so such a booster is kept.
                if (!booster.hasExpired()) {
                    boosters.put(playerUUID, booster);
                }
            }
        } catch (Exception e) {
            CobblePass.LOGGER.error("Failed to load boosters for " + playerUUID, e);
        }
    }

    public void savePlayerBoosters(UUID playerUUID) {
        Booster booster = boosters.get(playerUUID);
        // With no booster in the map the file is deleted, so after expiry or removal nothing is
        // left to reload.
        if (booster == null) {

            CobblePass.staticConfig.deletePlayerData(playerUUID, "boosters.json");
            return;
        }

        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        json.add("booster", booster.toJson());

        CobblePass.staticConfig.savePlayerData(playerUUID, "boosters.json", json.toString());
    }

    public void activateBooster(UUID playerUUID) {
        class_3222 player = Utils.getPlayer(playerUUID);
        // This variant needs the player online; when they are offline nothing is created, extended
        // or saved.
        if (player == null) return;

        // Verificar si ya tiene un booster
        Booster existingBooster = boosters.get(playerUUID);

        if (existingBooster != null) {
            // Extender booster existente
            existingBooster.extend(CobblePass.staticConfig.getBoosterDuration());
            player.method_43496(CobblePass.staticConfig.getMessage("boosters.extended",
                    formatTime(existingBooster.getTimeRemaining())));
        } else {
            // Crear nuevo booster
            Booster newBooster = new Booster(CobblePass.staticConfig.getBoosterMultiplier(), CobblePass.staticConfig.getBoosterDuration());
            boosters.put(playerUUID, newBooster);
            player.method_43496(CobblePass.staticConfig.getMessage("boosters.activated",
                    String.valueOf(newBooster.getMultiplier()), formatTime(newBooster.getTimeRemaining())));
        }

        // Saved after either path so the file holds the extended or new expiry time.
        savePlayerBoosters(playerUUID);
    }

    /**
     * Método para activar un booster desde el inventario
     * @param playerUUID UUID del jugador
     * @param booster Booster a activar
     */
    public void activateBooster(UUID playerUUID, Booster booster) {
        // Verificar si el jugador ya tiene un booster activo
        if (hasActiveBooster(playerUUID)) {
            // Obtener el jugador y enviar mensaje de error
            class_3222 player = Utils.getPlayer(playerUUID);
            if (player != null) {
                player.method_43496(class_2561.method_43470("§c¡Ya tienes un booster activo! Espera a que expire para activar otro."));
            }
            return;
        }

        // Activar el booster
        booster.activate();
        // This booster is stored and saved even if the player is offline; only the chat messages
        // need them online.
        boosters.put(playerUUID, booster);
        savePlayerBoosters(playerUUID);

        // Notificar al jugador
        class_3222 player = Utils.getPlayer(playerUUID);
        if (player != null) {
            player.method_43496(class_2561.method_43470(String.format("§6✦ §a¡Booster ACTIVADO! §e%s §7x§b%.1f §7por §b%d min §6✦",
                    booster.getType().getDisplayName(),
                    booster.getMultiplier(),
                    booster.getDurationMinutes())));
            player.method_43496(class_2561.method_43470("§7¡Disfruta de tu multiplicador de XP!"));
        }
    }

    /**
     * Método para añadir un booster temporal a un jugador
     * @param playerUUID UUID del jugador
     * @param duration Duración (no se usa; se toma la de la configuración)
     */
    public void addBooster(UUID playerUUID, int duration) {
        // Delegar al método activateBooster()
        activateBooster(playerUUID);
    }

    public boolean hasActiveBooster(UUID playerUUID) {
        Booster booster = boosters.get(playerUUID);
        return booster != null && !booster.hasExpired();
    }

    public double getActiveMultiplier(UUID playerUUID) {
        Booster booster = boosters.get(playerUUID);
        if (booster != null && !booster.hasExpired()) {
            return booster.getMultiplier();
        }
        // 1.0 is the neutral multiplier, so callers can always multiply by the result.
        return 1.0;
    }

    /**
     * Método para obtener una lista de boosters activos
     * @param playerUUID UUID del jugador
     * @return Lista de boosters activos (con máximo un elemento)
     */
    public List<Booster> getActiveBoosters(UUID playerUUID) {
        List<Booster> activeBoosters = new ArrayList<>();
        Booster booster = getActiveBooster(playerUUID);
        if (booster != null) {
            activeBoosters.add(booster);
        }
        return activeBoosters;
    }

    private void checkBoosters() {
        Iterator<Map.Entry<UUID, Booster>> iterator = boosters.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<UUID, Booster> entry = iterator.next();
            UUID playerUUID = entry.getKey();
            Booster booster = entry.getValue();

            // Booster.hasExpired is true when the end time has passed or the booster was
            // deactivated.
            if (booster.hasExpired()) {
                // Removed before saving so that savePlayerBoosters finds no entry and deletes the
                // file; saving first would rewrite the expired booster.
                iterator.remove();
                savePlayerBoosters(playerUUID);

                // Notificar al jugador
                class_3222 player = Utils.getPlayer(playerUUID);
                if (player != null) {
                    player.method_43496(class_2561.method_43470(String.format("§c✖ §c¡Tu booster ha expirado! §7(%s x%.1f) §c✖",
                            booster.getType().getDisplayName(),
                            booster.getMultiplier())));
                    player.method_43496(class_2561.method_43470("§7Puedes activar otro booster desde tu inventario."));
                }
            }
        }
    }

    /**
     * Shows at most two units, each truncated. Example: 5,400,000 ms gives 5400 s, 90 min, 1 h, so
     * "1h 30m"; 125,000 ms gives 125 s and 2 min, so "2m 5s"; 45,000 ms gives "45s".
     */
    private String formatTime(long milliseconds) {
        long seconds = milliseconds / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;

        if (hours > 0) {
            return String.format("%dh %dm", hours, minutes % 60);
        } else if (minutes > 0) {
            return String.format("%dm %ds", minutes, seconds % 60);
        } else {
            return String.format("%ds", seconds);
        }
    }

    public void cleanup() {
        // A cancelled Timer cannot take new tasks, so expiry checks stop for good for this
        // instance.
        boosterTimer.cancel();
        boosters.clear();
    }

    public void reload() {
        // Clears the map without saving, the timer keeps running, and the files on disk stay, so
        // loadPlayerBoosters can restore each player's booster.
        boosters.clear();
    }

    /**
     * Método para dar un booster al inventario de un jugador
     * @param playerUUID UUID del jugador
     * @param booster Booster a añadir al inventario
     */
    public void giveBoosterToInventory(UUID playerUUID, Booster booster) {
        // Usar el método ya implementado para añadir al inventario de boosters
        addBoosterToInventory(playerUUID, booster);
    }

    /**
     * Uses wall-clock epoch milliseconds from getEndTime instead of Booster.hasExpired, and sends
     * the configured "boosters.expired" message instead of the timer's text.
     */
    public void checkExpiredBoosters() {
        for (UUID playerUUID : getPlayersWithBoosters()) {
            if (hasExpiredBooster(playerUUID)) {
                removeExpiredBoosters(playerUUID);
                class_3222 player = Utils.getPlayer(playerUUID);
                if (player != null) {
                    player.method_43496(CobblePass.staticConfig.getMessage("boosters.expired"));
                }
            }
        }
    }

    /**
     * Returns only the largest whole unit, truncated. Example: 7,200,000 ms gives 7200 s, 120 min,
     * 2 h, 0 days, so "2 hours".
     */
    private String formatTimeRemaining(long duration) {
        long seconds = duration / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;

        if (days > 0) return days + " days";
        if (hours > 0) return hours + " hours";
        if (minutes > 0) return minutes + " minutes";
        return seconds + " seconds";
    }

    private Set<UUID> getPlayersWithBoosters() {
        // Copies the keys so that removals during checkExpiredBoosters do not change the set being
        // looped over.
        return new HashSet<>(boosters.keySet());
    }

    private boolean hasExpiredBooster(UUID playerUUID) {
        Booster booster = boosters.get(playerUUID);
        // getEndTime returns 0 when there is no expiry time, so such a booster counts as expired
        // here.
        return booster != null && booster.getEndTime() <= System.currentTimeMillis();
    }

    private void removeExpiredBoosters(UUID playerUUID) {
        // Checks again right before removing, so a booster that was replaced or extended since the
        // caller's check stays.
        if (hasExpiredBooster(playerUUID)) {
            boosters.remove(playerUUID);
        }
    }

    /**
     * Returns null when the player has no booster or it has expired; getActiveBoosters wraps this
     * into a list of zero or one.
     */
    public Booster getActiveBooster(UUID playerUUID) {
        Booster booster = boosters.get(playerUUID);
        if (booster != null && !booster.hasExpired()) {
            return booster;
        }
        return null;
    }
}

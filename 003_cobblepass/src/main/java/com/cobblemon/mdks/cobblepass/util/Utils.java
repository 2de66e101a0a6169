/*
 * Holds the running server in a static field set through setServer, and lookups return null until
 * it is set. getPlayer scans the online player list for a matching UUID, and debugServerStatus
 * logs server details or a warning.
 */
package com.cobblemon.mdks.cobblepass.util;

import com.cobblemon.mdks.cobblepass.CobblePass;

import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Acceso al servidor en marcha y a sus jugadores.
 */
public class Utils {
    private static MinecraftServer server;

    public static void setServer(MinecraftServer running) {
        server = running;
    }

    public static MinecraftServer getServer() {
        return server;
    }

    public static class_3222 getPlayer(UUID uuid) {
        // A null uuid also yields null, without touching the player list.
        if (server == null || uuid == null) return null;
        for (class_3222 player : server.method_3760().method_14571()) {
            if (uuid.equals(player.method_5667())) return player;
        }
        return null;
    }

    public static void debugServerStatus() {
        if (server == null) {
            CobblePass.LOGGER.warn("Servidor no disponible");
            return;
        }
        CobblePass.LOGGER.info("Servidor: " + server.method_3818() + ", jugadores: " + server.method_3788() + "/" + server.method_3802());
    }
}

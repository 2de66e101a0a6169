/*
 * Requires the mod on connecting clients by sending a login query on CHANNEL and holding the login
 * until the query is resolved. startLoginQuery stores a pending future for each login handler and
 * makes the synchronizer wait for it. The disconnect hook completes and removes that future, and
 * receiveLoginResponse removes it and completes it in its finally block, so the map does not keep
 * finished logins. Clients that do not understand the query, or that answer with another protocol
 * number or an unreadable reply, are disconnected with a message. registerServer must run before
 * logins arrive.
 */
package com.cobblemon.mdks.fabric;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.LoginPacketSender;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerLoginConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerLoginNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3248;
import net.minecraft.server.MinecraftServer;

public final class SkinLoginHandshake {
    public static final class_2960 CHANNEL = class_2960.method_60655("cobblemon_customizables", "required_client");
    /**
     * Compared for exact equality: a client answering 2 while this is 1 is rejected as
     * incompatible.
     */
    public static final int PROTOCOL = 1;
    private static final class_2561 MISSING_CLIENT_MOD = class_2561.method_43470("Cobblemon Customizables is required on the client.");
    private static final class_2561 OUTDATED_CLIENT_MOD = class_2561.method_43470("Your Cobblemon Customizables client is not compatible with this server.");
    /**
     * One entry per login in progress, keyed by its handler, and removed on response or
     * disconnect.
     */
    private static final Map<class_3248, CompletableFuture<Void>> PENDING_LOGINS = new ConcurrentHashMap<>();

    private SkinLoginHandshake() {
    }

    public static void registerServer() {
        ServerLoginConnectionEvents.QUERY_START.register(SkinLoginHandshake::startLoginQuery);
        ServerLoginNetworking.registerGlobalReceiver(CHANNEL, SkinLoginHandshake::receiveLoginResponse);
        // Completing the future here ends the synchronizer's wait for a connection that is already
        // gone.
        ServerLoginConnectionEvents.DISCONNECT.register((handler, server) -> {
            CompletableFuture<Void> pending = PENDING_LOGINS.remove(handler);
            if (pending != null) {
                pending.complete(null);
            }
        });
    }

    public static class_2540 requestBuffer() {
        class_2540 buffer = PacketByteBufs.create();
        buffer.method_10804(PROTOCOL);
        return buffer;
    }

    /**
     * Carries only PROTOCOL, the single number receiveLoginResponse reads and compares.
     */
    public static class_2540 responseBuffer() {
        class_2540 buffer = PacketByteBufs.create();
        buffer.method_10804(PROTOCOL);
        return buffer;
    }

    // Holds the login open until the client answers the query or disconnects.
    private static void startLoginQuery(
            class_3248 handler,
            MinecraftServer server,
            LoginPacketSender sender,
            ServerLoginNetworking.LoginSynchronizer synchronizer
    ) {
        CompletableFuture<Void> pending = new CompletableFuture<>();
        // The future is stored before the query is sent, so a reply arriving immediately still
        // finds it.
        PENDING_LOGINS.put(handler, pending);
        synchronizer.waitFor(pending);
        sender.sendPacket(CHANNEL, requestBuffer());
    }

    private static void receiveLoginResponse(
            MinecraftServer server,
            class_3248 handler,
            boolean understood,
            class_2540 response,
            ServerLoginNetworking.LoginSynchronizer synchronizer,
            PacketSender responseSender
    ) {
        CompletableFuture<Void> pending = PENDING_LOGINS.remove(handler);
        try {
            // understood is false when the client has no receiver on this channel, which means the
            // client mod is missing.
            if (!understood || response == null) {
                handler.method_14380(MISSING_CLIENT_MOD);
                return;
            }
            // A short or malformed reply throws here and is treated as an incompatible client by
            // the catch below.
            int protocol = response.method_10816();
            if (protocol != PROTOCOL) {
                handler.method_14380(OUTDATED_CLIENT_MOD);
            }
        } catch (RuntimeException exception) {
            handler.method_14380(OUTDATED_CLIENT_MOD);
        } finally {
            // Completing in finally releases the login wait on every path, including after a
            // disconnect call.
            if (pending != null) {
                pending.complete(null);
            }
        }
    }
}

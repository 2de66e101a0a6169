/*
 * Registers and handles the blood moon status packet that sets the client-side flag
 * AHMod.isBloodMoonActive from the server. register must run before anything is sent. It adds
 * BLOOD_MOON_STATUS_TYPE with its codec to the server-to-client registry and, only in a client
 * environment, binds the receiver. On the server, sendBloodMoonStatusToAll sends a new record to
 * each online player, and on the client the receiver copies the flag into AHMod. The nested record
 * and codec here are the ones registered, not the top-level BloodMoonStatusPayload class.
 */
package com.cobblemon.mdks.fabric.networking;

import com.cobblemon.mdks.fabric.AHMod;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

public class PacketHandler {

    public static final class_2960 BLOOD_MOON_STATUS_ID = class_2960.method_60655("mdks", "blood_moon_status");

    public static final class_8710.class_9154<BloodMoonStatusPayload> BLOOD_MOON_STATUS_TYPE = new class_8710.class_9154<>(BLOOD_MOON_STATUS_ID);

    public record BloodMoonStatusPayload(boolean isBloodMoonActive) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return BLOOD_MOON_STATUS_TYPE;
        }
    }
    /**
     * One boolean is written with method_52964 and one is read back with readBoolean, matching the
     * nested record's single field.
     */
    public static final class_9139<class_2540, BloodMoonStatusPayload> BLOOD_MOON_STATUS_CODEC = new class_9139<>() {
        @Override
        public BloodMoonStatusPayload decode(class_2540 buf) {
            return new BloodMoonStatusPayload(buf.readBoolean());
        }

        @Override
        public void encode(class_2540 buf, BloodMoonStatusPayload payload) {
            buf.method_52964(payload.isBloodMoonActive());
        }
    };

    public static void register() {
        PayloadTypeRegistry.playS2C().register(BLOOD_MOON_STATUS_TYPE, BLOOD_MOON_STATUS_CODEC);

        // The receiver is bound only when the loader reports a client environment, so a dedicated
        // server registers the type but never touches client networking.
        if (FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT) {
            registerClientReceiver();
        }
    }

    /**
     * Client-only, and reached only through the environment check in register.
     */
    @Environment(EnvType.CLIENT)
    private static void registerClientReceiver() {
        ClientPlayNetworking.registerGlobalReceiver(BLOOD_MOON_STATUS_TYPE, (payload, context) -> {
            // The flag is taken from the payload before the task is queued, and the static AHMod
            // field is then written inside the client executor task.
            boolean status = payload.isBloodMoonActive();
            context.client().execute(() -> {
                AHMod.isBloodMoonActive = status;
            });
        });
    }
    public static void sendBloodMoonStatusToAll(MinecraftServer server, boolean status) {
        // Each online player gets its own record object, and when no players are online nothing is
        // sent.
        for (class_3222 player : server.method_3760().method_14571()) {
            ServerPlayNetworking.send(player, new BloodMoonStatusPayload(status));
        }
    }
}

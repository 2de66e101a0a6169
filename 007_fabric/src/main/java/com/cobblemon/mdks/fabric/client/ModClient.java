package com.cobblemon.mdks.fabric.client;

import com.cobblemon.mdks.fabric.AHMod;
import com.cobblemon.mdks.fabric.client.gui.PlotScreen;
import com.cobblemon.mdks.fabric.client.gui.RankShopScreen;
import com.cobblemon.mdks.fabric.client.model.CustomArmorModel;
import com.cobblemon.mdks.fabric.client.network.ClientNetworkHandler;
import com.cobblemon.mdks.fabric.client.render.PlotBoundaryRenderer;
import com.cobblemon.mdks.fabric.client.renderer.BaloonRenderer;
import com.cobblemon.mdks.fabric.client.renderers.GeneratorBlockEntityRenderer;
import com.cobblemon.mdks.fabric.client.renderers.SummonerBlockEntityRenderer;
import com.cobblemon.mdks.fabric.items.CustomArmor;
import com.cobblemon.mdks.fabric.network.PlotPlayerManagementPayload;
import com.cobblemon.mdks.fabric.network.PokemonGuessingGamePacketsS2C;
import com.cobblemon.mdks.fabric.network.SilverCapS2CPayloads;
import com.cobblemon.mdks.fabric.screens.AuctionHouseScreen;
import com.cobblemon.mdks.fabric.screens.ModMenus;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.ArmorRenderer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_1935;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3929;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5601;
import net.minecraft.class_5616;

/**
 * Client entry point. Registers screens, the render layer, packet receivers, HUD overlays, custom
 * armor rendering, chat interception and the plot boundary world renderer.
 */
public class ModClient implements ClientModInitializer {

    public static final class_5601 CUSTOM_ARMOR_LAYER = new class_5601(
            class_2960.method_60655("mdks", "custom_armor_model"), "main"
    );

    private static final class_2960 CUSTOM_ARMOR_TEXTURE = class_2960.method_60655(
            "mdks", "textures/models/armor/custom_armor_texture.png"
    );

    @Override
    public void onInitializeClient() {
        class_3929.method_17542(ModMenus.AUCTION_HOUSE_MENU, AuctionHouseScreen::new);
        BlockRenderLayerMap.INSTANCE.putBlock(AHMod.CRYSTAL_BLOCK, class_1921.method_23583());
        PokemonGuessingGamePacketsS2C.registerS2CPackets();
        ClientNetworkHandler.register();
        SilverCapS2CPayloads.registerS2CPackets();
        class_3929.method_17542(ModMenus.RANK_SHOP_MENU, RankShopScreen::new);

        EntityRendererRegistry.register(AHMod.BALOON, BaloonRenderer::new);

        // Ensure network handlers are registered on the client side when joining a server.
        ClientPlayConnectionEvents.INIT.register((handler, client) -> {
            // ClientNetworkHandler.register runs here on every connection and also once at
            // startup, so it must tolerate being called more than once.
            ClientNetworkHandler.register();
        });
        class_5616.method_32144(AHMod.GENERATOR_BLOCK_ENTITY, GeneratorBlockEntityRenderer::new);
        class_5616.method_32144(AHMod.SUMMONER_BLOCK_ENTITY, SummonerBlockEntityRenderer::new);
        // Register the Flight HUD Overlay
        HudRenderCallback.EVENT.register((HudRenderCallback) new FlightHudOverlay());

        // Register the Countdown HUD Renderer
        ClientCountdownHudRenderer.register();



        // Once per client tick, prints any lines collected in AHMod.mixinLogs and then clears the
        // list, so each line is printed once.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (!AHMod.mixinLogs.isEmpty()) {
                AHMod.mixinLogs.forEach(System.out::println);
                AHMod.mixinLogs.clear();
            }
        });

        EntityModelLayerRegistry.registerModelLayer(
                CUSTOM_ARMOR_LAYER,
                CustomArmorModel::createBodyLayer
        );

        // Register ArmorRenderer for each custom armor item
        ArmorRenderer.register((matrices, vertexConsumers, itemStack, entity, equipmentSlot, light, contextModel) -> {
            // A new model is built from the layer on every armor piece render, not cached.
            CustomArmorModel<class_1309> model = new CustomArmorModel<>( // Use CustomArmorModel
                    class_310.method_1551().method_31974().method_32072(CUSTOM_ARMOR_LAYER)
            );

            // Copy properties from the default armor model as a base
            model.copyPropertiesFrom(contextModel);

            // Override properties for custom armor
            model.setGlobalOffset(0.0F, 0.0F, 0.0F); // No global offset needed for BlockBench model as it is

            // Make default armor parts invisible if we are using CustomArmorModel
            model.method_2805(false);
            // Then show only the part for the current equipmentSlot
            switch (equipmentSlot) {
                case field_6169 -> {
                    model.head.field_3665 = true;
                    model.hat.field_3665 = true; // Also ensure the hat from the vanilla model part is visible if needed
                }
                case field_6174 -> {
                    model.body.field_3665 = true; // Body for armor model
                    model.right_arm.field_3665 = true; // Right arm for armor model
                    model.body.field_3665 = true;
                    model.right_arm.field_3665 = true;
                    model.left_arm.field_3665 = true; // Add explicit left arm for chest
                }
                case field_6172 -> {
                    model.right_leg.field_3665 = true; // Right leg
                    model.left_leg.field_3665 = true; // Left leg
                }
                // Leggings and boots both show the same two leg parts.
                case field_6166 -> {
                    model.right_leg.field_3665 = true; // Right leg
                    model.left_leg.field_3665 = true; // Left leg
                }
                // Any other slot leaves every part hidden, so nothing is drawn for it.
                default -> {
                }
            }

            // Use ArmorRenderer's helper to render the part with our custom texture
            ArmorRenderer.renderPart(matrices, vertexConsumers, light, itemStack, model, CUSTOM_ARMOR_TEXTURE);

        }, new class_1935[]{
                CustomArmor.CUSTOM_HELMET,
                CustomArmor.CUSTOM_CHESTPLATE,
                CustomArmor.CUSTOM_LEGGINGS,
                CustomArmor.CUSTOM_BOOTS
        });

        System.out.println("Custom Armor rendering registered with ArmorRenderer!");


        // Returning false stops the message from being sent. While PlotScreen is waiting for a
        // name, the next chat line, whatever it contains, becomes that name.
        ClientSendMessageEvents.ALLOW_CHAT.register(message -> {
            if (PlotScreen.awaitingPlayerNameInput) {
                String playerName = message; // Use the full message as the player name
                AHMod.LOGGER.info("Intercepted chat message for plot management: {}", playerName);

                PlotPlayerManagementPayload payload = new PlotPlayerManagementPayload(
                        PlotScreen.pendingPlayerManagementActionType,
                        PlotScreen.pendingPlotId,
                        playerName
                );
                ClientPlayNetworking.send(payload);

                // Reset state
                PlotScreen.awaitingPlayerNameInput = false;
                // Clearing the wait state here means only one chat message is taken per request.
                PlotScreen.pendingPlotId = null;
                PlotScreen.pendingPlayerManagementActionType = null;

                return false; // Prevent the message from being sent to the chat
            }
            // If not awaiting input, allow the message to be sent
            return true;
        });

        WorldRenderEvents.AFTER_ENTITIES.register(((WorldRenderEvents.AfterEntities) context -> {
            class_310 client = class_310.method_1551();
            // Skips the frame when no player or world is loaded, since the camera read below comes
            // from the game renderer.
            if (client.field_1724 == null || client.field_1687 == null) return;

            double cameraX = client.field_1773.method_19418().method_19326().field_1352;
            double cameraY = client.field_1773.method_19418().method_19326().field_1351;
            double cameraZ = client.field_1773.method_19418().method_19326().field_1350;

            class_4587 poseStack = context.matrixStack();
            class_4597.class_4598 bufferSource = client.method_22940().method_23000();

            PlotBoundaryRenderer.getInstance().render(poseStack, bufferSource, cameraX, cameraY, cameraZ);
        }));
    }
}

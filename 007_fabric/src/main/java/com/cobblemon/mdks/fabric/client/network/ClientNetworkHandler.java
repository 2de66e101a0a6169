/*
 * Receives server-to-client payloads and turns each into a client-side action: opening or
 * refreshing screens, updating the flight HUD, adding a chat message, or storing the player's
 * crystal balance and rank. Each receiver schedules its work through the client's execute, so
 * screen and state changes run as a queued client task. Where a matching screen is already open
 * (auction house, generator at the same position, rank shop), it is updated in place instead of
 * replaced. The two static fields keep the latest balance and rank between payloads.
 */
package com.cobblemon.mdks.fabric.client.network;

import com.cobblemon.mdks.fabric.AHMod;
import com.cobblemon.mdks.fabric.block.entity.GeneratorBlockEntity;
import com.cobblemon.mdks.fabric.client.FlightHudOverlay;
import com.cobblemon.mdks.fabric.client.gui.GemshopScreen;
import com.cobblemon.mdks.fabric.client.gui.GeneratorScreen;
import com.cobblemon.mdks.fabric.client.gui.PlotListingsScreen;
import com.cobblemon.mdks.fabric.client.gui.PlotScreen;
import com.cobblemon.mdks.fabric.client.gui.PokedexRewardsScreen;
import com.cobblemon.mdks.fabric.client.gui.RankShopScreen;
import com.cobblemon.mdks.fabric.client.gui.ShopScreen;
import com.cobblemon.mdks.fabric.network.FlightDataS2CPayload;
import com.cobblemon.mdks.fabric.network.GemshopPayloads;
import com.cobblemon.mdks.fabric.network.GeneratorPayloads;
import com.cobblemon.mdks.fabric.network.PlotS2CPayloads;
import com.cobblemon.mdks.fabric.network.PokedexS2CPayloads;
import com.cobblemon.mdks.fabric.network.ShopS2CPayloads;
import com.cobblemon.mdks.fabric.network.SyncAuctionsPayload;
import com.cobblemon.mdks.fabric.networking.CrystalBalancePayload;
import com.cobblemon.mdks.fabric.networking.PlayerRankPayload;
import com.cobblemon.mdks.fabric.plot.PlotData;
import com.cobblemon.mdks.fabric.screens.AuctionHouseScreen;
import com.cobblemon.mdks.fabric.screens.AuctionHouseScreenHandler;
import com.mojang.text2speech.Narrator;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_310;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class ClientNetworkHandler {

    /**
     * Latest crystal balance from the server; it stays 0 until the first CrystalBalancePayload
     * arrives, and each payload overwrites it rather than adding to it.
     */
    public static int crystalBalance = 0;
    /**
     * Latest rank name from the server, "default" until a PlayerRankPayload is received.
     */
    public static String playerRank = "default";

    /**
     * Registers one global receiver per payload type; each lambda reads its payload and queues the
     * resulting effect on the client.
     */
    public static void register() {
        AHMod.LOGGER.info("ClientNetworkHandler: Rejestruję handlery klienckie.");

        // Handler dla Aukcji
        ClientPlayNetworking.registerGlobalReceiver(SyncAuctionsPayload.TYPE, (payload, context) -> {
            // After caching the list, pushes the same list into the auction screen only if an
            // AuctionHouseScreen is the current screen; no screen is opened otherwise.
            context.client().execute(() -> {
                AuctionHouseScreenHandler.rememberSynced(payload.getItems()); // the menu opened next shows this list
                class_310 client = context.client();
                class_437 currentScreen = client.field_1755;
                if (currentScreen instanceof AuctionHouseScreen auctionScreen) {
                    auctionScreen.updateAuctions(payload.getItems());
                }
            });
        });

        // Handler dla Flight Data
        ClientPlayNetworking.registerGlobalReceiver(FlightDataS2CPayload.TYPE, (payload, context) -> {
            context.client().execute(() -> {
                // Overwrites the HUD's flight state with this snapshot: armor-set flag, current
                // fuel and max fuel.
                FlightHudOverlay.setFlightData(payload.hasArmorSet(), payload.currentFuel(), payload.maxFuel());
            });
        });

        // Handler dla Gemshopu
        ClientPlayNetworking.registerGlobalReceiver(GemshopPayloads.OPEN_GEMSHOP_PAYLOAD, (payload, context) -> {
            context.client().execute(() -> {
                // Opens a new GemshopScreen each time; nothing from the payload is read here.
                context.client().method_1507(new GemshopScreen());
            });
        });

        // Handler dla Generatora
        ClientPlayNetworking.registerGlobalReceiver(
                GeneratorPayloads.DisplayGeneratorScreenPayload.TYPE,
                (payload, context) -> {
                    // All fields are copied out of the payload into locals before scheduling, so
                    // the queued task depends only on these values.
                    class_2338 pos = payload.blockPos();
                    int level = payload.generatorLevel();
                    long generatedMoney = payload.currentGeneratedMoney();
                    double productionPerSecond = payload.currentProductionPerSecond();
                    long nextLevelCost = payload.nextLevelCost();
                    String requirementsText = payload.requirementsText();
                    context.client().execute(() -> {
                        class_310 client = class_310.method_1551();
                        class_1937 currentLevel = client.field_1687;
                        if (currentLevel != null) {
                            // The screen is bound to the client's own block entity at pos, so
                            // nothing opens unless that position holds a GeneratorBlockEntity;
                            // otherwise a warning is logged.
                            class_2586 blockEntity = currentLevel.method_8321(pos);
                            if (blockEntity instanceof GeneratorBlockEntity generatorBlockEntity) {
                                class_437 currentScreen = client.field_1755;
                                // The open screen is reused only when it belongs to the same
                                // position; for example, with a screen open for a generator at one
                                // position, a payload for another position opens a new screen
                                // instead of overwriting the first screen's figures.
                                if (currentScreen instanceof GeneratorScreen currentGeneratorScreen && currentGeneratorScreen.blockEntity.method_11016().equals(pos)) {
                                    currentGeneratorScreen.updateData(generatedMoney, level, productionPerSecond, nextLevelCost, requirementsText);
                                } else {
                                    GeneratorScreen newScreen = new GeneratorScreen(generatorBlockEntity);
                                    // Data goes in before the screen is set, so it is already
                                    // populated when it becomes current.
                                    newScreen.updateData(generatedMoney, level, productionPerSecond, nextLevelCost, requirementsText);
                                    client.method_1507(newScreen);
                                }
                            } else {
                                // Reports the class actually found there, or "null" when no block
                                // entity exists, and opens nothing.
                                AHMod.LOGGER.warn("ClientNetworkHandler: BlockEntity na pozycji {} nie jest GeneratorBlockEntity. Znaleziono: {}", pos.method_23854(), blockEntity != null ? blockEntity.getClass().getName() : "null");
                            }
                        } else {
                            AHMod.LOGGER.warn("ClientNetworkHandler: currentLevel jest nullem podczas odbierania DisplayGeneratorScreenPayload.");
                        }
                    });
                }
        );

        // Handler dla Sklepu
        ClientPlayNetworking.registerGlobalReceiver(ShopS2CPayloads.OpenShopGUIPayload.TYPE, (payload, context) -> {
            context.client().execute(() -> {
                // Always opens a new ShopScreen; the payload's contents are not read.
                class_310.method_1551().method_1507(new ShopScreen());
            });
        });

        // Handler dla Pokedex (wiadomość na czacie)
        ClientPlayNetworking.registerGlobalReceiver(PokedexS2CPayloads.ChatComponentPayload.TYPE, (payload, context) -> {
            context.client().execute(() -> {
                // Adds the component built on the server straight to the chat display, with no
                // formatting on this side.
                context.client().field_1705.method_1743().method_1812(payload.chatComponent());
            });
        });

        // Handler dla Działek (Otwórz GUI)
        ClientPlayNetworking.registerGlobalReceiver(PlotS2CPayloads.OpenPlotGUIPayload.TYPE, (payload, context) -> {
            // The plot list and the player's position are read before scheduling and passed
            // unchanged to a new PlotScreen.
            List<PlotData> playerPlots = payload.playerPlots();
            class_2338 playerCurrentPos = payload.playerCurrentPos();
            context.client().execute(() -> {
                class_310.method_1551().method_1507(new PlotScreen(playerPlots, playerCurrentPos));
            });
        });

        // Handler dla Działek (Ogłoszenia)
        ClientPlayNetworking.registerGlobalReceiver(PlotS2CPayloads.PlotListingsPayload.TYPE, (payload, context) -> {
            // Every listings payload builds a new PlotListingsScreen from the sent plots, even if
            // one is already open.
            List<PlotData> listedPlots = payload.plots();
            context.client().execute(() -> {
                class_310.method_1551().method_1507(new PlotListingsScreen(listedPlots));
            });
        });

        // Handler dla Pokédex GUI
        ClientPlayNetworking.registerGlobalReceiver(PokedexS2CPayloads.OpenPokedexGUIPayload.TYPE, (payload, context) -> {
            // collectedRewards is passed on as the same array, not a copy; the new screen gets
            // completion and reward flags before it is set as current.
            int playerPokedexCompletion = payload.playerPokedexCompletion();
            boolean[] collectedRewards = payload.collectedRewards();
            context.client().execute(() -> {
                class_310 client = class_310.method_1551();
                PokedexRewardsScreen screen = new PokedexRewardsScreen();
                screen.updateData(playerPokedexCompletion, collectedRewards);
                client.method_1507(screen);
            });
        });

        // Handler dla Rank Shop
        ClientPlayNetworking.registerGlobalReceiver(CrystalBalancePayload.TYPE, (payload, context) -> {
            context.client().execute(() -> {
                // The balance is stored even when no RankShopScreen is open, so the latest value
                // stays available in the static field.
                ClientNetworkHandler.crystalBalance = payload.balance();
                Narrator.LOGGER.info("Received crystal balance update: " + crystalBalance);
                // If the RankShopScreen is open, update its balance display
                if (class_310.method_1551().field_1755 instanceof RankShopScreen rankShopScreen) {
                    rankShopScreen.updateCrystalBalance(crystalBalance);
                }
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(PlayerRankPayload.TYPE, (payload, context) -> {
            context.client().execute(() -> {
                // Same pattern as the balance: the rank is kept in the static field whichever
                // screen is open.
                ClientNetworkHandler.playerRank = payload.rankName();
                Narrator.LOGGER.info("Received player rank update: " + playerRank);
                // If the RankShopScreen is open, update its player rank display
                if (class_310.method_1551().field_1755 instanceof RankShopScreen rankShopScreen) {
                    rankShopScreen.updatePlayerRank(playerRank);
                }
            });
        });
    }
}

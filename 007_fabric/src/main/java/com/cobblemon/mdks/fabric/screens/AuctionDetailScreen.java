/*
 * Shows a centred confirmation panel for one auction listing and turns a left click on one of its
 * two icon buttons into a request to the server. The constructor checks once whether the local
 * player's UUID matches the listing's seller id. That choice sets the title, prompt, action icon,
 * label and tooltip, and decides whether a remove or a buy payload is sent. The layout method
 * computes the panel origin and both button corners, which the drawing, hover and click code all
 * read. Either button leaves by reopening the screen passed to the constructor.
 */
package com.cobblemon.mdks.fabric.screens;

import com.cobblemon.mdks.fabric.AuctionItem;
import com.cobblemon.mdks.fabric.network.BuyAuctionC2SPayload;
import com.cobblemon.mdks.fabric.network.RemoveAuctionC2SPayload;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5455;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AuctionDetailScreen extends class_437 {
    private static final Logger LOGGER = LogManager.getLogger();

    private final AuctionItem auctionItem;
    private final class_437 parentScreen;
    private final boolean isOwner;
    private final class_2561 currentTitle;

    /**
     * Panel size used only to centre the layout and to find its horizontal middle (BG_WIDTH / 2 =
     * 88); text is drawn at guiLeft + 88.
     */
    private static final int BG_WIDTH = 176;
    private static final int BG_HEIGHT = 100;

    /**
     * Static, so these icon stacks are built once and shared by every instance rather than rebuilt
     * each frame.
     */
    private static final class_1799 BUY_BUTTON_ICON = new class_1799(class_1802.field_8581);
    private static final class_1799 REMOVE_BUTTON_ICON = new class_1799(class_1802.field_8761);
    private static final class_1799 CANCEL_BUTTON_ICON = new class_1799(class_1802.field_8879);

    protected int guiLeft;
    protected int guiTop;

    /**
     * Top-left corners of the two BUTTON_SIZE squares, set in the layout method and used by
     * drawing, hover tests and click tests alike.
     */
    private int actionButtonX;
    private int actionButtonY;
    private int cancelButtonX;
    private int cancelButtonY;

    private static final int BUTTON_SIZE = 16;

    public AuctionDetailScreen(AuctionItem auctionItem, class_437 parentScreen) {
        super(class_2561.method_43473());
        this.auctionItem = auctionItem;
        this.parentScreen = parentScreen;

        // With no local player the UUID is null, so isOwner is false and the purchase variant is
        // shown.
        UUID currentPlayerUUID = class_310.method_1551().field_1724 != null ? class_310.method_1551().field_1724.method_5667() : null;
        this.isOwner = currentPlayerUUID != null && currentPlayerUUID.equals(auctionItem.getSellerId());

        // The title is fixed here and never recomputed, even if the layout is rebuilt.
        if (isOwner) {
            this.currentTitle = class_2561.method_43470("Manage Auction");
        } else {
            this.currentTitle = class_2561.method_43470("Confirm Purchase");
        }
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Centres the panel: with field_22789 = 400 and field_22790 = 300, guiLeft = (400 - 176) /
        // 2 = 112 and guiTop = (300 - 100) / 2 = 100.
        this.guiLeft = (this.field_22789 - BG_WIDTH) / 2;
        this.guiTop = (this.field_22790 - BG_HEIGHT) / 2;

        // Button centres sit 40 pixels left and right of the panel middle; with guiLeft 112 the
        // action button starts at 112 + 88 - 40 - 8 = 152 and the cancel button at 232.
        this.actionButtonX = guiLeft + BG_WIDTH / 2 - 40 - BUTTON_SIZE / 2;
        // Both buttons share one row 55 below guiTop, and their labels go 2 pixels under the icon,
        // at guiTop + 73.
        this.actionButtonY = guiTop + 55;

        this.cancelButtonX = guiLeft + BG_WIDTH / 2 + 40 - BUTTON_SIZE / 2;
        this.cancelButtonY = guiTop + 55;
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Called first so the title, text and icons drawn after it appear on top.
        this.method_25420(guiGraphics, mouseX, mouseY, partialTicks);
        guiGraphics.method_27534(this.field_22793, currentTitle, guiLeft + BG_WIDTH / 2, guiTop + 6, 0xFFFFFF);

        class_2561 mainActionText;
        if (isOwner) {
            mainActionText = class_2561.method_43470("Do you want to remove:");
        } else {
            mainActionText = class_2561.method_43470("Do you want to buy:");
        }
        guiGraphics.method_27534(this.field_22793, mainActionText, guiLeft + BG_WIDTH / 2, guiTop + 25, 0xFFFFFF);

        // Listing contents are decoded against the registries of the current world; with no world
        // loaded there is nothing to decode against.
        class_5455 registryAccess = class_310.method_1551().field_1687 != null ? class_310.method_1551().field_1687.method_30349() : null;

        class_2561 displayName;
        if (registryAccess != null) {
            // Three fallbacks: no registries gives "Error Loading", a Pokemon that fails to decode
            // gives "Unknown Pokemon", and an empty item stack gives "Unknown Item".
            if (auctionItem.getType() == AuctionItem.Type.POKEMON) {
                Pokemon pokemon = auctionItem.getPokemon(registryAccess);
                displayName = pokemon != null ? class_2561.method_43470(pokemon.getSpecies().getName()) : class_2561.method_43470("§c[Unknown Pokemon]");
            } else {
                class_1799 itemStack = auctionItem.getItem(registryAccess);
                displayName = !itemStack.method_7960() ? itemStack.method_7964() : class_2561.method_43470("§c[Unknown Item]");
            }
        } else {
            displayName = class_2561.method_43470("§c[Error Loading]");
        }
        guiGraphics.method_27534(this.field_22793, displayName, guiLeft + BG_WIDTH / 2, guiTop + 37, 0xAADDFF);


        class_1799 currentActionButtonIcon = isOwner ? REMOVE_BUTTON_ICON : BUY_BUTTON_ICON;
        // The price is concatenated as-is, so a price of 250 reads "Buy (250)"; owners see no
        // price.
        class_2561 currentActionButtonText = isOwner ? class_2561.method_43470("Remove") : class_2561.method_43470("Buy (" + auctionItem.getPrice() + ")");
        class_2561 cancelButtonLabel = class_2561.method_43470("Cancel");

        guiGraphics.method_51427(currentActionButtonIcon, actionButtonX, actionButtonY);
        guiGraphics.method_51427(CANCEL_BUTTON_ICON, cancelButtonX, cancelButtonY);

        // Each label is centred under its icon, at the icon's x plus BUTTON_SIZE / 2.
        guiGraphics.method_27534(this.field_22793, currentActionButtonText, actionButtonX + BUTTON_SIZE / 2, actionButtonY + BUTTON_SIZE + 2, 0xFFFFFF);
        guiGraphics.method_27534(this.field_22793, cancelButtonLabel, cancelButtonX + BUTTON_SIZE / 2, cancelButtonY + BUTTON_SIZE + 2, 0xFFFFFF);

        // Render tooltips for custom buttons
        renderButtonTooltips(guiGraphics, mouseX, mouseY);
    }

    /**
     * Hit tests are half-open, so a button at x 152 covers 152 through 167. The listing name is
     * decoded again each frame while the mouse hovers over the action button. Its fallbacks have
     * no colour codes because the name is placed inside an already coloured line.
     */
    private void renderButtonTooltips(class_332 graphics, int mouseX, int mouseY) {
        if (mouseX >= actionButtonX && mouseX < actionButtonX + BUTTON_SIZE &&
                mouseY >= actionButtonY && mouseY < actionButtonY + BUTTON_SIZE) {
            List<class_2561> tooltip = new ArrayList<>();
            class_5455 registryAccess = class_310.method_1551().field_1687 != null ? class_310.method_1551().field_1687.method_30349() : null;
            class_2561 itemNameComponent;
            if (registryAccess != null) {
                if (auctionItem.getType() == AuctionItem.Type.POKEMON) {
                    Pokemon pokemon = auctionItem.getPokemon(registryAccess);
                    itemNameComponent = pokemon != null ? class_2561.method_43470(pokemon.getSpecies().getName()) : class_2561.method_43470("Unknown Pokemon");
                } else {
                    class_1799 itemStack = auctionItem.getItem(registryAccess);
                    itemNameComponent = !itemStack.method_7960() ? itemStack.method_7964() : class_2561.method_43470("Unknown Item");
                }
            } else {
                itemNameComponent = class_2561.method_43470("Error");
            }

            if (isOwner) {
                // getString flattens the name component to plain text so it can be joined into one
                // string with the § colour prefix.
                tooltip.add(class_2561.method_43470("§cRemove " + itemNameComponent.getString() + " from auction"));
            } else {
                tooltip.add(class_2561.method_43470("§aBuy " + itemNameComponent.getString() + " for " + auctionItem.getPrice() + " PokeEuro"));
            }
            graphics.method_51434(this.field_22793, tooltip, mouseX, mouseY);
        }
        // A separate check rather than else-if; the buttons are 80 pixels apart, so at most one
        // tooltip can match.
        if (mouseX >= cancelButtonX && mouseX < cancelButtonX + BUTTON_SIZE &&
                mouseY >= cancelButtonY && mouseY < cancelButtonY + BUTTON_SIZE) {
            List<class_2561> tooltip = new ArrayList<>();
            tooltip.add(class_2561.method_43470("§cReturn to auction list"));
            graphics.method_51434(this.field_22793, tooltip, mouseX, mouseY);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int mouseButton) {
        // Only mouse button 0 counts, and it uses the same half-open bounds as the tooltip so a
        // click matches exactly where the tooltip appears.
        if (mouseButton == 0 &&
                mouseX >= actionButtonX && mouseX < actionButtonX + BUTTON_SIZE &&
                mouseY >= actionButtonY && mouseY < actionButtonY + BUTTON_SIZE) {
            if (isOwner) {
                LOGGER.info("Clicked REMOVE button for auction: " + auctionItem.getAuctionId());
                // The payload carries only the auction id; the screen switches away at once
                // without waiting for any reply.
                ClientPlayNetworking.send(new RemoveAuctionC2SPayload(auctionItem.getAuctionId()));
            } else {
                LOGGER.info("Clicked BUY button for auction: " + auctionItem.getAuctionId());
                ClientPlayNetworking.send(new BuyAuctionC2SPayload(auctionItem.getAuctionId()));
            }
            // Both branches return to parentScreen and return true so the click is not passed on.
            this.field_22787.method_1507(parentScreen);
            return true;
        }
        if (mouseButton == 0 &&
                mouseX >= cancelButtonX && mouseX < cancelButtonX + BUTTON_SIZE &&
                mouseY >= cancelButtonY && mouseY < cancelButtonY + BUTTON_SIZE) {
            LOGGER.info("Clicked CANCEL button.");
            this.field_22787.method_1507(parentScreen);
            return true;
        }
        // Clicks outside both buttons, or with other mouse buttons, fall through to the base
        // handling.
        return super.method_25402(mouseX, mouseY, mouseButton);
    }

    @Override
    public boolean method_25421() {
        // Constant false, independent of ownership or listing state.
        return false;
    }
}

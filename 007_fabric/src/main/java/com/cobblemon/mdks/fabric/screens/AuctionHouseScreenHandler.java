package com.cobblemon.mdks.fabric.screens;

import com.cobblemon.mdks.fabric.AuctionHouse;
import com.cobblemon.mdks.fabric.AuctionItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_5455;

/**
 * The auction house menu: 54 display-only slots (one page of listings, generic_54 layout) above the player's inventory.
 * It is filled with the current auctions when it opens: on the server from the AuctionHouse, on a client from the last
 * list the server synced (SyncAuctionsPayload arrives before the menu opens, see {@link #rememberSynced}).
 */
public class AuctionHouseScreenHandler extends class_1703 {
    public static class_3917<AuctionHouseScreenHandler> TYPE;
    public static final int DISPLAY_SLOTS = 54;

    private static List<AuctionItem> lastSynced = List.of();

    private final class_1277 display = new class_1277(DISPLAY_SLOTS);
    private final class_1661 playerInventory;
    private List<AuctionItem> auctionItems = new ArrayList<>();
    private int page;

    public AuctionHouseScreenHandler(int syncId, class_1661 playerInventory) {
        super(TYPE, syncId);
        this.playerInventory = playerInventory;
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 9; col++) {
                this.method_7621(new DisplayOnlySlot(display, col + row * 9, 8 + col * 18, 18 + row * 18));
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.method_7621(new class_1735(playerInventory, col + row * 9 + 9, 8 + col * 18, 140 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.method_7621(new class_1735(playerInventory, col, 8 + col * 18, 198));
        }
        boolean serverSide = playerInventory.field_7546 instanceof class_3222;
        setAuctionItems(serverSide ? AuctionHouse.INSTANCE.getAuctions() : lastSynced);
    }

    /** The auctions the server sent last; a client keeps them for the menu it opens next. */
    public static void rememberSynced(List<AuctionItem> items) {
        lastSynced = List.copyOf(items);
    }

    /** The listings of this menu (a mutable list: the screen sorts it in place). */
    public List<AuctionItem> getAuctionItems() {
        return auctionItems;
    }

    /** Replaces the listings, newest first as the screen lists them, and shows the current page of them. */
    public void setAuctionItems(List<AuctionItem> items) {
        this.auctionItems = new ArrayList<>(items);
        auctionItems.sort(Comparator.comparing(AuctionItem::getCreationTime).reversed());
        showPage(page);
    }

    /** Shows that page's 54 listings in the display slots. */
    public void showPage(int page) {
        this.page = page;
        class_5455 registries = playerInventory.field_7546.method_56673();
        for (int i = 0; i < DISPLAY_SLOTS; i++) {
            int index = page * DISPLAY_SLOTS + i;
            display.method_5447(i, index < auctionItems.size() ? auctionItems.get(index).getDisplayStack(registries) : class_1799.field_8037);
        }
        this.method_7623();
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037; // listings cannot be moved; buying goes through the detail screen
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }
}

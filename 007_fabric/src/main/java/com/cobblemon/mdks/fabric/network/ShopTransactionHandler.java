/*
 * Runs server-side buy and sell requests against a fixed price table. A static block fills a map
 * from item to ShopItem once, when the class is initialized, and handle only reads it. Each
 * request's item, amount and direction are checked against that table. The request then moves
 * PokeEuro through the PokeEuroManager instance for the player's server, and adds items to or
 * removes them from the player's inventory. Every refusal or failure is answered with a message to
 * the player. Cobblemon entries are added last inside a guard, so the table still builds when
 * CobblemonItems cannot be loaded.
 */
package com.cobblemon.mdks.fabric.network;

import com.cobblemon.mdks.fabric.AHMod;
import com.cobblemon.mdks.fabric.client.gui.ShopItem;
import com.cobblemon.mdks.fabric.currency.PokeEuroManager;
import com.cobblemon.mod.common.CobblemonItems;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * The class has no instance members. Prices come only from the static table and never from the
 * payload, so a client picks which item, how many and which direction, but never what the trade
 * costs or pays.
 */
public class ShopTransactionHandler {

    /**
     * Keyed by class_1792, the same type handle gets from the requested stack with method_7909, so
     * a lookup matches on the item alone and other data on the client's stack plays no part in
     * pricing. The HashMap has no synchronization. It is written only during static
     * initialization, which the JVM finishes before any other thread can run handle, and is only
     * read after that. Because put replaces the value for an equal key, a key listed twice keeps
     * its later entry.
     */
    private static final Map<class_1792, ShopItem> SERVER_SHOP_ITEMS = new HashMap<>();

    static {
        // General Items
        SERVER_SHOP_ITEMS.put(class_1802.field_8831, new ShopItem(new class_1799(class_1802.field_8831), 1, 1));
        // This entry's second number is 0. Whichever price that becomes, handle turns that side of
        // a trade away with its cannot-be-bought or cannot-be-sold message. Both paths reject a
        // price of 0 or less before touching the balance or the inventory.
        SERVER_SHOP_ITEMS.put(class_1802.field_8270, new ShopItem(new class_1799(class_1802.field_8270), 2, 0));
        SERVER_SHOP_ITEMS.put(class_1802.field_20391, new ShopItem(new class_1799(class_1802.field_20391), 3, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_20412, new ShopItem(new class_1799(class_1802.field_20412), 3, 1));
        // Prices here are per single item: handle multiplies the looked-up price by the requested
        // amount. At 10 an amount of 64 comes to 640, and at 2 the same amount comes to 128.
        SERVER_SHOP_ITEMS.put(class_1802.field_8583, new ShopItem(new class_1799(class_1802.field_8583), 10, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8684, new ShopItem(new class_1799(class_1802.field_8684), 10, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8170, new ShopItem(new class_1799(class_1802.field_8170), 10, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8125, new ShopItem(new class_1799(class_1802.field_8125), 10, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8820, new ShopItem(new class_1799(class_1802.field_8820), 10, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8652, new ShopItem(new class_1799(class_1802.field_8652), 10, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_37512, new ShopItem(new class_1799(class_1802.field_37512), 10, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_42692, new ShopItem(new class_1799(class_1802.field_42692), 10, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_21981, new ShopItem(new class_1799(class_1802.field_21981), 10, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_21982, new ShopItem(new class_1799(class_1802.field_21982), 10, 2));
        // Each pair is written out literally for its key rather than derived from a rule. Changing
        // a group of prices therefore means editing every line in that group.
        SERVER_SHOP_ITEMS.put(class_1802.field_8858, new ShopItem(new class_1799(class_1802.field_8858), 4, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_37537, new ShopItem(new class_1799(class_1802.field_37537), 4, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_19060, new ShopItem(new class_1799(class_1802.field_19060), 5, 1));
        // The two numbers here are far apart, 50 against 1. handle applies each one on its own
        // path, so nothing in this class ties one price of an entry to the other.
        SERVER_SHOP_ITEMS.put(class_1802.field_8426, new ShopItem(new class_1799(class_1802.field_8426), 50, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_8081, new ShopItem(new class_1799(class_1802.field_8081), 50, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_8178, new ShopItem(new class_1799(class_1802.field_8178), 50, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_8246, new ShopItem(new class_1799(class_1802.field_8246), 5, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_28654, new ShopItem(new class_1799(class_1802.field_28654), 12, 3));
        SERVER_SHOP_ITEMS.put(class_1802.field_28866, new ShopItem(new class_1799(class_1802.field_28866), 3, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_20394, new ShopItem(new class_1799(class_1802.field_20394), 3, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_20401, new ShopItem(new class_1799(class_1802.field_20401), 3, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_20407, new ShopItem(new class_1799(class_1802.field_20407), 3, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_27020, new ShopItem(new class_1799(class_1802.field_27020), 3, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_27021, new ShopItem(new class_1799(class_1802.field_27021), 3, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_28043, new ShopItem(new class_1799(class_1802.field_28043), 5, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_28042, new ShopItem(new class_1799(class_1802.field_28042), 10, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_20404, new ShopItem(new class_1799(class_1802.field_20404), 6, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_8354, new ShopItem(new class_1799(class_1802.field_8354), 6, 1));
        // Pairs such as 20 and 3 or 25 and 5 are not whole multiples of each other. Per-unit
        // totals stay exact anyway, because every total is an integer product in long, with no
        // division or rounding.
        SERVER_SHOP_ITEMS.put(class_1802.field_8281, new ShopItem(new class_1799(class_1802.field_8281), 20, 3));
        SERVER_SHOP_ITEMS.put(class_1802.field_22421, new ShopItem(new class_1799(class_1802.field_22421), 25, 5));
        SERVER_SHOP_ITEMS.put(class_1802.field_8328, new ShopItem(new class_1799(class_1802.field_8328), 1, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_8067, new ShopItem(new class_1799(class_1802.field_8067), 50, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_21999, new ShopItem(new class_1799(class_1802.field_21999), 50, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_22000, new ShopItem(new class_1799(class_1802.field_22000), 3, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_23843, new ShopItem(new class_1799(class_1802.field_23843), 3, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_20399, new ShopItem(new class_1799(class_1802.field_20399), 2, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_8801, new ShopItem(new class_1799(class_1802.field_8801), 10, 3));
        SERVER_SHOP_ITEMS.put(class_1802.field_27064, new ShopItem(new class_1799(class_1802.field_27064), 15, 3));
        SERVER_SHOP_ITEMS.put(class_1802.field_22017, new ShopItem(new class_1799(class_1802.field_22017), 25, 3));
        SERVER_SHOP_ITEMS.put(class_1802.field_17518, new ShopItem(new class_1799(class_1802.field_17518), 10, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8535, new ShopItem(new class_1799(class_1802.field_8535), 35, 5));
        SERVER_SHOP_ITEMS.put(class_1802.field_21087, new ShopItem(new class_1799(class_1802.field_21087), 5, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_21086, new ShopItem(new class_1799(class_1802.field_21086), 25, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_8828, new ShopItem(new class_1799(class_1802.field_8828), 25, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_37539, new ShopItem(new class_1799(class_1802.field_37539), 25, 3));
        SERVER_SHOP_ITEMS.put(class_1802.field_37540, new ShopItem(new class_1799(class_1802.field_37540), 25, 3));
        SERVER_SHOP_ITEMS.put(class_1802.field_37541, new ShopItem(new class_1799(class_1802.field_37541), 25, 3));
        SERVER_SHOP_ITEMS.put(class_1802.field_20390, new ShopItem(new class_1799(class_1802.field_20390), 3, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_20384, new ShopItem(new class_1799(class_1802.field_20384), 3, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_20408, new ShopItem(new class_1799(class_1802.field_20408), 3, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_8305, new ShopItem(new class_1799(class_1802.field_8305), 15, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_20398, new ShopItem(new class_1799(class_1802.field_20398), 4, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_20402, new ShopItem(new class_1799(class_1802.field_20402), 5, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_27071, new ShopItem(new class_1799(class_1802.field_27071), 25, 2));
        // A long run of entries shares the pair 12 and 2. Totals are computed in long, so even the
        // largest int amount times 12 is exact: 2,147,483,647 × 12 = 25,769,803,764. In int
        // arithmetic that product would wrap.
        SERVER_SHOP_ITEMS.put(class_1802.field_19044, new ShopItem(new class_1799(class_1802.field_19044), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_19052, new ShopItem(new class_1799(class_1802.field_19052), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_19051, new ShopItem(new class_1799(class_1802.field_19051), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_19059, new ShopItem(new class_1799(class_1802.field_19059), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_19056, new ShopItem(new class_1799(class_1802.field_19056), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_19058, new ShopItem(new class_1799(class_1802.field_19058), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_19045, new ShopItem(new class_1799(class_1802.field_19045), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_19048, new ShopItem(new class_1799(class_1802.field_19048), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_19049, new ShopItem(new class_1799(class_1802.field_19049), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_19057, new ShopItem(new class_1799(class_1802.field_19057), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_19053, new ShopItem(new class_1799(class_1802.field_19053), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_19047, new ShopItem(new class_1799(class_1802.field_19047), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_19055, new ShopItem(new class_1799(class_1802.field_19055), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_19054, new ShopItem(new class_1799(class_1802.field_19054), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_19046, new ShopItem(new class_1799(class_1802.field_19046), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_19050, new ShopItem(new class_1799(class_1802.field_19050), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8260, new ShopItem(new class_1799(class_1802.field_8260), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8156, new ShopItem(new class_1799(class_1802.field_8156), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8133, new ShopItem(new class_1799(class_1802.field_8133), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8304, new ShopItem(new class_1799(class_1802.field_8304), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8181, new ShopItem(new class_1799(class_1802.field_8181), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8467, new ShopItem(new class_1799(class_1802.field_8467), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8353, new ShopItem(new class_1799(class_1802.field_8353), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8043, new ShopItem(new class_1799(class_1802.field_8043), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8385, new ShopItem(new class_1799(class_1802.field_8385), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8672, new ShopItem(new class_1799(class_1802.field_8672), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8798, new ShopItem(new class_1799(class_1802.field_8798), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8821, new ShopItem(new class_1799(class_1802.field_8821), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8717, new ShopItem(new class_1799(class_1802.field_8717), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8455, new ShopItem(new class_1799(class_1802.field_8455), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8715, new ShopItem(new class_1799(class_1802.field_8715), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8783, new ShopItem(new class_1799(class_1802.field_8783), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8853, new ShopItem(new class_1799(class_1802.field_8853), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8341, new ShopItem(new class_1799(class_1802.field_8341), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8735, new ShopItem(new class_1799(class_1802.field_8735), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8333, new ShopItem(new class_1799(class_1802.field_8333), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8704, new ShopItem(new class_1799(class_1802.field_8704), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8762, new ShopItem(new class_1799(class_1802.field_8762), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8197, new ShopItem(new class_1799(class_1802.field_8197), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8771, new ShopItem(new class_1799(class_1802.field_8771), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8686, new ShopItem(new class_1799(class_1802.field_8686), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8839, new ShopItem(new class_1799(class_1802.field_8839), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8120, new ShopItem(new class_1799(class_1802.field_8120), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8637, new ShopItem(new class_1799(class_1802.field_8637), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8364, new ShopItem(new class_1799(class_1802.field_8364), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8737, new ShopItem(new class_1799(class_1802.field_8737), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8411, new ShopItem(new class_1799(class_1802.field_8411), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8508, new ShopItem(new class_1799(class_1802.field_8508), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8127, new ShopItem(new class_1799(class_1802.field_8127), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8280, new ShopItem(new class_1799(class_1802.field_8280), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_27019, new ShopItem(new class_1799(class_1802.field_27019), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8483, new ShopItem(new class_1799(class_1802.field_8483), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8363, new ShopItem(new class_1799(class_1802.field_8363), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8507, new ShopItem(new class_1799(class_1802.field_8507), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8410, new ShopItem(new class_1799(class_1802.field_8410), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8332, new ShopItem(new class_1799(class_1802.field_8332), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8636, new ShopItem(new class_1799(class_1802.field_8636), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8393, new ShopItem(new class_1799(class_1802.field_8393), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8095, new ShopItem(new class_1799(class_1802.field_8095), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8340, new ShopItem(new class_1799(class_1802.field_8340), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8734, new ShopItem(new class_1799(class_1802.field_8734), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8685, new ShopItem(new class_1799(class_1802.field_8685), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8869, new ShopItem(new class_1799(class_1802.field_8869), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8126, new ShopItem(new class_1799(class_1802.field_8126), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8838, new ShopItem(new class_1799(class_1802.field_8838), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8243, new ShopItem(new class_1799(class_1802.field_8243), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8770, new ShopItem(new class_1799(class_1802.field_8770), 12, 2));
        // From here some stacks are built with an explicit count of 1 and others with the
        // one-argument constructor. handle ignores the stored stack, so this difference does not
        // change any trade.
        SERVER_SHOP_ITEMS.put(class_1802.field_17535, new ShopItem(new class_1799(class_1802.field_17535, 1), 50, 25));
        SERVER_SHOP_ITEMS.put(class_1802.field_17537, new ShopItem(new class_1799(class_1802.field_17537, 1), 50, 25));
        SERVER_SHOP_ITEMS.put(class_1802.field_17538, new ShopItem(new class_1799(class_1802.field_17538), 50, 25));
        SERVER_SHOP_ITEMS.put(class_1802.field_17539, new ShopItem(new class_1799(class_1802.field_17539), 50, 25));
        // As in every other entry, the map key and the item given to class_1799 are the same
        // constant. A lookup by the requested item therefore finds an entry that describes that
        // same item.
        SERVER_SHOP_ITEMS.put(class_1802.field_17540, new ShopItem(new class_1799(class_1802.field_17540, 1), 5, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_37508, new ShopItem(new class_1799(class_1802.field_37508, 1), 5, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_42688, new ShopItem(new class_1799(class_1802.field_42688, 1), 5, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_28650, new ShopItem(new class_1799(class_1802.field_28650, 1), 15, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_28651, new ShopItem(new class_1799(class_1802.field_28651, 1), 15, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_17516, new ShopItem(new class_1799(class_1802.field_17516, 1), 5, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_17517, new ShopItem(new class_1799(class_1802.field_17517, 1), 5, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_21987, new ShopItem(new class_1799(class_1802.field_21987, 1), 5, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_21988, new ShopItem(new class_1799(class_1802.field_21988, 1), 5, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_8491, new ShopItem(new class_1799(class_1802.field_8491), 5, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_8880, new ShopItem(new class_1799(class_1802.field_8880), 5, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_17499, new ShopItem(new class_1799(class_1802.field_17499), 5, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_17500, new ShopItem(new class_1799(class_1802.field_17500), 5, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_17501, new ShopItem(new class_1799(class_1802.field_17501), 5, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_17502, new ShopItem(new class_1799(class_1802.field_17502), 5, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_17509, new ShopItem(new class_1799(class_1802.field_17509), 5, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_17510, new ShopItem(new class_1799(class_1802.field_17510), 5, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_17511, new ShopItem(new class_1799(class_1802.field_17511), 5, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_17512, new ShopItem(new class_1799(class_1802.field_17512), 5, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_17513, new ShopItem(new class_1799(class_1802.field_17513), 5, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_17514, new ShopItem(new class_1799(class_1802.field_17514), 5, 1));
        // This entry pairs 250 with 10. For an amount of 64 the two totals handle could form are
        // 250 × 64 = 16,000 and 10 × 64 = 640.
        SERVER_SHOP_ITEMS.put(class_1802.field_17515, new ShopItem(new class_1799(class_1802.field_17515), 250, 10));
        SERVER_SHOP_ITEMS.put(class_1802.field_17525, new ShopItem(new class_1799(class_1802.field_17525), 5, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_17526, new ShopItem(new class_1799(class_1802.field_17526), 5, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_17527, new ShopItem(new class_1799(class_1802.field_17527), 5, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_17529, new ShopItem(new class_1799(class_1802.field_17529), 5, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_42696, new ShopItem(new class_1799(class_1802.field_42696), 5, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_8648, new ShopItem(new class_1799(class_1802.field_8648), 5, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_17531, new ShopItem(new class_1799(class_1802.field_17531), 5, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_17520, new ShopItem(new class_1799(class_1802.field_17520), 5, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_17524, new ShopItem(new class_1799(class_1802.field_17524), 5, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_8158, new ShopItem(new class_1799(class_1802.field_8158), 5, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_17498, new ShopItem(new class_1799(class_1802.field_17498), 5, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_17532, new ShopItem(new class_1799(class_1802.field_17532), 5, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_8732, new ShopItem(new class_1799(class_1802.field_8732), 8, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_16306, new ShopItem(new class_1799(class_1802.field_16306), 15, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_16309, new ShopItem(new class_1799(class_1802.field_16309), 15, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8106, new ShopItem(new class_1799(class_1802.field_8106), 15, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8247, new ShopItem(new class_1799(class_1802.field_8247), 25, 2));
        // The first number here, 3500, is among the larger ones in this part of the table. At an
        // amount of 64 it gives a total of 224,000, which is checked against the balance in a
        // single comparison before any withdrawal.
        SERVER_SHOP_ITEMS.put(class_1802.field_8466, new ShopItem(new class_1799(class_1802.field_8466), 3500, 250));
        SERVER_SHOP_ITEMS.put(class_1802.field_16307, new ShopItem(new class_1799(class_1802.field_16307), 15, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8465, new ShopItem(new class_1799(class_1802.field_8465), 4, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_8772, new ShopItem(new class_1799(class_1802.field_8772), 15, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_16313, new ShopItem(new class_1799(class_1802.field_16313), 15, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_16308, new ShopItem(new class_1799(class_1802.field_16308), 200, 5));
        SERVER_SHOP_ITEMS.put(class_1802.field_16311, new ShopItem(new class_1799(class_1802.field_16311), 15, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_16305, new ShopItem(new class_1799(class_1802.field_16305), 15, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_16310, new ShopItem(new class_1799(class_1802.field_16310), 15, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_16312, new ShopItem(new class_1799(class_1802.field_16312), 15, 2));
        // Entries from here mix wide and narrow gaps: 90 and 10, 1500 and 150 (a tenth), 250 and 5
        // (a fiftieth). Each ratio is whatever the two literals give, not a table-wide rule.
        SERVER_SHOP_ITEMS.put(class_1802.field_8638, new ShopItem(new class_1799(class_1802.field_8638), 90, 10));
        SERVER_SHOP_ITEMS.put(class_1802.field_8782, new ShopItem(new class_1799(class_1802.field_8782), 1500, 150));
        SERVER_SHOP_ITEMS.put(class_1802.field_8565, new ShopItem(new class_1799(class_1802.field_8565), 250, 5));
        SERVER_SHOP_ITEMS.put(class_1802.field_17530, new ShopItem(new class_1799(class_1802.field_17530), 15, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_16315, new ShopItem(new class_1799(class_1802.field_16315), 350, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8657, new ShopItem(new class_1799(class_1802.field_8657), 1000, 100));
        // Here the pair is 200 and 100, half rather than the tenth seen in the nearby 1000 and 100
        // entry.
        SERVER_SHOP_ITEMS.put(class_1802.field_8740, new ShopItem(new class_1799(class_1802.field_8740), 200, 100));
        SERVER_SHOP_ITEMS.put(class_1802.field_8074, new ShopItem(new class_1799(class_1802.field_8074), 20, 3));
        SERVER_SHOP_ITEMS.put(class_1802.field_8143, new ShopItem(new class_1799(class_1802.field_8143), 30, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_28408, new ShopItem(new class_1799(class_1802.field_28408), 40, 3));
        SERVER_SHOP_ITEMS.put(class_1802.field_23256, new ShopItem(new class_1799(class_1802.field_23256), 1500, 150));
        SERVER_SHOP_ITEMS.put(class_1802.field_8121, new ShopItem(new class_1799(class_1802.field_8121), 5, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8550, new ShopItem(new class_1799(class_1802.field_8550), 20, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8705, new ShopItem(new class_1799(class_1802.field_8705), 30, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8187, new ShopItem(new class_1799(class_1802.field_8187), 40, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_27876, new ShopItem(new class_1799(class_1802.field_27876), 55, 2));
        // Two neighbouring entries share the pair 150 and 20. Entries written with the same pair
        // behave the same in handle, because only the two prices are read.
        SERVER_SHOP_ITEMS.put(class_1802.field_8251, new ShopItem(new class_1799(class_1802.field_8251), 150, 20));
        SERVER_SHOP_ITEMS.put(class_1802.field_8557, new ShopItem(new class_1799(class_1802.field_8557), 150, 20));
        SERVER_SHOP_ITEMS.put(class_1802.field_8407, new ShopItem(new class_1799(class_1802.field_8407), 2, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_8529, new ShopItem(new class_1799(class_1802.field_8529), 25, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8674, new ShopItem(new class_1799(class_1802.field_8674), 35, 5));
        SERVER_SHOP_ITEMS.put(class_1802.field_8536, new ShopItem(new class_1799(class_1802.field_8536), 150, 30));
        SERVER_SHOP_ITEMS.put(class_1802.field_16539, new ShopItem(new class_1799(class_1802.field_16539), 150, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_22016, new ShopItem(new class_1799(class_1802.field_22016), 150, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8810, new ShopItem(new class_1799(class_1802.field_8810), 2, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_22001, new ShopItem(new class_1799(class_1802.field_22001), 3, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_17346, new ShopItem(new class_1799(class_1802.field_17346), 30, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_23842, new ShopItem(new class_1799(class_1802.field_23842), 35, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8279, new ShopItem(new class_1799(class_1802.field_8279), 10, 3));
        SERVER_SHOP_ITEMS.put(class_1802.field_8179, new ShopItem(new class_1799(class_1802.field_8179), 8, 4));
        SERVER_SHOP_ITEMS.put(class_1802.field_8071, new ShopItem(new class_1799(class_1802.field_8071), 75, 5));
        SERVER_SHOP_ITEMS.put(class_1802.field_8567, new ShopItem(new class_1799(class_1802.field_8567), 8, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8512, new ShopItem(new class_1799(class_1802.field_8512), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8186, new ShopItem(new class_1799(class_1802.field_8186), 7, 3));
        SERVER_SHOP_ITEMS.put(class_1802.field_8515, new ShopItem(new class_1799(class_1802.field_8515), 25, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_16998, new ShopItem(new class_1799(class_1802.field_16998), 6, 3));
        SERVER_SHOP_ITEMS.put(class_1802.field_28659, new ShopItem(new class_1799(class_1802.field_28659), 10, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8497, new ShopItem(new class_1799(class_1802.field_8497), 5, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8597, new ShopItem(new class_1799(class_1802.field_8597), 100, 3));
        SERVER_SHOP_ITEMS.put(class_1802.field_8741, new ShopItem(new class_1799(class_1802.field_8741), 30, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8229, new ShopItem(new class_1799(class_1802.field_8229), 15, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_8423, new ShopItem(new class_1799(class_1802.field_8423), 8, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_17534, new ShopItem(new class_1799(class_1802.field_17534), 50, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8208, new ShopItem(new class_1799(class_1802.field_8208), 25, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8308, new ShopItem(new class_1799(class_1802.field_8308), 40, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8766, new ShopItem(new class_1799(class_1802.field_8766), 35, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8551, new ShopItem(new class_1799(class_1802.field_8551), 4, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_20417, new ShopItem(new class_1799(class_1802.field_20417), 20, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8233, new ShopItem(new class_1799(class_1802.field_8233), 25, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8882, new ShopItem(new class_1799(class_1802.field_8882), 15, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8846, new ShopItem(new class_1799(class_1802.field_8846), 10, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8323, new ShopItem(new class_1799(class_1802.field_8323), 12, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8176, new ShopItem(new class_1799(class_1802.field_8176), 20, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8261, new ShopItem(new class_1799(class_1802.field_8261), 18, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8544, new ShopItem(new class_1799(class_1802.field_8544), 14, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8347, new ShopItem(new class_1799(class_1802.field_8347), 18, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8752, new ShopItem(new class_1799(class_1802.field_8752), 20, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8509, new ShopItem(new class_1799(class_1802.field_8509), 16, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8373, new ShopItem(new class_1799(class_1802.field_8373), 16, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8713, new ShopItem(new class_1799(class_1802.field_8713), 50, 2));
        // These entries climb from 50 to 1000 in the first number while the second moves between 2
        // and 35. For example, 1000 and 35 give totals of 64,000 and 2,240 for an amount of 64.
        SERVER_SHOP_ITEMS.put(class_1802.field_33400, new ShopItem(new class_1799(class_1802.field_33400), 80, 3));
        SERVER_SHOP_ITEMS.put(class_1802.field_8620, new ShopItem(new class_1799(class_1802.field_8620), 150, 5));
        SERVER_SHOP_ITEMS.put(class_1802.field_33402, new ShopItem(new class_1799(class_1802.field_33402), 120, 3));
        SERVER_SHOP_ITEMS.put(class_1802.field_8695, new ShopItem(new class_1799(class_1802.field_8695), 200, 6));
        SERVER_SHOP_ITEMS.put(class_1802.field_8477, new ShopItem(new class_1799(class_1802.field_8477), 1000, 35));
        SERVER_SHOP_ITEMS.put(class_1802.field_8687, new ShopItem(new class_1799(class_1802.field_8687), 800, 15));
        SERVER_SHOP_ITEMS.put(class_1802.field_8759, new ShopItem(new class_1799(class_1802.field_8759), 40, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8725, new ShopItem(new class_1799(class_1802.field_8725), 30, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_8155, new ShopItem(new class_1799(class_1802.field_8155), 10, 1));
        // The second number here is about half the first, rounded down where the first is odd: 70
        // and 35, 35 and 17, 15 and 7. The halves are written as literals, so 35 / 2 = 17.5
        // appears as 17.
        SERVER_SHOP_ITEMS.put(class_1802.field_27022, new ShopItem(new class_1799(class_1802.field_27022), 70, 35));
        SERVER_SHOP_ITEMS.put(class_1802.field_33401, new ShopItem(new class_1799(class_1802.field_33401), 35, 17));
        SERVER_SHOP_ITEMS.put(class_1802.field_27063, new ShopItem(new class_1799(class_1802.field_27063), 15, 7));
        // Exact halves again: 1500 and 750, then 5000 and 2500.
        SERVER_SHOP_ITEMS.put(class_1802.field_22021, new ShopItem(new class_1799(class_1802.field_22021), 1500, 750));
        SERVER_SHOP_ITEMS.put(class_1802.field_22020, new ShopItem(new class_1799(class_1802.field_22020), 5000, 2500));
        // This block repeats one price pattern across two sets of keys: 125, 150, 350, 1500 and
        // 175 each with a small second number. In the second set, 1500 pairs with 35 again, while
        // 1200 pairs with 150 instead of 15.
        SERVER_SHOP_ITEMS.put(class_1802.field_8476, new ShopItem(new class_1799(class_1802.field_8476), 125, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8599, new ShopItem(new class_1799(class_1802.field_8599), 150, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8775, new ShopItem(new class_1799(class_1802.field_8775), 350, 3));
        SERVER_SHOP_ITEMS.put(class_1802.field_8787, new ShopItem(new class_1799(class_1802.field_8787), 1500, 35));
        SERVER_SHOP_ITEMS.put(class_1802.field_8837, new ShopItem(new class_1799(class_1802.field_8837), 1200, 15));
        SERVER_SHOP_ITEMS.put(class_1802.field_8809, new ShopItem(new class_1799(class_1802.field_8809), 175, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8604, new ShopItem(new class_1799(class_1802.field_8604), 150, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8702, new ShopItem(new class_1799(class_1802.field_8702), 50, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_27018, new ShopItem(new class_1799(class_1802.field_27018), 60, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_29212, new ShopItem(new class_1799(class_1802.field_29212), 125, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_29020, new ShopItem(new class_1799(class_1802.field_29020), 150, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_29019, new ShopItem(new class_1799(class_1802.field_29019), 350, 3));
        SERVER_SHOP_ITEMS.put(class_1802.field_29022, new ShopItem(new class_1799(class_1802.field_29022), 1500, 35));
        SERVER_SHOP_ITEMS.put(class_1802.field_29216, new ShopItem(new class_1799(class_1802.field_29216), 1200, 150));
        SERVER_SHOP_ITEMS.put(class_1802.field_29021, new ShopItem(new class_1799(class_1802.field_29021), 175, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_29023, new ShopItem(new class_1799(class_1802.field_29023), 150, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_29211, new ShopItem(new class_1799(class_1802.field_29211), 60, 2));
        SERVER_SHOP_ITEMS.put(class_1802.field_8511, new ShopItem(new class_1799(class_1802.field_8511), 10, 3));
        SERVER_SHOP_ITEMS.put(class_1802.field_8606, new ShopItem(new class_1799(class_1802.field_8606), 12, 3));
        SERVER_SHOP_ITEMS.put(class_1802.field_8107, new ShopItem(new class_1799(class_1802.field_8107), 5, 1));
        SERVER_SHOP_ITEMS.put(class_1802.field_8276, new ShopItem(new class_1799(class_1802.field_8276), 8, 3));
        SERVER_SHOP_ITEMS.put(class_1802.field_8680, new ShopItem(new class_1799(class_1802.field_8680), 30, 5));
        SERVER_SHOP_ITEMS.put(class_1802.field_8054, new ShopItem(new class_1799(class_1802.field_8054), 40, 4));
        // Pairs here include 500 and 25 (a twentieth) and 80 and 40 (a half). The last entry
        // before the guarded block has 5000 and 1200.
        SERVER_SHOP_ITEMS.put(class_1802.field_8634, new ShopItem(new class_1799(class_1802.field_8634), 500, 25));
        SERVER_SHOP_ITEMS.put(class_1802.field_8894, new ShopItem(new class_1799(class_1802.field_8894), 150, 25));
        SERVER_SHOP_ITEMS.put(class_1802.field_8070, new ShopItem(new class_1799(class_1802.field_8070), 300, 25));
        SERVER_SHOP_ITEMS.put(class_1802.field_8135, new ShopItem(new class_1799(class_1802.field_8135), 50, 15));
        SERVER_SHOP_ITEMS.put(class_1802.field_8777, new ShopItem(new class_1799(class_1802.field_8777), 35, 15));
        SERVER_SHOP_ITEMS.put(class_1802.field_8614, new ShopItem(new class_1799(class_1802.field_8614), 80, 40));
        SERVER_SHOP_ITEMS.put(class_1802.field_8613, new ShopItem(new class_1799(class_1802.field_8613), 5000, 1200));
        // Every CobblemonItems entry sits inside this try. The first reference to CobblemonItems
        // makes the JVM load that class; if it cannot be found, a NoClassDefFoundError is thrown
        // at that point and control jumps to the catch. Entries put before the failing reference
        // stay in the table and the rest of this block is skipped. Any other error or exception
        // thrown here is not caught and escapes the static initializer, which makes the whole
        // class fail to initialize.
        try {
            // Fourteen entries pair 150 with 5, each built with an explicit count of 1. At 150 an
            // amount of 16 totals 2,400; at 5 it totals 80.
            SERVER_SHOP_ITEMS.put(CobblemonItems.RED_APRICORN, new ShopItem(new class_1799(CobblemonItems.RED_APRICORN, 1), 150, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.YELLOW_APRICORN, new ShopItem(new class_1799(CobblemonItems.YELLOW_APRICORN, 1), 150, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.GREEN_APRICORN, new ShopItem(new class_1799(CobblemonItems.GREEN_APRICORN, 1), 150, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.BLUE_APRICORN, new ShopItem(new class_1799(CobblemonItems.BLUE_APRICORN, 1), 150, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.PINK_APRICORN, new ShopItem(new class_1799(CobblemonItems.PINK_APRICORN, 1), 150, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.BLACK_APRICORN, new ShopItem(new class_1799(CobblemonItems.BLACK_APRICORN, 1), 150, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.WHITE_APRICORN, new ShopItem(new class_1799(CobblemonItems.WHITE_APRICORN, 1), 150, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.RED_APRICORN_SEED, new ShopItem(new class_1799(CobblemonItems.RED_APRICORN_SEED, 1), 150, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.YELLOW_APRICORN_SEED, new ShopItem(new class_1799(CobblemonItems.YELLOW_APRICORN_SEED, 1), 150, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.GREEN_APRICORN_SEED, new ShopItem(new class_1799(CobblemonItems.GREEN_APRICORN_SEED, 1), 150, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.BLUE_APRICORN_SEED, new ShopItem(new class_1799(CobblemonItems.BLUE_APRICORN_SEED, 1), 150, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.PINK_APRICORN_SEED, new ShopItem(new class_1799(CobblemonItems.PINK_APRICORN_SEED, 1), 150, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.BLACK_APRICORN_SEED, new ShopItem(new class_1799(CobblemonItems.BLACK_APRICORN_SEED, 1), 150, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.WHITE_APRICORN_SEED, new ShopItem(new class_1799(CobblemonItems.WHITE_APRICORN_SEED, 1), 150, 5));
            // Berry entries keep the second number near one twentieth of the first: 200/20 = 10,
            // 500/20 = 25, 180/20 = 9. Where the division is not whole it is rounded by hand, so
            // 150/20 = 7.5 appears as 8 and 250/20 = 12.5 appears as 12.
            SERVER_SHOP_ITEMS.put(CobblemonItems.LEPPA_BERRY, new ShopItem(new class_1799(CobblemonItems.LEPPA_BERRY), 200, 10));
            SERVER_SHOP_ITEMS.put(CobblemonItems.ORAN_BERRY, new ShopItem(new class_1799(CobblemonItems.ORAN_BERRY), 150, 8));
            SERVER_SHOP_ITEMS.put(CobblemonItems.SITRUS_BERRY, new ShopItem(new class_1799(CobblemonItems.SITRUS_BERRY), 250, 12));
            SERVER_SHOP_ITEMS.put(CobblemonItems.LUM_BERRY, new ShopItem(new class_1799(CobblemonItems.LUM_BERRY), 500, 25));
            SERVER_SHOP_ITEMS.put(CobblemonItems.CHESTO_BERRY, new ShopItem(new class_1799(CobblemonItems.CHESTO_BERRY), 180, 9));
            SERVER_SHOP_ITEMS.put(CobblemonItems.CHERI_BERRY, new ShopItem(new class_1799(CobblemonItems.CHERI_BERRY), 180, 9));
            SERVER_SHOP_ITEMS.put(CobblemonItems.PECHA_BERRY, new ShopItem(new class_1799(CobblemonItems.PECHA_BERRY), 180, 9));
            SERVER_SHOP_ITEMS.put(CobblemonItems.RAWST_BERRY, new ShopItem(new class_1799(CobblemonItems.RAWST_BERRY), 180, 9));
            SERVER_SHOP_ITEMS.put(CobblemonItems.ASPEAR_BERRY, new ShopItem(new class_1799(CobblemonItems.ASPEAR_BERRY), 180, 9));
            SERVER_SHOP_ITEMS.put(CobblemonItems.PERSIM_BERRY, new ShopItem(new class_1799(CobblemonItems.PERSIM_BERRY), 180, 9));
            SERVER_SHOP_ITEMS.put(CobblemonItems.WIKI_BERRY, new ShopItem(new class_1799(CobblemonItems.WIKI_BERRY), 300, 15));
            SERVER_SHOP_ITEMS.put(CobblemonItems.MAGO_BERRY, new ShopItem(new class_1799(CobblemonItems.MAGO_BERRY), 300, 15));
            SERVER_SHOP_ITEMS.put(CobblemonItems.AGUAV_BERRY, new ShopItem(new class_1799(CobblemonItems.AGUAV_BERRY), 300, 15));
            SERVER_SHOP_ITEMS.put(CobblemonItems.IAPAPA_BERRY, new ShopItem(new class_1799(CobblemonItems.IAPAPA_BERRY), 300, 15));
            SERVER_SHOP_ITEMS.put(CobblemonItems.FIGY_BERRY, new ShopItem(new class_1799(CobblemonItems.FIGY_BERRY), 300, 15));
            // The same one-twentieth pattern holds across this run: 400 with 20, 300 with 15, and
            // further down 700 with 35, 800 with 40 and 600 with 30.
            SERVER_SHOP_ITEMS.put(CobblemonItems.OCCA_BERRY, new ShopItem(new class_1799(CobblemonItems.OCCA_BERRY), 400, 20));
            SERVER_SHOP_ITEMS.put(CobblemonItems.PASSHO_BERRY, new ShopItem(new class_1799(CobblemonItems.PASSHO_BERRY), 400, 20));
            SERVER_SHOP_ITEMS.put(CobblemonItems.WACAN_BERRY, new ShopItem(new class_1799(CobblemonItems.WACAN_BERRY), 400, 20));
            SERVER_SHOP_ITEMS.put(CobblemonItems.RABUTA_BERRY, new ShopItem(new class_1799(CobblemonItems.RABUTA_BERRY), 400, 20));
            SERVER_SHOP_ITEMS.put(CobblemonItems.YACHE_BERRY, new ShopItem(new class_1799(CobblemonItems.YACHE_BERRY), 400, 20));
            SERVER_SHOP_ITEMS.put(CobblemonItems.CHOPLE_BERRY, new ShopItem(new class_1799(CobblemonItems.CHOPLE_BERRY), 400, 20));
            SERVER_SHOP_ITEMS.put(CobblemonItems.KEBIA_BERRY, new ShopItem(new class_1799(CobblemonItems.KEBIA_BERRY), 400, 20));
            SERVER_SHOP_ITEMS.put(CobblemonItems.SHUCA_BERRY, new ShopItem(new class_1799(CobblemonItems.SHUCA_BERRY), 400, 20));
            SERVER_SHOP_ITEMS.put(CobblemonItems.COBA_BERRY, new ShopItem(new class_1799(CobblemonItems.COBA_BERRY), 400, 20));
            SERVER_SHOP_ITEMS.put(CobblemonItems.PAYAPA_BERRY, new ShopItem(new class_1799(CobblemonItems.PAYAPA_BERRY), 400, 20));
            SERVER_SHOP_ITEMS.put(CobblemonItems.TANGA_BERRY, new ShopItem(new class_1799(CobblemonItems.TANGA_BERRY), 400, 20));
            SERVER_SHOP_ITEMS.put(CobblemonItems.CHARTI_BERRY, new ShopItem(new class_1799(CobblemonItems.CHARTI_BERRY), 400, 20));
            SERVER_SHOP_ITEMS.put(CobblemonItems.KASIB_BERRY, new ShopItem(new class_1799(CobblemonItems.KASIB_BERRY), 400, 20));
            SERVER_SHOP_ITEMS.put(CobblemonItems.HABAN_BERRY, new ShopItem(new class_1799(CobblemonItems.HABAN_BERRY), 400, 20));
            SERVER_SHOP_ITEMS.put(CobblemonItems.COLBUR_BERRY, new ShopItem(new class_1799(CobblemonItems.COLBUR_BERRY), 400, 20));
            SERVER_SHOP_ITEMS.put(CobblemonItems.BABIRI_BERRY, new ShopItem(new class_1799(CobblemonItems.BABIRI_BERRY), 400, 20));
            SERVER_SHOP_ITEMS.put(CobblemonItems.CHILAN_BERRY, new ShopItem(new class_1799(CobblemonItems.CHILAN_BERRY), 400, 20));
            SERVER_SHOP_ITEMS.put(CobblemonItems.KEE_BERRY, new ShopItem(new class_1799(CobblemonItems.KEE_BERRY), 300, 15));
            SERVER_SHOP_ITEMS.put(CobblemonItems.KELPSY_BERRY, new ShopItem(new class_1799(CobblemonItems.KELPSY_BERRY), 300, 15));
            SERVER_SHOP_ITEMS.put(CobblemonItems.QUALOT_BERRY, new ShopItem(new class_1799(CobblemonItems.QUALOT_BERRY), 300, 15));
            SERVER_SHOP_ITEMS.put(CobblemonItems.HONDEW_BERRY, new ShopItem(new class_1799(CobblemonItems.HONDEW_BERRY), 300, 15));
            SERVER_SHOP_ITEMS.put(CobblemonItems.GREPA_BERRY, new ShopItem(new class_1799(CobblemonItems.GREPA_BERRY), 300, 15));
            SERVER_SHOP_ITEMS.put(CobblemonItems.TAMATO_BERRY, new ShopItem(new class_1799(CobblemonItems.TAMATO_BERRY), 300, 15));
            SERVER_SHOP_ITEMS.put(CobblemonItems.LIECHI_BERRY, new ShopItem(new class_1799(CobblemonItems.LIECHI_BERRY), 700, 35));
            SERVER_SHOP_ITEMS.put(CobblemonItems.GANLON_BERRY, new ShopItem(new class_1799(CobblemonItems.GANLON_BERRY), 700, 35));
            SERVER_SHOP_ITEMS.put(CobblemonItems.SALAC_BERRY, new ShopItem(new class_1799(CobblemonItems.SALAC_BERRY), 700, 35));
            SERVER_SHOP_ITEMS.put(CobblemonItems.PETAYA_BERRY, new ShopItem(new class_1799(CobblemonItems.PETAYA_BERRY), 700, 35));
            SERVER_SHOP_ITEMS.put(CobblemonItems.APICOT_BERRY, new ShopItem(new class_1799(CobblemonItems.APICOT_BERRY), 700, 35));
            SERVER_SHOP_ITEMS.put(CobblemonItems.LANSAT_BERRY, new ShopItem(new class_1799(CobblemonItems.LANSAT_BERRY), 800, 40));
            SERVER_SHOP_ITEMS.put(CobblemonItems.STARF_BERRY, new ShopItem(new class_1799(CobblemonItems.STARF_BERRY), 800, 40));
            SERVER_SHOP_ITEMS.put(CobblemonItems.MICLE_BERRY, new ShopItem(new class_1799(CobblemonItems.MICLE_BERRY), 800, 40));
            SERVER_SHOP_ITEMS.put(CobblemonItems.CUSTAP_BERRY, new ShopItem(new class_1799(CobblemonItems.CUSTAP_BERRY), 800, 40));
            SERVER_SHOP_ITEMS.put(CobblemonItems.JABOCA_BERRY, new ShopItem(new class_1799(CobblemonItems.JABOCA_BERRY), 600, 30));
            SERVER_SHOP_ITEMS.put(CobblemonItems.ROSELI_BERRY, new ShopItem(new class_1799(CobblemonItems.ROSELI_BERRY), 400, 20));
            SERVER_SHOP_ITEMS.put(CobblemonItems.ROWAP_BERRY, new ShopItem(new class_1799(CobblemonItems.ROWAP_BERRY), 600, 30));
            // These two entries pair 2500 and 3500 with the same 250, a tenth of the first and
            // about a fourteenth of the second.
            SERVER_SHOP_ITEMS.put(CobblemonItems.HEALING_MACHINE, new ShopItem(new class_1799(CobblemonItems.HEALING_MACHINE), 2500, 250));
            SERVER_SHOP_ITEMS.put(CobblemonItems.PC, new ShopItem(new class_1799(CobblemonItems.PC), 3500, 250));
            // The explicit count of 1 on this stack is not read by handle; only 1500 and 5 matter
            // for trades.
            SERVER_SHOP_ITEMS.put(CobblemonItems.POKEDEX_RED, new ShopItem(new class_1799(CobblemonItems.POKEDEX_RED, 1), 1500, 5));
            // These entries follow the one-twentieth pattern as well: 2000 with 100, 2500 with
            // 125, 3000 with 150, and 1500 with 75 further down.
            SERVER_SHOP_ITEMS.put(CobblemonItems.FIRE_STONE, new ShopItem(new class_1799(CobblemonItems.FIRE_STONE), 2000, 100));
            SERVER_SHOP_ITEMS.put(CobblemonItems.WATER_STONE, new ShopItem(new class_1799(CobblemonItems.WATER_STONE), 2000, 100));
            SERVER_SHOP_ITEMS.put(CobblemonItems.THUNDER_STONE, new ShopItem(new class_1799(CobblemonItems.THUNDER_STONE), 2000, 100));
            SERVER_SHOP_ITEMS.put(CobblemonItems.LEAF_STONE, new ShopItem(new class_1799(CobblemonItems.LEAF_STONE), 2000, 100));
            SERVER_SHOP_ITEMS.put(CobblemonItems.MOON_STONE, new ShopItem(new class_1799(CobblemonItems.MOON_STONE), 2500, 125));
            SERVER_SHOP_ITEMS.put(CobblemonItems.SUN_STONE, new ShopItem(new class_1799(CobblemonItems.SUN_STONE), 2500, 125));
            SERVER_SHOP_ITEMS.put(CobblemonItems.DAWN_STONE, new ShopItem(new class_1799(CobblemonItems.DAWN_STONE), 3000, 150));
            SERVER_SHOP_ITEMS.put(CobblemonItems.DUSK_STONE, new ShopItem(new class_1799(CobblemonItems.DUSK_STONE), 3000, 150));
            SERVER_SHOP_ITEMS.put(CobblemonItems.SHINY_STONE, new ShopItem(new class_1799(CobblemonItems.SHINY_STONE), 3000, 150));
            SERVER_SHOP_ITEMS.put(CobblemonItems.ICE_STONE, new ShopItem(new class_1799(CobblemonItems.ICE_STONE), 2000, 100));
            SERVER_SHOP_ITEMS.put(CobblemonItems.OVAL_STONE, new ShopItem(new class_1799(CobblemonItems.OVAL_STONE), 1500, 75));
            SERVER_SHOP_ITEMS.put(CobblemonItems.LINK_CABLE, new ShopItem(new class_1799(CobblemonItems.LINK_CABLE), 3500, 175));
            SERVER_SHOP_ITEMS.put(CobblemonItems.PROTECTOR, new ShopItem(new class_1799(CobblemonItems.PROTECTOR), 3000, 150));
            SERVER_SHOP_ITEMS.put(CobblemonItems.REAPER_CLOTH, new ShopItem(new class_1799(CobblemonItems.REAPER_CLOTH), 3000, 150));
            SERVER_SHOP_ITEMS.put(CobblemonItems.UPGRADE, new ShopItem(new class_1799(CobblemonItems.UPGRADE), 3000, 150));
            SERVER_SHOP_ITEMS.put(CobblemonItems.DUBIOUS_DISC, new ShopItem(new class_1799(CobblemonItems.DUBIOUS_DISC), 3000, 150));
            SERVER_SHOP_ITEMS.put(CobblemonItems.SACHET, new ShopItem(new class_1799(CobblemonItems.SACHET), 3000, 150));
            SERVER_SHOP_ITEMS.put(CobblemonItems.WHIPPED_DREAM, new ShopItem(new class_1799(CobblemonItems.WHIPPED_DREAM), 3000, 150));
            // These entries mostly keep the one-twentieth pattern: 5000/20 = 250, 4000/20 = 200,
            // 6000/20 = 300, 5500/20 = 275. The 4500 entry pairs with 220 rather than the 225 the
            // pattern would give.
            SERVER_SHOP_ITEMS.put(CobblemonItems.CHOICE_BAND, new ShopItem(new class_1799(CobblemonItems.CHOICE_BAND), 5000, 250));
            SERVER_SHOP_ITEMS.put(CobblemonItems.FOCUS_SASH, new ShopItem(new class_1799(CobblemonItems.FOCUS_SASH), 4000, 200));
            SERVER_SHOP_ITEMS.put(CobblemonItems.EVIOLITE, new ShopItem(new class_1799(CobblemonItems.EVIOLITE), 6000, 300));
            SERVER_SHOP_ITEMS.put(CobblemonItems.LIFE_ORB, new ShopItem(new class_1799(CobblemonItems.LIFE_ORB), 5500, 275));
            SERVER_SHOP_ITEMS.put(CobblemonItems.EXPERT_BELT, new ShopItem(new class_1799(CobblemonItems.EXPERT_BELT), 4500, 220));
            SERVER_SHOP_ITEMS.put(CobblemonItems.ASSAULT_VEST, new ShopItem(new class_1799(CobblemonItems.ASSAULT_VEST), 5200, 260));
            SERVER_SHOP_ITEMS.put(CobblemonItems.LEFTOVERS, new ShopItem(new class_1799(CobblemonItems.LEFTOVERS), 7000, 350));
            SERVER_SHOP_ITEMS.put(CobblemonItems.CHOICE_SCARF, new ShopItem(new class_1799(CobblemonItems.CHOICE_SCARF), 5000, 250));
            SERVER_SHOP_ITEMS.put(CobblemonItems.CHOICE_SPECS, new ShopItem(new class_1799(CobblemonItems.CHOICE_SPECS), 5000, 250));
            SERVER_SHOP_ITEMS.put(CobblemonItems.SHELL_BELL, new ShopItem(new class_1799(CobblemonItems.SHELL_BELL), 3500, 175));
            SERVER_SHOP_ITEMS.put(CobblemonItems.ROCKY_HELMET, new ShopItem(new class_1799(CobblemonItems.ROCKY_HELMET), 4800, 240));
            SERVER_SHOP_ITEMS.put(CobblemonItems.MENTAL_HERB, new ShopItem(new class_1799(CobblemonItems.MENTAL_HERB), 4800, 240));
            SERVER_SHOP_ITEMS.put(CobblemonItems.POWER_HERB, new ShopItem(new class_1799(CobblemonItems.POWER_HERB), 4800, 240));
            SERVER_SHOP_ITEMS.put(CobblemonItems.WHITE_HERB, new ShopItem(new class_1799(CobblemonItems.WHITE_HERB), 4800, 240));
            SERVER_SHOP_ITEMS.put(CobblemonItems.MIRROR_HERB, new ShopItem(new class_1799(CobblemonItems.MIRROR_HERB), 4800, 240));
            // This group pairs 1500 with 250, a sixth, rather than the twentieth used in the
            // surrounding entries.
            SERVER_SHOP_ITEMS.put(CobblemonItems.BLACK_GLASSES, new ShopItem(new class_1799(CobblemonItems.BLACK_GLASSES), 1500, 250));
            SERVER_SHOP_ITEMS.put(CobblemonItems.CHARCOAL, new ShopItem(new class_1799(CobblemonItems.CHARCOAL), 1500, 250));
            SERVER_SHOP_ITEMS.put(CobblemonItems.DRAGON_FANG, new ShopItem(new class_1799(CobblemonItems.DRAGON_FANG), 1500, 250));
            SERVER_SHOP_ITEMS.put(CobblemonItems.HARD_STONE, new ShopItem(new class_1799(CobblemonItems.HARD_STONE), 1500, 250));
            SERVER_SHOP_ITEMS.put(CobblemonItems.MAGNET, new ShopItem(new class_1799(CobblemonItems.MAGNET), 1500, 250));
            SERVER_SHOP_ITEMS.put(CobblemonItems.MIRACLE_SEED, new ShopItem(new class_1799(CobblemonItems.MIRACLE_SEED), 1500, 250));
            SERVER_SHOP_ITEMS.put(CobblemonItems.MYSTIC_WATER, new ShopItem(new class_1799(CobblemonItems.MYSTIC_WATER), 1500, 250));
            SERVER_SHOP_ITEMS.put(CobblemonItems.NEVER_MELT_ICE, new ShopItem(new class_1799(CobblemonItems.NEVER_MELT_ICE), 1500, 250));
            SERVER_SHOP_ITEMS.put(CobblemonItems.POISON_BARB, new ShopItem(new class_1799(CobblemonItems.POISON_BARB), 1500, 250));
            SERVER_SHOP_ITEMS.put(CobblemonItems.SHARP_BEAK, new ShopItem(new class_1799(CobblemonItems.SHARP_BEAK), 1500, 250));
            SERVER_SHOP_ITEMS.put(CobblemonItems.SILK_SCARF, new ShopItem(new class_1799(CobblemonItems.SILK_SCARF), 1500, 250));
            SERVER_SHOP_ITEMS.put(CobblemonItems.SOFT_SAND, new ShopItem(new class_1799(CobblemonItems.SOFT_SAND), 1500, 250));
            SERVER_SHOP_ITEMS.put(CobblemonItems.SPELL_TAG, new ShopItem(new class_1799(CobblemonItems.SPELL_TAG), 1500, 250));
            SERVER_SHOP_ITEMS.put(CobblemonItems.TWISTED_SPOON, new ShopItem(new class_1799(CobblemonItems.TWISTED_SPOON), 1500, 250));
            // Here 6500 pairs with 250, and the next few entries also pair their first number with
            // 250. Other entries nearby return to a twentieth, such as 2800 with 140.
            SERVER_SHOP_ITEMS.put(CobblemonItems.ABILITY_SHIELD, new ShopItem(new class_1799(CobblemonItems.ABILITY_SHIELD), 6500, 250));
            SERVER_SHOP_ITEMS.put(CobblemonItems.ABSORB_BULB, new ShopItem(new class_1799(CobblemonItems.ABSORB_BULB), 2500, 250));
            SERVER_SHOP_ITEMS.put(CobblemonItems.AIR_BALLOON, new ShopItem(new class_1799(CobblemonItems.AIR_BALLOON), 3800, 250));
            SERVER_SHOP_ITEMS.put(CobblemonItems.BIG_ROOT, new ShopItem(new class_1799(CobblemonItems.BIG_ROOT), 3200, 250));
            SERVER_SHOP_ITEMS.put(CobblemonItems.BINDING_BAND, new ShopItem(new class_1799(CobblemonItems.BINDING_BAND), 2800, 140));
            SERVER_SHOP_ITEMS.put(CobblemonItems.BLACK_SLUDGE, new ShopItem(new class_1799(CobblemonItems.BLACK_SLUDGE), 4000, 200));
            SERVER_SHOP_ITEMS.put(CobblemonItems.BRIGHT_POWDER, new ShopItem(new class_1799(CobblemonItems.BRIGHT_POWDER), 3500, 175));
            SERVER_SHOP_ITEMS.put(CobblemonItems.BLUNDER_POLICY, new ShopItem(new class_1799(CobblemonItems.BLUNDER_POLICY), 4200, 210));
            SERVER_SHOP_ITEMS.put(CobblemonItems.CELL_BATTERY, new ShopItem(new class_1799(CobblemonItems.CELL_BATTERY), 2500, 125));
            SERVER_SHOP_ITEMS.put(CobblemonItems.COVERT_CLOAK, new ShopItem(new class_1799(CobblemonItems.COVERT_CLOAK), 3800, 190));
            SERVER_SHOP_ITEMS.put(CobblemonItems.DAMP_ROCK, new ShopItem(new class_1799(CobblemonItems.DAMP_ROCK), 2000, 100));
            SERVER_SHOP_ITEMS.put(CobblemonItems.DEEP_SEA_SCALE, new ShopItem(new class_1799(CobblemonItems.DEEP_SEA_SCALE), 3000, 150));
            SERVER_SHOP_ITEMS.put(CobblemonItems.DEEP_SEA_TOOTH, new ShopItem(new class_1799(CobblemonItems.DEEP_SEA_TOOTH), 3000, 150));
            SERVER_SHOP_ITEMS.put(CobblemonItems.DESTINY_KNOT, new ShopItem(new class_1799(CobblemonItems.DESTINY_KNOT), 4500, 225));
            SERVER_SHOP_ITEMS.put(CobblemonItems.EJECT_BUTTON, new ShopItem(new class_1799(CobblemonItems.EJECT_BUTTON), 4000, 200));
            SERVER_SHOP_ITEMS.put(CobblemonItems.EJECT_PACK, new ShopItem(new class_1799(CobblemonItems.EJECT_PACK), 4000, 200));
            // This entry pairs 1000 with 500, a half. That gap is much narrower than in its
            // neighbours, where the second number is a twentieth of the first.
            SERVER_SHOP_ITEMS.put(CobblemonItems.EVERSTONE, new ShopItem(new class_1799(CobblemonItems.EVERSTONE), 1000, 500));
            SERVER_SHOP_ITEMS.put(CobblemonItems.FLOAT_STONE, new ShopItem(new class_1799(CobblemonItems.FLOAT_STONE), 2000, 100));
            SERVER_SHOP_ITEMS.put(CobblemonItems.FOCUS_BAND, new ShopItem(new class_1799(CobblemonItems.FOCUS_BAND), 2800, 140));
            SERVER_SHOP_ITEMS.put(CobblemonItems.QUICK_CLAW, new ShopItem(new class_1799(CobblemonItems.QUICK_CLAW), 2500, 125));
            SERVER_SHOP_ITEMS.put(CobblemonItems.HEAVY_DUTY_BOOTS, new ShopItem(new class_1799(CobblemonItems.HEAVY_DUTY_BOOTS), 5000, 250));
            SERVER_SHOP_ITEMS.put(CobblemonItems.LOADED_DICE, new ShopItem(new class_1799(CobblemonItems.LOADED_DICE), 4500, 225));
            SERVER_SHOP_ITEMS.put(CobblemonItems.LUCKY_EGG, new ShopItem(new class_1799(CobblemonItems.LUCKY_EGG), 8000, 400));
            SERVER_SHOP_ITEMS.put(CobblemonItems.METRONOME, new ShopItem(new class_1799(CobblemonItems.METRONOME), 3500, 175));
            SERVER_SHOP_ITEMS.put(CobblemonItems.MUSCLE_BAND, new ShopItem(new class_1799(CobblemonItems.MUSCLE_BAND), 3000, 150));
            SERVER_SHOP_ITEMS.put(CobblemonItems.PROTECTIVE_PADS, new ShopItem(new class_1799(CobblemonItems.PROTECTIVE_PADS), 3800, 190));
            SERVER_SHOP_ITEMS.put(CobblemonItems.RAZOR_CLAW, new ShopItem(new class_1799(CobblemonItems.RAZOR_CLAW), 3000, 150));
            SERVER_SHOP_ITEMS.put(CobblemonItems.RAZOR_FANG, new ShopItem(new class_1799(CobblemonItems.RAZOR_FANG), 3000, 150));
            SERVER_SHOP_ITEMS.put(CobblemonItems.ROOM_SERVICE, new ShopItem(new class_1799(CobblemonItems.ROOM_SERVICE), 3500, 175));
            SERVER_SHOP_ITEMS.put(CobblemonItems.SAFETY_GOGGLES, new ShopItem(new class_1799(CobblemonItems.SAFETY_GOGGLES), 4000, 200));
            SERVER_SHOP_ITEMS.put(CobblemonItems.SCOPE_LENS, new ShopItem(new class_1799(CobblemonItems.SCOPE_LENS), 3000, 150));
            SERVER_SHOP_ITEMS.put(CobblemonItems.SHED_SHELL, new ShopItem(new class_1799(CobblemonItems.SHED_SHELL), 2000, 100));
            SERVER_SHOP_ITEMS.put(CobblemonItems.TERRAIN_EXTENDER, new ShopItem(new class_1799(CobblemonItems.TERRAIN_EXTENDER), 3000, 150));
            SERVER_SHOP_ITEMS.put(CobblemonItems.THROAT_SPRAY, new ShopItem(new class_1799(CobblemonItems.THROAT_SPRAY), 3500, 175));
            SERVER_SHOP_ITEMS.put(CobblemonItems.WEAKNESS_POLICY, new ShopItem(new class_1799(CobblemonItems.WEAKNESS_POLICY), 6000, 300));
            SERVER_SHOP_ITEMS.put(CobblemonItems.WIDE_LENS, new ShopItem(new class_1799(CobblemonItems.WIDE_LENS), 2500, 250));
            // Every entry in this final group has 5 as its second number, whatever the first. The
            // first ranges from 100 to 45000, so the same 5 per item applies to each.
            SERVER_SHOP_ITEMS.put(CobblemonItems.POKE_BALL, new ShopItem(new class_1799(CobblemonItems.POKE_BALL, 1), 100, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.GREAT_BALL, new ShopItem(new class_1799(CobblemonItems.GREAT_BALL, 1), 200, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.ULTRA_BALL, new ShopItem(new class_1799(CobblemonItems.ULTRA_BALL, 1), 400, 5));
            // This entry's 45000 is the largest first number in the table. Even at the largest int
            // amount, 45000 × 2,147,483,647 = 96,636,764,115,000, far below the long limit, so the
            // product in handle stays exact.
            SERVER_SHOP_ITEMS.put(CobblemonItems.MASTER_BALL, new ShopItem(new class_1799(CobblemonItems.MASTER_BALL, 1), 45000, 5000));
            SERVER_SHOP_ITEMS.put(CobblemonItems.PREMIER_BALL, new ShopItem(new class_1799(CobblemonItems.PREMIER_BALL, 1), 100, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.DIVE_BALL, new ShopItem(new class_1799(CobblemonItems.DIVE_BALL, 1), 250, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.LUXURY_BALL, new ShopItem(new class_1799(CobblemonItems.LUXURY_BALL, 1), 500, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.SAFARI_BALL, new ShopItem(new class_1799(CobblemonItems.SAFARI_BALL, 1), 150, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.LEVEL_BALL, new ShopItem(new class_1799(CobblemonItems.LEVEL_BALL, 1), 500, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.FAST_BALL, new ShopItem(new class_1799(CobblemonItems.FAST_BALL, 1), 350, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.LURE_BALL, new ShopItem(new class_1799(CobblemonItems.LURE_BALL, 1), 350, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.LOVE_BALL, new ShopItem(new class_1799(CobblemonItems.LOVE_BALL, 1), 350, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.FRIEND_BALL, new ShopItem(new class_1799(CobblemonItems.FRIEND_BALL, 1), 250, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.MOON_BALL, new ShopItem(new class_1799(CobblemonItems.MOON_BALL, 1), 350, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.PARK_BALL, new ShopItem(new class_1799(CobblemonItems.PARK_BALL, 1), 350, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.NET_BALL, new ShopItem(new class_1799(CobblemonItems.NET_BALL, 1), 350, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.NEST_BALL, new ShopItem(new class_1799(CobblemonItems.NEST_BALL, 1), 350, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.REPEAT_BALL, new ShopItem(new class_1799(CobblemonItems.REPEAT_BALL, 1), 350, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.TIMER_BALL, new ShopItem(new class_1799(CobblemonItems.TIMER_BALL, 1), 350, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.DUSK_BALL, new ShopItem(new class_1799(CobblemonItems.DUSK_BALL, 1), 350, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.HEAL_BALL, new ShopItem(new class_1799(CobblemonItems.HEAL_BALL, 1), 350, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.QUICK_BALL, new ShopItem(new class_1799(CobblemonItems.QUICK_BALL, 1), 350, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.DREAM_BALL, new ShopItem(new class_1799(CobblemonItems.DREAM_BALL, 1), 350, 5));
            SERVER_SHOP_ITEMS.put(CobblemonItems.BEAST_BALL, new ShopItem(new class_1799(CobblemonItems.BEAST_BALL, 1), 5500, 150));
        } catch (NoClassDefFoundError e) {
            // The message goes to standard error rather than through AHMod.LOGGER. The class still
            // finishes initializing with the entries added so far, and handle then answers
            // requests for the skipped items with its not-available message.
            System.err.println("CobblemonItems class not found. Skipping registration of Cobblemon shop items.");
        }
    }

    /**
     * Processes one shop request for the sending player. It rejects non-positive amounts and items
     * missing from the table, then runs the BUY or SELL path. Refusals, failures and sale results
     * are reported through method_43496, while a purchase that fits entirely sends nothing. A
     * transactionType that is neither BUY nor SELL, null included, matches neither branch, and the
     * request ends after the log line with no reply.
     */
    public static void handle(ShopTransactionPayload payload, ServerPlayNetworking.Context context) {
        // Every balance call below passes method_5667 of this same player, so all reads and writes
        // in one request apply to one account.
        class_3222 player = context.player();
        // The manager is obtained from the value method_5682 returns for the player, and this one
        // instance is used for every balance read, withdrawal and deposit below.
        PokeEuroManager pokeEuroManager = PokeEuroManager.getInstance(player.method_5682());

        // The stack, amount and direction all come from the client's payload. The price is never
        // taken from the payload; it is looked up from the static table below.
        class_1799 requestedItemStack = payload.itemStack();
        int requestedAmount = payload.amount();
        ShopTransactionPayload.Type transactionType = payload.transactionType();

        // This log line is written before any validation, so rejected requests, such as a zero
        // amount or an unlisted item, still appear in the log with the values the client sent.
        AHMod.LOGGER.info("Received transaction request from {}: Type={}, Item={}, Amount={}",
                player.method_5477().getString(), transactionType, requestedItemStack.method_7964().getString(), requestedAmount);

        // The amount comes from the client and must be positive
        if (requestedAmount <= 0) {
            // Returning here means every later step works with an amount of at least 1. Without
            // this check a price of 12 and an amount of -5 would give a total of -60, and an
            // amount of 0 would make any trade cost or pay 0.
            player.method_43496(class_2561.method_43470("Invalid amount."));
            return;
        }

        // The lookup uses only method_7909 of the requested stack. Two requests for the same item
        // carrying different stack data hit the same entry and the same prices.
        ShopItem serverShopItem = SERVER_SHOP_ITEMS.get(requestedItemStack.method_7909());

        if (serverShopItem == null) {
            // This covers items never put in the table, including Cobblemon items whose
            // registration the guard in the static block skipped.
            player.method_43496(class_2561.method_43470("This item is not available in the shop or has an invalid price."));
            return;
        }

        // Both prices are held as long, so each product with the int amount below is done in long
        // arithmetic. For example, 45000 × 100000 = 4,500,000,000 is beyond the int maximum of
        // 2,147,483,647 but fits here.
        long itemBuyPrice = serverShopItem.buyPrice();
        long itemSellPrice = serverShopItem.sellPrice();

        if (transactionType == ShopTransactionPayload.Type.BUY) {
            // Computed before the price check below, and simply unused if that check returns. For
            // example, a price of 12 and an amount of 10 give 120.
            long totalPrice = itemBuyPrice * requestedAmount;

            // A buy price of 0 or less marks the item as not for sale to players. The check comes
            // before any balance is read or changed.
            if (itemBuyPrice <= 0) {
                player.method_43496(class_2561.method_43470("This item cannot be bought."));
                return;
            }

            // The balance is checked before withdrawing, and withdraw's own boolean result is
            // checked as well. If withdraw reports false after this check passed, the request
            // lands in the error branch and no items are created.
            if (pokeEuroManager.getBalance(player.method_5667()) >= totalPrice) {
                if (pokeEuroManager.withdraw(player.method_5667(), totalPrice)) {
                    // The stack handed over is built from the requested item alone with
                    // class_1799's one-argument constructor. No data sent with the client's stack
                    // is carried into what the player receives.
                    class_1799 itemToGive = new class_1799(requestedItemStack.method_7909());
                    // The whole requestedAmount is set on this single stack with method_7939; this
                    // code does not split the count before handing it to method_7394.
                    itemToGive.method_7939(requestedAmount);
                    // method_7394 receives this stack object, and the check right after reads the
                    // same object. Whatever count is left in it afterwards is treated here as not
                    // delivered.
                    player.method_31548().method_7394(itemToGive);
                    if (!itemToGive.method_7960()) {
                        // The refund is per leftover item at the same unit price, so the player
                        // pays only for what was placed. For example, buying 10 at 12 withdraws
                        // 120; if 3 are left in itemToGive, 3 × 12 = 36 is deposited back, a net
                        // cost of 84 for 7 items.
                        pokeEuroManager.deposit(player.method_5667(), itemBuyPrice * itemToGive.method_7947()); // Refund
                        // Sent whenever anything is left over, including when part of the amount
                        // was placed and paid for.
                        player.method_43496(class_2561.method_43470("Inventory is full. Cannot purchase " + requestedItemStack.method_7964().getString() + "."));
                    }
                } else {
                    // Reached only when withdraw returns false. No stack has been created at this
                    // point, so nothing in the inventory needs undoing.
                    player.method_43496(class_2561.method_43470("An error occurred during the purchase transaction."));
                }
            } else {
                // The figure quoted is the full total for the requested amount, not the shortfall.
                // With 50 in the balance and a total of 120, the message says 120.
                player.method_43496(class_2561.method_43470("Not enough PokeEuro! You need " + totalPrice + " to buy " + requestedItemStack.method_7964().getString() + "."));
            }

        } else if (transactionType == ShopTransactionPayload.Type.SELL) {
            // The sale total uses the table's sell price per unit; for example, 20 items at 2 each
            // give 40.
            long totalSellPrice = itemSellPrice * requestedAmount;
            class_1661 playerInventory = player.method_31548();
            // The removal loop compares slots against this item type only, so any slot stack of
            // the same item is taken regardless of its other data.
            class_1792 itemType = requestedItemStack.method_7909();

            // A sell price of 0 or less refuses the sale before the inventory is counted or
            // changed.
            if (itemSellPrice <= 0) {
                player.method_43496(class_2561.method_43470("This item cannot be sold."));
                return;
            }

            // The figure from method_18861 is the one the refusal message reports as "You have".
            // Removal starts only when that figure reaches the requested amount, so a short
            // inventory is refused without any slot being touched.
            if (playerInventory.method_18861(itemType) >= requestedAmount) {
                int itemsRemoved = 0;
                // Walks slots from index 0 to method_5439() - 1 in order, taking from earlier
                // slots first.
                for (int i = 0; i < playerInventory.method_5439(); i++) {
                    class_1799 stackInSlot = playerInventory.method_5438(i);
                    // Slots holding another item, or whose stack method_7960 reports as empty, are
                    // skipped, so only matching stacks add to itemsRemoved.
                    if (stackInSlot.method_7909() == itemType && !stackInSlot.method_7960()) {
                        // Takes no more than the slot holds and no more than is still needed. For
                        // example, selling 20 with 16 in the first matching slot and 16 in the
                        // next takes 16, then min(16, 20 - 16) = 4, leaving 12 in the second slot.
                        int canRemove = Math.min(stackInSlot.method_7947(), requestedAmount - itemsRemoved);
                        // The change is made through the stack object method_5438 returned for
                        // this slot; the loop writes nothing back to the slot afterwards.
                        stackInSlot.method_7934(canRemove);
                        itemsRemoved += canRemove;
                        // Stopping here leaves every later matching slot untouched once the
                        // requested amount has been reached.
                        if (itemsRemoved == requestedAmount) {
                            break;
                        }
                    }
                }

                // Compares what the loop removed with what was asked. The two differ only if the
                // slots walked held fewer matching items than the count checked above.
                if (itemsRemoved == requestedAmount) {
                    // Payment happens only after removal has finished, so the items are gone
                    // before the balance changes. deposit's boolean result decides between the
                    // success messages and handing the items back.
                    if (pokeEuroManager.deposit(player.method_5667(), totalSellPrice)) {
                        // Reports the amount and the total from the table price, for example Sold
                        // 20x ... for 40 PokeEuro.
                        player.method_43496(class_2561.method_43470("Sold " + requestedAmount + "x " + requestedItemStack.method_7964().getString() + " for " + totalSellPrice + " PokeEuro."));
                        // The balance shown is read back from the manager after the deposit, not
                        // computed locally from the total.
                        player.method_43496(class_2561.method_43470("Current balance: " + pokeEuroManager.getBalance(player.method_5667()) + " PokeEuro."));
                    } else {
                        // The stack handed back is a method_7972 copy of the client-sent stack,
                        // not of the stacks taken from the slots. Its count is then set to
                        // requestedAmount with method_7939.
                        class_1799 itemsToReturn = requestedItemStack.method_7972();
                        itemsToReturn.method_7939(requestedAmount);
                        player.method_31548().method_7394(itemsToReturn);
                        player.method_43496(class_2561.method_43470("An error occurred during the sale transaction. Items have been returned."));
                    }
                } else {
                    // Sent when the loop ended with itemsRemoved below requestedAmount. No deposit
                    // is made on this path.
                    player.method_43496(class_2561.method_43470("An internal error occurred while removing items from inventory. Not all items could be removed."));
                }
            } else {
                // Reports the counted figure next to the requested amount. For example, with 5
                // held and 20 asked, it reads You have: 5, required: 20.
                player.method_43496(class_2561.method_43470("You do not have enough " + requestedItemStack.method_7964().getString() + " to sell. You have: " + playerInventory.method_18861(itemType) + ", required: " + requestedAmount + "."));
            }
        }
    }
}

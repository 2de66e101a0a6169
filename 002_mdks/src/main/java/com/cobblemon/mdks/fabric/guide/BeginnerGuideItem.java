/*
 * Registers an item with id cca:beginner_guide whose stack carries written book content from
 * BeginnerGuide.createBookContent() and a custom name, and initialize() adds it to a creative tab.
 * Using it on the server opens that content in the vanilla book screen. It does this by sending
 * the client a temporary written book in the held slot, opening it, then sending the original
 * stack back.
 */
package com.cobblemon.mdks.fabric.guide;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1843;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2653;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_9302;
import net.minecraft.class_9334;

/**
 * BeginnerGuideItem — Custom item that opens the Beginner's Guide as a written book.
 */
public final class BeginnerGuideItem extends class_1843 {

    // ── Registration ──
    public static final class_1792 BEGINNER_GUIDE = class_2378.method_10230(
        class_7923.field_41178,
        class_2960.method_60655("cca", "beginner_guide"),
        new BeginnerGuideItem(new class_1792.class_1793()
            .method_57349(class_9334.field_49606, BeginnerGuide.createBookContent())
            .method_57349(class_9334.field_49631,
                class_2561.method_43470("Beginner's Guide")
                    .method_27692(class_124.field_1065))));


    public BeginnerGuideItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);

        // Only the logical server opens the book, and only for a server player; the client side
        // just returns the stack.
        if (!level.method_8608()) {
            if (player instanceof class_3222 serverPlayer) {
                openBookForPlayer(serverPlayer, stack, hand);
            }
        }

        // The boolean passed is whether this is the client, so the result differs by side.
        return class_1271.method_29237(stack, level.method_8608());
    }

    // Briefly shows the client a vanilla written book in the held slot so the book screen opens,
    // then restores the custom item in that slot.
    private static void openBookForPlayer(class_3222 player, class_1799 customBook, class_1268 hand) {
        // Slot numbers are those of the player's own inventory screen, window id 0. Hotbar slots
        // sit at 36 to 44, so a selected hotbar index of 3 maps to 39, and the offhand is 45.
        int slot = hand == class_1268.field_5808
            ? 36 + player.method_31548().field_7545
            : 45; // OFFHAND slot index

        class_1799 vanillaBook = new class_1799(class_1802.field_8360);
        class_9302 content = customBook.method_57824(class_9334.field_49606);
        // If the stack has no book content, nothing is sent, so the client keeps seeing the custom
        // item.
        if (content == null) {
            return;
        }
        vanillaBook.method_57379(class_9334.field_49606, content);

        // This slot update must reach the client before the open call, because the book screen
        // reads the book from the hand. The later packet puts the real item back; the server
        // inventory itself is never changed.
        player.field_13987.method_14364(
            new class_2653(0, player.field_7498.method_37421(), slot, vanillaBook));

        player.method_7315(vanillaBook, hand);

        player.field_13987.method_14364(
            new class_2653(0, player.field_7498.method_37421(), slot, customBook));
    }

    // ── Register with Creative Tab ──
    public static void initialize() {
        // The listener adds the guide to the entries each time that creative tab's contents are
        // built.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41062)
            .register(entries -> {entries.method_45421(BEGINNER_GUIDE);});
    }
}

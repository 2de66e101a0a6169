package com.cobblemon.mdks.fabric.client.gui;

import net.minecraft.class_1799;

/**
 * Rekord przechowujący dane o przedmiocie w sklepie.
 */
public record ShopItem(class_1799 itemStack, int buyPrice, int sellPrice) {}

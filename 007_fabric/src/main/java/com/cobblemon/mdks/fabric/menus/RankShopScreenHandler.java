/*
 * Menu object for the rank shop that adds no slots of its own and only forwards the can-still-use
 * check to the container it wraps. Opening it needs nothing more than a sync id and the player
 * inventory.
 */
package com.cobblemon.mdks.fabric.menus;

import com.cobblemon.mdks.fabric.screens.ModMenus;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_3917;

public class RankShopScreenHandler extends class_1703 {

    public static class_3917<RankShopScreenHandler> TYPE;
    private final class_1263 container;


    public RankShopScreenHandler(int syncId, class_1661 playerInventory) {
        // The two-argument form builds a fresh one-slot container, so there is always a container
        // to forward the use check to.
        this(syncId, playerInventory, new class_1277(1));
    }

    public RankShopScreenHandler(int syncId, class_1661 playerInventory, class_1263 container) {
        super(ModMenus.RANK_SHOP_MENU, syncId);
        this.container = container;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int invSlot) {
        // Returning the empty stack means a shift-click on any slot moves nothing.
        return class_1799.field_8037; // Implement if items need to be moved between slots
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return this.container.method_5443(player); // Validate if the player is still able to interact
    }
}

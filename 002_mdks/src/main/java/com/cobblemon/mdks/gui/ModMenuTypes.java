/*
 * Registers the origin furnace menu type in the menu registry when this class first loads. The
 * extended type sends a block position to the client, which uses it to rebuild the menu.
 */
package com.cobblemon.mdks.gui;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3917;
import net.minecraft.class_7923;

public class ModMenuTypes {
    public static final class_3917<OriginFurnaceMenu> ORIGIN_FURNACE_MENU = class_2378.method_10230(
        class_7923.field_41187,
        class_2960.method_60655("cca", "origin_furnace"),
        new ExtendedScreenHandlerType<>(
            (syncId, playerInventory, pos) -> new OriginFurnaceMenu(syncId, playerInventory, pos),
            class_2338.field_48404
        )
    );

    public static void registerMenuTypes() {
        // Forces static initialization of the menu types
    }
}

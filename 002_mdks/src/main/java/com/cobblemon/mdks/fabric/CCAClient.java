/*
 * Client-side setup that attaches the OriginFurnaceScreen constructor to the origin furnace menu
 * type, so opening that menu builds this screen.
 */
package com.cobblemon.mdks.fabric;

import com.cobblemon.mdks.gui.ModMenuTypes;
import com.cobblemon.mdks.gui.OriginFurnaceScreen;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_3929;

public class CCAClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        class_3929.method_17542(ModMenuTypes.ORIGIN_FURNACE_MENU, OriginFurnaceScreen::new);
    }
}

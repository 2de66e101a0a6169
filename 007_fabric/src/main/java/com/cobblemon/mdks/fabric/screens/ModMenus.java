/*
 * Registers the auction house and rank shop menu types under the mdks namespace and publishes each
 * one both in a static field here and in its handler's TYPE field.
 */
package com.cobblemon.mdks.fabric.screens;

import com.cobblemon.mdks.fabric.menus.RankShopScreenHandler;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3917;
import net.minecraft.class_7701;
import net.minecraft.class_7923;

public class ModMenus {
    public static class_3917<AuctionHouseScreenHandler> AUCTION_HOUSE_MENU;
    public static class_3917<RankShopScreenHandler> RANK_SHOP_MENU;

    public static void register() {
        class_2960 auctionHouseId = class_2960.method_12829("mdks:auction_house");
        AUCTION_HOUSE_MENU = class_2378.method_10230(class_7923.field_41187, auctionHouseId,
                new class_3917<>(AuctionHouseScreenHandler::new, class_7701.field_40182));
        // Copied into the handler so it can reach its own menu type; until register runs, this and
        // TYPE stay null.
        AuctionHouseScreenHandler.TYPE = AUCTION_HOUSE_MENU;

        class_2960 rankShopId = class_2960.method_12829("mdks:rank_shop");
        RANK_SHOP_MENU = class_2378.method_10230(class_7923.field_41187, rankShopId,
                new class_3917<>(RankShopScreenHandler::new, class_7701.field_40182));
        RankShopScreenHandler.TYPE = RANK_SHOP_MENU;
    }
}

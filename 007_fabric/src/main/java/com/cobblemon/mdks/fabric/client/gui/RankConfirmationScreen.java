/*
 * Confirms the purchase of one rank. Setup reads the player's rank and crystal balance from
 * ClientNetworkHandler's static fields, prices the purchase as the target's table price minus the
 * current rank's, and builds Buy and Cancel buttons. Buy sends the command "buyrank <rank>" and
 * returns to the parent screen, while Cancel returns without sending anything. Drawing shows the
 * rank's image, a "Rank Perks" heading and that rank's perk lines, centred as one block; the
 * command carries only the rank name, not the price shown.
 */
package com.cobblemon.mdks.fabric.client.gui;

import com.cobblemon.mdks.fabric.client.network.ClientNetworkHandler;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import net.minecraft.class_6382;

public class RankConfirmationScreen extends class_437 {

    /**
     * Screen shown again after either button is pressed.
     */
    private final class_437 parent;
    /**
     * Key into both tables and part of the image texture path.
     */
    private final String rankName;

    // Store player's current rank and crystals, fetched from ClientNetworkHandler
    private int crystalBalance;
    private String currentRankName;
    private int finalPrice; // The price AFTER discount
    private boolean canBuy;

    // --- Data for Rank Permissions ---
    private static final Map<String, String[]> RANK_PERMISSIONS = new HashMap<>();

    static {
        // §7 is Minecraft's grey formatting code; lines that start with a space continue the entry
        // above them.
        RANK_PERMISSIONS.put("ultra", new String[]{
                "§7- /enderchest",
                "§7- /kit ultra (Daily) (8 Quick balls,",
                "§7 4 Level balls, 2 Rare candy)",
                "§7- /pokeheal"
        });
        RANK_PERMISSIONS.put("mega", new String[]{
                "§7- /enderchest",
                "§7- /kit mega (Daily)",
                "§7(16 Quick balls, 8 Level balls, 4 Rare candy)",
                "§7- /feed",
                "§7- /pc",
                "§7- /pokeheal"
        });
        RANK_PERMISSIONS.put("dynamax", new String[]{
                "§7- /enderchest",
                "§7- /kit onetimedynamax (1 Mythic Key)",
                "§7- /kit dynamax (Daily) (32 Quick balls,",
                "§7 16 Level balls, 8 Rare candy)",
                "§7- /feed",
                "§7- /pc",
                "§7- /anvil",
                "§7- /workbench",
                "§7- /pokeheal"
        });
        RANK_PERMISSIONS.put("gigantamax", new String[]{
                "§7- /enderchest",
                "§7- /kit onetimegigantamax (1 Legendary Key)",
                "§7- /kit gigantamax (Daily) (64 Quick balls, 32 Level balls,",
                "§7 12 Rare candy, 1 Random Pokemon Egg)",
                "§7- /feed",
                "§7- /pc",
                "§7- /anvil",
                "§7- /workbench",
                "§7- /checkspawns",
                "§7- /pokeheal"
        });
        RANK_PERMISSIONS.put("eternamax", new String[]{
                "§7- /enderchest",
                "§7- /kit onetimeeternamax (1 Legendary Key, 1 Legendary Egg)",
                "§7- /kit eternamax (Daily) (64 Quick balls, 32 Level balls,",
                "§7 16 Rare candy, 1 Random Shiny Pokemon Egg)",
                "§7- /feed",
                "§7- /pc",
                "§7- /anvil",
                "§7- /workbench",
                "§7- /checkspawns",
                "§7- /fly",
                "§7- /pokeheal"
        });
    }

    // --- Data for Rank Price ---
    private static final Map<String, Integer> RANK_PRICES = new HashMap<>();

    static {
        // Cumulative prices: an upgrade costs only the difference, e.g. mega to dynamax is 2750 -
        // 1500 = 1250.
        RANK_PRICES.put("ultra", 500);
        RANK_PRICES.put("mega", 1500);
        RANK_PRICES.put("dynamax", 2750);
        RANK_PRICES.put("gigantamax", 5000);
        RANK_PRICES.put("eternamax", 8500);
    }

    /**
     * Calculates the upgraded price based on the difference between the target rank and the player's current rank.
     * @param currentRankName The rank the player currently possesses.
     * @return The calculated upgraded price.
     */
    private int calculateUpgradedPrice(String currentRankName) {
        // Names missing from the table, including a null current rank, count as 0, so a player
        // without a listed rank pays the full price. Buying a lower rank goes negative, e.g. 500 -
        // 8500, and is clamped to 0.
        int targetPrice = RANK_PRICES.getOrDefault(rankName, 0);
        int currentRankPrice = RANK_PRICES.getOrDefault(currentRankName, 0);
        int finalPrice = targetPrice - currentRankPrice;
        return Math.max(finalPrice, 0); // Price cannot be negative
    }

    public RankConfirmationScreen(class_437 parent, String rankName) {
        super(class_2561.method_43470("Confirm Purchase"));
        this.parent = parent;
        this.rankName = rankName;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        
        // Retrieve data from ClientNetworkHandler
        this.currentRankName = ClientNetworkHandler.playerRank;
        // Values are read afresh on every setup call, so they are whatever the handler last
        // stored.
        this.crystalBalance = ClientNetworkHandler.crystalBalance;
        // Must follow the currentRankName assignment, since the price depends on it.
        this.finalPrice = calculateUpgradedPrice(currentRankName); // Calculate final price immediately
        this.canBuy = true;

        // Button Layout Logic:
        int spacing = 15;
        int confirmationButtonWidth = 150;
        int confirmationButtonHeight = 20;
        // Sits at height / 2 + 120 but at least 15 above the bottom, e.g. height 240 gives
        // min(240, 205) = 205. Buy starts at width / 2 - 165 and Cancel at width / 2, so on a
        // 400-wide screen they span 35 to 185 and 200 to 350.
        int confirmationButtonY = Math.min(this.field_22790 / 2 + 120, this.field_22790 - confirmationButtonHeight - spacing);
        
        // Center both buttons (Buy and Cancel) horizontally
        int confirmationButtonX = (this.field_22789 / 2) - (confirmationButtonWidth) - spacing;

        // Buy Button: Left button
        class_4185 confirmButton = class_4185.method_46430(class_2561.method_43470("Buy for " + finalPrice + " crystals"), button -> {
            if (field_22787 != null && field_22787.field_1724 != null) {
                // Sends the purchase as a chat command through the player's network handler, then
                // returns to the parent screen.
                field_22787.field_1724.field_3944.method_45730("buyrank " + rankName); // Execute server command
                field_22787.method_1507(parent);
            }
        }).method_46434(confirmationButtonX, confirmationButtonY, confirmationButtonWidth, confirmationButtonHeight).method_46431();
        
        // Button enabled state follows canBuy.
        confirmButton.field_22763 = canBuy;
        this.method_37063(confirmButton);

        // Cancel Button: Right button, using the standard cancel text
        this.method_37063(class_4185.method_46430(class_5244.field_24335, button -> {
            if (field_22787 != null) {
                field_22787.method_1507(parent);
            }
        }).method_46434(confirmationButtonX + confirmationButtonWidth + spacing, confirmationButtonY, confirmationButtonWidth, confirmationButtonHeight).method_46431());
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        // Superclass drawing runs first, so the image and text below are painted over it.
        super.method_25394(graphics, mouseX, mouseY, delta);

        // --- Center everything: Title, Image, Permissions ---
        String[] permissions = RANK_PERMISSIONS.getOrDefault(rankName, new String[0]);
        
        // Block height is 80 plus 5 plus 15 per perk line, e.g. mega's 6 lines give 175, so on a
        // 240-high screen startY = 32.
        int imageAndTitleHeight = 60 + 5 + 15; // Image height + padding + Title height
        int listHeight = permissions.length * 15;
        int totalBlockHeight = imageAndTitleHeight + 5 + listHeight;

        // Determine starting Y for the visual block to be roughly centered vertically
        int startY = (this.field_22790 - totalBlockHeight) / 2; 
        // Image, heading and list share one 100-pixel column centred on the screen.
        int textX = this.field_22789 / 2 - (100 / 2);


        // Image Texture: Centered horizontally and positioned before text.
        class_2960 rankImageTexture = class_2960.method_60655("mdks", "textures/gui/" + rankName + "rankstore.png");
        // Draws the whole texture "mdks:textures/gui/<rank>rankstore.png" at 100 by 60; the rank
        // name feeds straight into the path.
        graphics.method_25290(rankImageTexture, 
            textX, 
            startY, 
            0f, 0f, 
            100, 60, 
            100, 60);

        // Permission list
        int titleY = startY + 60 + 5;
        
        // Title "Rank Perks"
        graphics.method_27535(this.field_22793, class_2561.method_43470("§lRank Perks"), 
            textX + (100 - this.field_22793.method_1727("Rank Perks")) / 2,
            titleY, 
            0xFFFFFF);

        // Heading plus 5 pixels of padding, then one line every 15 pixels.
        int listY = titleY + 15 + 5;
        for (int i = 0; i < permissions.length; i++) {
            graphics.method_27535(this.field_22793, class_2561.method_43470(permissions[i]), 
                textX, 
                listY + (i * 15), 
                0xFFFFFF);
        }
    }

    /**
     * Body is empty, so a call adds nothing to the narration output.
     */
    public void updateNarration(class_6382 narrationElementOutput) {
    }
}

package com.cobblemon.mdks.fabric.client.gui;

import com.cobblemon.mdks.fabric.client.network.ClientNetworkHandler;
import com.cobblemon.mdks.fabric.menus.RankShopScreenHandler;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.minecraft.class_6382;

/**
 * Shop with one image button per rank. A click opens RankConfirmationScreen for that rank, and
 * this screen is passed in as its parent.
 */
public class RankShopScreen extends class_465<RankShopScreenHandler> {

    private static final class_2960 BACKGROUND_TEXTURE = class_2960.method_60655("mdks", "textures/gui/rankshopbackground.png");
    private static final class_2960 FRAME_TEXTURE = class_2960.method_60655("mdks", "textures/gui/frame.png");

    private int backgroundX;
    private int backgroundY;
    private int backgroundWidth;
    private int backgroundHeight;

    private int crystalBalance;
    private String currentRankName;

    // --- Data for Rank Price ---
    private static final Map<String, Integer> RANK_PRICES = new HashMap<>();
    static {
        // This table must stay in step with RankConfirmationScreen's, since both compute the
        // upgrade price.
        RANK_PRICES.put("ultra", 500);
        RANK_PRICES.put("mega", 1500);
        RANK_PRICES.put("dynamax", 2750);
        RANK_PRICES.put("gigantamax", 5000);
        RANK_PRICES.put("eternamax", 8500);
    }
    
    // Ranks in ascending order
    private static final List<String> RANK_ORDER = Arrays.asList("ultra", "mega", "dynamax", "gigantamax", "eternamax");

    public RankShopScreen(RankShopScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        // Zero the container size of the superclass
        this.field_2792 = 0;
        this.field_2779 = 0;

        // Start from the last values received from the server
        this.crystalBalance = ClientNetworkHandler.crystalBalance; 
        this.currentRankName = ClientNetworkHandler.playerRank;
    }

    /**
     * Updates the crystal balance and refreshes the button text.
     */
    public void updateCrystalBalance(int newBalance) {
        this.crystalBalance = newBalance;
        refreshWidgets();
    }
    
    /**
     * Updates the player's current rank and refreshes the button text.
     */
    public void updatePlayerRank(String newRank) {
        this.currentRankName = newRank;
        refreshWidgets();
    }


    /**
     * Button labels are fixed when the buttons are built, so new rank or balance values require
     * clearing and rebuilding them.
     */
    private void refreshWidgets() {
        this.method_37067();
        this.method_25426();
    }
    
    /**
     * Calculates the upgraded price based on the difference between the target rank and the player's current rank.
     * @param targetRankName The rank the player is trying to buy.
     * @return The calculated upgraded price.
     */
    private int calculateUpgradedPrice(String targetRankName) {
        // An unknown target or current rank counts as 0. A target at or below the owned rank costs
        // 0.
        int targetRankPrice = RANK_PRICES.getOrDefault(targetRankName, 0);
        int currentRankPrice = RANK_PRICES.getOrDefault(currentRankName, 0);
        
        // Final Price = Target Rank Price - Current Rank Price
        int finalPrice = targetRankPrice - currentRankPrice;

        return Math.max(finalPrice, 0); // Price cannot be negative
    }


    @Override
    protected void method_25426() {
        super.method_25426();
        
        int buttonWidth = 75;
        int buttonHeight = 35;
        int buttonSpacing = 5;
        
        int rowHeight = buttonHeight + buttonSpacing;
        
        // 2 * 40 + (int)(35 * 1.7) + 5 = 80 + 59 + 5 = 144 px. The cast truncates 59.5 down to 59.
        int totalHeight = 2 * rowHeight + (int)(buttonHeight * 1.7) + buttonSpacing; 
        int startY_row1 = (this.field_22790 - totalHeight) / 2;
        int startY_row2 = startY_row1 + rowHeight; 
        int startY_row3 = startY_row2 + rowHeight; 

        // Two 75 px buttons plus a 5 px gap make 155 px. The eternamax button spans the same
        // width.
        int row1_width = 2 * buttonWidth + buttonSpacing;
        int row2_width = row1_width; 

        int startX_row1 = (this.field_22789 - row1_width) / 2; 
        int startX_row2 = (this.field_22789 - row2_width) / 2; 

        String[] ranks = {"ultra", "mega", "dynamax", "gigantamax", "eternamax"};

        // Add buttons
        addRankButton(startX_row1, startY_row1, buttonWidth, buttonHeight, ranks[0]); // Ultra
        addRankButton(startX_row1 + buttonWidth + buttonSpacing, startY_row1, buttonWidth, buttonHeight, ranks[1]); // Mega
        
        addRankButton(startX_row2, startY_row2, buttonWidth, buttonHeight, ranks[2]); // Dynamax
        addRankButton(startX_row2 + buttonWidth + buttonSpacing, startY_row2, buttonWidth, buttonHeight, ranks[3]); // Gigantamax
        
        // Eternamax button
        int eternamaxWidth = row1_width; 
        int eternamaxHeight = (int)(buttonHeight * 1.7); 
        int eternamaxX = (this.field_22789 - eternamaxWidth) / 2; 
        addRankButton(eternamaxX, startY_row3, eternamaxWidth, eternamaxHeight, ranks[4]); // Eternamax


        // Determine the area that needs the custom background (tightly fitting the 5 buttons)
        int backgroundPadding = 10;
        // The background rectangle is 175 x 164 px, padded by 10 px around the button block.
        this.backgroundWidth = row1_width + 2 * backgroundPadding; 
        this.backgroundHeight = totalHeight + 2 * backgroundPadding; 
        this.backgroundX = startX_row1 - backgroundPadding; 
        this.backgroundY = startY_row1 - backgroundPadding; 
    }


    private void addRankButton(int x, int y, int width, int height, String rankName) {
        int finalPrice = calculateUpgradedPrice(rankName); // Calculate final price using the new logic
        class_2561 buttonText = class_2561.method_43470("Buy for " + finalPrice + " crystals");
        this.method_37063(new class_4185(x, y, width, height, buttonText, button -> {
            if (field_22787 != null) {
                field_22787.method_1507(new RankConfirmationScreen(this, rankName));
            }
        }, supplier -> supplier.get()) {
            @Override
            protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
                // The button face is the rank texture stretched to the button size. The price
                // label is not drawn by this override.
                class_2960 buttonTexture = class_2960.method_60655("mdks", "textures/gui/" + rankName + "rankstore.png");
                
                graphics.method_25290(
                    buttonTexture, 
                    this.method_46426(),
                    this.method_46427(),
                    0f, 0f,
                    this.method_25368(), 
                    this.method_25364(),
                    this.method_25368(), 
                    this.method_25364()
                );
                
                // Grayout logic (simple check: is the player already at this rank)
                boolean hasRank = rankName.equalsIgnoreCase(RankShopScreen.this.currentRankName);
                
                // The "Owned" overlay takes precedence over the hover highlight. Clicking an owned
                // rank still opens the confirmation screen.
                if (hasRank) {
                    graphics.method_25294(method_46426(), method_46427(), method_46426() + method_25368(), method_46427() + method_25364(), 0x80555555); // Gray color
                    // Show "Owned" text on the current rank's button
                    class_2561 ownedText = class_2561.method_43470("Owned");
                    graphics.method_27534(RankShopScreen.this.field_22793, ownedText, method_46426() + this.method_25368() / 2, method_46427() + this.method_25364() / 2 - 4, 0xFFFFFF);
                } else if (this.method_25367()) {
                    graphics.method_25294(method_46426(), method_46427(), method_46426() + method_25368(), method_46427() + method_25364(), 0x40FFFFFF); 
                }
            }

            @Override
            public void method_47399(class_6382 narrationElementOutput) {
                this.method_37021(narrationElementOutput); 
            }
        });
    }

    @Override
    protected void method_2389(class_332 graphics, float delta, int mouseX, int mouseY) {
        // Reset shader color to opaque white to ensure texture renders correctly.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        // Draw the custom background ONLY behind the Rank Buttons
        graphics.method_25290(BACKGROUND_TEXTURE, this.backgroundX, this.backgroundY, 0, 0, this.backgroundWidth, this.backgroundHeight, 256, 256);
        
        // Frame centered on the screen
        int screenX = (this.field_22789 - 186) / 2;
        int screenY = (this.field_22790 - 176) / 2;
        
        graphics.method_25290(FRAME_TEXTURE, screenX, screenY, 0, 0, 186, 176, 186, 176);
    }

    // Prevents the default title and inventory labels from rendering.
    @Override
    protected void method_2388(class_332 graphics, int mouseX, int mouseY) {
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        // The background is drawn before super so the buttons appear over it. method_2380 runs
        // last, on top of everything.
        this.method_2389(graphics, delta, mouseX, mouseY);
        super.method_25394(graphics, mouseX, mouseY, delta);
        this.method_2380(graphics, mouseX, mouseY);
    }
}

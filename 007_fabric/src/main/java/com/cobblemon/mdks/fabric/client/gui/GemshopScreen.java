/*
 * Shows a gem shop screen that first plays a frame-by-frame opening animation inside a centered
 * border, then draws a row of shop items with price tooltips and turns a click on an item into a
 * purchase request to the server. The render method advances the animation on wall-clock time and
 * sets animationFinished, and the click handler reads that flag, so clicks only count once the
 * item row is visible. Both methods compute the same row layout, so any change to spacing or
 * position must be made in both.
 */
package com.cobblemon.mdks.fabric.client.gui;

import com.cobblemon.mdks.fabric.AHMod;
import com.cobblemon.mdks.fabric.network.BuyItemC2SPayload;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_757;

@Environment(EnvType.CLIENT)
public class GemshopScreen extends class_437 {

    /**
     * Number of animation textures, loaded as frame_1 through frame_17 in the constructor.
     */
    private static final int NUM_FRAMES = 17;
    private final List<class_2960> frames = new ArrayList<>();
    private static final class_2960 FINAL_SCREEN = class_2960.method_60655("mdks", "textures/gui/gemstore.png");
    private static final class_2960 FRAME_TEXTURE = class_2960.method_60655("mdks", "textures/gui/frame.png");
    private long lastFrameTime;
    /**
     * One-based index into frames; drawing uses currentFrame - 1, so frame 1 maps to list index 0.
     */
    private int currentFrame = 1;
    private boolean animationFinished = false;

    // UI Dimensions
    private static final int FRAME_WIDTH = 186;
    private static final int FRAME_HEIGHT = 176;
    private static final int CONTENT_WIDTH = 176;
    private static final int CONTENT_HEIGHT = 166;

    // Items to render
    private static final Map<class_1799, Integer> ITEMS_TO_RENDER = new LinkedHashMap<>();
    private static final int ITEM_SPACING = 8; // Pixels between items
    private static final class_1799 PURE_GEM_ITEM = new class_1799(AHMod.PURE_GEM);

    // Custom packet identifier for buying items
    public static final class_2960 BUY_ITEM_PACKET_ID = class_2960.method_60655("mdks", "buy_item");

    static {
        ITEMS_TO_RENDER.put(new class_1799(AHMod.GOLD_CAP), 15);
        ITEMS_TO_RENDER.put(new class_1799(AHMod.SILVER_CAP), 5);
        ITEMS_TO_RENDER.put(new class_1799(AHMod.RANDOM_POKEMON_EGG), 5);
        ITEMS_TO_RENDER.put(new class_1799(AHMod.RANDOM_SHINY_POKEMON_EGG), 10);
        ITEMS_TO_RENDER.put(new class_1799(AHMod.PLOT_ITEM), 3);
        ITEMS_TO_RENDER.put(new class_1799(AHMod.GENERATOR_BLOCK), 5); // Generator Block
    }

    public GemshopScreen() {
        super(class_2561.method_43473());
        for (int i = 1; i <= NUM_FRAMES; i++) {
            frames.add(class_2960.method_60655("mdks", "textures/gui/animation/gemshop/frame_" + i + ".png"));
        }
        // Starts the animation clock when the screen is built, so the first frame change happens
        // just over 50 ms later.
        this.lastFrameTime = System.currentTimeMillis();
    }

    /**
     * Left empty so no default background is drawn behind the custom frame; render still calls it.
     */
    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) {
        // Do nothing, preventing the default background from being drawn.
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        this.method_25420(graphics, mouseX, mouseY, delta);

        int frameX = (this.field_22789 - FRAME_WIDTH) / 2;
        int frameY = (this.field_22790 - FRAME_HEIGHT) / 2;
        graphics.method_25290(FRAME_TEXTURE, frameX, frameY, 0.0F, 0.0F, FRAME_WIDTH, FRAME_HEIGHT, FRAME_WIDTH, FRAME_HEIGHT);

        int contentX = (this.field_22789 - CONTENT_WIDTH) / 2;
        int contentY = (this.field_22790 - CONTENT_HEIGHT) / 2;

        if (!animationFinished) {
            long currentTime = System.currentTimeMillis();
            // Advances at most one frame per render call and only after more than 50 ms have
            // passed, so the 17 frames take at least about 0.85 seconds whatever the frame rate.
            if (currentTime - lastFrameTime > 50) {
                currentFrame++;
                // Once currentFrame reaches 18 the flag is set and the check below draws the final
                // screen instead of calling frames.get(17), which would be past the end of the
                // list.
                if (currentFrame > NUM_FRAMES) {
                    animationFinished = true;
                }
                lastFrameTime = currentTime;
            }

            RenderSystem.setShader(class_757::method_34542);
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            if (!animationFinished) {
                graphics.method_25290(frames.get(currentFrame - 1), contentX, contentY, 0.0F, 0.0F, CONTENT_WIDTH, CONTENT_HEIGHT, CONTENT_WIDTH, CONTENT_HEIGHT);
            } else {
                graphics.method_25290(FINAL_SCREEN, contentX, contentY, 0.0F, 0.0F, CONTENT_WIDTH, CONTENT_HEIGHT, CONTENT_WIDTH, CONTENT_HEIGHT);
            }
        } else {
            graphics.method_25290(FINAL_SCREEN, contentX, contentY, 0.0F, 0.0F, CONTENT_WIDTH, CONTENT_HEIGHT, CONTENT_WIDTH, CONTENT_HEIGHT);
            
            // Render items on top of the final screen
            int totalItemsWidth = (ITEMS_TO_RENDER.size() * 16) + ((ITEMS_TO_RENDER.size() - 1) * ITEM_SPACING);
            int startX = (this.field_22789 - totalItemsWidth) / 2;
            int itemY = (this.field_22790 - 16) / 2 + 10;
            int currentX = startX;

            for (Map.Entry<class_1799, Integer> entry : ITEMS_TO_RENDER.entrySet()) {
                class_1799 item = entry.getKey();
                int price = entry.getValue();
                graphics.method_51427(item, currentX, itemY);

                // Hit-test against the 16 by 16 item slot; the tooltip shows the price line above
                // the item's own tooltip image data.
                if (mouseX >= currentX && mouseX < currentX + 16 && mouseY >= itemY && mouseY < itemY + 16) {
                    List<class_2561> tooltip = new ArrayList<>();
                    tooltip.add(class_2561.method_43470("Price: " + price + " Pure Gems").method_27692(class_124.field_1078));
                    graphics.method_51437(this.field_22793, tooltip, item.method_32347(), mouseX, mouseY);
                }
                currentX += 16 + ITEM_SPACING;
            }
        }
        // Called last so any widgets added to the screen draw on top of the shop.
        super.method_25394(graphics, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Clicks during the animation send nothing and fall through to the default handling.
        if (animationFinished) {
            int totalItemsWidth = (ITEMS_TO_RENDER.size() * 16) + ((ITEMS_TO_RENDER.size() - 1) * ITEM_SPACING);
            int startX = (this.field_22789 - totalItemsWidth) / 2;
            int itemY = (this.field_22790 - 16) / 2 + 10;
            int currentX = startX;
            int itemIndex = 0;

            for (Map.Entry<class_1799, Integer> entry : ITEMS_TO_RENDER.entrySet()) {
                // Uses the same bounds as render; the first matching slot sends its index and
                // stops the loop.
                if (mouseX >= currentX && mouseX < currentX + 16 && mouseY >= itemY && mouseY < itemY + 16) {
                    // Ask the server to buy the clicked item
                    ClientPlayNetworking.send(new BuyItemC2SPayload(itemIndex));
                    break;
                }
                currentX += 16 + ITEM_SPACING;
                itemIndex++;
            }
        }
        // The parent handler runs for every click, purchase or not, and its result is returned.
        return super.method_25402(mouseX, mouseY, button);
    }
}

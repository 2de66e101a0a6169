package com.cobblemon.mdks.fabric.client.gui;

import com.cobblemon.mdks.fabric.AHMod;
import com.cobblemon.mdks.fabric.network.PokedexRewardC2SPayloads;

import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;

/**
 * Screen that shows the eleven reward thresholds as icon buttons around a fixed 176x166 panel.
 * PERCENT_VALUES, PERCENT_ICONS, percentButtons and collectedRewards are parallel by index, and
 * REWARDS_MAP is keyed by the same percent values. A new threshold needs an entry in each, or the
 * icon loop in method_25394 indexes past PERCENT_ICONS and its preview stays blank.
 */
public class PokedexRewardsScreen extends class_437 {

    // The background texture for the Pokedex
    private static final class_2960 BACKGROUND_TEXTURE = class_2960.method_60655("mdks", "textures/gui/pokedex_gui.png");

    // The UPI (Up Pokedex Indicator) texture
    private static final class_2960 UPPODEX_TEXTURE = class_2960.method_60655("mdks", "textures/gui/uppokedex.png");

    // Textures for the percent buttons
    private static final class_2960 ICON_10 = class_2960.method_60655("mdks", "textures/gui/buttons/10_icon.png");
    private static final class_2960 ICON_20 = class_2960.method_60655("mdks", "textures/gui/buttons/20_icon.png");
    private static final class_2960 ICON_30 = class_2960.method_60655("mdks", "textures/gui/buttons/30_icon.png");
    private static final class_2960 ICON_40 = class_2960.method_60655("mdks", "textures/gui/buttons/40_icon.png");
    private static final class_2960 ICON_50 = class_2960.method_60655("mdks", "textures/gui/buttons/50_icon.png");
    private static final class_2960 ICON_60 = class_2960.method_60655("mdks", "textures/gui/buttons/60_icon.png");
    private static final class_2960 ICON_70 = class_2960.method_60655("mdks", "textures/gui/buttons/70_icon.png");
    private static final class_2960 ICON_80 = class_2960.method_60655("mdks", "textures/gui/buttons/80_icon.png");
    private static final class_2960 ICON_90 = class_2960.method_60655("mdks", "textures/gui/buttons/90_icon.png");
    private static final class_2960 ICON_95 = class_2960.method_60655("mdks", "textures/gui/buttons/95_icon.png");
    private static final class_2960 ICON_100 = class_2960.method_60655("mdks", "textures/gui/buttons/100_icon.png");

    // Array to map button index to icon texture
    private static final class_2960[] PERCENT_ICONS = new class_2960[]{
        ICON_10, ICON_20, ICON_30, ICON_40, ICON_50,
        ICON_60, ICON_70, ICON_80, ICON_90, ICON_95, ICON_100
    };

    // Define the percentage thresholds
    private static final int[] PERCENT_VALUES = {10, 20, 30, 40, 50, 60, 70, 80, 90, 95, 100};

    // Dimensions of the GUI
    private static final int GUI_RENDER_WIDTH = 176;
    private static final int GUI_RENDER_HEIGHT = 166;
    private static final int TEXTURE_SOURCE_U = 0;
    private static final int TEXTURE_SOURCE_V = 0;
    private static final int TEXTURE_FILE_WIDTH = 256;
    private static final int TEXTURE_FILE_HEIGHT = 256;

    // Button dimensions and spacing
    private static final int ICON_BUTTON_SIZE = 20;
    private static final int BUTTON_SPACING_VERTICAL = 5;

    // Stores the button instances created
    private class_4185[] percentButtons = new class_4185[PERCENT_VALUES.length];

    // Store the two lines for the status message
    private class_2561 statusLine1 = class_2561.method_43473();
    private class_2561 statusLine2 = class_2561.method_43473(); 
    private int statusColor = 0xFFFFFF; // Default white, will be set based on reward status

    // Player's current Pokedex completion percentage
    private int playerPokedexCompletion = 0;

    // Store the collected rewards status for each threshold
    private boolean[] collectedRewards = new boolean[PERCENT_VALUES.length];
    
    // Track if any button is being hovered to trigger the UPI slide animation
    private boolean isHoveringButton = false;

 // Track the slide animation progress (0.0 to 1.0)
    private float slideProgress = 0.0f;
    /**
     * Added each frame as delta * 0.05 and clamped to 0..1. With delta 1.0 the indicator goes from
     * hidden to fully open in 20 frames.
     */
    private static final float ANIMATION_SPEED = 0.05f;

 // The dimensions of the uppodex.png texture
    private static final int UPPODEX_TEXTURE_WIDTH = 176;
    private static final int UPPODEX_TEXTURE_HEIGHT = 97;

    // The starting coordinates within the uppodex.png texture
    private static final int UPPODEX_TEXTURE_SOURCE_U = 0;
    private static final int UPPODEX_TEXTURE_SOURCE_V = 0;

    // A map to hold the rewards for each Pokedex percentage milestone
    private static final Map<Integer, List<String>> REWARDS_MAP = Map.ofEntries(
        Map.entry(10, List.of(
            "10,000 Pokeeuro",
            "Pokemon Egg",
            "5 Rare Candy",
            "16 Quick Balls",
            "8 Ultra Balls",
            "5 Crystals"
        )),
        Map.entry(20, List.of(
            "25,000 Pokeeuro",
            "2 Pokemon Eggs",
            "10 Rare Candy",
            "32 Quick Balls",
            "16 Ultra Balls",
            "5 Crystals"
        )),
        Map.entry(30, List.of(
            "50,000 Pokeeuro",
            "1 Shiny Pokemon Egg",
            "16 Rare Candy",
            "5 Crystals",
            "1 Lucky Egg",
            "1 Plot Item"
        )),
        Map.entry(40, List.of(
            "75,000 Pokeeuro",
            "1 Pokemon Egg",
            "1 Shiny Pokemon Egg",
            "20 Rare Candy",
            "10 Crystals"
        )),
        Map.entry(50, List.of(
            "100,000 Pokeeuro",
            "2 Shiny Pokemon Eggs",
            "25 Rare Candy",
            "15 Crystals",
            "1 Master Ball"
        )),
        Map.entry(60, List.of(
            "125,000 Pokeeuro",
            "3 Pokemon Eggs",
            "32 Rare Candy",
            "20 Crystals"
        )),
        Map.entry(70, List.of(
            "150,000 Pokeeuro",
            "2 Shiny Pokemon Eggs",
            "40 Rare Candy",
            "25 Crystals"
        )),
        Map.entry(80, List.of(
            "175,000 Pokeeuro",
            "3 Shiny Pokemon Eggs",
            "55 Rare Candy",
            "25 Crystals",
            "1 Ultra Key",
            "1 Legendary Pokemon Egg"
        )),
        Map.entry(90, List.of(
            "200,000 Pokeeuro",
            "5 Shiny Pokemon Eggs",
            "64 Rare Candy",
            "30 Crystals",
            "1 Mythic Key",
            "1 Legendary Pokemon Egg"
        )),
        Map.entry(95, List.of(
            "225,000 Pokeeuro",
            "3 Shiny Pokemon Eggs",
            "96 Rare Candy",
            "40 Crystals",
            "1 Legendary Pokemon Egg",
            "2 Mythic keys"
        )),
        Map.entry(100, List.of(
            "250,000 Pokeeuro",
            "5 Shiny Pokemon Eggs",
            "128 Rare Candy",
            "50 Crystals",
            "1 Legendary Key",
            "2 Legendary Pokemon Eggs"
        ))
    );

    public PokedexRewardsScreen() {
        super(class_2561.method_43473());
    }


    // Receives updated completion and reward data and rebuilds the widgets
    public void updateData(int playerPokedexCompletion, boolean[] collectedRewards) {
        // Stored as given; each button compares it directly with its percent value, so it must use
        // the same 0-100 scale.
        this.playerPokedexCompletion = playerPokedexCompletion;
        // Copy only when the array has the expected size
        if (collectedRewards != null && collectedRewards.length == PERCENT_VALUES.length) {
             System.arraycopy(collectedRewards, 0, this.collectedRewards, 0, collectedRewards.length);
        } else {
             // A null or wrongly sized array marks every threshold uncollected, so any threshold
             // at or below the completion shows as claimable.
             AHMod.LOGGER.warn("PokedexRewardsScreen: Received collectedRewards array has incorrect size or is null. Initializing to false.");
             // If array is missing or incorrect size, assume nothing collected for *all* thresholds.
             for(int i = 0; i < this.collectedRewards.length; i++) {
                 this.collectedRewards[i] = false;
             }
        }
        // Buttons take their enabled state when built, so init must run again before new data
        // changes which buttons are active.
        this.method_25426(); // Re-initialize widgets to apply new statuses and add tooltips
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // updateData calls init again, so clearing first keeps the screen from holding two sets of
        // buttons.
        this.method_37067(); // Clear old buttons before re-initializing/re-applying

        // Calculate GUI position (top-left corner)
        int guiX = (field_22789 - GUI_RENDER_WIDTH) / 2;
        // Centers the panel; e.g. a 480x270 screen gives guiX = (480 - 176) / 2 = 152 and guiY =
        // (270 - 166) / 2 = 52.
        int guiY = (field_22790 - GUI_RENDER_HEIGHT) / 2;

        // --- Left tab buttons (5 buttons) ---
        int leftTabY = guiY + 10;
        // Indices 0-4 (10% to 50%) go on the left edge.
        for (int i = 0; i < 5; i++) {
            final int percent = PERCENT_VALUES[i];
            final int index = i;
            // With a 20 px button, guiX - 20 puts the button flush against the panel's left edge.
            int buttonX = guiX - 20;
            // The step of 25 is a 20 px button plus a 5 px gap; from guiY + 10 the five buttons
            // sit at +10, +35, +60, +85 and +110.
            int buttonY = leftTabY + i * 25;

            class_4185 percentButton = class_4185.method_46430(class_2561.method_43473(), button -> {
                // The click only sends the threshold; whether a reward is granted is decided where
                // this payload is handled.
                ClientPlayNetworking.send(new PokedexRewardC2SPayloads.PokedexRewardRequestPayload(percent));
            })
            .method_46434(buttonX, buttonY, ICON_BUTTON_SIZE, ICON_BUTTON_SIZE)
            .method_46436(class_7919.method_47407(class_2561.method_43470("Claim reward for " + percent + "% Pokedex progress")))
            .method_46431();

            // Active only when the threshold is reached and its reward is not yet collected.
            if (playerPokedexCompletion >= percent && !collectedRewards[index]) {
                percentButton.field_22763 = true;
            } else {
                percentButton.field_22763 = false;
            }

            this.method_37063(percentButton);
            this.percentButtons[i] = percentButton;
        }

        // --- Right tab buttons (5 buttons) ---
        int rightTabY = guiY + 10;
        // Stops one short of the end, so indices 5-9 (60% to 95%) fill the right side and the last
        // index goes to the bottom button.
        for (int i = 5; i < PERCENT_VALUES.length - 1; i++) {
            final int percent = PERCENT_VALUES[i];
            final int index = i;
            // Starts exactly at the panel's right edge, mirroring the left tab.
            int buttonX = guiX + GUI_RENDER_WIDTH; // Offset on the right side
            int buttonY = rightTabY + (i - 5) * 25; // Space them out vertically

            class_4185 percentButton = class_4185.method_46430(class_2561.method_43473(), button -> {
                ClientPlayNetworking.send(new PokedexRewardC2SPayloads.PokedexRewardRequestPayload(percent));
            })
            .method_46434(buttonX, buttonY, ICON_BUTTON_SIZE, ICON_BUTTON_SIZE)
            .method_46436(class_7919.method_47407(class_2561.method_43470("Claim reward for " + percent + "% Pokedex progress")))
            .method_46431();

            if (playerPokedexCompletion >= percent && !collectedRewards[index]) {
                percentButton.field_22763 = true;
            } else {
                percentButton.field_22763 = false;
            }

            this.method_37063(percentButton);
            this.percentButtons[i] = percentButton;
        }

        // --- Bottom center button (100%) ---
        final int percent100 = PERCENT_VALUES[PERCENT_VALUES.length - 1];
        final int index100 = PERCENT_VALUES.length - 1;
        // guiX + 88 - 10 = guiX + 78, so the 20 px button is centered under the panel.
        int button100X = guiX + (GUI_RENDER_WIDTH / 2) - (ICON_BUTTON_SIZE / 2); // Center horizontally
        int button100Y = guiY + GUI_RENDER_HEIGHT;   // Placed just below the GUI's bottom edge

        class_4185 percent100Button = class_4185.method_46430(class_2561.method_43473(), button -> {
            ClientPlayNetworking.send(new PokedexRewardC2SPayloads.PokedexRewardRequestPayload(percent100));
        })
        .method_46434(button100X, button100Y, ICON_BUTTON_SIZE, ICON_BUTTON_SIZE)
        .method_46436(class_7919.method_47407(class_2561.method_43470("Claim reward for 100% Pokedex progress!")))
        .method_46431();

        if (playerPokedexCompletion >= percent100 && !collectedRewards[index100]) {
            percent100Button.field_22763 = true;
        } else {
            percent100Button.field_22763 = false;
        }

        this.method_37063(percent100Button);
        // Stored at the last index so the hover and icon loops in method_25394 treat it like the
        // other buttons.
        this.percentButtons[PERCENT_VALUES.length - 1] = percent100Button;
    }

  
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // --- Background rendering happens here, before the children are rendered ---
        this.method_25420(context, mouseX, mouseY, delta);

        int guiX = (field_22789 - GUI_RENDER_WIDTH) / 2;
        int guiY = (field_22790 - GUI_RENDER_HEIGHT) / 2;

        // Determine if any button is being hovered over.
        boolean currentHoveringState = false;
        // Stays -1 when nothing is hovered; the preview runs only while a button is hovered, so -1
        // never reaches REWARDS_MAP.
        int hoveredPercent = -1;
        for (int i = 0; i < percentButtons.length; i++) {
            class_4185 button = percentButtons[i];
            if (button != null && button.field_22764 && button.method_25367()) {
                currentHoveringState = true;
                hoveredPercent = PERCENT_VALUES[i];
                break;
            }
        }
        this.isHoveringButton = currentHoveringState;

        // Update slide progress for animations
        if (isHoveringButton) {
            slideProgress = Math.min(1.0f, slideProgress + (delta * ANIMATION_SPEED));
        } else {
            slideProgress = Math.max(0.0f, slideProgress - (delta * ANIMATION_SPEED));
        }

        // --- UPI (Up Pokedex Indicator) Animation ---
        int finalY = guiY - UPPODEX_TEXTURE_HEIGHT;
        // Linear slide from guiY up to guiY - 97; e.g. guiY = 52 at progress 0.5 gives (int)(52 -
        // 48.5) = 3. The panel is drawn after the indicator, so at progress 0 the panel draws over
        // it.
        int yPosition = (int) (guiY + ((finalY - guiY) * slideProgress));

        // Render the UPI indicator.
        context.method_25290(UPPODEX_TEXTURE,
                guiX, yPosition,
                UPPODEX_TEXTURE_SOURCE_U, UPPODEX_TEXTURE_SOURCE_V,
                UPPODEX_TEXTURE_WIDTH, UPPODEX_TEXTURE_HEIGHT,
                UPPODEX_TEXTURE_WIDTH, UPPODEX_TEXTURE_HEIGHT);

        // When fully open, render the reward preview.
        if (isHoveringButton && slideProgress >= 1.0f) {
            // Drawn only once fully open, so the list never moves while the indicator slides.
            renderRewardPreview(context, guiX, yPosition, hoveredPercent);
        }

        // Render the main GUI background
        context.method_25290(BACKGROUND_TEXTURE,
                guiX, guiY,
                0, 0,
                GUI_RENDER_WIDTH, GUI_RENDER_HEIGHT,
                TEXTURE_FILE_WIDTH, TEXTURE_FILE_HEIGHT);

        // --- Status Message Display Logic ---
        statusLine1 = class_2561.method_43473();
        // Status text is rebuilt every frame, so nothing carries over from an earlier hover.
        statusLine2 = class_2561.method_43473();
        statusColor = 0xFFFFFF;

        boolean buttonHovered = false;
        for (int i = 0; i < PERCENT_VALUES.length; i++) {
            class_4185 button = percentButtons[i];
            if (button != null && button.field_22764 && button.method_25367()) {
                // Get the hovered threshold and index
                int percent = PERCENT_VALUES[i];
                int index = i;

                // Determine the status message based on the button's state
                if (collectedRewards[index]) {
                    // Collected is tested before completion, so a claimed threshold shows orange
                    // even though completion still meets it.
                    statusLine1 = class_2561.method_43470("Reward already");
                    statusLine2 = class_2561.method_43470("collected!");
                    statusColor = 0xFFAA00; // Orange
                } else if (playerPokedexCompletion >= percent) {
                    // No second line is set here, so the single-line layout below is used.
                    statusLine1 = class_2561.method_43470("Reward available!");
                    statusColor = 0x00AA00; // Green
                } else {
                    statusLine1 = class_2561.method_43470("Not enough");
                    statusLine2 = class_2561.method_43470("Pokedex entries!");
                    statusColor = 0xAA0000; // Red
                }
                buttonHovered = true;
                break; // Found a hovered button, no need to check others
            }
        }
        
        // 83 is half of GUI_RENDER_HEIGHT (166). With a 9 px font the two lines start at guiY + 72
        // and guiY + 81, and a single line at guiY + 76.
        int twoLineCenterY = guiY + 83 - field_22793.field_2000;
        int offset = 2;
        
        if (!buttonHovered) {
            // State for when no button is hovered
            statusLine1 = class_2561.method_43470("Your current dex:");
            statusLine2 = class_2561.method_43470(playerPokedexCompletion + "% collected");
            statusColor = 0xFFAA00;

            // Always render two lines when not hovering
            context.method_27534(this.field_22793, statusLine1, field_22789 / 2, twoLineCenterY - offset, statusColor);
            // field_22789 / 2 always equals guiX + 88, so the text stays centered on the panel.
            context.method_27534(this.field_22793, statusLine2, field_22789 / 2, twoLineCenterY + field_22793.field_2000 - offset, statusColor);
        } else {
            // Logic for when a button is hovered.
            // If there is a second line of text, render two lines.
            if (!statusLine2.getString().isEmpty()) {
                context.method_27534(this.field_22793, statusLine1, field_22789 / 2, twoLineCenterY - offset, statusColor);
                context.method_27534(this.field_22793, statusLine2, field_22789 / 2, twoLineCenterY + field_22793.field_2000 - offset, statusColor);
            } else {
                // Otherwise, render a single line of text, vertically centered in the status box.
                context.method_27534(this.field_22793, statusLine1, field_22789 / 2, twoLineCenterY + field_22793.field_2000 / 2 - offset, statusColor);
            }
        }
        
        // --- Render the children ---
        super.method_25394(context, mouseX, mouseY, delta);

        // --- Render all centered icons on top of everything else ---
        for (int i = 0; i < PERCENT_VALUES.length; i++) {
            // Icons are drawn after the children so they sit on top of the button bodies; each
            // 20x20 texture is drawn at the button's own size.
            class_4185 button = percentButtons[i];
            class_2960 icon = PERCENT_ICONS[i];
            
            if (button != null && button.field_22764) {
                context.method_25290(icon,
                        button.method_46426(), button.method_46427(),
                        0, 0,
                        button.method_25368(), button.method_25364(),
                        ICON_BUTTON_SIZE, ICON_BUTTON_SIZE);
            }
        }
    }

    /**
     * Renders the list of rewards for the hovered milestone on the sliding panel.
     */
    private void renderRewardPreview(class_332 context, int guiX, int yPosition, int hoveredPercent) {
        // Keys are the percent values, so a threshold with no REWARDS_MAP entry shows no list.
        List<String> rewards = REWARDS_MAP.get(hoveredPercent);
        if (rewards == null) {
            return;
        }

        // Starting position for rendering
        int startY = yPosition + 15;
        int xCenter = guiX + (UPPODEX_TEXTURE_WIDTH / 2);
        // With a 9 px font, a six-item list ends 15 + 6 × 11 = 81 px below the indicator's top,
        // inside its 97 px height.
        int yOffset = field_22793.field_2000 + 2;

        // Loop through the rewards and render them,
        // each one on a new line directly below the last.
        for (String rewardText : rewards) {
            context.method_27534(this.field_22793, class_2561.method_43470("- " + rewardText), xCenter, startY, 0xFFFFFFFF);
            startY += yOffset;
        }
    }

    // Background drawing is intentionally suppressed.
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        
    }


    @Override
    public boolean method_25422() {
        return true;
    }
}

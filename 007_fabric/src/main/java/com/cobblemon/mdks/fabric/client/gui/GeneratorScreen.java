/*
 * Shows a status panel and three icon buttons for one generator block entity: Collect Money,
 * Upgrade with Pokemon and Take Generator. Level and money are read from the block entity when the
 * screen is built. Production, next-level cost and requirement text only change when updateData is
 * called, and updateData also rebuilds the buttons so their enabled state follows the new values.
 * Collect and Take send payloads that carry only the block position. Upgrade opens
 * GeneratorScreenPokemonSelection for that position. The button layout is computed in both
 * method_25426 and method_25394, so the two copies must stay identical.
 */
package com.cobblemon.mdks.fabric.client.gui;

import com.cobblemon.mdks.fabric.block.entity.GeneratorBlockEntity;
import com.cobblemon.mdks.fabric.network.GeneratorPayloads;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import net.minecraft.class_7919;

public class GeneratorScreen extends class_437 {

    /**
     * Kept for its position, which every button payload and the upgrade screen use to identify
     * this generator; its level and money are read only once, in the constructor.
     */
    public final GeneratorBlockEntity blockEntity;
    private int currentGeneratorLevel;
    private long currentGeneratedMoney;
    private double currentProductionPerSecond;
    private long nextLevelCost;
    private String requirementsText;

    private static final class_2960 TEXTURE = class_2960.method_60655("mdks", "textures/gui/generator_gui.png");

    private static final class_2960 COLLECT_ICON = class_2960.method_60655("mdks", "textures/gui/buttons/collect_icon.png");
    private static final class_2960 UPGRADE_POKEMON_ICON = class_2960.method_60655("mdks", "textures/gui/buttons/upgrade_pokemon_icon.png");
    private static final class_2960 TAKE_ICON = class_2960.method_60655("mdks", "textures/gui/buttons/take_icon.png");


    private static final int GUI_RENDER_WIDTH = 176;
    private static final int GUI_RENDER_HEIGHT = 166;


    private static final int TEXTURE_SOURCE_U = 0;
    private static final int TEXTURE_SOURCE_V = 0;
    private static final int TEXTURE_FILE_WIDTH = 256;
    private static final int TEXTURE_FILE_HEIGHT = 256;

    private static final int ICON_BUTTON_SIZE = 20;
    private static final int BUTTON_HORIZONTAL_SPACING = 5;
    private static final int BUTTON_VERTICAL_OFFSET = 10;

    public GeneratorScreen(GeneratorBlockEntity blockEntity) {
        super(class_2561.method_43473());
        this.blockEntity = blockEntity;
        // Level and money come from the block entity at open time; the other three fields have no
        // source there and stay at 0, 0 and empty until updateData runs, so the cost line shows
        // MAX and the requirements area is blank until then.
        this.currentGeneratorLevel = blockEntity.getGeneratorLevel();
        this.currentGeneratedMoney = blockEntity.getGeneratedMoney();
        this.currentProductionPerSecond = 0.0;
        this.nextLevelCost = 0L;
        this.requirementsText = "";
    }

    /**
     * Replaces all five displayed values, then re-runs method_25426 so the enabled state of the
     * collect and upgrade buttons matches the new level and money.
     */
    public void updateData(long generatedMoney, int generatorLevel, double productionPerSecond, long nextLevelCost, String requirementsText) {
        this.currentGeneratedMoney = generatedMoney;
        this.currentGeneratorLevel = generatorLevel;
        this.currentProductionPerSecond = productionPerSecond;
        this.nextLevelCost = nextLevelCost;
        this.requirementsText = requirementsText;
        this.method_25426();
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // updateData can call this method again on an open screen, so the existing widgets are
        // cleared first; without that, each update would add another set of three buttons.
        this.method_37067();

        int x = (this.field_22789 - GUI_RENDER_WIDTH) / 2;
        int y = (this.field_22790 - GUI_RENDER_HEIGHT) / 2;

        // Three 20-pixel buttons with two 5-pixel gaps give 70. Subtracting half of that from x +
        // 88, the middle of the 176-wide panel, centres the row at x + 53. In a 400-pixel-wide
        // window x is 112, so the buttons start at 165, 190 and 215, and the row sits 130 pixels
        // below the panel top.
        int totalButtonsWidth = ICON_BUTTON_SIZE * 3 + BUTTON_HORIZONTAL_SPACING * 2;
        int buttonsStartX = x + 88 - totalButtonsWidth / 2;
        int buttonsY = y + 140 - BUTTON_VERTICAL_OFFSET;

        // Labels are empty because method_25394 paints an icon over each button.
        class_4185 collectButton = class_4185.method_46430(class_2561.method_43473(), (button) -> {
                    GeneratorPayloads.CollectMoneyPayload payload = new GeneratorPayloads.CollectMoneyPayload(blockEntity.method_11016());
                    ClientPlayNetworking.send(payload);
                })
                .method_46434(buttonsStartX, buttonsY, ICON_BUTTON_SIZE, ICON_BUTTON_SIZE)
                .method_46436(class_7919.method_47407(class_2561.method_43470("Collect Money")))
                .method_46431();
        this.method_37063(collectButton);

        int upgradePokemonButtonX = buttonsStartX + ICON_BUTTON_SIZE + BUTTON_HORIZONTAL_SPACING;
        class_4185 upgradePokemonButton = class_4185.method_46430(class_2561.method_43473(), (button) -> {
            class_310.method_1551().method_1507(new GeneratorScreenPokemonSelection(blockEntity.method_11016()));
        })
                .method_46434(upgradePokemonButtonX, buttonsY, ICON_BUTTON_SIZE, ICON_BUTTON_SIZE)
                .method_46436(class_7919.method_47407(class_2561.method_43470("Upgrade with Pokemon")))
                .method_46431();
        this.method_37063(upgradePokemonButton);

        int takeButtonX = upgradePokemonButtonX + ICON_BUTTON_SIZE + BUTTON_HORIZONTAL_SPACING;
        class_4185 takeButton = class_4185.method_46430(class_2561.method_43473(), (button) -> {
                    GeneratorPayloads.TakeGeneratorPayload payload = new GeneratorPayloads.TakeGeneratorPayload(blockEntity.method_11016());
                    ClientPlayNetworking.send(payload);
                    // The screen closes as soon as the take request is sent, without waiting for
                    // any reply.
                    class_310.method_1551().method_1507(null);
                })
                .method_46434(takeButtonX, buttonsY, ICON_BUTTON_SIZE, ICON_BUTTON_SIZE)
                .method_46436(class_7919.method_47407(class_2561.method_43470("Take Generator")))
                .method_46431();
        this.method_37063(takeButton);

        // At level 35 or above the upgrade button is disabled; the level line also shows 35 as the
        // ceiling.
        if (this.currentGeneratorLevel >= 35) {
            upgradePokemonButton.field_22763 = false;
        }

        // Collect stays disabled while the stored amount is zero or negative.
        if (this.currentGeneratedMoney <= 0) {
            collectButton.field_22763 = false;
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        super.method_25420(graphics, mouseX, mouseY, delta);

        int x = (this.field_22789 - GUI_RENDER_WIDTH) / 2;
        int y = (this.field_22790 - GUI_RENDER_HEIGHT) / 2;

        graphics.method_25290(TEXTURE, x, y, TEXTURE_SOURCE_U, TEXTURE_SOURCE_V, GUI_RENDER_WIDTH, GUI_RENDER_HEIGHT, TEXTURE_FILE_WIDTH, TEXTURE_FILE_HEIGHT);

        graphics.method_27534(this.field_22793, class_2561.method_43470("Level: " + currentGeneratorLevel + " / 35"), this.field_22789 / 2, y + 20, 0xFFFFFF);
        graphics.method_27534(this.field_22793, class_2561.method_43470("Generated: " + currentGeneratedMoney + " PE"), this.field_22789 / 2, y + 35, 0xFFFFFF);
        graphics.method_27534(this.field_22793, class_2561.method_43470(String.format("Production: %.1f PE/s", currentProductionPerSecond)), this.field_22789 / 2, y + 50, 0xFFFFFF);
        // Any cost of zero or less prints MAX, including the 0 that the constructor sets before
        // the first updateData.
        graphics.method_27534(this.field_22793, class_2561.method_43470("Next Lvl Cost: " + (nextLevelCost > 0 ? nextLevelCost + " PE" : "MAX")), this.field_22789 / 2, y + 65, 0xFFFFFF);

        graphics.method_51439(this.field_22793, class_2561.method_43470("Requirements:"), x + 14, y + 75, 0xFFFFFF, false);

        int textMaxWidth = 160;
        // Wrapping at 160 pixels keeps the text inside the panel: lines start at x + 14 and end by
        // x + 174, within the 176-pixel width.
        List<class_5481> wrappedRequirements = this.field_22793.method_1728(class_2561.method_43470(requirementsText), textMaxWidth);

        // The first wrapped line starts one font height plus 2 pixels below the header; each later
        // line moves down by exactly one font height.
        int currentTextY = y + 75 + this.field_22793.field_2000 + 2;
        for (class_5481 line : wrappedRequirements) {
            graphics.method_51430(this.field_22793, line, x + 14, currentTextY, 0xFFFFFF, false);
            currentTextY += this.field_22793.field_2000;
        }

        // Widgets are drawn after the panel texture and text, so the buttons sit on top of both.
        super.method_25394(graphics, mouseX, mouseY, delta);

        // This uses the same formula as method_25426; if only one copy changes, the icons drawn
        // below no longer line up with their buttons.
        int totalButtonsWidth = ICON_BUTTON_SIZE * 3 + BUTTON_HORIZONTAL_SPACING * 2;
        int buttonsStartX = x + 88 - totalButtonsWidth / 2;
        int buttonsY = y + 140 - BUTTON_VERTICAL_OFFSET;

        // Each icon is drawn after the buttons, using the whole 20x20 texture, so it covers its
        // button's face.
        graphics.method_25290(COLLECT_ICON, buttonsStartX, buttonsY, 0, 0, ICON_BUTTON_SIZE, ICON_BUTTON_SIZE, ICON_BUTTON_SIZE, ICON_BUTTON_SIZE);
        graphics.method_25290(UPGRADE_POKEMON_ICON, buttonsStartX + ICON_BUTTON_SIZE + BUTTON_HORIZONTAL_SPACING, buttonsY, 0, 0, ICON_BUTTON_SIZE, ICON_BUTTON_SIZE, ICON_BUTTON_SIZE, ICON_BUTTON_SIZE);
        graphics.method_25290(TAKE_ICON, buttonsStartX + (ICON_BUTTON_SIZE + BUTTON_HORIZONTAL_SPACING) * 2, buttonsY, 0, 0, ICON_BUTTON_SIZE, ICON_BUTTON_SIZE, ICON_BUTTON_SIZE, ICON_BUTTON_SIZE);
    }

    /**
     * The empty body means any call dispatched to this screen's own method_25420 draws nothing;
     * method_25394 bypasses this override with an explicit super call.
     */
    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTicks) {
    }
}

/*
 * Lets the player pick a party Pokémon to spend on upgrading the generator at a stored block
 * position. method_25426 first looks up the generator block entity on the client and fetches the
 * requirements for the next level. It then copies the non-empty party slots into partyPokemonData
 * and lays out one button per Pokémon in a three-column grid, disabling buttons for Pokémon that
 * fail the requirement check. Clicking an enabled button sends UpgradeGeneratorPokemonPayload with
 * the Pokémon's original party slot and closes the screen. method_25394 repeats the same grid
 * maths to draw a spinning model and an OK/Nope label above each button.
 */
package com.cobblemon.mdks.fabric.client.gui;

import com.cobblemon.mdks.fabric.AHMod;
import com.cobblemon.mdks.fabric.block.entity.GeneratorBlockEntity;
import com.cobblemon.mdks.fabric.block.entity.UpgradeRequirementChecker;
import com.cobblemon.mdks.fabric.network.GeneratorPayloads;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.PokemonGuiUtilsKt;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.client.storage.ClientParty;
import com.cobblemon.mod.common.client.storage.ClientStorageManager;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_757;
import net.minecraft.class_7833;

import org.joml.Quaternionf;

public class GeneratorScreenPokemonSelection extends class_437 {
    /**
     * Only the position is stored; the block entity is looked up again in method_25426 and in the
     * Back handler, so a generator removed in the meantime is noticed.
     */
    private final class_2338 generatorPos;
    /**
     * Rebuilt on each run of method_25426 and read by method_25394 every frame; its order decides
     * where both the buttons and the models go.
     */
    private final List<PokemonSlotData> partyPokemonData = new ArrayList<>();
    /**
     * Never null after construction: every path that could leave it null substitutes
     * UpgradeRequirements.empty(), and method_25394 calls requirementsText() on it without a
     * check.
     */
    private GeneratorBlockEntity.UpgradeRequirements currentRequirements;

    private static final int BUTTON_WIDTH = 100;
    private static final int BUTTON_HEIGHT = 20;
    private static final int POKEMON_SPRITE_SIZE = 40;
    private static final int VERTICAL_SPACING_ELEMENTS = 5;
    private static final int HORIZONTAL_SPACING_BUTTONS = 10;
    private static final int ROW_SPACING = 30;
    private static final int POKEMON_VERTICAL_OFFSET = 60;

    /**
     * The party slot is kept beside the Pokémon because empty slots are skipped, so a list index
     * can differ from the slot number sent to the server.
     */
    private record PokemonSlotData(Pokemon pokemon, int originalPartyIndex) { }

    public GeneratorScreenPokemonSelection(class_2338 pos) {
        super(class_2561.method_43470("Select Pokémon for Upgrade"));
        this.generatorPos = pos;
        this.currentRequirements = GeneratorBlockEntity.UpgradeRequirements.empty();
    }

    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTicks) {
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        this.method_37067();
        class_310 minecraft = class_310.method_1551();

        // Without a player, no chat messages can be sent, so the screen is left with no widgets at
        // all, not even Back.
        if (minecraft.field_1724 == null) return;

        if (minecraft.field_1687.method_8321(generatorPos) instanceof GeneratorBlockEntity generatorBlockEntity) {
            // Requirements are those for the level after the current one, as read from the
            // client's copy of the block entity.
            int nextLevel = generatorBlockEntity.getGeneratorLevel() + 1;
            this.currentRequirements = generatorBlockEntity.getUpgradeRequirementsForLevel(nextLevel);

            if (this.currentRequirements == null) {
                this.currentRequirements = GeneratorBlockEntity.UpgradeRequirements.empty();
                AHMod.LOGGER.warn("[CLIENT/GeneratorScreenPokemonSelection] Could not retrieve upgrade requirements for level {}. Defaulting to empty.", nextLevel);
            }
        } else {
            AHMod.LOGGER.error("[CLIENT/GeneratorScreenPokemonSelection] GeneratorBlockEntity not found on client at {}. Cannot determine requirements.", generatorPos.method_23854());
            this.currentRequirements = GeneratorBlockEntity.UpgradeRequirements.empty();
            // The screen still opens, and the Pokémon buttons are then checked against the empty
            // requirements.
            minecraft.field_1724.method_43496(class_2561.method_43470("§cGenerator block entity not found on client. Please report this bug."));
        }


        // Cleared so that re-running method_25426 does not add the party a second time.
        partyPokemonData.clear();

        // Any exception is reported in chat and in the log; entries added before it are kept and
        // laid out as usual.
        try {
            ClientStorageManager storageManager = CobblemonClient.INSTANCE.getStorage();
            if (storageManager != null) {
                ClientParty myClientParty = storageManager.getMyParty();
                if (myClientParty != null) {
                    // Only non-null slots are kept. For a party with Pokémon in slots 0 and 2, the
                    // list holds two entries with originalPartyIndex 0 and 2, labelled Slot 1 and
                    // Slot 3.
                    for (int i = 0; i < myClientParty.getSlots().size(); i++) {
                        Pokemon pokemon = myClientParty.get(i);
                        if (pokemon != null) {
                            partyPokemonData.add(new PokemonSlotData(pokemon, i));
                        }
                    }
                } else {
                    minecraft.field_1724.method_43496(class_2561.method_43470("§cCould not retrieve Pokémon party: My party data is null."));
                }
            } else {
                minecraft.field_1724.method_43496(class_2561.method_43470("§cCould not retrieve Pokémon party: Client storage manager is null."));
            }
        } catch (Exception e) {
            minecraft.field_1724.method_43496(class_2561.method_43470("§cError retrieving Pokémon party: " + e.getMessage()));
            AHMod.LOGGER.error("[CLIENT/GeneratorScreenPokemonSelection] Error retrieving Pokémon party", e);
        }

        // Each grid cell stacks a 40-pixel model area, a 5-pixel gap, a 20-pixel button and one
        // font line. With a 9-pixel font height that is 74. Four Pokémon need ceil(4 / 3) = 2
        // rows, so the grid is 2 * (74 + 30) - 30 = 178 tall. Three 100-pixel columns with
        // 10-pixel gaps make it 320 wide.
        int blockHeight = POKEMON_SPRITE_SIZE + VERTICAL_SPACING_ELEMENTS + BUTTON_HEIGHT + field_22793.field_2000;
        int totalGridHeight = (int) Math.ceil(partyPokemonData.size() / 3.0) * (blockHeight + ROW_SPACING) - ROW_SPACING;
        int totalGridWidth = 3 * (BUTTON_WIDTH + HORIZONTAL_SPACING_BUTTONS) - HORIZONTAL_SPACING_BUTTONS;

        int startX = (this.field_22789 - totalGridWidth) / 2;
        // Centres the grid in the window; with an empty list the loop below adds no Pokémon
        // buttons, so the height value is never used.
        int startY = (this.field_22790 - totalGridHeight) / 2;

        for (int i = 0; i < partyPokemonData.size(); i++) {
            PokemonSlotData slotData = partyPokemonData.get(i);
            Pokemon pokemon = slotData.pokemon();
            int originalPartyIndex = slotData.originalPartyIndex();

            if (pokemon == null) continue;

            // Cells fill rows left to right: list entry 4 goes to row 1, column 1, at x = startX +
            // 110.
            int row = i / 3;
            int col = i % 3;
            int buttonX = startX + col * (BUTTON_WIDTH + HORIZONTAL_SPACING_BUTTONS);
            // Within its cell, the button sits below the model area, the gap and one font line.
            final int buttonY = startY + row * (blockHeight + ROW_SPACING) + POKEMON_SPRITE_SIZE + VERTICAL_SPACING_ELEMENTS + field_22793.field_2000;

            // The requirement check runs once here to set the enabled state; method_25394 repeats
            // it every frame for the label.
            boolean meetsRequirements = UpgradeRequirementChecker.checkPokemonMeetsUpgradeRequirements(pokemon, currentRequirements);

            class_2561 buttonText;
            if (meetsRequirements) {
                buttonText = class_2561.method_43470("Slot " + (originalPartyIndex + 1) + ": " + pokemon.getDisplayName().getString() + " §a(OK)");
            } else {
                buttonText = class_2561.method_43470("Slot " + (originalPartyIndex + 1) + ": " + pokemon.getDisplayName().getString() + " §c(Nope)");
            }

            class_4185 pokemonButton = class_4185.method_46430(
                            buttonText,
                            button -> {
                                // Sends the party slot, not the grid position, then closes the
                                // screen without waiting for the server.
                                GeneratorPayloads.UpgradeGeneratorPokemonPayload payload = new GeneratorPayloads.UpgradeGeneratorPokemonPayload(generatorPos, originalPartyIndex);
                                ClientPlayNetworking.send(payload);
                                class_310.method_1551().method_1507(null);
                            }
                    )
                    .method_46434(buttonX, buttonY, BUTTON_WIDTH, BUTTON_HEIGHT)
                    .method_46431();

            // Pokémon that fail the check are still listed, but their button cannot be pressed.
            pokemonButton.field_22763 = meetsRequirements;
            method_37063(pokemonButton);
        }

        class_4185 backButton = class_4185.method_46430(
                        class_2561.method_43470("Back"),
                        button -> {
                            // Reopens GeneratorScreen from the current client block entity, so
                            // level and money are read fresh; if no generator is found at the
                            // position, the screen just closes.
                            if (minecraft.field_1687.method_8321(generatorPos) instanceof GeneratorBlockEntity backBlockEntity) {
                                class_310.method_1551().method_1507(new GeneratorScreen(backBlockEntity));
                            } else {
                                class_310.method_1551().method_1507(null);
                            }
                        }
                )
                .method_46434(this.field_22789 / 2 - 50, this.field_22790 - 30, 100, 20)
                .method_46431();
        method_37063(backButton);
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Title and requirement text are drawn first, then the models, and the widgets last
        // through the super call at the end.
        guiGraphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);

        guiGraphics.method_27534(this.field_22793,
                class_2561.method_43470("Current Requirements: " + this.currentRequirements.requirementsText()),
                this.field_22789 / 2, 40, 0xFFFFFF);

        // This message appears both for an empty party and after party retrieval failed, since
        // either case leaves the list empty.
        if (partyPokemonData.isEmpty()) {
            class_2561 emptyPartyText = class_2561.method_43470("§eYour party is empty or contains no valid Pokémon.");
            guiGraphics.method_27534(this.field_22793,
                    emptyPartyText,
                    this.field_22789 / 2, this.field_22790 / 2 - 20, 0xFFFFFF);
        } else {
            // Must match the layout in method_25426 so each model stays above its own button.
            int blockHeight = POKEMON_SPRITE_SIZE + VERTICAL_SPACING_ELEMENTS + BUTTON_HEIGHT + field_22793.field_2000;
            int totalGridHeight = (int) Math.ceil(partyPokemonData.size() / 3.0) * (blockHeight + ROW_SPACING) - ROW_SPACING;
            int totalGridWidth = 3 * (BUTTON_WIDTH + HORIZONTAL_SPACING_BUTTONS) - HORIZONTAL_SPACING_BUTTONS;

            int startX = (this.field_22789 - totalGridWidth) / 2;
            int startY = (this.field_22790 - totalGridHeight) / 2;

            for (int i = 0; i < partyPokemonData.size(); i++) {
                PokemonSlotData slotData = partyPokemonData.get(i);
                Pokemon pokemon = slotData.pokemon();

                if (pokemon == null) continue;

                int row = i / 3;
                int col = i % 3;
                // Centres the 40-pixel model over the 100-pixel button, at startX + col * 110 +
                // 30.
                int pokemonX = startX + col * (BUTTON_WIDTH + HORIZONTAL_SPACING_BUTTONS) + (BUTTON_WIDTH / 2) - (POKEMON_SPRITE_SIZE / 2);
                // The model area starts 40 pixels above the top edge of its row.
                int pokemonY = startY + row * (blockHeight + ROW_SPACING) - 60 + 20;

                try {
                    Species species = pokemon.getSpecies();
                    // The aspects are copied into a new set, so adding "shiny" for rendering only
                    // changes this local copy.
                    Set<String> aspects = new HashSet<>(pokemon.getAspects());
                    if (pokemon.getShiny()) {
                        aspects.add("shiny");
                    }
                    RenderablePokemon renderablePokemon = new RenderablePokemon(species, aspects);

                    class_4587 pokemonPoseStack = guiGraphics.method_51448();
                    // A matrix frame is pushed so the translate and scale apply only to this
                    // model; it is popped after drawing.
                    pokemonPoseStack.method_22903();
                    // Moves to the centre of the model area and 200 units along z.
                    pokemonPoseStack.method_22904(pokemonX + POKEMON_SPRITE_SIZE / 2.0f, pokemonY + POKEMON_SPRITE_SIZE / 2.0f, 200.0);

                    // Scales the model by the sprite size, 40, on all three axes.
                    float scale = POKEMON_SPRITE_SIZE;
                    pokemonPoseStack.method_22905(scale, scale, scale);

                    // Slow continuous spin around the vertical axis
                    float rotation = (float) ((System.currentTimeMillis() / 30.0) % 360);
                    // At one degree per 30 ms, a full turn takes 360 * 30 = 10,800 ms, about 10.8
                    // seconds, and every model shares the same angle.
                    Quaternionf yRotation = new Quaternionf(class_7833.field_40716.rotationDegrees(rotation));

                    FloatingState state = new FloatingState();

                    // Render state is set up just for the model draw and switched off again
                    // afterwards, so the status text and widgets drawn later do not inherit depth
                    // testing, culling or blending.
                    RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
                    RenderSystem.setShader(class_757::method_34542);
                    RenderSystem.enableDepthTest();
                    RenderSystem.depthMask(true);
                    RenderSystem.enableCull();
                    RenderSystem.enableBlend();
                    RenderSystem.defaultBlendFunc();

                    PokemonGuiUtilsKt.drawProfilePokemon(
                            renderablePokemon,
                            pokemonPoseStack,
                            yRotation,
                            PoseType.PROFILE,
                            state,
                            partialTicks,
                            1.0f,
                            true,
                            false,
                            1.0f, 1.0f, 1.0f, 1.0f
                    );

                    RenderSystem.disableBlend();
                    RenderSystem.disableCull();
                    RenderSystem.disableDepthTest();
                    RenderSystem.depthMask(false);
                    pokemonPoseStack.method_22909();

                    // The check is recomputed every frame from the current requirements, so this
                    // label matches the button built in method_25426.
                    boolean meetsRequirements = UpgradeRequirementChecker.checkPokemonMeetsUpgradeRequirements(pokemon, currentRequirements);

                    class_2561 statusText;
                    int textColor;
                    if (meetsRequirements) {
                        statusText = class_2561.method_43470("§a(OK)");
                        textColor = 0x00FF00;
                    } else {
                        statusText = class_2561.method_43470("§c(Nope)");
                        textColor = 0xFF0000;
                    }
                    // The status label is centred on the model area, 2 pixels below it.
                    guiGraphics.method_27534(this.field_22793, statusText, pokemonX + POKEMON_SPRITE_SIZE / 2, pokemonY + POKEMON_SPRITE_SIZE + 2, textColor);

                } catch (Exception e) {
                    // If one Pokémon fails to render, an error label is drawn in its place and
                    // logged, and the loop moves on to the rest.
                    guiGraphics.method_27534(this.field_22793, class_2561.method_43470("§cError rendering!"), pokemonX + POKEMON_SPRITE_SIZE / 2, pokemonY + POKEMON_SPRITE_SIZE + 2, 0xFF0000);
                    AHMod.LOGGER.error("[CLIENT/GeneratorScreenPokemonSelection] Error rendering Pokemon: {}", pokemon.getDisplayName().getString(), e);
                }
            }
        }

        // Widgets are drawn last, on top of the models and labels.
        super.method_25394(guiGraphics, mouseX, mouseY, partialTicks);
    }
}

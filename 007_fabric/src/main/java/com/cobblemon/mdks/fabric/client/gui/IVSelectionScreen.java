/*
 * Shows one button per stat with the chosen Pokémon's current IV, and sends a max-IV request for
 * whichever stat is picked. The constructor maps each display name to a Stat. method_25426 reads
 * the IVs once while building the buttons, so the values shown are those at the moment the screen
 * was built. Pressing a stat button sends the party slot and stat index through
 * SilverCapPacketSender and switches to PokemonSelectionScreen, the same screen Back opens.
 */
package com.cobblemon.mdks.fabric.client.gui;

import com.cobblemon.mdks.fabric.network.SilverCapPacketSender;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.pokemon.IVs;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.stat.CobblemonStatProvider;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class IVSelectionScreen extends class_437 {
    private final Pokemon pokemon;
    private final int pokemonSlot;
    /**
     * Array order sets the index sent to the server, from 0 for HP to 5 for Speed; statMap keys
     * must match these strings exactly.
     */
    private final String[] ivNames = {"HP", "Attack", "Defense", "Special Attack", "Special Defense", "Speed"};
    private final Map<String, Stat> statMap = new HashMap<>();

    public IVSelectionScreen(Pokemon pokemon, int pokemonSlot) {
        super(class_2561.method_43470("Max IVs for " + pokemon.getDisplayName().getString()));
        this.pokemon = pokemon;
        this.pokemonSlot = pokemonSlot;

        // Each key is one of the ivNames strings, so the lookup in method_25426 finds an entry for
        // every name in the array.
        statMap.put("HP", CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:hp")));
        statMap.put("Attack", CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:attack")));
        statMap.put("Defense", CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:defence")));
        statMap.put("Special Attack", CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:special_attack")));
        statMap.put("Special Defense", CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:special_defence")));
        statMap.put("Speed", CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:speed")));
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        int buttonWidth = 120;
        int buttonHeight = 20;
        int startX = (this.field_22789 - buttonWidth) / 2;
        int startY = this.field_22790 / 4;
        int spacingY = 25;

        IVs ivs = pokemon.getIvs();

        // Buttons stack downward from a quarter of the screen height, 25 pixels apart: i = 2 lands
        // at startY + 50.
        for (int i = 0; i < ivNames.length; i++) {
            final int ivIndex = i;
            String ivName = ivNames[i];
            Stat targetStat = statMap.get(ivName);

            if (targetStat == null) {
                class_310.method_1551().field_1724.method_43496(class_2561.method_43470("§cError: Could not find stat for " + ivName));
                continue;
            }

            int currentIv = ivs.get(targetStat);
            // 31 is treated as the cap; a stat at 31 shows (MAX) and its button is disabled, so no
            // request can be sent for it.
            boolean isMaxIv = currentIv == 31;
            class_2561 buttonText = class_2561.method_43470(ivName + ": " + currentIv + (isMaxIv ? " (MAX)" : ""));

            class_4185 ivButton = class_4185.method_46430(
                            buttonText,
                            button -> {
                                // ivIndex is a final copy of i, so each lambda captures the index
                                // of its own iteration.
                                SilverCapPacketSender.sendMaxIVRequest(pokemonSlot, ivIndex);
                                // Switches to PokemonSelectionScreen right after sending, without
                                // waiting for a reply.
                                class_310.method_1551().method_1507(new PokemonSelectionScreen());
                            }
                    )
                    .method_46434(startX, startY + i * spacingY, buttonWidth, buttonHeight)
                    .method_46431();

            ivButton.field_22763 = !isMaxIv;
            method_37063(ivButton);
        }

        method_37063(class_4185.method_46430(
                        class_2561.method_43470("Back"),
                        button -> class_310.method_1551().method_1507(new PokemonSelectionScreen())
                )
                .method_46434(this.field_22789 / 2 - 50, this.field_22790 - 30, 100, 20)
                .method_46431());
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        super.method_25394(graphics, mouseX, mouseY, delta);
        // The title is drawn after the super call, so it appears on top of the widgets.
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFF);
    }
}

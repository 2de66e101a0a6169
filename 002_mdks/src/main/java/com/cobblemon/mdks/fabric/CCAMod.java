/*
 * Sets up the mod at startup: onInitialize calls each feature's register or initialize hook, adds
 * mod blocks and lure items to creative tabs, attaches an ore feature to overworld biomes and
 * registers a custom sound. It also subscribes two listeners of its own. One gives an origin
 * furnace to whoever captures Arceus. The other watches entities as they load and, for each wild
 * shiny Pokémon not yet tagged, alerts every player within 128 blocks with a chat line and the
 * custom sound. MOD_ID is the namespace shared by the logger, the sound id and the ore feature id.
 */
package com.cobblemon.mdks.fabric;

import com.cobblemon.mdks.block.ModBlockEntities;
import com.cobblemon.mdks.block.ModBlocks;
import com.cobblemon.mdks.fabric.catchcombo.CatchComboMain;
import com.cobblemon.mdks.fabric.funvalueevents.RogueMega;
import com.cobblemon.mdks.fabric.funvalueevents.RogueTera;
import com.cobblemon.mdks.fabric.funvalueevents.UltraSpaceRift;
import com.cobblemon.mdks.fabric.guide.BeginnerGuide;
import com.cobblemon.mdks.fabric.legendmythic.GeniesMain;
import com.cobblemon.mdks.fabric.legendmythic.JohtoBeastsMain;
import com.cobblemon.mdks.fabric.legendmythic.KantoBirdsMain;
import com.cobblemon.mdks.fabric.legendmythic.LakeTrioMain;
import com.cobblemon.mdks.fabric.legendmythic.LatiosLatiasMain;
import com.cobblemon.mdks.fabric.lures.AlphaLureMain;
import com.cobblemon.mdks.fabric.lures.LureType;
import com.cobblemon.mdks.fabric.lures.LuresMain;
import com.cobblemon.mdks.fabric.misc.BlankMegaHeldItem;
import com.cobblemon.mdks.fabric.misc.FragmentedOriginRepeller;
import com.cobblemon.mdks.fabric.misc.FrogLightDrops;
import com.cobblemon.mdks.fabric.quests.ArceusQuestComplete;
import com.cobblemon.mdks.fabric.worldgen.OriginGeodeAlphaEncounter;
import com.cobblemon.mdks.gui.ModMenuTypes;
import com.cobblemon.mdks.item.CharmsUse;
import com.cobblemon.mdks.item.ExpCharmUse;
import com.cobblemon.mdks.item.ModItems;
import com.cobblemon.mdks.item.ShinyCharmUse;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2767;
import net.minecraft.class_2893;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_5321;
import net.minecraft.class_6796;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CCAMod implements ModInitializer {
    public static final String MOD_ID = "cca";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * Entity tag written onto a shiny the first time it triggers an alert, so later loads of the
     * same entity find it and stay silent.
     */
    private static final String SHINY_NOTIFIED_TAG = "cca_shiny_notified";

    /**
     * Id built from MOD_ID and the path "shiny_spawned"; it is used both to create the sound and
     * as its registry key in onInitialize, so the two stay in step.
     */
    public static final class_2960 SHINY_SOUND_PATH =
            class_2960.method_60655(MOD_ID, "shiny_spawned");

    /**
     * Sound built from that id; onInitialize registers it and the shiny alert sends it in a
     * packet.
     */
    public static final class_3414 MY_CUSTOM_SHINY_SOUND = class_3414.method_47908(SHINY_SOUND_PATH);

    @Override
    public void onInitialize() {

        // Content registration runs first; the creative tab listeners below use ModBlocks and
        // ModItems entries, though those lambdas only run when the tabs are filled.
        ModItems.registerModItems();
        ModBlocks.registerModBlocks();
        ModBlockEntities.registerBlockEntities();
        ModMenuTypes.registerMenuTypes();
        CatchComboMain.initialize();
        LuresMain.initialize();
        AlphaLureMain.initialize();
        CharmsUse.initialize();
        ExpCharmUse.initialize();
        ShinyCharmUse.initialize();
        RogueMega.initialize();
        RogueTera.initialize();
        UltraSpaceRift.initialize();
        BeginnerGuide.initialize();
        // These two calls only subscribe listeners; nothing happens until a Pokémon loads or is
        // captured.
        registerShinySpawnAlert();
        registerArceusCatchReward();
        OriginGeodeAlphaEncounter.initialize();
        KantoBirdsMain.register();
        JohtoBeastsMain.register();
        LatiosLatiasMain.register();
        LakeTrioMain.register();
        GeniesMain.register();
        FrogLightDrops.register();
        BlankMegaHeldItem.register();
        FragmentedOriginRepeller.register();
        ArceusQuestComplete.register();

        // Adds the origin furnace and the fragmented origin block to one creative tab; the lambda
        // runs when that tab's entries are built, not here.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).register(content -> {
            content.method_45421(ModBlocks.ORIGIN_FURNACE);
            content.method_45421(ModBlocks.FRAGMENTED_ORIGIN_BLOCK);
        });

        // An empty listener on the same tab that the lure loop fills further down; it adds no
        // entries.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(content -> {});

        // Key for a placed feature named cca:origin_ore; only the key is built here, and the
        // feature itself is looked up under that id.
        class_5321<class_6796> ORIGIN_ORE_PLACED = class_5321.method_29179(class_7924.field_41245,
                class_2960.method_60655(MOD_ID, "origin_ore"));

        // Adds that feature to every biome the overworld selector matches, at the generation step
        // given by the second argument.
        BiomeModifications.addFeature(BiomeSelectors.foundInOverworld(),
                class_2893.class_2895.field_13176,
                ORIGIN_ORE_PLACED);

        // Registers the sound under the same id it was created with, so the alert packet can
        // resolve it to a registry entry.
        class_2378.method_10230(class_7923.field_41172, SHINY_SOUND_PATH, MY_CUSTOM_SHINY_SOUND);

        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(content -> {
            // One tab entry per LureType constant, in the enum's declaration order, each item
            // taken from ModItems.getLure.
            for (LureType type : LureType.values()) {
                // This grabs the correct item from your ModItems.java
                content.method_45421(ModItems.getLure(type));
            }
        });
    }

    private void registerArceusCatchReward() {
        // Fires on every capture; only the species name decides whether a reward is given.
        CobblemonEvents.POKEMON_CAPTURED.subscribe(event -> {
            // The name check below ignores case, so "Arceus" and "arceus" both match.
            Pokemon pokemon = event.getPokemon();

            // Check if the captured species is Arceus
            if (pokemon.getSpecies().getName().equalsIgnoreCase("arceus")) {

                class_3222 player = event.getPlayer();
                // A capture event without a player gives nothing.
                if (player != null) {
                    // Use the server's command system with a source whose output is hidden from chat
                    class_2168 source = player.method_5682().method_3739().method_9217();
                    // The reward goes through the give command with the player's name as target,
                    // so cca:origin_furnace must resolve as an item when the command runs; each
                    // Arceus capture gives one more.
                    player.method_5682().method_3734().method_44252(source, "give " + player.method_5820() + " cca:origin_furnace");

                    // Notify the player in chat
                    player.method_43496(class_2561.method_43470("A mysterious item has appeared in your inventory...")
                            .method_27692(class_124.field_1065));
                }
            }
        });
    }

    /**
     * Keyed on entity load rather than on spawning, so a Pokémon reloaded from a saved chunk also
     * passes through here; the tag check below limits each entity to one alert.
     */
    private void registerShinySpawnAlert() {
        LOGGER.info("Registering Shiny Spawn Event Listener for " + MOD_ID);


        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {

            // Other entity types are ignored.
            if (entity instanceof PokemonEntity pokemonEntity) {
                Pokemon pokemonData = pokemonEntity.getPokemon();

                // --- STANDARD CHECKS START HERE ---

                if (pokemonData.getOwnerUUID() != null || pokemonData.isPlayerOwned()) {
                    // Owned Pokémon, by owner UUID or by the player-owned flag, never alert.
                    return;
                }

                if (pokemonEntity.method_6139() != null) {
                    // A non-null result from method_6139 also skips the entity.
                    return;
                }

                // Check for Shiny tag and ensure we haven't already notified for this specific entity
                if (pokemonData.getShiny() && !pokemonEntity.method_5752().contains(SHINY_NOTIFIED_TAG)) {

                    // 1. MARK AS NOTIFIED to prevent spam
                    pokemonEntity.method_5780(SHINY_NOTIFIED_TAG);

                    // Block position of the shiny, used as the centre of the distance test.
                    class_2338 pos = pokemonEntity.method_24515();
                    // Compared against a squared distance, so the bound is 128 * 128 = 16384: a
                    // player 100 blocks away gives 10000 and is alerted, while one 130 blocks away
                    // gives 16900 and is not.
                    int notificationRadius = 128;

                    // 2. Iterate through all players in the world
                    for (class_1657 basePlayer : world.method_18456()) {

                        // Safety cast to get server-side features if needed
                        if (basePlayer instanceof class_3222 player) {

                            // Calculate the distance between the player and the shiny Pokémon
                            double distance = player.method_5649(pos.method_10263(), pos.method_10264(), pos.method_10260());

                            // Check if the player is within the notification radius (squared distance)
                            if (distance <= notificationRadius * notificationRadius) {

                                // 3. Send the message to the nearby player
                                player.method_43496(
                                        class_2561.method_43470("§6✨ A Shiny Pokémon spawned nearby! ✨")
                                );

                                // The sound is placed at the player's own coordinates with volume
                                // and pitch 1.0, so it plays at the listener rather than at the
                                // Pokémon; the seed comes from player.method_59922().
                                class_2767 soundPacket = new class_2767(
                                        class_7923.field_41172.method_47983(MY_CUSTOM_SHINY_SOUND),
                                        class_3419.field_15248,
                                        player.method_23317(), player.method_23318(), player.method_23321(),
                                        1.0f, 1.0f, player.method_59922().method_43055()
                                );
                                // Sent as a packet to this player alone, so each nearby player
                                // gets their own copy at their own position.
                                player.field_13987.method_14364(soundPacket);
                            }
                        }
                    }
                }
            }
        });
    }
}

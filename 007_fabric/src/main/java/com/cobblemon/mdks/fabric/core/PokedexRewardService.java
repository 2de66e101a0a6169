/*
 * Tracks Pokédex completion milestones and hands out their rewards. getCalculatedPokedexCompletion
 * turns the Cobblemon Pokédex data into a whole percentage. processPokedexRewardRequest checks a
 * requested milestone against that percentage and against the per-player claimed flags kept by
 * PokedexRewardFileStorage, and giveReward pays the matching REWARDS_MAP entry by running commands
 * and adding items. A milestone's position in REWARD_PERCENTAGES is the index of its flag in the
 * stored boolean array, while REWARDS_MAP is keyed by the percentage itself. After a request for a
 * listed milestone, the client is sent a fresh OpenPokedexGUIPayload.
 */
package com.cobblemon.mdks.fabric.core;

import com.cobblemon.mdks.fabric.AHMod;
import com.cobblemon.mdks.fabric.data.PokedexRewardFileStorage;
import com.cobblemon.mdks.fabric.network.PokedexS2CPayloads;
import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.api.pokedex.PokedexManager;
import com.cobblemon.mod.common.api.pokedex.SpeciesDexRecord;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public class PokedexRewardService {

    /**
     * Milestone thresholds in ascending order; the position here is the flag index used by
     * PokedexRewardFileStorage, so inserting or reordering entries shifts which stored flag
     * belongs to which milestone. Every value must also be a key of REWARDS_MAP.
     */
    public static final int[] REWARD_PERCENTAGES = {10, 20, 30, 40, 50, 60, 70, 80, 90, 95, 100};

    /**
     * Each entry pays its pokeeuro amount first and then its components in the listed order;
     * CommandReward strings hold one %s that giveReward fills with the player's name.
     * Map.ofEntries builds an unmodifiable map and rejects duplicate keys when the class loads.
     */
    private static final Map<Integer, Reward> REWARDS_MAP = Map.ofEntries(
            Map.entry(10, new Reward(10000, new ItemReward("mdks:random_pokemon_egg", 1), new ItemReward("cobblemon:rare_candy", 5), new ItemReward("cobblemon:quick_ball", 16), new ItemReward("cobblemon:ultra_ball", 8), new CommandReward("/crystals give %s 5"))),
            Map.entry(20, new Reward(25000, new ItemReward("mdks:random_pokemon_egg", 2), new ItemReward("cobblemon:rare_candy", 10), new ItemReward("cobblemon:quick_ball", 32), new ItemReward("cobblemon:ultra_ball", 16), new CommandReward("/crystals give %s 5"))),
            Map.entry(30, new Reward(50000, new ItemReward("mdks:random_shiny_pokemon_egg", 1), new ItemReward("cobblemon:rare_candy", 16), new CommandReward("/crystals give %s 5"), new ItemReward("cobblemon:lucky_egg", 1), new ItemReward("mdks:plot_item", 1))),
            Map.entry(40, new Reward(75000, new ItemReward("mdks:random_pokemon_egg", 1), new ItemReward("mdks:random_shiny_pokemon_egg", 1), new ItemReward("cobblemon:rare_candy", 20), new CommandReward("/crystals give %s 10"))),
            Map.entry(50, new Reward(100000, new ItemReward("mdks:random_shiny_pokemon_egg", 2), new ItemReward("cobblemon:rare_candy", 25), new CommandReward("/crystals give %s 15"), new ItemReward("cobblemon:master_ball", 1))),
            Map.entry(60, new Reward(125000, new ItemReward("mdks:random_pokemon_egg", 3), new ItemReward("cobblemon:rare_candy", 32), new CommandReward("/crystals give %s 20"))),
            Map.entry(70, new Reward(150000, new ItemReward("mdks:random_shiny_pokemon_egg", 2), new ItemReward("cobblemon:rare_candy", 40), new CommandReward("/crystals give %s 25"))),
            Map.entry(80, new Reward(175000, new ItemReward("mdks:random_shiny_pokemon_egg", 3), new ItemReward("cobblemon:rare_candy", 55), new CommandReward("/crystals give %s 25"), new ItemReward("chests:ultra_key", 1), new ItemReward("example:legendary_egg", 1))),
            Map.entry(90, new Reward(200000, new ItemReward("mdks:random_shiny_pokemon_egg", 5), new ItemReward("cobblemon:rare_candy", 64), new CommandReward("/crystals give %s 30"), new ItemReward("chests:mythic_key", 1), new ItemReward("example:legendary_egg", 1))),
            Map.entry(95, new Reward(225000, new ItemReward("mdks:random_shiny_pokemon_egg", 3), new ItemReward("cobblemon:rare_candy", 96), new CommandReward("/crystals give %s 40"), new ItemReward("example:legendary_egg", 1), new ItemReward("chests:mythic_key", 2))),
            Map.entry(100, new Reward(250000, new ItemReward("mdks:random_shiny_pokemon_egg", 5), new ItemReward("cobblemon:rare_candy", 128), new CommandReward("/crystals give %s 50"), new ItemReward("chests:legendary_key", 1), new ItemReward("example:legendary_egg", 2)))
    );

    /**
     * Sealed to the two record types, so the instanceof chain in giveReward covers every possible
     * component.
     */
    private sealed interface RewardComponent permits ItemReward, CommandReward {}
    private record ItemReward(String itemId, int count) implements RewardComponent {}
    private record CommandReward(String command) implements RewardComponent {}
    /**
     * The varargs components keep the table above compact; pokeeuroAmount is paid through the
     * pokeeuro give command rather than as a component.
     */
    private record Reward(int pokeeuroAmount, RewardComponent... components) {}

    /**
     * Reads the same stored flags as processPokedexRewardRequest, indexed like REWARD_PERCENTAGES.
     */
    public static boolean[] getPlayerCollectedRewards(class_3222 player) {
        return PokedexRewardFileStorage.getPlayerRewards(player.method_5667());
    }

    public static int getCalculatedPokedexCompletion(class_3222 player) {
        PokedexManager pokedexManager = Cobblemon.INSTANCE.getPlayerDataManager().getPokedexData(player.method_5667());
        if (pokedexManager != null) {
            // We only want to count "implemented" species for the progress calculation
            List<Species> allImplementedSpecies = PokemonSpecies.INSTANCE.getSpecies().stream()
                    .filter(Species::getImplemented)
                    .collect(Collectors.toList());

            // A species counts once when its record exists and has reached at least CAUGHT;
            // species with no record count as not caught.
            long caughtImplementedSpeciesCount = allImplementedSpecies.stream()
                    .filter(species -> {
                        SpeciesDexRecord speciesDexRecord = pokedexManager.getSpeciesRecords().get(species.getResourceIdentifier());
                        // Check if the record exists and if we have caught it at least once.
                        return speciesDexRecord != null && speciesDexRecord.hasAtLeast(PokedexEntryProgress.CAUGHT);
                    })
                    .count();

            int totalImplementedSpecies = allImplementedSpecies.size();

            if (totalImplementedSpecies > 0) {
                // The float division is scaled and truncated toward zero, e.g. 150 caught of 1025
                // implemented gives 14.63, returned as 14, so a milestone such as 95 needs the
                // truncated value to reach 95.
                int completion = (int) (((float) caughtImplementedSpeciesCount / totalImplementedSpecies) * 100);
                // Cap at 100, just in case data is weird.
                return completion > 100 ? 100 : completion;
            }
        } else {
            // A missing manager is logged and the method falls through to return 0, which fails
            // every milestone check.
            AHMod.LOGGER.warn("PokedexRewardService: PokedexManager was null for player " + player.method_5477().getString() + " when calculating completion.");
        }
        return 0; // Return 0 if manager is null or no implemented species exist.
    }

    public static void processPokedexRewardRequest(class_3222 player, int percentage) {
        int playerPokedexCompletion = getCalculatedPokedexCompletion(player);
        boolean[] collectedRewards = PokedexRewardFileStorage.getPlayerRewards(player.method_5667());
        boolean rewardAlreadyCollected = false;
        int rewardIndex = -1;
        // Linear search maps the percentage to its flag index; any value not in
        // REWARD_PERCENTAGES, such as 15, leaves -1 and reaches the 'Unknown reward percentage'
        // branch, which sends no GUI refresh.
        for (int i = 0; i < REWARD_PERCENTAGES.length; i++) {
            if (REWARD_PERCENTAGES[i] == percentage) {
                rewardIndex = i;
                break;
            }
        }
        if (rewardIndex != -1) {
            // Indexing assumes the stored array has at least REWARD_PERCENTAGES.length entries.
            if (collectedRewards[rewardIndex]) rewardAlreadyCollected = true;
            if (playerPokedexCompletion >= percentage) {
                if (!rewardAlreadyCollected) {
                    // The reward is paid before the flag is stored, so an exception thrown while
                    // paying leaves the milestone unclaimed.
                    giveReward(player, percentage);
                    PokedexRewardFileStorage.setPlayerRewardCollected(player.method_5667(), rewardIndex, true);
                    player.method_43496(class_2561.method_43470("§aYou claimed the reward for " + percentage + "% Pokedex completion!"));
                    System.out.println(player.method_5477().getString() + " claimed the reward for " + percentage + "% Pokedex completion.");
                    // The payload is rebuilt from freshly read values so the client sees the new
                    // claimed flag; the two branches below send the same refresh.
                    int updatedPokedexCompletion = getCalculatedPokedexCompletion(player);
                    boolean[] updatedCollectedRewards = getPlayerCollectedRewards(player);
                    ServerPlayNetworking.send(player, new PokedexS2CPayloads.OpenPokedexGUIPayload(updatedPokedexCompletion, updatedCollectedRewards));
                } else {
                    player.method_43496(class_2561.method_43470("§cThe reward for " + percentage + "% Pokedex completion has already been claimed."));
                    int updatedPokedexCompletion = getCalculatedPokedexCompletion(player);
                    boolean[] updatedCollectedRewards = getPlayerCollectedRewards(player);
                    ServerPlayNetworking.send(player, new PokedexS2CPayloads.OpenPokedexGUIPayload(updatedPokedexCompletion, updatedCollectedRewards));
                }
            } else {
                player.method_43496(class_2561.method_43470("§cYou do not have enough Pokedex progress (" + playerPokedexCompletion + "%) to claim the reward for " + percentage + "%."));
                int updatedPokedexCompletion = getCalculatedPokedexCompletion(player);
                boolean[] updatedCollectedRewards = getPlayerCollectedRewards(player);
                ServerPlayNetworking.send(player, new PokedexS2CPayloads.OpenPokedexGUIPayload(updatedPokedexCompletion, updatedCollectedRewards));
            }
        } else { player.method_43496(class_2561.method_43470("§cUnknown reward percentage.")); }
    }

    /**
     * Parses the namespaced id string and looks it up in class_7923.field_41178; giveReward treats
     * a null or class_1802.field_8162 result as an unknown item.
     */
    private static class_1792 getItemFromResourceLocation(String itemId) {
        return class_7923.field_41178.method_10223(class_2960.method_60654(itemId));
    }

    private static void giveReward(class_3222 player, int percentage) {
        String playerName = player.method_5477().getString();
        // A null lookup means the percentage is listed in REWARD_PERCENTAGES but missing from
        // REWARDS_MAP.
        Reward reward = REWARDS_MAP.get(percentage);
        if (reward != null) {
            // The currency command always runs first, e.g. the 10% entry runs 'pokeeuro give
            // <name> 10000' before any item is added.
            runRewardCommand(player, playerName, "pokeeuro give " + playerName + " " + reward.pokeeuroAmount());
            for (RewardComponent component : reward.components()) {
                if (component instanceof ItemReward itemReward) {
                    class_1792 item = getItemFromResourceLocation(itemReward.itemId());
                    // Unknown ids are reported to the player and logged, and the loop continues,
                    // so one bad id does not cancel the remaining components.
                    if (item != null && item != class_1802.field_8162) {
                        player.method_31548().method_7394(new class_1799(item, itemReward.count()));
                    } else {
                        player.method_43496(class_2561.method_43470("§cWarning: The item '" + itemReward.itemId() + "' was not found and could not be given to you."));
                        AHMod.LOGGER.error("PokedexRewardService: The item '{}' was not found in the registry.", itemReward.itemId());
                    }
                } else if (component instanceof CommandReward commandReward) {
                    // The leading slash is stripped because the Brigadier dispatcher parses bare
                    // commands; '/crystals give %s 5' becomes 'crystals give <name> 5'.
                    String commandWithoutSlash = commandReward.command().startsWith("/") ? commandReward.command().substring(1) : commandReward.command();
                    runRewardCommand(player, playerName, String.format(commandWithoutSlash, playerName));
                }
            }
        } else { player.method_43496(class_2561.method_43470("§cUnknown reward percentage.")); }
    }

    /**
     * Runs the command through the server's dispatcher with the source from method_3739 rather
     * than the player's own, so permissions come from that source.
     */
    private static void runRewardCommand(class_3222 player, String playerName, String command) {
        try {
            player.method_5682().method_3734().method_9235().execute(command, player.method_5682().method_3739());
        } catch (CommandSyntaxException e) {
            player.method_43496(class_2561.method_43470("§cCommand execution failed. Please check the command syntax."));
            AHMod.LOGGER.error("PokedexRewardService: Command execution failed for player " + playerName, e);
        }
    }
}

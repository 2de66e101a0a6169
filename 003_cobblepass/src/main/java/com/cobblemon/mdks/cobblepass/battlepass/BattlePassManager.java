/*
 * Keeps an in-memory cache of passes keyed by UUID. The cache is filled lazily from each player's
 * battlepass.json through Config and written back by savePlayerPass. The tier table is not read
 * from disk: the constructor generates it in code. claimReward joins the two: it checks the tier,
 * pass level, premium flag and claimed sets, delivers through grant, and marks and saves the claim
 * only after delivery succeeds. addXP likewise saves after each change.
 */
package com.cobblemon.mdks.cobblepass.battlepass;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.config.Config;
import com.cobblemon.mdks.cobblepass.data.Reward;
import com.cobblemon.mdks.cobblepass.reward.RewardType;
import com.cobblemon.mdks.cobblepass.util.CommandExecutor;
import com.cobblemon.mdks.cobblepass.util.NotificationManager;
import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * Pases de los jugadores (guardados en battlepass.json de cada jugador) y niveles con sus recompensas.
 */
public class BattlePassManager {
    private static final String FILE = "battlepass.json";

    private final Config config;
    /**
     * Concurrent map, so computeIfAbsent loads a player's file at most once even if two threads
     * ask at the same time.
     */
    private final Map<UUID, PlayerBattlePass> passes = new ConcurrentHashMap<>();
    /**
     * A TreeMap keeps levels in ascending order for code that iterates getAllTiers.
     */
    private final Map<Integer, BattlePassTier> tiers = new TreeMap<>();

    public BattlePassManager(Config config) {
        this.config = config;
        // Builds one tier per pass level, so every level from 1 to MAX_LEVEL has a tier entry.
        generateNewTiers(PlayerBattlePass.MAX_LEVEL);
    }

    public PlayerBattlePass getPlayerPass(UUID uuid) {
        return passes.computeIfAbsent(uuid, this::loadPlayerPass);
    }

    /**
     * A missing or blank file gives a fresh pass at level 1. A file that fails to parse is logged
     * and also replaced by a fresh pass, which the next save then writes over.
     */
    private PlayerBattlePass loadPlayerPass(UUID uuid) {
        String content = config.readPlayerData(uuid, FILE);
        if (content == null || content.isBlank()) return new PlayerBattlePass();
        try {
            return PlayerBattlePass.fromJson(config.parseJson(content));
        } catch (Exception e) {
            CobblePass.LOGGER.error("Error cargando el pase de " + uuid, e);
            return new PlayerBattlePass();
        }
    }

    public void savePlayerPass(UUID uuid) {
        PlayerBattlePass pass = passes.get(uuid);
        // Does nothing for a UUID that was never loaded, so no empty file is created for it.
        if (pass != null) config.savePlayerData(uuid, FILE, pass.toJson().toString());
    }

    /**
     * Returns the live map, so changes made through it change the tiers that claimReward reads.
     */
    public Map<Integer, BattlePassTier> getAllTiers() {
        return tiers;
    }

    /**
     * Niveles 1..count: recompensa gratuita cada 3 niveles y premium en todos, alternando
     * ítem, Pokémon y comando de Pokegemas.
     */
    public void generateNewTiers(int count) {
        // Clears first, so calling this again with a smaller count leaves no tiers above count.
        tiers.clear();
        for (int level = 1; level <= count; level++) {
            // Free rewards land on levels 3, 6, 9… with kind level / 3, so they cycle item,
            // Pokémon, command. Level 6 gives kind 2, a Pokémon.
            Reward free = level % 3 == 0 ? makeReward(level / 3, level, false) : null;
            // A premium reward uses the level itself as its kind. Level 1 gives an item, level 2 a
            // Pokémon and level 3 a command (3 % 3 = 0).
            tiers.put(level, new BattlePassTier(level, free, makeReward(level, level, true)));
        }
    }

    private Reward makeReward(int kind, int level, boolean premium) {
        JsonObject data = new JsonObject();
        switch (kind % 3) {
            case 1 -> {
                data.addProperty("id", premium ? "minecraft:diamond" : "minecraft:emerald");
                // Premium gives 2 + level / 10 diamonds using integer division, so level 25 gives
                // 4. The free reward is always 3 emeralds.
                data.addProperty("Count", premium ? 2 + level / 10 : 3);
                return new Reward(RewardType.ITEM, data, null);
            }
            case 2 -> {
                String[] species = premium ? new String[] {"dratini", "larvitar", "gastly"} : new String[] {"eevee", "pikachu", "bulbasaur"};
                // The species is picked by tier level, not by kind. Premium level 5 gives 5 % 3 =
                // 2, gastly, at level 5 + 5 / 2 = 7.
                data.addProperty("species", species[level % species.length]);
                data.addProperty("level", 5 + level / 2);
                // Shiny only for premium rewards on multiples of 10 that also fall on Pokémon
                // levels (level % 3 == 2), such as 20, 50 and 80.
                data.addProperty("shiny", premium && level % 10 == 0);
                return new Reward(RewardType.POKEMON, data, null);
            }
            default -> {
                // Free level 9 gives 20 + 18 = 38 gems. Premium level 3 gives 25 + 15 = 40 gems.
                int gems = premium ? 25 + level * 5 : 20 + level * 2;
                data.addProperty("display_name", "§6" + gems + " Pokegemas");
                return new Reward(RewardType.COMMAND, data, "pokegemas give {player} " + gems);
            }
        }
    }

    /** Reclama la recompensa de un nivel: comprueba nivel, premium y que no esté reclamada; la entrega y la marca. */
    public boolean claimReward(class_1657 player, int level, boolean premium) {
        PlayerBattlePass pass = getPlayerPass(player.method_5667());
        BattlePassTier tier = tiers.get(level);
        Reward reward = tier == null ? null : premium ? tier.getPremiumReward() : tier.getFreeReward();
        // A null reward covers both an unknown level and a level with no free reward, such as
        // level 4. The player's level must be at least the level claimed.
        if (reward == null || level > pass.getLevel() || (premium && !pass.hasPremium())) return false;
        if (premium ? pass.hasClaimedPremiumReward(level) : pass.hasClaimedFreeReward(level)) return false;
        // Only a server player can receive a reward. If grant fails, the reward is not marked as
        // claimed, so the player can try again.
        if (!(player instanceof class_3222 serverPlayer) || !grant(serverPlayer, reward)) return false;
        if (premium) pass.claimPremiumReward(level);
        else pass.claimFreeReward(level);
        // Saved right away, so a claim survives a crash before the player disconnects.
        savePlayerPass(player.method_5667());
        return true;
    }

    private boolean grant(class_3222 player, Reward reward) {
        JsonObject data = reward.getData();
        switch (reward.getType()) {
            case ITEM -> {
                class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(data.get("id").getAsString()));
                if (item == null) return false;
                class_1799 stack = new class_1799(item, data.has("Count") ? data.get("Count").getAsInt() : 1);
                // If method_7394 reports that the stack did not fit, the same stack goes to
                // method_7328 instead, and the reward still counts as delivered.
                if (!player.method_31548().method_7394(stack)) player.method_7328(stack, false);
                return true;
            }
            case POKEMON -> {
                Species species = PokemonSpecies.INSTANCE.getByName(data.get("species").getAsString());
                if (species == null) return false;
                Pokemon pokemon = new Pokemon();
                pokemon.setSpecies(species);
                pokemon.setLevel(data.has("level") ? data.get("level").getAsInt() : 1);
                pokemon.setShiny(data.has("shiny") && data.get("shiny").getAsBoolean());
                // The claim succeeds only if the party add reports success. Otherwise claimReward
                // leaves the level unclaimed.
                return Cobblemon.INSTANCE.getStorage().getParty(player).add(pokemon);
            }
            case COMMAND -> {
                // {player} is replaced by the player's name, and the command's result decides
                // whether the claim counts.
                return CommandExecutor.executeCommand(reward.getCommand().replace("{player}", player.method_5477().getString()));
            }
            default -> {
                return false;
            }
        }
    }

    /** Suma XP al pase del jugador, lo guarda y avisa si sube de nivel. */
    public void addXP(class_3222 player, int amount) {
        PlayerBattlePass pass = getPlayerPass(player.method_5667());
        // One notification with the final level, even when a single call gains several levels.
        if (pass.addXp(amount) > 0) NotificationManager.sendLevelUpNotification(player, pass.getLevel());
        savePlayerPass(player.method_5667());
    }
}

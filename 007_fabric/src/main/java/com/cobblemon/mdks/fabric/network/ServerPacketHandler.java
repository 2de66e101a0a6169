/*
 * Handles the generator packets a client sends: opening the generator screen, upgrading with
 * PokeEuro, upgrading by giving up a party Pokémon, collecting produced money, and picking the
 * generator up as an item. Each receiver reads the block position from its payload and hands the
 * rest to the server's executor, where canReach gates the position before the block entity is
 * looked up. Every action except opening checks that the sender's UUID equals the stored owner
 * before it changes anything. Most paths finish with sendGeneratorGuiUpdate, which rebuilds the
 * screen payload from the block entity's current values so the client shows the result.
 */
package com.cobblemon.mdks.fabric.network;

import com.cobblemon.mdks.fabric.AHMod;
import com.cobblemon.mdks.fabric.block.entity.GeneratorBlockEntity;
import com.cobblemon.mdks.fabric.block.entity.UpgradeRequirementChecker;
import com.cobblemon.mdks.fabric.currency.PokeEuroManager;
import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.PokemonStoreManager;
import com.cobblemon.mod.common.api.storage.party.PartyPosition;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * Keeps no state of its own; each handler works from the generator block entity, the PokeEuro
 * balance and the Cobblemon party as they are when its queued task runs.
 */
public class ServerPacketHandler {

    /**
     * Must run once on the server before these payloads can be handled; five payload types get one
     * global receiver each, four through method references and the open request through the inline
     * lambda below.
     */
    public static void registerServerReceivers() {
        ServerPlayNetworking.registerGlobalReceiver(GeneratorPayloads.UpgradeGeneratorPayload.TYPE,
            ServerPacketHandler::receiveUpgradeGeneratorPayload);
        ServerPlayNetworking.registerGlobalReceiver(GeneratorPayloads.CollectMoneyPayload.TYPE,
            ServerPacketHandler::receiveCollectMoneyPayload);
        ServerPlayNetworking.registerGlobalReceiver(GeneratorPayloads.TakeGeneratorPayload.TYPE,
            ServerPacketHandler::receiveTakeGeneratorPayload);
        // Opening is read-only and has no owner check, so any player within reach can view a
        // generator's level, stored money and next-level cost.
        ServerPlayNetworking.registerGlobalReceiver(GeneratorPayloads.OpenGeneratorRequestPayload.TYPE,
            (payload, context) -> {
                class_2338 pos = payload.blockPos();
                class_3222 player = context.player();
                // The payload is only read here; the world lookup and the reply run inside the
                // task given to the server's executor, like every other handler in this class.
                player.field_13995.execute(() -> {
                    class_3218 world = (class_3218) player.method_37908();
                    // An out-of-reach or unloaded position ends the request silently, with no
                    // message and no screen sent back.
                    if (!canReach(player, world, pos)) return;
                    class_2586 blockEntity = world.method_8321(pos);
                    if (blockEntity instanceof GeneratorBlockEntity generatorBlockEntity) {
                        int currentLevel = generatorBlockEntity.getGeneratorLevel();
                        double generatedMoney = generatorBlockEntity.getGeneratedMoney();
                        double productionPerSecond = generatorBlockEntity.getProductionPerSecond();

                        // These defaults go out unchanged when the generator is at the cap, or
                        // when no requirements exist for the next level, in which case the text
                        // stays empty and only the cost is filled in.
                        long nextLevelCost = 0;
                        String requirementsText = "";

                        // Level 35 is the cap used throughout: at level 34 the cost and
                        // requirements for level 35 are sent; at 35 the cost stays 0 and the text
                        // becomes the max-level notice.
                        if (currentLevel < 35) {
                            nextLevelCost = generatorBlockEntity.calculateUpgradeCost(currentLevel + 1);
                            GeneratorBlockEntity.UpgradeRequirements nextLevelRequirements = generatorBlockEntity.getUpgradeRequirementsForLevel(currentLevel + 1);
                            if (nextLevelRequirements != null) {
                                requirementsText = nextLevelRequirements.requirementsText();
                            }
                        } else {
                            requirementsText = "Max level reached!";
                        }

                        // The stored money is a double but goes to the client floored, so 12.7
                        // shows as 12, matching what a collect would actually pay out.
                        ServerPlayNetworking.send(player,
                            new GeneratorPayloads.DisplayGeneratorScreenPayload(
                                pos,
                                currentLevel,
                                (long) Math.floor(generatedMoney),
                                productionPerSecond,
                                nextLevelCost,
                                requirementsText
                            )
                        );
                        AHMod.LOGGER.info("[SERVER] Sent DisplayGeneratorScreenPayload to player {} for generator at {} with level {}. Requirements: {}",
                                player.method_5477().getString(), pos.method_23854(), currentLevel, requirementsText);
                    } else {
                        // Unlike the other handlers, a missing or foreign block entity here is
                        // only logged; the player gets no chat message.
                        AHMod.LOGGER.warn("[SERVER] OpenGeneratorRequestPayload for non-GeneratorBlockEntity at {}", pos.method_23854());
                    }
                });
            });

        ServerPlayNetworking.registerGlobalReceiver(GeneratorPayloads.UpgradeGeneratorPokemonPayload.TYPE,
            ServerPacketHandler::receiveUpgradeGeneratorPokemonPayload);

        AHMod.LOGGER.info("Server packet receivers registered.");
    }

    private static void receiveUpgradeGeneratorPayload(GeneratorPayloads.UpgradeGeneratorPayload payload, ServerPlayNetworking.Context context) {
        // Pays the next level's PokeEuro cost and raises the generator by one level, refusing
        // non-owners and generators already at the cap.
        class_2338 blockPos = payload.blockPos();
        class_3222 player = context.player();

        player.field_13995.execute(() -> {
            class_3218 world = (class_3218) player.method_37908();
            if (!canReach(player, world, blockPos)) return;
            class_2586 blockEntity = world.method_8321(blockPos);

            if (blockEntity instanceof GeneratorBlockEntity generatorBlockEntity) {
                // A generator whose owner UUID is null refuses everyone, and the null test comes
                // first so equals is never called on null.
                if (generatorBlockEntity.getOwnerUuid() == null || !generatorBlockEntity.getOwnerUuid().equals(player.method_5667())) {
                    player.method_43496(class_2561.method_43470("§cYou're not owner of this generator!"));
                    AHMod.LOGGER.warn("Server: Player {} attempted to upgrade max level generator at {} but is not the owner (Owner: {}).",
                            player.method_5477().getString(), blockPos.method_23854(), generatorBlockEntity.getOwnerName());
                    // The screen is refreshed even on refusal so the client drops any stale values
                    // it shows.
                    sendGeneratorGuiUpdate(player, generatorBlockEntity, blockPos);
                    return;
                }

                int currentLevel = generatorBlockEntity.getGeneratorLevel();
                if (currentLevel >= 35) {
                    player.method_43496(class_2561.method_43470("§cGenerator reached maximum level (35)!"));
                    AHMod.LOGGER.info("Server: Player {} attempted to upgrade max level generator at {}.",
                            player.method_5477().getString(), blockPos.method_23854());
                    sendGeneratorGuiUpdate(player, generatorBlockEntity, blockPos);
                    return;
                }

                // The cost is for the level being reached, not the current one: a level 4
                // generator is charged calculateUpgradeCost(5).
                long upgradeCost = generatorBlockEntity.calculateUpgradeCost(currentLevel + 1);
                PokeEuroManager pokeEuroManager = PokeEuroManager.getInstance(player.field_13995);

                // withdraw reports whether the charge went through; the upgrade happens only after
                // it succeeds, so a player who cannot pay leaves the level unchanged.
                if (pokeEuroManager.withdraw(player.method_5667(), upgradeCost)) { // Pobierz PE
                    generatorBlockEntity.upgradeGenerator();
                    player.method_43496(class_2561.method_43470("§aGenerator has been upgraded to level " + generatorBlockEntity.getGeneratorLevel() +
                                                    "! Price: " + upgradeCost + " PokeEuro."));
                    AHMod.LOGGER.info("Server: Player {} upgraded generator at {} to level {}. Cost: {}",
                            player.method_5477().getString(), blockPos.method_23854(), generatorBlockEntity.getGeneratorLevel(), upgradeCost);
                } else {
                    // The balance is read again just for the message, after the failed withdraw,
                    // so it shows what the player currently holds.
                    player.method_43496(class_2561.method_43470("§cYou don't have enough PokeEuro! Potrzebujesz: " + upgradeCost + " PE. You got: " + pokeEuroManager.getBalance(player.method_5667()) + " PE."));
                    AHMod.LOGGER.info("Server: Player {} attempted to upgrade generator at {} but lacked PokeEuro. Needed: {}, Had: {}",
                            player.method_5477().getString(), blockPos.method_23854(), upgradeCost, pokeEuroManager.getBalance(player.method_5667()));
                }

                // Sent after both success and failure so the screen shows the new level and cost
                // or the unchanged ones.
                sendGeneratorGuiUpdate(player, generatorBlockEntity, blockPos);
            } else {
                AHMod.LOGGER.warn("Server: Received UpgradeGeneratorPayload for non-GeneratorBlockEntity at {} or BlockEntity not found.", blockPos.method_23854());
                player.method_43496(class_2561.method_43470("§cThere was an issue with generator. Please try again."));
            }
        });
    }

    private static void receiveCollectMoneyPayload(GeneratorPayloads.CollectMoneyPayload payload, ServerPlayNetworking.Context context) {
        // Pays out the whole PokeEuro a generator holds to its owner, leaving the step itself to
        // collectMoney on the block entity.
        class_2338 blockPos = payload.blockPos();
        class_3222 player = context.player();

        player.field_13995.execute(() -> {
            class_3218 world = (class_3218) player.method_37908();
            if (!canReach(player, world, blockPos)) return;
            class_2586 blockEntity = world.method_8321(blockPos);

            if (blockEntity instanceof GeneratorBlockEntity generatorBlockEntity) {
                if (generatorBlockEntity.getOwnerUuid() == null || !generatorBlockEntity.getOwnerUuid().equals(player.method_5667())) {
                    player.method_43496(class_2561.method_43470("§cYou're not owner of this generator!"));
                    AHMod.LOGGER.warn("Server: Player {} attempted to collect money from generator at {} but is not the owner (Owner: {}).",
                            player.method_5477().getString(), blockPos.method_23854(), generatorBlockEntity.getOwnerName());
                    sendGeneratorGuiUpdate(player, generatorBlockEntity, blockPos);
                    return;
                }

                double collectedAmountDouble = generatorBlockEntity.getGeneratedMoney();
                // Flooring decides both whether anything is paid and the amount announced: 3.9
                // stored reports 3, 0.9 stored counts as nothing.
                long collectedAmount = (long) Math.floor(collectedAmountDouble);

                // With less than one whole PokeEuro stored, collectMoney is not called at all, so
                // the fraction stays in the generator and keeps adding up.
                if (collectedAmount > 0) {
                    generatorBlockEntity.collectMoney();
                    // The announced amount is the floored value read before collectMoney ran, not
                    // a value returned by it.
                    player.method_43496(class_2561.method_43470("§aCollected " + collectedAmount + " PokeEuro from generator!"));
                    AHMod.LOGGER.info("Server: Player {} collected {} PokeEuro from generator at {}.",
                            player.method_5477().getString(), collectedAmount, blockPos.method_23854());
                } else {
                    player.method_43496(class_2561.method_43470("§eGenerator has not generated any PokeEuro yet or less than 1 PokeEuro."));
                    AHMod.LOGGER.info("Server: Player {} attempted to collect from generator at {} but no whole money was generated.",
                            player.method_5477().getString(), blockPos.method_23854());
                }

                sendGeneratorGuiUpdate(player, generatorBlockEntity, blockPos);
            } else {
                AHMod.LOGGER.warn("Server: Received CollectMoneyPayload for non-GeneratorBlockEntity at {} or BlockEntity not found.", blockPos.method_23854());
                player.method_43496(class_2561.method_43470("§cThere was an issue with generator. Please try again."));
            }
        });
    }

    private static void receiveTakeGeneratorPayload(GeneratorPayloads.TakeGeneratorPayload payload, ServerPlayNetworking.Context context) {
        // Lets the owner pick the generator up: stored money is collected first, then the block
        // becomes a dropped item that carries its saved data and the block is removed.
        class_2338 blockPos = payload.blockPos();
        class_3222 player = context.player();

        player.field_13995.execute(() -> {
            class_3218 world = (class_3218) player.method_37908();
            if (!canReach(player, world, blockPos)) return;
            world.method_8320(blockPos);
            class_2586 blockEntity = world.method_8321(blockPos);

            if (blockEntity instanceof GeneratorBlockEntity generatorBlockEntity) {
                // A refused take returns without a screen refresh, unlike the other owner checks
                // in this class.
                if (generatorBlockEntity.getOwnerUuid() == null || !generatorBlockEntity.getOwnerUuid().equals(player.method_5667())) {
                    player.method_43496(class_2561.method_43470("§cYou're not owner of this generator!"));
                    AHMod.LOGGER.warn("Server: Player {} attempted to take generator at {} but is not the owner (Owner: {}).",
                            player.method_5477().getString(), blockPos.method_23854(), generatorBlockEntity.getOwnerName());
                    return;
                }

                double collectedAmountDouble = generatorBlockEntity.getGeneratedMoney();
                long collectedAmount = (long) Math.floor(collectedAmountDouble);

                // Runs the same collect step as receiveCollectMoneyPayload so whole PokeEuro is
                // paid out before the generator leaves the world.
                if (collectedAmount > 0) {
                     generatorBlockEntity.collectMoney();
                     player.method_43496(class_2561.method_43470("§aCollected " + collectedAmount + " PokeEuro from generator before taking it!"));
                     AHMod.LOGGER.info("Server: Player {} collected {} PokeEuro automatically from generator at {} before taking it.",
                             player.method_5477().getString(), collectedAmount, blockPos.method_23854());
                } else {
                     player.method_43496(class_2561.method_43470("§eGenerator had no PokeEuro to collect."));
                     AHMod.LOGGER.info("Server: Player {} took generator at {} but no money was generated.",
                             player.method_5477().getString(), blockPos.method_23854());
                }

                // The item is built after collecting, so the data copied into it reflects the
                // generator's state after the payout.
                class_1799 generatorItem = new class_1799(AHMod.GENERATOR_BLOCK_ITEM);
                class_2487 blockEntityData = generatorBlockEntity.method_38242(world.method_30349());
                // The block entity's saved data is attached to the item stack as a component, so
                // the item carries the generator's stored state with it.
                generatorItem.method_57379(class_9334.field_49611, class_9279.method_57456(blockEntityData));

                // The offsets of 0.5 drop the item at the centre of the block rather than at its
                // corner.
                class_1542 itemEntity = new class_1542(world, blockPos.method_10263() + 0.5, blockPos.method_10264() + 0.5, blockPos.method_10260() + 0.5, generatorItem);
                world.method_8649(itemEntity);
                // The item is spawned first and the block entity removed before the block is
                // overwritten, so the generator is gone from the position once this task ends.
                world.method_8544(blockPos);
                world.method_8501(blockPos, class_2246.field_10124.method_9564());
                player.method_43496(class_2561.method_43470("§a[Generator] §7Successfully took generator!"));
                AHMod.LOGGER.info("[SERVER] Player {} took generator at {}.", player.method_5477().getString(), blockPos.method_23854());

            } else {
                AHMod.LOGGER.warn("Server: Received TakeGeneratorPayload for non-GeneratorBlockEntity at {} or BlockEntity not found.", blockPos.method_23854());
                player.method_43496(class_2561.method_43470("§cThere was an issue with generator. Please try again."));
            }
        });
    }

    // Upgrades the generator by consuming a Pokemon from the player's party
    private static void receiveUpgradeGeneratorPokemonPayload(GeneratorPayloads.UpgradeGeneratorPokemonPayload payload, ServerPlayNetworking.Context context) {
        // The slot index comes straight from the client and is only trusted after the range and
        // empty-slot checks below.
        class_2338 blockPos = payload.blockPos();
        int pokemonSlot = payload.pokemonSlot();
        class_3222 player = context.player();

        player.field_13995.execute(() -> {
            class_3218 world = (class_3218) player.method_37908();
            if (!canReach(player, world, blockPos)) return;
            class_2586 blockEntity = world.method_8321(blockPos);

            if (blockEntity instanceof GeneratorBlockEntity generatorBlockEntity) {
                if (generatorBlockEntity.getOwnerUuid() == null || !generatorBlockEntity.getOwnerUuid().equals(player.method_5667())) {
                    player.method_43496(class_2561.method_43470("§cYou are not the owner of this generator!"));
                    AHMod.LOGGER.warn("Server: Player {} attempted to upgrade generator with Pokemon at {} but is not the owner (Owner: {}).",
                            player.method_5477().getString(), blockPos.method_23854(), generatorBlockEntity.getOwnerName());
                    sendGeneratorGuiUpdate(player, generatorBlockEntity, blockPos);
                    return;
                }

                // Same level cap as the PokeEuro upgrade, checked before any party access.
                int currentLevel = generatorBlockEntity.getGeneratorLevel();
                if (currentLevel >= 35) {
                    player.method_43496(class_2561.method_43470("§cGenerator reached maximum level (35)!"));
                    AHMod.LOGGER.info("Server: Player {} attempted to upgrade max level generator with Pokemon at {}.",
                            player.method_5477().getString(), blockPos.method_23854());
                    sendGeneratorGuiUpdate(player, generatorBlockEntity, blockPos);
                    return;
                }

                // Requirements are looked up for the target level; a null result means the next
                // level has nothing defined, and the upgrade is refused rather than letting any
                // Pokémon pass.
                GeneratorBlockEntity.UpgradeRequirements requirements = generatorBlockEntity.getUpgradeRequirementsForLevel(currentLevel + 1);
                if (requirements == null) {
                    player.method_43496(class_2561.method_43470("§cNo upgrade requirements defined for the next level."));
                    AHMod.LOGGER.warn("Server: No upgrade requirements found for level {} for generator at {}.", currentLevel + 1, blockPos.method_23854());
                    sendGeneratorGuiUpdate(player, generatorBlockEntity, blockPos);
                    return;
                }

                // --- Getting player Pokemon party ---
                PokemonStoreManager pokemonStoreManager = Cobblemon.INSTANCE.getStorage();
                // The party is fetched on every request rather than cached, so it reflects any
                // change made since the screen was opened.
                PlayerPartyStore playerParty = pokemonStoreManager.getParty(player);
                if (playerParty == null) {
                    player.method_43496(class_2561.method_43470("§cCould not retrieve your Pokémon party."));
                    AHMod.LOGGER.warn("Server: Player {}'s Pokémon party could not be retrieved for generator at {}.",
                            player.method_5477().getString(), blockPos.method_23854());
                    sendGeneratorGuiUpdate(player, generatorBlockEntity, blockPos);
                    return;
                }

                // --- Validate chosen Pokemon slot ---
                if (pokemonSlot < 0 || pokemonSlot >= playerParty.size()) {
                    player.method_43496(class_2561.method_43470("§cInvalid Pokémon slot selected. (Party has " + playerParty.size() + " slots)"));
                    AHMod.LOGGER.warn("Server: Player {} sent invalid Pokemon slot {} for generator upgrade at {}. Party size: {}",
                            player.method_5477().getString(), pokemonSlot, blockPos.method_23854(), playerParty.size());
                    sendGeneratorGuiUpdate(player, generatorBlockEntity, blockPos);
                    return;
                }

                // A slot inside the range can still be empty, which get reports as null and is
                // handled next.
                Pokemon selectedPokemon = playerParty.get(pokemonSlot);
                if (selectedPokemon == null) {
                    player.method_43496(class_2561.method_43470("§cNo Pokémon found in selected slot."));
                    AHMod.LOGGER.warn("Server: Player {} selected empty Pokemon slot {} for generator upgrade at {}.",
                            player.method_5477().getString(), pokemonSlot, blockPos.method_23854());
                    sendGeneratorGuiUpdate(player, generatorBlockEntity, blockPos);
                    return;
                }

                // The requirement check runs before any money is taken, so a Pokémon that does not
                // qualify costs the player nothing.
                if (UpgradeRequirementChecker.checkPokemonMeetsUpgradeRequirements(selectedPokemon, requirements)) {
                    // The Pokémon route still charges the same PokeEuro cost as the plain upgrade;
                    // the Pokémon is an extra requirement, not a replacement for the payment.
                    long upgradeCost = generatorBlockEntity.calculateUpgradeCost(currentLevel + 1);
                    PokeEuroManager pokeEuroManager = PokeEuroManager.getInstance(player.field_13995);

                    // Only a successful withdraw leads to removing the Pokémon and upgrading; if
                    // payment fails the Pokémon stays in the party and the level is unchanged.
                    if (pokeEuroManager.withdraw(player.method_5667(), upgradeCost)) {
                        // Use PartyPosition to remove a Pokemon from its slot
                        playerParty.remove(new PartyPosition(pokemonSlot));

                        // Upgrading comes after the removal, so a generator is only raised once
                        // the Pokémon has been taken from the party.
                        generatorBlockEntity.upgradeGenerator();
                        // selectedPokemon is still held locally after its removal from the party,
                        // which is why its display name can still be used in the message and log.
                        player.method_43496(class_2561.method_43470("§aGenerator has been upgraded to level " + generatorBlockEntity.getGeneratorLevel() +
                                                    " using " + selectedPokemon.getDisplayName().getString() + "! Price: " + upgradeCost + " PokeEuro."));
                        AHMod.LOGGER.info("Server: Player {} upgraded generator at {} to level {} using Pokemon {}. Cost: {}",
                                player.method_5477().getString(), blockPos.method_23854(), generatorBlockEntity.getGeneratorLevel(), selectedPokemon.getDisplayName().getString(), upgradeCost);
                    } else {
                        player.method_43496(class_2561.method_43470("§cYou don't have enough PokeEuro! Potrzebujesz: " + upgradeCost + " PE. You got: " + pokeEuroManager.getBalance(player.method_5667()) + " PE."));
                        AHMod.LOGGER.info("Server: Player {} attempted to upgrade generator at {} but lacked PokeEuro. Needed: {}, Had: {}",
                                player.method_5477().getString(), blockPos.method_23854(), upgradeCost, pokeEuroManager.getBalance(player.method_5667()));
                    }
                } else {
                    player.method_43496(class_2561.method_43470("§cThe selected Pokémon does not meet the requirements for the next upgrade: " + requirements.requirementsText()));
                    AHMod.LOGGER.info("Server: Player {} attempted to upgrade generator at {} with Pokemon {} but it did not meet requirements: {}",
                            player.method_5477().getString(), blockPos.method_23854(), selectedPokemon.getDisplayName().getString(), requirements.requirementsText());
                }

                // The refresh runs for a successful upgrade, a failed payment and a failed
                // requirement check alike.
                sendGeneratorGuiUpdate(player, generatorBlockEntity, blockPos);
            } else {
                AHMod.LOGGER.warn("Server: Received UpgradeGeneratorPokemonPayload for non-GeneratorBlockEntity at {} or BlockEntity not found.", blockPos.method_23854());
                player.method_43496(class_2561.method_43470("§cThere was an issue with generator. Please try again."));
            }
        });
    }

    // Only a generator in a loaded chunk within the player's reach (as vanilla checks a block use)
    private static boolean canReach(class_3222 player, class_3218 world, class_2338 pos) {
        // The reach test compares squared distance to the block centre against 64, which is 8
        // blocks: a player 7 blocks away gives 49 and passes, one exactly 8 away gives 64 and
        // fails.
        return world.method_22340(pos) && player.method_5707(class_243.method_24953(pos)) < 64.0;
    }

    // Helper method to send GUI update (load current values from BlockEntity)
    private static void sendGeneratorGuiUpdate(class_3222 player, GeneratorBlockEntity generatorBlockEntity, class_2338 pos) {
        // Values are read fresh from the block entity, so after an upgrade or collect the client
        // receives the new level, the lowered money and the next level's cost.
        int updatedLevel = generatorBlockEntity.getGeneratorLevel();
        double updatedGeneratedMoneyDouble = generatorBlockEntity.getGeneratedMoney();
        double updatedProductionPerSecond = generatorBlockEntity.getProductionPerSecond();

        long updatedNextLevelCost = 0;
        String requirementsText = "";
        // Mirrors the open handler's cost and requirements logic, so a screen opened fresh and one
        // refreshed after an action show the same fields.
        if (updatedLevel < 35) {
            updatedNextLevelCost = generatorBlockEntity.calculateUpgradeCost(updatedLevel + 1);
            GeneratorBlockEntity.UpgradeRequirements nextLevelRequirements = generatorBlockEntity.getUpgradeRequirementsForLevel(updatedLevel + 1);
            if (nextLevelRequirements != null) {
                requirementsText = nextLevelRequirements.requirementsText();
            }
        } else {
            requirementsText = "Max level reached!";
        }

        // Sent only to the acting player; other players viewing the same generator do not receive
        // this update.
        ServerPlayNetworking.send(player,
            new GeneratorPayloads.DisplayGeneratorScreenPayload(
                pos,
                updatedLevel,
                (long) Math.floor(updatedGeneratedMoneyDouble),
                updatedProductionPerSecond,
                updatedNextLevelCost,
                requirementsText
            )
        );
    }
}

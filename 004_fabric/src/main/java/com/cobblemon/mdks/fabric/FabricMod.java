/*
 * Runs the server side of a skin system for Cobblemon party Pokemon. At startup it prepares config
 * storage and network payloads, then connects player joins, a client unlock-check request,
 * finished trades and a /cskins command tree to handlers in this class. A player may use a skin
 * through three routes: a permission grant that canUse checks against the player's profile name
 * and UUID, an unlock held in the unlock store, or an unlock rule the player meets by tag, team,
 * score, items or currency. Applying a skin rewrites the Pokemon's forced aspects so that at most
 * one aspect from the detected packs remains. Handlers call the config load methods afresh each
 * time and keep no state of their own. After unlocks, player grants, quest edits and reloads, they
 * push a new skin config or hidden list to each affected player who can receive it.
 */
package com.cobblemon.mdks.fabric;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.trade.TradeParticipant;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2186;
import net.minecraft.class_2371;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_9013;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fabric calls onInitialize once on this ModInitializer. Every other method here runs later, from
 * the callbacks and command nodes it registers, so each one works only from its own arguments and
 * the configs it loads.
 */
public class FabricMod implements ModInitializer {
    public static final String MOD_ID = "cobblemon_customizables";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * Fallback slot suggestions. They are used when the source has no player or when no party slot
     * could be read as occupied.
     */
    private static final List<String> SLOT_SUGGESTIONS = List.of("1", "2", "3", "4", "5", "6");

    /**
     * Each config's ensureExists and each payload registration run before any join, receiver or
     * command callback is registered. An IOException from any step in the try block skips every
     * later step in that block, payload registration included. It is only logged, and the
     * listeners and commands below are still registered.
     */
    @Override
    public void onInitialize() {
        try {
            SkinPackFolder.ensureExists();
            SkinPermissionConfig.ensureExists();
            SkinUnlockRules.ensureExists();
            SkinUnlockStore.ensureExists();
            SkinMetadataConfig.ensureExists();
            SkinVisibilityConfig.ensureExists();
            SkinUnlockToastPayload.registerS2C();
            SkinVisibilityPayload.registerS2C();
            SkinConfigPayload.registerS2C();
            SkinUnlockCheckPayload.registerS2C();
            SkinUnlockCheckRequestPayload.registerC2S();
            SkinLoginHandshake.registerServer();
            SkinPackSync.registerPayloads();
            LOGGER.info("Skin pack folder ready at {}", SkinPackFolder.getRoot().toAbsolutePath());
        } catch (IOException exception) {
            LOGGER.error("Could not create Cobblemon Customizables config files", exception);
        }

        // The join work goes through server.execute, so all three syncs run on the server thread.
        // Pack data goes first, then the hidden list, then the skin config, which sends the hidden
        // list once more after its own payload. handler.method_32311() is read again for each
        // call.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                server.execute(() -> {
                    SkinPackSync.syncTo(handler.method_32311());
                    syncHiddenSkinsTo(handler.method_32311());
                    syncSkinConfigTo(handler.method_32311());
                }));
        registerTradeSkinCleanup();
        // Client packets do not arrive on the server thread, so this receiver only schedules
        // handleUnlockCheck with context.server().execute. The player comes from the context and
        // the skin id from the payload.
        ServerPlayNetworking.registerGlobalReceiver(
                SkinUnlockCheckRequestPayload.TYPE,
                (payload, context) -> context.server().execute(() -> handleUnlockCheck(context.player(), payload.skinId()))
        );

        // Builds the main /cskins tree with Brigadier. The unlock, quest, reload, hide and unhide
        // branches require source.method_9259(2). The bare command, apply, clear, reset and claim
        // have no requirement and act on the calling player. StringArgumentType.string() takes one
        // unquoted word or a quoted string, so skin ids with other characters must be typed in
        // quotes. Each executes lambda returns the handler's int, which is 0 on failure.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
            dispatcher.register(class_2170.method_9247("cskins")
                .executes(context -> sendHelp((class_2168) context.getSource()))
                .then(class_2170.method_9247("unlock")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9244("player", class_2186.method_9308())
                                .then(class_2170.method_9244("skin", StringArgumentType.string())
                                        .suggests(this::suggestPlayerGrantSkins)
                                        .executes(context -> unlockPlayerSkins(
                                                (class_2168) context.getSource(),
                                                class_2186.method_9312(context, "player"),
                                                StringArgumentType.getString(context, "skin")
                                        )))))
                .then(class_2170.method_9247("quest")
                        .then(class_2170.method_9247("create")
                                .requires(source -> source.method_9259(2))
                                .then(class_2170.method_9244("skin", StringArgumentType.string())
                                        .suggests(this::suggestDetectedSkins)
                                        .then(class_2170.method_9244("type", StringArgumentType.word())
                                                .suggests(this::suggestQuestTypes)
                                                .then(class_2170.method_9244("value", StringArgumentType.greedyString())
                                                        .suggests(this::suggestQuestValues)
                                                        .executes(context -> createQuest(
                                                                (class_2168) context.getSource(),
                                                                StringArgumentType.getString(context, "skin"),
                                                                StringArgumentType.getString(context, "type"),
                                                                StringArgumentType.getString(context, "value")
                                                        ))))))
                        .then(class_2170.method_9247("delete")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9247("force")
                                .then(class_2170.method_9244("skin", StringArgumentType.string())
                                        .suggests(this::suggestDetectedSkins)
                                        .executes(context -> forceDeleteQuest(
                                                (class_2168) context.getSource(),
                                                StringArgumentType.getString(context, "skin")
                                        ))))
                        .then(class_2170.method_9244("skin", StringArgumentType.string())
                                .suggests(this::suggestConfiguredUnlockSkins)
                                .executes(context -> deleteQuest(
                                        (class_2168) context.getSource(),
                                        StringArgumentType.getString(context, "skin")
                                ))))
                        .then(class_2170.method_9247("restore")
                                .requires(source -> source.method_9259(2))
                                .then(class_2170.method_9244("skin", StringArgumentType.string())
                                        .suggests(this::suggestDisabledMetadataQuests)
                                        .executes(context -> restoreMetadataQuest(
                                                (class_2168) context.getSource(),
                                                StringArgumentType.getString(context, "skin")
                                        )))))
                .then(class_2170.method_9247("reload")
                        .requires(source -> source.method_9259(2))
                        .executes(context -> reloadResources((class_2168) context.getSource())))
                .then(class_2170.method_9247("hide")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9244("skin", StringArgumentType.string())
                                .suggests(this::suggestVisibleDetectedSkins)
                                .executes(context -> hideSkin(
                                        (class_2168) context.getSource(),
                                        StringArgumentType.getString(context, "skin")
                                ))))
                .then(class_2170.method_9247("unhide")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9244("skin", StringArgumentType.string())
                                .suggests(this::suggestHiddenSkins)
                                .executes(context -> unhideSkin(
                                        (class_2168) context.getSource(),
                                        StringArgumentType.getString(context, "skin")
                                ))))
                .then(class_2170.method_9247("apply")
                .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, 6))
                    .suggests(this::suggestPartySlots)
                    .then(class_2170.method_9244("skin", StringArgumentType.string())
                        .suggests(this::suggestUsableSkins)
                        .executes(context -> applySkin(
                            (class_2168) context.getSource(),
                            IntegerArgumentType.getInteger(context, "slot"),
                            StringArgumentType.getString(context, "skin")
                        )))))
                .then(class_2170.method_9247("clear")
                        .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, 6))
                                .suggests(this::suggestPartySlots)
                                .executes(context -> clearSkin(
                                        (class_2168) context.getSource(),
                                        IntegerArgumentType.getInteger(context, "slot")
                                ))))
                .then(class_2170.method_9247("reset")
                        .executes(context -> resetUnlocks((class_2168) context.getSource()))
                        .then(class_2170.method_9244("skin", StringArgumentType.string())
                                .suggests(this::suggestUnlockedSkins)
                                .executes(context -> resetUnlock(
                                        (class_2168) context.getSource(),
                                        StringArgumentType.getString(context, "skin")
                                ))))
                .then(class_2170.method_9247("claim")
                        .then(class_2170.method_9244("skin", StringArgumentType.string())
                                .suggests(this::suggestUnlockableSkins)
                                .executes(context -> unlockSkin(
                                        (class_2168) context.getSource(),
                                        StringArgumentType.getString(context, "skin")
                                )))))
        );
        // Registered in its own callback after the main tree. CommandDispatcher.register on an
        // existing literal merges the new children into that node, so subcommands with distinct
        // names end up in the same tree whichever callback runs first.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> registerJoinedCommands(dispatcher));
    }

    // The handlers below had no place in the tree; they join /cskins with the syntax of their parameters and the help text
    private void registerJoinedCommands(com.mojang.brigadier.CommandDispatcher<class_2168> dispatcher) {
        // Each admin branch here repeats the method_9259(2) requirement on its own node. list,
        // whoami and check carry no requirement, so any source can run them.
        dispatcher.register(class_2170.method_9247("cskins")
                .then(class_2170.method_9247("folder")
                        .requires(source -> source.method_9259(2))
                        .executes(context -> sendFolder((class_2168) context.getSource())))
                .then(class_2170.method_9247("packs")
                        .requires(source -> source.method_9259(2))
                        .executes(context -> sendPackList((class_2168) context.getSource())))
                .then(class_2170.method_9247("list")
                        .executes(context -> sendSkinList((class_2168) context.getSource())))
                .then(class_2170.method_9247("whoami")
                        .executes(context -> sendWhoAmI((class_2168) context.getSource())))
                .then(class_2170.method_9247("check")
                        .then(class_2170.method_9244("skin", StringArgumentType.string())
                                .suggests(this::suggestDetectedSkins)
                                .executes(context -> checkSkinAccess((class_2168) context.getSource(), StringArgumentType.getString(context, "skin")))))
                .then(class_2170.method_9247("debug")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, 6))
                                .suggests(this::suggestPartySlots)
                                .then(class_2170.method_9244("skin", StringArgumentType.string())
                                        .suggests(this::suggestDetectedSkins)
                                        .executes(context -> debugSkin((class_2168) context.getSource(),
                                                IntegerArgumentType.getInteger(context, "slot"), StringArgumentType.getString(context, "skin"))))))
                .then(class_2170.method_9247("summary")
                        .requires(source -> source.method_9259(2))
                        .executes(context -> sendUnlockSummary((class_2168) context.getSource())))
                .then(costCommand("item", this::suggestItems, this::suggestConfiguredUnlockItems, (source, skin, value) -> {
                    // Example: the value "minecraft:diamond 3" parses to that id with count 3, and
                    // "diamond" alone keeps count 1. The id is turned back into a string with
                    // toString before storage, so the parsed form is stored, not the typed text.
                    ItemQuestValue item = parseItemQuestValue(value);
                    return addUnlockItem(source, skin, item.itemId().toString(), item.count());
                }, this::removeUnlockItem, this::clearUnlockItems))
                .then(costCommand("score", this::suggestScoreObjectives, this::suggestConfiguredUnlockScores, (source, skin, value) -> {
                    // Example: "kills 5" gives the objective kills with minimum 5, and a bare
                    // objective gets minimum 1. A non-numeric second word makes Integer.parseInt
                    // throw NumberFormatException, which is an IllegalArgumentException and is
                    // reported by costCommand.
                    ScoreQuestValue score = parseScoreQuestValue(value);
                    return addUnlockScore(source, skin, score.objective(), score.minimum());
                }, this::removeUnlockScore, this::clearUnlockScores))
                .then(costCommand("tag", this::suggestKnownTags, this::suggestConfiguredUnlockTags, this::addUnlockTag,
                        this::removeUnlockTag, this::clearUnlockTags))
                .then(costCommand("team", this::suggestTeams, this::suggestConfiguredUnlockTeams, this::addUnlockTeam,
                        this::removeUnlockTeam, this::clearUnlockTeams))
                .then(class_2170.method_9247("permissions")
                        .requires(source -> source.method_9259(2))
                        .executes(context -> sendPermissionSummary((class_2168) context.getSource()))
                        .then(class_2170.method_9247("public")
                                .then(class_2170.method_9247("add")
                                        .then(class_2170.method_9244("skin", StringArgumentType.string())
                                                .suggests(this::suggestPublicAddSkins)
                                                .executes(context -> addPublicSkin((class_2168) context.getSource(), StringArgumentType.getString(context, "skin")))))
                                .then(class_2170.method_9247("remove")
                                        .then(class_2170.method_9244("skin", StringArgumentType.string())
                                                .suggests((context, builder) -> suggestPublicSkins(builder))
                                                .executes(context -> removePublicSkin((class_2168) context.getSource(), StringArgumentType.getString(context, "skin"))))))
                        .then(class_2170.method_9247("player")
                                .then(class_2170.method_9247("add")
                                        .then(class_2170.method_9244("player", StringArgumentType.word())
                                                .suggests(this::suggestPlayers)
                                                .then(class_2170.method_9244("skin", StringArgumentType.string())
                                                        .suggests(this::suggestDetectedSkins)
                                                        .executes(context -> grantPlayerSkin((class_2168) context.getSource(),
                                                                StringArgumentType.getString(context, "player"), StringArgumentType.getString(context, "skin"))))))
                                .then(class_2170.method_9247("remove")
                                        .then(class_2170.method_9244("player", StringArgumentType.word())
                                                .suggests(this::suggestPlayers)
                                                .then(class_2170.method_9244("skin", StringArgumentType.string())
                                                        .suggests(this::suggestPlayerRevokeSkins)
                                                        .executes(context -> revokePlayerSkin((class_2168) context.getSource(),
                                                                StringArgumentType.getString(context, "player"), StringArgumentType.getString(context, "skin")))))))));
    }

    /**
     * Shared shape of the add and remove handlers, so costCommand can take method references such
     * as this::addUnlockTag. The returned int becomes the command result.
     */
    private interface CostHandler {
        int run(class_2168 source, String skin, String value);
    }

    /**
     * Same role as CostHandler, but for clear, which takes no value.
     */
    private interface CostClearer {
        int run(class_2168 source, String skin);
    }

    // /cskins <kind> add <skin> <value> | remove <skin> <value> | clear <skin>; values as quest create takes them
    // (item: <id> [count], score: <objective> [min], tag/team: the name)
    private com.mojang.brigadier.builder.LiteralArgumentBuilder<class_2168> costCommand(
            String kind,
            com.mojang.brigadier.suggestion.SuggestionProvider<class_2168> valueSuggestions,
            com.mojang.brigadier.suggestion.SuggestionProvider<class_2168> configuredSuggestions,
            CostHandler adder, CostHandler remover, CostClearer clearer) {
        // Builds one /cskins <kind> subtree. Add suggests every detected skin. Remove and clear
        // suggest only skins that already have rules, and remove's value suggestions list that
        // skin's configured entries of this kind. The value is a greedy string, so it takes the
        // rest of the input, spaces included, and it is trimmed before it reaches the handler.
        return class_2170.method_9247(kind)
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("add")
                        .then(class_2170.method_9244("skin", StringArgumentType.string())
                                .suggests(this::suggestDetectedSkins)
                                .then(class_2170.method_9244("value", StringArgumentType.greedyString())
                                        .suggests(valueSuggestions)
                                        .executes(context -> {
                                            // Only add is wrapped, because its item and score
                                            // handlers parse the value and may throw
                                            // IllegalArgumentException. The remove and clear
                                            // handlers catch their own IOException and
                                            // IllegalArgumentException.
                                            try {
                                                return adder.run((class_2168) context.getSource(), StringArgumentType.getString(context, "skin"),
                                                        StringArgumentType.getString(context, "value").trim());
                                            } catch (IllegalArgumentException exception) {
                                                ((class_2168) context.getSource()).method_9213(class_2561.method_43470("Invalid " + kind + " value: " + exception.getMessage()));
                                                // Returning 0 marks the command as failed and keeps
                                                // the exception from reaching Brigadier.
                                                return 0;
                                            }
                                        }))))
                .then(class_2170.method_9247("remove")
                        .then(class_2170.method_9244("skin", StringArgumentType.string())
                                .suggests(this::suggestConfiguredUnlockSkins)
                                .then(class_2170.method_9244("value", StringArgumentType.greedyString())
                                        .suggests(configuredSuggestions)
                                        .executes(context -> remover.run((class_2168) context.getSource(),
                                                StringArgumentType.getString(context, "skin"), StringArgumentType.getString(context, "value").trim())))))
                .then(class_2170.method_9247("clear")
                        .then(class_2170.method_9244("skin", StringArgumentType.string())
                                .suggests(this::suggestConfiguredUnlockSkins)
                                .executes(context -> clearer.run((class_2168) context.getSource(), StringArgumentType.getString(context, "skin")))));
    }

    /**
     * Suggests only occupied slots when it can. Example: with Pokemon at party indices 0 and 2,
     * the loop adds "1" and "3", because slot numbers are one above indices.
     */
    private CompletableFuture<Suggestions> suggestPartySlots(CommandContext<class_2168> context, SuggestionsBuilder builder) {
        class_3222 player = ((class_2168) context.getSource()).method_44023();
        // A source for which method_44023 returns null has no party to inspect, so all six slots
        // are offered.
        if (player == null) {
            return class_2172.method_9265(SLOT_SUGGESTIONS, builder);
        }

        List<String> occupiedSlots = new ArrayList<>();
        // An exception while reading the party is logged and leaves the list empty. That falls
        // through to all six slots below, so tab completion keeps working.
        try {
            PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
            for (int slot = 1; slot <= 6; slot++) {
                if (party.get(slot - 1) != null) {
                    occupiedSlots.add(Integer.toString(slot));
                }
            }
        } catch (RuntimeException exception) {
            LOGGER.warn("Could not suggest occupied party slots", exception);
        }

        // An empty list also falls back to SLOT_SUGGESTIONS, so the slot argument always has six
        // or fewer candidates and never none.
        return class_2172.method_9265(occupiedSlots.isEmpty() ? SLOT_SUGGESTIONS : occupiedSlots, builder);
    }

    /**
     * Context-free form that takes only the builder, so providers that do not need the command
     * context can share it.
     */
    private CompletableFuture<Suggestions> suggestDetectedSkins(SuggestionsBuilder builder) {
        return class_2172.method_9265(loadDetectedSkinIds(), builder);
    }

    /**
     * Matches Brigadier's SuggestionProvider signature and ignores the context.
     */
    private CompletableFuture<Suggestions> suggestDetectedSkins(CommandContext<class_2168> context, SuggestionsBuilder builder) {
        return suggestDetectedSkins(builder);
    }

    /**
     * Offers detected skins that are not hidden yet, for /cskins hide. removeAll works on the
     * LinkedHashSet copy, so the order in which skins were detected is kept.
     */
    private CompletableFuture<Suggestions> suggestVisibleDetectedSkins(CommandContext<class_2168> context, SuggestionsBuilder builder) {
        Set<String> skins = loadDetectedSkinIds();
        skins.removeAll(loadVisibilityForSuggestions().hiddenSkins());
        return class_2172.method_9265(skins, builder);
    }

    /**
     * Lists the hidden set itself rather than intersecting it with detected skins. A hidden id is
     * therefore still offered to unhide after its pack is gone.
     */
    private CompletableFuture<Suggestions> suggestHiddenSkins(CommandContext<class_2168> context, SuggestionsBuilder builder) {
        return class_2172.method_9265(loadVisibilityForSuggestions().hiddenSkins(), builder);
    }

    /**
     * Offers skins whose metadata quest was detached by quest delete force, as input for quest
     * restore.
     */
    private CompletableFuture<Suggestions> suggestDisabledMetadataQuests(CommandContext<class_2168> context, SuggestionsBuilder builder) {
        return class_2172.method_9265(loadUnlockRulesForSuggestions().disabledMetadataQuests(), builder);
    }

    /**
     * Keeps a skin if the player may already use it or could unlock it, because applySkin runs the
     * unlock itself for skins the player does not own yet. A skin is dropped only when all three
     * checks fail.
     */
    private CompletableFuture<Suggestions> suggestUsableSkins(CommandContext<class_2168> context, SuggestionsBuilder builder) {
        Set<String> detectedSkins = loadDetectedSkinIds();
        class_3222 player = ((class_2168) context.getSource()).method_44023();
        // Without a player there is nothing to check ownership against, so every detected skin is
        // offered.
        if (player == null) {
            return class_2172.method_9265(detectedSkins, builder);
        }

        SkinPermissionConfig.Permissions permissions = loadPermissionsForSuggestions();
        SkinUnlockStore.Unlocks unlocks = loadUnlocksForSuggestions();
        SkinUnlockRules.Rules rules = loadUnlockRulesForSuggestions();
        SkinMetadataConfig.Metadata metadata = loadMetadataForSuggestions();
        // Example: a skin with no grant, no stored unlock, no rule and no detected unlock item is
        // removed. The same skin with a tag rule stays, even when the player lacks the tag.
        detectedSkins.removeIf(skin ->
                !permissions.canUse(player.method_7334().getName(), player.method_5667(), skin)
                        && !unlocks.isUnlocked(player.method_5667(), skin)
                        && !isUnlockableForSuggestions(skin, rules, metadata)
        );
        return class_2172.method_9265(detectedSkins, builder);
    }

    /**
     * Lists the skins /cskins claim can act on. A rule or a detected unlock item must exist, and
     * for a player the skin must not already be usable by grant or stored unlock. For a console
     * source the player != null clause is false, so every unlockable skin is kept.
     */
    private CompletableFuture<Suggestions> suggestUnlockableSkins(CommandContext<class_2168> context, SuggestionsBuilder builder) {
        Set<String> skins = loadDetectedSkinIds();
        SkinUnlockRules.Rules rules = loadUnlockRulesForSuggestions();
        SkinMetadataConfig.Metadata metadata = loadMetadataForSuggestions();
        class_3222 player = ((class_2168) context.getSource()).method_44023();
        SkinPermissionConfig.Permissions permissions = loadPermissionsForSuggestions();
        SkinUnlockStore.Unlocks unlocks = loadUnlocksForSuggestions();
        skins.removeIf(skin -> !isUnlockableForSuggestions(skin, rules, metadata)
                || player != null && (permissions.canUse(player.method_7334().getName(), player.method_5667(), skin)
                || unlocks.isUnlocked(player.method_5667(), skin)));
        return class_2172.method_9265(skins, builder);
    }

    /**
     * Only a player has stored unlocks, so other sources get an empty list.
     */
    private CompletableFuture<Suggestions> suggestUnlockedSkins(CommandContext<class_2168> context, SuggestionsBuilder builder) {
        class_3222 player = ((class_2168) context.getSource()).method_44023();
        if (player == null) {
            return class_2172.method_9265(List.of(), builder);
        }

        SkinUnlockStore.Unlocks unlocks = loadUnlocksForSuggestions();
        return class_2172.method_9265(unlocks.skinsFor(player.method_5667()), builder);
    }

    /**
     * Decides whether a skin has any way to be unlocked. If its metadata quest is disabled, only
     * the stored rule counts. Otherwise the rule metadata.questFor builds from the stored rule is
     * checked first. Failing that, the skin still counts when its pack lists unlock items and the
     * rule does not ignore detected items.
     */
    private boolean isUnlockableForSuggestions(String skin, SkinUnlockRules.Rules rules, SkinMetadataConfig.Metadata metadata) {
        if (rules.isMetadataQuestDisabled(skin)) {
            return rules.ruleFor(skin).hasRequirements();
        }

        SkinUnlockRules.Rule configuredRule = metadata.questFor(skin, rules.ruleFor(skin));
        if (configuredRule.hasRequirements()) {
            return true;
        }

        // If reading the pack's unlock items throws IOException, the skin is treated as not
        // unlockable and only a warning is logged, so suggestions still complete.
        try {
            return !configuredRule.ignoreDetectedItemCosts() && !SkinPackFolder.findUnlockItemsForSkin(skin).isEmpty();
        } catch (IOException exception) {
            LOGGER.warn("Could not read detected unlock items for {}", skin, exception);
            return false;
        }
    }

    /**
     * Offers detected skins that are not public yet, for public add.
     */
    private CompletableFuture<Suggestions> suggestPublicAddSkins(CommandContext<class_2168> context, SuggestionsBuilder builder) {
        Set<String> skins = loadDetectedSkinIds();
        skins.removeAll(loadPermissionsForSuggestions().publicSkins());
        return class_2172.method_9265(skins, builder);
    }

    /**
     * Takes only the builder so it can be called from the inline lambda used for public remove.
     */
    private CompletableFuture<Suggestions> suggestPublicSkins(SuggestionsBuilder builder) {
        return class_2172.method_9265(loadPermissionsForSuggestions().publicSkins(), builder);
    }

    /**
     * Merges the names returned by method_3858 with every player key in the permission config. The
     * LinkedHashSet drops duplicates and keeps the server's names first, so names that hold grants
     * are offered even when method_3858 does not return them.
     */
    private CompletableFuture<Suggestions> suggestPlayers(CommandContext<class_2168> context, SuggestionsBuilder builder) {
        Set<String> players = new LinkedHashSet<>();
        for (String playerName : ((class_2168) context.getSource()).method_9211().method_3858()) {
            players.add(playerName);
        }
        players.addAll(loadPermissionsForSuggestions().playerSkins().keySet());
        return class_2172.method_9265(players, builder);
    }

    /**
     * Leaves out skins the chosen player already holds by name grant. The player argument is an
     * entity selector, so filtering happens only when it resolves to exactly one player. Any
     * exception while resolving it is ignored, and the full detected list is offered instead.
     */
    private CompletableFuture<Suggestions> suggestPlayerGrantSkins(CommandContext<class_2168> context, SuggestionsBuilder builder) {
        Set<String> skins = loadDetectedSkinIds();
        try {
            Collection<class_3222> players = class_2186.method_9312(context, "player");
            if (players.size() == 1) {
                class_3222 player = players.iterator().next();
                skins.removeAll(loadPermissionsForSuggestions().skinsForPlayer(player.method_7334().getName()));
            }
        } catch (Exception ignored) {
        }
        return class_2172.method_9265(skins, builder);
    }

    /**
     * Here the player argument is a plain word read directly from the context, so any name works
     * and no selector lookup is involved.
     */
    private CompletableFuture<Suggestions> suggestPlayerRevokeSkins(CommandContext<class_2168> context, SuggestionsBuilder builder) {
        String player = StringArgumentType.getString(context, "player");
        return class_2172.method_9265(loadPermissionsForSuggestions().skinsForPlayer(player), builder);
    }

    /**
     * Offers skins that have an entry in the unlock rules. It is used where a rule must already
     * exist: quest delete, and cost remove and clear.
     */
    private CompletableFuture<Suggestions> suggestConfiguredUnlockSkins(CommandContext<class_2168> context, SuggestionsBuilder builder) {
        return class_2172.method_9265(loadUnlockRulesForSuggestions().skinIds(), builder);
    }

    /**
     * Offers every id key of the class_7923.field_41178 registry as a string. The list is built
     * anew on each request.
     */
    private CompletableFuture<Suggestions> suggestItems(CommandContext<class_2168> context, SuggestionsBuilder builder) {
        return class_2172.method_9265(
                class_7923.field_41178.method_10235().stream()
                        .map(class_2960::toString)
                        .toList(),
                builder
        );
    }

    /**
     * Offers the strings method_1163 returns from the server's method_3845 scoreboard.
     * addUnlockScore queries that same scoreboard to flag missing objectives.
     */
    private CompletableFuture<Suggestions> suggestScoreObjectives(CommandContext<class_2168> context, SuggestionsBuilder builder) {
        return class_2172.method_9265(((class_2168) context.getSource()).method_9211().method_3845().method_1163(), builder);
    }

    /**
     * Uses the same scoreboard as score objectives, but offers the names from method_1196 for team
     * rules.
     */
    private CompletableFuture<Suggestions> suggestTeams(CommandContext<class_2168> context, SuggestionsBuilder builder) {
        return class_2172.method_9265(((class_2168) context.getSource()).method_9211().method_3845().method_1196(), builder);
    }

    /**
     * Collects tags from two sources. Each player from method_14571 adds its method_5752 set, and
     * every configured rule adds its own tags. Tags used in rules therefore appear even when no
     * listed player holds them, and the LinkedHashSet removes repeats.
     */
    private CompletableFuture<Suggestions> suggestKnownTags(CommandContext<class_2168> context, SuggestionsBuilder builder) {
        Set<String> tags = new LinkedHashSet<>();
        for (class_3222 player : ((class_2168) context.getSource()).method_9211().method_3760().method_14571()) {
            tags.addAll(player.method_5752());
        }
        for (SkinUnlockRules.Rule rule : loadUnlockRulesForSuggestions().skins().values()) {
            tags.addAll(rule.tags());
        }
        return class_2172.method_9265(tags, builder);
    }

    /**
     * Offers the item strings stored in the chosen skin's item costs, exactly as written in the
     * rules.
     */
    private CompletableFuture<Suggestions> suggestConfiguredUnlockItems(CommandContext<class_2168> context, SuggestionsBuilder builder) {
        String skin = StringArgumentType.getString(context, "skin");
        return class_2172.method_9265(
                loadUnlockRulesForSuggestions().ruleFor(skin).itemCosts().stream()
                        .map(SkinUnlockRules.ItemCost::item)
                        .toList(),
                builder
        );
    }

    /**
     * Offers only the objective names of the skin's configured score requirements, not their
     * minimums.
     */
    private CompletableFuture<Suggestions> suggestConfiguredUnlockScores(CommandContext<class_2168> context, SuggestionsBuilder builder) {
        String skin = StringArgumentType.getString(context, "skin");
        return class_2172.method_9265(
                loadUnlockRulesForSuggestions().ruleFor(skin).scores().stream()
                        .map(SkinUnlockRules.ScoreRequirement::objective)
                        .toList(),
                builder
        );
    }

    /**
     * The tag and team variants pass the configured string collections straight to the builder.
     */
    private CompletableFuture<Suggestions> suggestConfiguredUnlockTags(CommandContext<class_2168> context, SuggestionsBuilder builder) {
        String skin = StringArgumentType.getString(context, "skin");
        return class_2172.method_9265(loadUnlockRulesForSuggestions().ruleFor(skin).tags(), builder);
    }

    private CompletableFuture<Suggestions> suggestConfiguredUnlockTeams(CommandContext<class_2168> context, SuggestionsBuilder builder) {
        String skin = StringArgumentType.getString(context, "skin");
        return class_2172.method_9265(loadUnlockRulesForSuggestions().ruleFor(skin).teams(), builder);
    }

    /**
     * A fixed list of the types that createQuest's switch accepts.
     */
    private CompletableFuture<Suggestions> suggestQuestTypes(CommandContext<class_2168> context, SuggestionsBuilder builder) {
        return class_2172.method_9265(List.of("item", "economy", "score", "tag", "team"), builder);
    }

    /**
     * Picks the value suggestions from the type already typed, lowercased as createQuest also
     * lowercases it. Unknown types get an empty list.
     */
    private CompletableFuture<Suggestions> suggestQuestValues(CommandContext<class_2168> context, SuggestionsBuilder builder) {
        String type = StringArgumentType.getString(context, "type").toLowerCase();
        return switch (type) {
            case "item" -> suggestItems(context, builder);
            // Samples of the forms parseEconomyQuestValue accepts: a bare amount in the default
            // currency, and currency:amount.
            case "economy" -> class_2172.method_9265(List.of("1000", "pokedollars:1000", "pco:10"), builder);
            case "score" -> suggestScoreObjectives(context, builder);
            case "tag" -> suggestKnownTags(context, builder);
            case "team" -> suggestTeams(context, builder);
            default -> class_2172.method_9265(List.of(), builder);
        };
    }

    /**
     * Returns a new mutable LinkedHashSet, so callers can use removeAll or removeIf without
     * touching SkinPackFolder's own set. On IOException an empty set is returned, and completion
     * offers nothing.
     */
    private Set<String> loadDetectedSkinIds() {
        try {
            return new LinkedHashSet<>(SkinPackFolder.detectedSkinIds());
        } catch (IOException exception) {
            LOGGER.warn("Could not load skin suggestions", exception);
            return new LinkedHashSet<>();
        }
    }

    /**
     * The load*ForSuggestions helpers share one rule: a read failure is logged and replaced by an
     * empty value object, so a config that cannot be read never stops tab completion. Here the
     * fallback holds no public skins and no player grants.
     */
    private SkinPermissionConfig.Permissions loadPermissionsForSuggestions() {
        try {
            return SkinPermissionConfig.load();
        } catch (IOException exception) {
            LOGGER.warn("Could not load permission suggestions", exception);
            return new SkinPermissionConfig.Permissions(List.of(), Map.of());
        }
    }

    /**
     * Falls back to a Rules object built from an empty map.
     */
    private SkinUnlockRules.Rules loadUnlockRulesForSuggestions() {
        try {
            return SkinUnlockRules.load();
        } catch (IOException exception) {
            LOGGER.warn("Could not load unlock rule suggestions", exception);
            return new SkinUnlockRules.Rules(Map.of());
        }
    }

    /**
     * Falls back to an Unlocks object built from an empty map.
     */
    private SkinUnlockStore.Unlocks loadUnlocksForSuggestions() {
        try {
            return SkinUnlockStore.load();
        } catch (IOException exception) {
            LOGGER.warn("Could not load unlock suggestions", exception);
            return new SkinUnlockStore.Unlocks(Map.of());
        }
    }

    /**
     * Falls back to metadata with tier text "common", Rule.EMPTY and no per-skin entries.
     * toastMetadataFor uses the same tier text when it cannot load metadata.
     */
    private SkinMetadataConfig.Metadata loadMetadataForSuggestions() {
        try {
            return SkinMetadataConfig.load();
        } catch (IOException exception) {
            LOGGER.warn("Could not load metadata suggestions", exception);
            return new SkinMetadataConfig.Metadata("common", SkinUnlockRules.Rule.EMPTY, Map.of());
        }
    }

    /**
     * Falls back to an empty hidden list.
     */
    private SkinVisibilityConfig.Visibility loadVisibilityForSuggestions() {
        try {
            return SkinVisibilityConfig.load();
        } catch (IOException exception) {
            LOGGER.warn("Could not load visibility suggestions", exception);
            return new SkinVisibilityConfig.Visibility(List.of());
        }
    }

    /**
     * Run by the bare /cskins command. It prints a colored title and seven usage lines and always
     * returns 1.
     */
    private int sendHelp(class_2168 source) {
        source.method_45068(class_2561.method_43470("Cobblemon Customizables").method_27692(class_124.field_1075));
        source.method_45068(class_2561.method_43470("/cskins unlock <player> <skin>"));
        source.method_45068(class_2561.method_43470("/cskins quest create <skin> <item|economy|score|tag|team> <value>"));
        source.method_45068(class_2561.method_43470("/cskins quest delete <skin>"));
        source.method_45068(class_2561.method_43470("/cskins hide <skin>"));
        source.method_45068(class_2561.method_43470("/cskins unhide <skin>"));
        source.method_45068(class_2561.method_43470("/cskins reset [skin]"));
        source.method_45068(class_2561.method_43470("/cskins reload"));
        return 1;
    }

    /**
     * Turns the root into an absolute path before printing, so the output does not depend on the
     * process's working directory.
     */
    private int sendFolder(class_2168 source) {
        source.method_45068(
                class_2561.method_43470("Skin folder: ")
                        .method_27692(class_124.field_1075)
                        .method_10852(class_2561.method_43470(SkinPackFolder.getRoot().toAbsolutePath().toString()).method_27692(class_124.field_1068))
        );
        return 1;
    }

    /**
     * Scans the folder again and prints one line per pack. The result is the number of packs, so
     * the command's return value carries the count. An empty scan prints the folder path and
     * returns 1.
     */
    private int sendPackList(class_2168 source) {
        List<SkinPackFolder.SkinPack> packs;
        try {
            packs = SkinPackFolder.scan();
        } catch (IOException exception) {
            source.method_9213(class_2561.method_43470("Could not scan skin folder: " + exception.getMessage()));
            return 0;
        }

        if (packs.isEmpty()) {
            source.method_45068(
                    class_2561.method_43470("No skin packs found in ")
                            .method_27692(class_124.field_1054)
                            .method_10852(class_2561.method_43470(SkinPackFolder.getRoot().toAbsolutePath().toString()).method_27692(class_124.field_1068))
            );
            return 1;
        }

        source.method_45068(class_2561.method_43470("Detected skin packs:").method_27692(class_124.field_1075));
        for (SkinPackFolder.SkinPack pack : packs) {
            // Valid packs show OK and others ERROR in their own colors. The skin-count part is
            // left out when a pack has no skins, and the pack message is printed either way.
            class_124 statusColor = pack.valid() ? class_124.field_1060 : class_124.field_1061;
            String status = pack.valid() ? "OK" : "ERROR";
            source.method_45068(
                    class_2561.method_43470("- ")
                            .method_10852(class_2561.method_43470(pack.name()).method_27692(class_124.field_1068))
                            .method_10852(class_2561.method_43470(" [" + status + "] ").method_27692(statusColor))
                            .method_10852(class_2561.method_43470(pack.skins().isEmpty() ? "" : pack.skins().size() + " skins - ").method_27692(class_124.field_1062))
                            .method_10852(class_2561.method_43470(pack.message()).method_27692(class_124.field_1080))
            );
        }

        return packs.size();
    }

    /**
     * Lists skin ids grouped by pack, skipping empty packs. It returns the total number of skins,
     * or 1 when none are found.
     */
    private int sendSkinList(class_2168 source) {
        List<SkinPackFolder.SkinPack> packs;
        try {
            packs = SkinPackFolder.scan();
        } catch (IOException exception) {
            source.method_9213(class_2561.method_43470("Could not scan skin folder: " + exception.getMessage()));
            return 0;
        }

        int totalSkins = packs.stream().mapToInt(pack -> pack.skins().size()).sum();
        if (totalSkins == 0) {
            source.method_45068(class_2561.method_43470("No skins found yet.").method_27692(class_124.field_1054));
            return 1;
        }

        source.method_45068(class_2561.method_43470("Detected skins:").method_27692(class_124.field_1075));
        for (SkinPackFolder.SkinPack pack : packs) {
            if (pack.skins().isEmpty()) {
                continue;
            }

            source.method_45068(class_2561.method_43470(pack.name() + " (" + pack.skins().size() + ")").method_27692(class_124.field_1068));
            // Splits each pack's ids into lines of six. Example: 14 skins give ranges 0-5, 6-11
            // and 12-13, with the last end clamped to 14 by Math.min. The index > start check adds
            // separators only between ids on the same line.
            for (int start = 0; start < pack.skins().size(); start += 6) {
                int end = Math.min(start + 6, pack.skins().size());
                StringBuilder line = new StringBuilder("  ");
                for (int index = start; index < end; index++) {
                    if (index > start) {
                        line.append(", ");
                    }
                    line.append(pack.skins().get(index).id());
                }
                source.method_45068(class_2561.method_43470(line.toString()).method_27692(class_124.field_1080));
            }
        }

        return totalSkins;
    }

    /**
     * Prints the profile name and UUID that every canUse call in this class passes, so entries in
     * the permission config can be checked against them.
     */
    private int sendWhoAmI(class_2168 source) {
        class_3222 player = source.method_44023();
        if (player == null) {
                source.method_9213(class_2561.method_43470("Only players have a skin permission identity."));
            return 0;
        }

        source.method_45068(
                class_2561.method_43470("Permission name: ")
                        .method_27692(class_124.field_1080)
                        .method_10852(class_2561.method_43470(player.method_7334().getName()).method_27692(class_124.field_1068))
        );
        source.method_45068(
                class_2561.method_43470("Permission UUID: ")
                        .method_27692(class_124.field_1080)
                        .method_10852(class_2561.method_43470(player.method_5667().toString()).method_27692(class_124.field_1068))
        );
        return 1;
    }

    /**
     * Reports the three access checks for the calling player one by one, then the overall verdict.
     * All configs and the skin lookup load first, so a read error stops the command before any
     * output.
     */
    private int checkSkinAccess(class_2168 source, String skin) {
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43470("Only players can check their own skin access."));
            return 0;
        }

        SkinPermissionConfig.Permissions permissions;
        SkinUnlockStore.Unlocks unlocks;
        SkinUnlockRules.Rules unlockRules;
        SkinMetadataConfig.Metadata metadata;
        SkinPackFolder.SkinSearchResult skinResult;
        try {
            permissions = SkinPermissionConfig.load();
            unlocks = SkinUnlockStore.load();
            unlockRules = SkinUnlockRules.load();
            metadata = SkinMetadataConfig.load();
            skinResult = SkinPackFolder.findSkin(skin);
        } catch (IOException exception) {
            source.method_9213(class_2561.method_43470("Could not check skin access: " + exception.getMessage()));
            return 0;
        }

        boolean permissionAllowed = permissions.canUse(player.method_7334().getName(), player.method_5667(), skin);
        boolean unlocked = unlocks.isUnlocked(player.method_5667(), skin);
        boolean unlockable;
        boolean canUse;
        try {
            // canUse counts only grants and stored unlocks. Having an unlock rule is shown, but it
            // does not make the result Allowed, because the rule still has to be met through claim
            // or apply.
            unlockable = effectiveUnlockRule(skin, unlockRules, metadata).hasRequirements();
            canUse = permissionAllowed || unlocked;
        } catch (IOException exception) {
            source.method_9213(class_2561.method_43470("Could not read effective unlock rule: " + exception.getMessage()));
            return 0;
        }

        // A missing skin only produces a warning line. The access lines still print, because
        // grants and unlocks are looked up by the id string whether or not a pack defines it.
        if (skinResult == null) {
            source.method_45068(class_2561.method_43470("Skin not found in detected packs: " + skin).method_27692(class_124.field_1054));
        } else {
            source.method_45068(class_2561.method_43470("Skin found in " + skinResult.packName() + ": " + skin).method_27692(class_124.field_1080));
        }
        source.method_45068(class_2561.method_43470("Permission allowed: " + permissionAllowed).method_27692(permissionAllowed ? class_124.field_1060 : class_124.field_1080));
        source.method_45068(class_2561.method_43470("Unlocked: " + unlocked).method_27692(unlocked ? class_124.field_1060 : class_124.field_1080));
        source.method_45068(class_2561.method_43470("Has unlock rules: " + unlockable).method_27692(unlockable ? class_124.field_1054 : class_124.field_1080));

        // Returns 1 when the player is allowed and 0 when denied, so the command result matches
        // the verdict.
        if (canUse) {
            source.method_45068(class_2561.method_43470("Allowed: " + player.method_7334().getName() + " can use " + skin).method_27692(class_124.field_1060));
            return 1;
        }

        source.method_45068(class_2561.method_43470("Denied: " + player.method_7334().getName() + " cannot use " + skin).method_27692(class_124.field_1061));
        return 0;
    }

    /**
     * Applies a skin to one party slot. All configs and the detected aspects load first. Then the
     * skin must exist, the slot must hold a Pokemon, and the skin must define that Pokemon's
     * species. Only after all of these checks can a paid unlock run, so a wrong slot or species
     * never reaches tryUnlockSkin.
     */
    private int applySkin(class_2168 source, int slotNumber, String skin) {
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43470("Only players can apply skins to their party."));
            return 0;
        }

        SkinPackFolder.SkinSearchResult skinResult;
        SkinPermissionConfig.Permissions permissions;
        SkinUnlockStore.Unlocks unlocks;
        SkinUnlockRules.Rules unlockRules;
        SkinMetadataConfig.Metadata metadata;
        Set<String> detectedAppliedAspects;
        try {
            skinResult = SkinPackFolder.findSkin(skin);
            permissions = SkinPermissionConfig.load();
            unlocks = SkinUnlockStore.load();
            unlockRules = SkinUnlockRules.load();
            metadata = SkinMetadataConfig.load();
            detectedAppliedAspects = SkinPackFolder.detectedAppliedAspects();
        } catch (IOException exception) {
            source.method_9213(class_2561.method_43470("Could not apply skin: " + exception.getMessage()));
            return 0;
        }

        if (skinResult == null) {
            source.method_9213(class_2561.method_43470("Skin not found in detected packs: " + skin));
            return 0;
        }

        Pokemon pokemon = getPartyPokemon(player, slotNumber);
        if (pokemon == null) {
            source.method_9213(class_2561.method_43470("No Pokemon in party slot " + slotNumber));
            return 0;
        }

        // The species is matched by the string form of its resource identifier. clearPartySkin
        // builds the same string for its lookup.
        String speciesIdentifier = pokemon.getSpecies().getResourceIdentifier().toString();
        SkinPackFolder.SkinSpeciesResult speciesResult;
        try {
            speciesResult = SkinPackFolder.findSkinForSpecies(skin, speciesIdentifier);
        } catch (IOException exception) {
            source.method_9213(class_2561.method_43470("Could not validate species support: " + exception.getMessage()));
            return 0;
        }

        if (speciesResult == null) {
            source.method_9213(class_2561.method_43470(skin + " is not defined for " + speciesIdentifier + ". It will not change this Pokemon visually."));
            return 0;
        }

        // Skins the player already owns skip the unlock path. For any other skin, the effective
        // rule is built and tryUnlockSkin may take items or currency and store the unlock, sending
        // a toast when it succeeds.
        boolean allowed = permissions.canUse(player.method_7334().getName(), player.method_5667(), skin)
                || unlocks.isUnlocked(player.method_5667(), skin);
        if (!allowed) {
            SkinUnlockRules.Rule rule;
            try {
                rule = effectiveUnlockRule(skin, unlockRules, metadata);
            } catch (IOException exception) {
                source.method_9213(class_2561.method_43470("Could not read unlock rules: " + exception.getMessage()));
                return 0;
            }

            UnlockAttempt unlockAttempt = tryUnlockSkin(player, skin, rule, speciesIdentifier, speciesResult.aspect(), true);
            if (!unlockAttempt.success()) {
                source.method_9213(unlockAttempt.message());
                return 0;
            }
        }

        // Works on a copy of the forced aspects. Every aspect that any detected skin applies is
        // removed before the chosen one is added, so at most one pack skin remains while aspects
        // from other sources stay. Example: {a, aspect of skin A} becomes {a, aspect of skin B}.
        Set<String> forcedAspects = new LinkedHashSet<>(pokemon.getForcedAspects());
        removeDetectedSkinAspects(forcedAspects, detectedAppliedAspects);
        forcedAspects.add(speciesResult.aspect());
        pokemon.setForcedAspects(forcedAspects);
        return 1;
    }

    /**
     * Admin diagnostic. It prints identity and path lines before reading any config, so those
     * lines appear even when a later read fails. Each later block can end the command with 0: the
     * config read, the rule build, an empty slot or the species lookup. Output printed before that
     * point stays.
     */
    private int debugSkin(class_2168 source, int slotNumber, String skin) {
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43470("Only players can debug party skins."));
            return 0;
        }

        source.method_45068(class_2561.method_43470("Cobblemon Customizables debug").method_27692(class_124.field_1075));
        source.method_45068(class_2561.method_43470("Player name: " + player.method_7334().getName()).method_27692(class_124.field_1080));
        source.method_45068(class_2561.method_43470("Player UUID: " + player.method_5667()).method_27692(class_124.field_1080));
        source.method_45068(class_2561.method_43470("Config: " + SkinPermissionConfig.getPath().toAbsolutePath()).method_27692(class_124.field_1080));
        source.method_45068(class_2561.method_43470("Skin folder: " + SkinPackFolder.getRoot().toAbsolutePath()).method_27692(class_124.field_1080));

        SkinPermissionConfig.Permissions permissions;
        SkinUnlockStore.Unlocks unlocks;
        SkinUnlockRules.Rules unlockRules;
        SkinMetadataConfig.Metadata metadata;
        SkinPackFolder.SkinSearchResult skinResult;
        Set<String> detectedAppliedAspects;
        try {
            permissions = SkinPermissionConfig.load();
            unlocks = SkinUnlockStore.load();
            unlockRules = SkinUnlockRules.load();
            metadata = SkinMetadataConfig.load();
            skinResult = SkinPackFolder.findSkin(skin);
            detectedAppliedAspects = SkinPackFolder.detectedAppliedAspects();
        } catch (IOException exception) {
            source.method_9213(class_2561.method_43470("Debug failed while reading files: " + exception.getMessage()));
            return 0;
        }

        // Uses the same access formula as checkSkinAccess and applySkin: a grant or a stored
        // unlock.
        boolean permissionAllowed = permissions.canUse(player.method_7334().getName(), player.method_5667(), skin);
        boolean unlocked = unlocks.isUnlocked(player.method_5667(), skin);
        boolean allowed = permissionAllowed || unlocked;
        source.method_45068(class_2561.method_43470("Skin requested: " + skin).method_27692(class_124.field_1068));
        source.method_45068(class_2561.method_43470("Detected skin: " + (skinResult == null ? "no" : "yes, in " + skinResult.packName()))
                .method_27692(skinResult == null ? class_124.field_1061 : class_124.field_1060));
        source.method_45068(class_2561.method_43470("Allowed for player: " + allowed).method_27692(allowed ? class_124.field_1060 : class_124.field_1061));
        source.method_45068(class_2561.method_43470("Permission allowed: " + permissionAllowed).method_27692(permissionAllowed ? class_124.field_1060 : class_124.field_1080));
        source.method_45068(class_2561.method_43470("Unlocked by player: " + unlocked).method_27692(unlocked ? class_124.field_1060 : class_124.field_1080));
        SkinUnlockRules.Rule effectiveRule;
        try {
            effectiveRule = effectiveUnlockRule(skin, unlockRules, metadata);
        } catch (IOException exception) {
            source.method_9213(class_2561.method_43470("Could not read effective unlock rule: " + exception.getMessage()));
            return 0;
        }
        source.method_45068(class_2561.method_43470("Unlock rule: " + (effectiveRule.hasRequirements() ? describeRule(effectiveRule) : "none"))
                .method_27692(effectiveRule.hasRequirements() ? class_124.field_1054 : class_124.field_1080));
        source.method_45068(class_2561.method_43470("Public skins: " + String.join(", ", permissions.publicSkins())).method_27692(class_124.field_1080));
        // Grants are listed twice, once looked up by profile name and once by the UUID string.
        // This shows which of the two keys the permission config holds for this player.
        source.method_45068(class_2561.method_43470("Player grants: " + String.join(", ", permissions.skinsForPlayer(player.method_7334().getName()))).method_27692(class_124.field_1080));
        source.method_45068(class_2561.method_43470("UUID grants: " + String.join(", ", permissions.skinsForPlayer(player.method_5667().toString()))).method_27692(class_124.field_1080));
        source.method_45068(class_2561.method_43470("Unlocked skins: " + String.join(", ", unlocks.skinsFor(player.method_5667()))).method_27692(class_124.field_1080));

        // The slot check comes after the access report, so an empty slot still produces everything
        // printed above.
        Pokemon pokemon = getPartyPokemon(player, slotNumber);
        if (pokemon == null) {
            source.method_9213(class_2561.method_43470("No Pokemon in party slot " + slotNumber));
            return 0;
        }

        String speciesIdentifier = pokemon.getSpecies().getResourceIdentifier().toString();
        source.method_45068(class_2561.method_43470("Slot " + slotNumber + " species: " + speciesIdentifier).method_27692(class_124.field_1068));
        try {
            SkinPackFolder.SkinSpeciesResult speciesResult = SkinPackFolder.findSkinForSpecies(skin, speciesIdentifier);
            source.method_45068(class_2561.method_43470("Skin defined for this species: " + (speciesResult == null ? "no" : "yes, " + speciesResult.source()))
                    .method_27692(speciesResult == null ? class_124.field_1061 : class_124.field_1060));
            if (speciesResult != null) {
                source.method_45068(class_2561.method_43470("Internal Cobblemon aspect for this skin: " + speciesResult.aspect()).method_27692(class_124.field_1080));
            }
        } catch (IOException exception) {
            source.method_9213(class_2561.method_43470("Could not validate species support: " + exception.getMessage()));
            return 0;
        }

        source.method_45068(class_2561.method_43470("Current forcedAspects: " + String.join(", ", pokemon.getForcedAspects())).method_27692(class_124.field_1062));
        source.method_45068(class_2561.method_43470("Current aspects: " + String.join(", ", pokemon.getAspects())).method_27692(class_124.field_1062));
        source.method_45068(class_2561.method_43470("Detected internal applied aspects loaded by our scanner: " + detectedAppliedAspects.size())
                .method_27692(class_124.field_1080));
        source.method_45068(class_2561.method_43470(
                "Note: packs from the skin folder are registered as required Minecraft packs on startup."
        ).method_27692(class_124.field_1054));
        return 1;
    }

    /**
     * Removes every detected skin aspect from the slot's Pokemon. The result is 1 whether or not
     * anything was removed, and setForcedAspects runs only when removeIf reported a change.
     */
    private int clearSkin(class_2168 source, int slotNumber) {
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43470("Only players can clear skins from their party."));
            return 0;
        }

        Set<String> detectedAppliedAspects;
        try {
            detectedAppliedAspects = SkinPackFolder.detectedAppliedAspects();
        } catch (IOException exception) {
            source.method_9213(class_2561.method_43470("Could not clear skin: " + exception.getMessage()));
            return 0;
        }

        Pokemon pokemon = getPartyPokemon(player, slotNumber);
        if (pokemon == null) {
            source.method_9213(class_2561.method_43470("No Pokemon in party slot " + slotNumber));
            return 0;
        }

        Set<String> forcedAspects = new LinkedHashSet<>(pokemon.getForcedAspects());
        boolean changed = removeDetectedSkinAspects(forcedAspects, detectedAppliedAspects);
        if (!changed) {
            return 1;
        }

        pokemon.setForcedAspects(forcedAspects);
        return 1;
    }

    /**
     * Revokes all of the caller's stored unlocks. The store is updated first, then the party is
     * cleared and the client resynced, so a failure in revokeAll leaves the party as it was. The
     * number of removed unlocks is passed to the translated message.
     */
    private int resetUnlocks(class_2168 source) {
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43470("Only players can reset their own skin unlocks."));
            return 0;
        }

        try {
            int removed = SkinUnlockStore.revokeAll(player.method_5667());
            // clearAllPartySkins removes every detected skin aspect in the party, not only the
            // aspects of the revoked skins. If it throws IOException, the catch below reports it
            // after the store has already been updated.
            clearAllPartySkins(player);
            syncSkinConfigTo(player);
            source.method_45068(class_2561.method_43469("cobblemon_customizables.message.reset_unlocks_all", removed).method_27692(class_124.field_1054));
            return 1;
        } catch (IOException exception) {
            source.method_9213(class_2561.method_43470("Could not reset skin unlocks: " + exception.getMessage()));
            return 0;
        }
    }

    /**
     * Revokes one stored unlock. Party cleanup and resync happen only when revoke reports a
     * change. The result is 0 when the skin was not unlocked.
     */
    private int resetUnlock(class_2168 source, String skin) {
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43470("Only players can reset their own skin unlocks."));
            return 0;
        }

        try {
            boolean changed = SkinUnlockStore.revoke(player.method_5667(), skin);
            if (changed) {
                // For each party member, only the aspect this skin uses for that member's species
                // is removed, so other skins stay applied.
                clearPartySkin(player, skin);
                syncSkinConfigTo(player);
                source.method_45068(class_2561.method_43469("cobblemon_customizables.message.reset_unlock", skin).method_27692(class_124.field_1054));
            } else {
                source.method_9213(class_2561.method_43469("cobblemon_customizables.message.reset_unlock_missing", skin));
            }
            return changed ? 1 : 0;
        } catch (IOException exception) {
            source.method_9213(class_2561.method_43470("Could not reset skin unlock: " + exception.getMessage()));
            return 0;
        }
    }

    /**
     * Handles /cskins claim. It checks that the skin exists and returns 1 without a message when
     * the player already has access. Otherwise it builds the effective rule and tries the unlock.
     * The preview only feeds the toast: when none is found, the species and aspect are sent as
     * empty strings.
     */
    private int unlockSkin(class_2168 source, String skin) {
        class_3222 player = source.method_44023();
        if (player == null) {
            source.method_9213(class_2561.method_43470("Only players can unlock skins."));
            return 0;
        }

        SkinPackFolder.SkinSearchResult skinResult;
        SkinPackFolder.SkinPreview preview;
        SkinPermissionConfig.Permissions permissions;
        SkinUnlockStore.Unlocks unlocks;
        SkinUnlockRules.Rules rules;
        SkinMetadataConfig.Metadata metadata;
        try {
            skinResult = SkinPackFolder.findSkin(skin);
            // safeFindPreviewForSkin handles its own IOException and returns null, so the catch
            // below never sees an error from the preview lookup.
            preview = safeFindPreviewForSkin(skin, "claim");
            permissions = SkinPermissionConfig.load();
            unlocks = SkinUnlockStore.load();
            rules = SkinUnlockRules.load();
            metadata = SkinMetadataConfig.load();
        } catch (IOException exception) {
            source.method_9213(class_2561.method_43470("Could not unlock skin: " + exception.getMessage()));
            return 0;
        }

        if (skinResult == null) {
            source.method_9213(class_2561.method_43470("Skin not found in detected packs: " + skin));
            return 0;
        }

        if (permissions.canUse(player.method_7334().getName(), player.method_5667(), skin)) {
            return 1;
        }

        if (unlocks.isUnlocked(player.method_5667(), skin)) {
            return 1;
        }

        String speciesIdentifier = preview == null ? "" : preview.speciesIdentifier();
        String appliedAspect = preview == null ? "" : preview.appliedAspect();
        SkinUnlockRules.Rule rule;
        try {
            rule = effectiveUnlockRule(skin, rules, metadata);
        } catch (IOException exception) {
            source.method_9213(class_2561.method_43470("Could not read unlock rules: " + exception.getMessage()));
            return 0;
        }
        UnlockAttempt attempt = tryUnlockSkin(player, skin, rule, speciesIdentifier, appliedAspect, true);
        if (!attempt.success()) {
            source.method_9213(attempt.message());
            return 0;
        }

        return 1;
    }

    /**
     * Grants a skin by permission name to every player the selector resolved. Only players whose
     * grant actually changed get the toast and resync. An exception ends the loop, and players
     * handled before it keep their grant. The result is 1 even when no grant changed.
     */
    private int unlockPlayerSkins(class_2168 source, Collection<class_3222> players, String skin) {
        if (!ensureDetectedSkin(source, skin)) {
            return 0;
        }

        try {
            for (class_3222 player : players) {
                boolean changed = SkinPermissionConfig.grantPlayerSkin(player.method_7334().getName(), skin);
                if (changed) {
                    sendGrantToast(player, skin);
                    syncSkinConfigTo(player);
                }
            }
            return 1;
        } catch (IOException | IllegalArgumentException exception) {
            source.method_9213(class_2561.method_43470("Could not unlock skin for player: " + exception.getMessage()));
            return 0;
        }
    }

    /**
     * Adds one requirement of the given type to a skin's unlock rule, then resyncs the skin config
     * to every player from method_14571. The parsers and SkinUnlockRules report bad input with
     * IllegalArgumentException, which the catch turns into a single error message.
     */
    private int createQuest(class_2168 source, String skin, String type, String value) {
        if (!ensureDetectedSkin(source, skin)) {
            return 0;
        }

        try {
            // The type is matched case-insensitively, so ITEM and item act the same.
            switch (type.toLowerCase()) {
                case "item" -> {
                    ItemQuestValue itemValue = parseItemQuestValue(value);
                    class_2960 itemId = itemValue.itemId();
                    // The id must be in the registry and must not resolve to
                    // class_1802.field_8162. addUnlockItem guards with the same two checks.
                    if (!class_7923.field_41178.method_10250(itemId) || class_7923.field_41178.method_10223(itemId) == class_1802.field_8162) {
                        source.method_9213(class_2561.method_43470("Unknown item: " + itemId));
                        return 0;
                    }
                    SkinUnlockRules.addItemCost(skin, itemId.toString(), itemValue.count());
                }
                case "score" -> {
                    ScoreQuestValue scoreValue = parseScoreQuestValue(value);
                    SkinUnlockRules.addScoreRequirement(skin, scoreValue.objective(), scoreValue.minimum());
                }
                case "economy" -> {
                    EconomyQuestValue economyValue = parseEconomyQuestValue(value);
                    SkinUnlockRules.addEconomyCost(skin, economyValue.currency(), economyValue.amount());
                }
                // Tag and team values are stored as given, without parsing. Because the value is a
                // greedy argument, it may contain spaces.
                case "tag" -> SkinUnlockRules.addTagRequirement(skin, value);
                case "team" -> SkinUnlockRules.addTeamRequirement(skin, value);
                default -> {
                    source.method_9213(class_2561.method_43470("Unknown quest type: " + type));
                    return 0;
                }
            }
            // The resync runs only after a requirement was added; the default branch returns
            // before reaching it.
            syncSkinConfigToAll(source);
            return 1;
        } catch (IOException | IllegalArgumentException exception) {
            source.method_9213(class_2561.method_43470("Could not create quest: " + exception.getMessage()));
            return 0;
        }
    }

    /**
     * Clears the skin's configured requirements. If the pack itself lists unlock items, the rule
     * is also set to ignore them. Otherwise effectiveUnlockRule would keep adding those items as
     * costs after the delete.
     */
    private int deleteQuest(class_2168 source, String skin) {
        try {
            boolean changed = SkinUnlockRules.clearAllRequirements(skin);
            if (!SkinPackFolder.findUnlockItemsForSkin(skin).isEmpty()) {
                // The call sits on the left of || so it runs even when changed is already true.
                changed = SkinUnlockRules.ignoreDetectedItemCosts(skin) || changed;
            }
            if (changed) {
                syncSkinConfigToAll(source);
                return 1;
            }
            // A skin with nothing cleared and nothing newly ignored is reported as having no
            // quest.
            source.method_9213(class_2561.method_43470("No quest found for skin: " + skin));
            return 0;
        } catch (IOException | IllegalArgumentException exception) {
            source.method_9213(class_2561.method_43470("Could not delete quest: " + exception.getMessage()));
            return 0;
        }
    }

    /**
     * Reached through /cskins quest delete force <skin>. Brigadier tries a matching literal before
     * an argument, so the word force after delete always picks this branch. Unlike plain delete,
     * this also detaches the metadata quest, so metadata.questFor no longer adds requirements. The
     * three calls' change flags are ignored, and the resync always runs.
     */
    private int forceDeleteQuest(class_2168 source, String skin) {
        if (!ensureDetectedSkin(source, skin)) {
            return 0;
        }
        try {
            SkinUnlockRules.clearAllRequirements(skin);
            SkinUnlockRules.ignoreDetectedItemCosts(skin);
            SkinUnlockRules.disableMetadataQuest(skin);
            syncSkinConfigToAll(source);
            return 1;
        } catch (IOException | IllegalArgumentException exception) {
            source.method_9213(class_2561.method_43470("Could not force-delete quest: " + exception.getMessage()));
            return 0;
        }
    }

    /**
     * Undoes disableMetadataQuest. A false result means the skin was not detached, which is
     * reported as already linked.
     */
    private int restoreMetadataQuest(class_2168 source, String skin) {
        try {
            if (!SkinUnlockRules.restoreMetadataQuest(skin)) {
                source.method_9213(class_2561.method_43470("Skin is already linked to metadata: " + skin));
                return 0;
            }
            syncSkinConfigToAll(source);
            return 1;
        } catch (IOException | IllegalArgumentException exception) {
            source.method_9213(class_2561.method_43470("Could not restore metadata quest: " + exception.getMessage()));
            return 0;
        }
    }

    /**
     * Reloads in this order. The pack cache is invalidated before prepareLoadablePacks, so packs
     * are scanned again. ensureExists runs again for metadata and visibility. Metadata is loaded
     * once and reused for every player's config sync. Hidden lists go out first, then configs,
     * then pack data.
     */
    private int reloadResources(class_2168 source) {
        try {
            SkinPackFolder.invalidateCache();
            SkinPackFolder.prepareLoadablePacks();
            SkinMetadataConfig.ensureExists();
            SkinMetadataConfig.Metadata metadata = SkinMetadataConfig.load();
            SkinVisibilityConfig.ensureExists();
            syncHiddenSkinsToAll(source);
            // This overload throws IOException instead of logging per player. A failure for one
            // player therefore ends the reload with an error, and the pack sync below does not
            // run.
            syncSkinConfigToAll(source, metadata);
            syncSkinPacksToAll(source);
            source.method_45068(class_2561.method_43470("Mod, metadata, and resources reloaded.").method_27692(class_124.field_1060));
            return 1;
        } catch (IOException exception) {
            source.method_9213(class_2561.method_43470("Could not reload resources: " + exception.getMessage()));
            return 0;
        }
    }

    /**
     * Hiding requires a detected skin. Hiding a skin again still succeeds and resyncs, and reports
     * that it was already hidden.
     */
    private int hideSkin(class_2168 source, String skin) {
        if (!ensureDetectedSkin(source, skin)) {
            return 0;
        }
        try {
            boolean changed = SkinVisibilityConfig.hideSkin(skin);
            syncHiddenSkinsToAll(source);
            source.method_45068(class_2561.method_43470((changed ? "Skin hidden: " : "Skin was already hidden: ") + skin)
                    .method_27692(changed ? class_124.field_1060 : class_124.field_1054));
            return 1;
        } catch (IOException | IllegalArgumentException exception) {
            source.method_9213(class_2561.method_43470("Could not hide skin: " + exception.getMessage()));
            return 0;
        }
    }

    /**
     * Unhide skips the detected-skin check, so an id that no pack lists can still be removed from
     * the hidden list.
     */
    private int unhideSkin(class_2168 source, String skin) {
        try {
            boolean changed = SkinVisibilityConfig.unhideSkin(skin);
            syncHiddenSkinsToAll(source);
            source.method_45068(class_2561.method_43470((changed ? "Skin visible: " : "Skin was not hidden: ") + skin)
                    .method_27692(changed ? class_124.field_1060 : class_124.field_1054));
            return 1;
        } catch (IOException | IllegalArgumentException exception) {
            source.method_9213(class_2561.method_43470("Could not unhide skin: " + exception.getMessage()));
            return 0;
        }
    }

    /**
     * Builds the rule that is actually enforced for a skin. The base is the stored rule when the
     * metadata quest is disabled, otherwise what metadata.questFor returns given the stored rule.
     * The item costs are then extended with unlock items found in the pack. The result is a new
     * Rule with an unmodifiable item list; its other fields, ignoreDetectedItemCosts included, are
     * taken over unchanged.
     */
    private SkinUnlockRules.Rule effectiveUnlockRule(String skin, SkinUnlockRules.Rules rules, SkinMetadataConfig.Metadata metadata) throws IOException {
        SkinUnlockRules.Rule configuredRule = rules.isMetadataQuestDisabled(skin)
                ? rules.ruleFor(skin)
                : metadata.questFor(skin, rules.ruleFor(skin));
        List<SkinUnlockRules.ItemCost> itemCosts = new ArrayList<>(configuredRule.itemCosts());
        // Unlock items found in the skin pack cost one each unless that item is already configured
        if (!configuredRule.ignoreDetectedItemCosts()) {
            for (String item : SkinPackFolder.findUnlockItemsForSkin(skin)) {
                // Items match by exact string. Example: configured [minecraft:diamond x3] with
                // detected minecraft:diamond and minecraft:emerald gives [diamond x3, emerald x1].
                // A configured entry spelled differently from the detected string counts as a
                // separate cost.
                boolean alreadyConfigured = itemCosts.stream().anyMatch(cost -> cost.item().equals(item));
                if (!alreadyConfigured) {
                    itemCosts.add(new SkinUnlockRules.ItemCost(item, 1));
                }
            }
        }
        return new SkinUnlockRules.Rule(
                List.copyOf(itemCosts),
                configuredRule.scores(),
                configuredRule.economyCosts(),
                configuredRule.tags(),
                configuredRule.teams(),
                configuredRule.ignoreDetectedItemCosts()
        );
    }

    /**
     * Tries each way to unlock in a fixed order and stops at the first that works: any held tag,
     * then membership in a listed team, then any met score. These three routes cost nothing. Only
     * when none applies are item and currency costs checked, and both kinds must be fully covered.
     * A rule with no requirements at all fails with no_unlock_rule.
     */
    private UnlockAttempt tryUnlockSkin(class_3222 player, String skin, SkinUnlockRules.Rule rule, String speciesIdentifier, String appliedAspect, boolean sendToast) {
        if (!rule.hasRequirements()) {
            return new UnlockAttempt(false, class_2561.method_43469("cobblemon_customizables.message.no_unlock_rule", skin));
        }

        for (String tag : rule.tags()) {
            if (player.method_5752().contains(tag)) {
                return storeUnlockedSkin(
                        player,
                        skin,
                        speciesIdentifier,
                        appliedAspect,
                        class_2561.method_43469("cobblemon_customizables.message.unlocked_with_tag", skin, tag),
                        sendToast
                );
            }
        }

        // If method_5781 returns null, no team rule can match. Otherwise the team's method_1197
        // string is compared with each configured name.
        class_268 team = player.method_5781();
        if (team != null) {
            for (String teamName : rule.teams()) {
                if (team.method_1197().equals(teamName)) {
                    return storeUnlockedSkin(
                            player,
                            skin,
                            speciesIdentifier,
                            appliedAspect,
                            class_2561.method_43469("cobblemon_customizables.message.unlocked_with_team", skin, teamName),
                            sendToast
                    );
                }
            }
        }

        for (SkinUnlockRules.ScoreRequirement score : rule.scores()) {
            if (playerMeetsScore(player, score)) {
                return storeUnlockedSkin(
                        player,
                        skin,
                        speciesIdentifier,
                        appliedAspect,
                        class_2561.method_43469("cobblemon_customizables.message.unlocked_with_score", skin, score.objective()),
                        sendToast
                );
            }
        }

        // A rule made only of tags, teams or scores that the player does not meet ends here,
        // without touching the inventory or currency.
        if (rule.itemCosts().isEmpty() && rule.economyCosts().isEmpty()) {
            return new UnlockAttempt(false, class_2561.method_43469("cobblemon_customizables.message.requirements_not_met", skin));
        }

        // Nothing is taken until every check passes. Items are counted first, then currency is
        // resolved, then the currency charge runs, and items are removed only after that charge
        // succeeds. A failed charge therefore leaves the inventory as it was.
        ItemCostStatus costStatus = resolveItemCosts(player, rule.itemCosts());
        if (!costStatus.success()) {
            return new UnlockAttempt(false, costStatus.message());
        }
        CobblemonEconomyBridge.EconomyCostStatus economyStatus = CobblemonEconomyBridge.resolveCosts(player, rule.economyCosts());
        if (!economyStatus.success()) {
            return new UnlockAttempt(false, economyStatus.message());
        }

        CobblemonEconomyBridge.EconomyCostStatus chargedStatus = CobblemonEconomyBridge.consumeCosts(player, economyStatus.costs());
        if (!chargedStatus.success()) {
            return new UnlockAttempt(false, chargedStatus.message());
        }

        // consumeItemCosts removes exactly the costs resolved above. The success message then
        // lists both the items and the currency that consumeCosts actually charged.
        consumeItemCosts(player, costStatus.costs());
        return storeUnlockedSkin(
                player,
                skin,
                speciesIdentifier,
                appliedAspect,
                class_2561.method_43469(
                        "cobblemon_customizables.message.unlocked_for_cost",
                        skin,
                        describeResolvedCosts(costStatus.costs(), chargedStatus.costs())
                ),
                sendToast
        );
    }

    /**
     * Answers a client's eligibility query without changing anything. eligible stays false when
     * the skin is not detected, when the player can already use it, or when any read fails. The
     * reply is sent whenever the client can receive SkinUnlockCheckPayload.
     */
    private void handleUnlockCheck(class_3222 player, String skin) {
        boolean eligible = false;
        try {
            SkinPackFolder.SkinSearchResult skinResult = SkinPackFolder.findSkin(skin);
            SkinPermissionConfig.Permissions permissions = SkinPermissionConfig.load();
            SkinUnlockStore.Unlocks unlocks = SkinUnlockStore.load();
            // Rules and metadata are read only for a detected skin the player cannot use yet, so
            // owned skins skip that work.
            if (skinResult != null
                    && !permissions.canUse(player.method_7334().getName(), player.method_5667(), skin)
                    && !unlocks.isUnlocked(player.method_5667(), skin)) {
                SkinUnlockRules.Rules rules = SkinUnlockRules.load();
                SkinMetadataConfig.Metadata metadata = SkinMetadataConfig.load();
                eligible = meetsUnlockRequirements(player, effectiveUnlockRule(skin, rules, metadata));
            }
        } catch (IOException | RuntimeException exception) {
            // RuntimeException is logged as well, so an error while evaluating a rule still ends
            // in a reply with eligible false.
            LOGGER.warn("Could not check unlock eligibility for {} and {}", player.method_7334().getName(), skin, exception);
        }

        if (ServerPlayNetworking.canSend(player, SkinUnlockCheckPayload.TYPE)) {
            ServerPlayNetworking.send(player, new SkinUnlockCheckPayload(skin, eligible));
        }
    }

    /**
     * Makes the same decision as tryUnlockSkin, with the same route order and the same item and
     * currency checks. It never calls consumeCosts, consumeItemCosts or storeUnlockedSkin.
     */
    private boolean meetsUnlockRequirements(class_3222 player, SkinUnlockRules.Rule rule) {
        if (!rule.hasRequirements()) {
            return false;
        }

        for (String tag : rule.tags()) {
            if (player.method_5752().contains(tag)) {
                return true;
            }
        }

        class_268 team = player.method_5781();
        if (team != null && rule.teams().contains(team.method_1197())) {
            return true;
        }

        for (SkinUnlockRules.ScoreRequirement score : rule.scores()) {
            if (playerMeetsScore(player, score)) {
                return true;
            }
        }

        if (rule.itemCosts().isEmpty() && rule.economyCosts().isEmpty()) {
            return false;
        }

        ItemCostStatus items = resolveItemCosts(player, rule.itemCosts());
        if (!items.success()) {
            return false;
        }
        return CobblemonEconomyBridge.resolveCosts(player, rule.economyCosts()).success();
    }

    /**
     * Writes the unlock and reports success even when it was already stored; in that case the
     * already_unlocked message replaces the caller's message. The toast and the config resync
     * happen only on a real change. A save failure returns an unsuccessful attempt that carries
     * the exception message.
     */
    private UnlockAttempt storeUnlockedSkin(class_3222 player, String skin, String speciesIdentifier, String appliedAspect, class_2561 message, boolean sendToast) {
        try {
            boolean changed = SkinUnlockStore.unlock(player.method_5667(), skin);
            if (changed && sendToast) {
                sendUnlockToast(player, skin, speciesIdentifier, appliedAspect, true);
            }
            if (changed) {
                syncSkinConfigTo(player);
            }
            return new UnlockAttempt(true, changed ? message : class_2561.method_43469("cobblemon_customizables.message.already_unlocked", skin));
        } catch (IOException exception) {
            return new UnlockAttempt(false, class_2561.method_43469("cobblemon_customizables.message.save_unlock_failed", exception.getMessage()));
        }
    }

    /**
     * Looks up the display name and tier only when the client can receive the toast. questUnlock
     * is true for unlocks earned through a rule and false for admin grants.
     */
    private void sendUnlockToast(class_3222 player, String skin, String speciesIdentifier, String appliedAspect, boolean questUnlock) {
        if (ServerPlayNetworking.canSend(player, SkinUnlockToastPayload.TYPE)) {
            ToastMetadata metadata = toastMetadataFor(skin);
            ServerPlayNetworking.send(
                    player,
                    new SkinUnlockToastPayload(skin, metadata.displayName(), metadata.tier(), speciesIdentifier, appliedAspect, questUnlock)
            );
        }
    }

    /**
     * Each *ToAll helper walks the list from method_14571 and runs the per-player sync. The
     * per-player methods check canSend themselves.
     */
    private void syncHiddenSkinsToAll(class_2168 source) {
        for (class_3222 player : source.method_9211().method_3760().method_14571()) {
            syncHiddenSkinsTo(player);
        }
    }

    private void syncSkinPacksToAll(class_2168 source) {
        for (class_3222 player : source.method_9211().method_3760().method_14571()) {
            SkinPackSync.syncTo(player);
        }
    }

    private void syncSkinConfigToAll(class_2168 source) {
        for (class_3222 player : source.method_9211().method_3760().method_14571()) {
            syncSkinConfigTo(player);
        }
    }

    /**
     * Passes one metadata object to every player. Unlike the overload without metadata, it lets
     * IOException reach the caller.
     */
    private void syncSkinConfigToAll(class_2168 source, SkinMetadataConfig.Metadata metadata) throws IOException {
        for (class_3222 player : source.method_9211().method_3760().method_14571()) {
            syncSkinConfigTo(player, metadata);
        }
    }

    /**
     * The canSend check comes before the metadata load, so a client without this channel causes no
     * config read. A read error is logged for that player only.
     */
    private void syncSkinConfigTo(class_3222 player) {
        if (!ServerPlayNetworking.canSend(player, SkinConfigPayload.TYPE)) {
            return;
        }

        try {
            syncSkinConfigTo(player, SkinMetadataConfig.load());
        } catch (IOException exception) {
            LOGGER.warn("Could not sync server skin config to {}", player.method_7334().getName(), exception);
        }
    }

    /**
     * Builds the full skin catalogue for one player. It holds every detected skin with display
     * name, description, tier and the effective rule's requirements, plus the ids this player may
     * use by grant or stored unlock. Both lists are copied with List.copyOf before sending.
     */
    private void syncSkinConfigTo(class_3222 player, SkinMetadataConfig.Metadata metadata) throws IOException {
        // The check is repeated here because reloadResources calls this overload directly.
        if (!ServerPlayNetworking.canSend(player, SkinConfigPayload.TYPE)) {
            return;
        }

        SkinPermissionConfig.Permissions permissions = SkinPermissionConfig.load();
        SkinUnlockStore.Unlocks unlocks = SkinUnlockStore.load();
        SkinUnlockRules.Rules rules = SkinUnlockRules.load();
        Set<String> detectedSkins = SkinPackFolder.detectedSkinIds();
        List<SkinConfigPayload.SkinInfo> skinInfo = new ArrayList<>();
        List<String> usableSkins = new ArrayList<>();

        for (String skin : detectedSkins) {
            SkinUnlockRules.Rule rule = effectiveUnlockRule(skin, rules, metadata);
            skinInfo.add(new SkinConfigPayload.SkinInfo(
                    skin,
                    metadata.displayNameFor(skin),
                    metadata.descriptionFor(skin),
                    metadata.tierFor(skin),
                    rule.itemCosts(),
                    rule.scores(),
                    rule.economyCosts(),
                    rule.tags(),
                    rule.teams()
            ));

            if (permissions.canUse(player.method_7334().getName(), player.method_5667(), skin)
                    || unlocks.isUnlocked(player.method_5667(), skin)) {
                usableSkins.add(skin);
            }
        }

        ServerPlayNetworking.send(player, new SkinConfigPayload(List.copyOf(skinInfo), List.copyOf(usableSkins)));
        // The hidden list depends on the same grants and unlocks, so it is sent again after every
        // config sync.
        syncHiddenSkinsTo(player);
    }

    /**
     * Sends the hidden list minus the skins this player may use. Example: hidden [a, b] with b
     * unlocked by this player sends [a], so an owned skin stays visible to its owner.
     */
    private void syncHiddenSkinsTo(class_3222 player) {
        if (!ServerPlayNetworking.canSend(player, SkinVisibilityPayload.TYPE)) {
            return;
        }

        try {
            SkinPermissionConfig.Permissions permissions = SkinPermissionConfig.load();
            SkinUnlockStore.Unlocks unlocks = SkinUnlockStore.load();
            List<String> hiddenSkins = new ArrayList<>(SkinVisibilityConfig.load().hiddenSkins());
            hiddenSkins.removeIf(skin ->
                    permissions.canUse(player.method_7334().getName(), player.method_5667(), skin)
                            || unlocks.isUnlocked(player.method_5667(), skin)
            );
            ServerPlayNetworking.send(player, new SkinVisibilityPayload(List.copyOf(hiddenSkins)));
        } catch (IOException exception) {
            LOGGER.warn("Could not sync hidden skins to {}", player.method_7334().getName(), exception);
        }
    }

    /**
     * When metadata cannot be read, the raw skin id is used as display name and "common" as tier,
     * so the toast can still be sent.
     */
    private ToastMetadata toastMetadataFor(String skin) {
        try {
            SkinMetadataConfig.Metadata metadata = SkinMetadataConfig.load();
            return new ToastMetadata(metadata.displayNameFor(skin), metadata.tierFor(skin));
        } catch (IOException exception) {
            LOGGER.warn("Could not load toast metadata for unlocked skin {}", skin, exception);
            return new ToastMetadata(skin, "common");
        }
    }

    /**
     * Looks up the objective by name on the player's method_7327 scoreboard. A missing objective
     * or a missing score counts as not met. Otherwise the comparison is inclusive: a minimum of 10
     * with a score of 10 passes.
     */
    private boolean playerMeetsScore(class_3222 player, SkinUnlockRules.ScoreRequirement requirement) {
        class_269 scoreboard = player.method_7327();
        class_266 objective = scoreboard.method_1170(requirement.objective());
        if (objective == null) {
            return false;
        }

        class_9013 score = scoreboard.method_55430(player, objective);
        return score != null && score.method_55397() >= requirement.minimum();
    }

    /**
     * Checks every item cost against the inventory and stops at the first problem. That can be an
     * id that fails to parse, an id not in the registry, an id resolving to class_1802.field_8162,
     * or too few items. Example: a cost of 3 with 2 owned fails with need_item carrying 3, the
     * parsed id and 2. Only when every cost passes is success returned with the resolved items.
     */
    private ItemCostStatus resolveItemCosts(class_3222 player, List<SkinUnlockRules.ItemCost> costs) {
        List<ResolvedItemCost> resolvedCosts = new ArrayList<>();
        for (SkinUnlockRules.ItemCost cost : costs) {
            class_2960 itemId;
            class_1792 item;
            String normalizedItemId;
            try {
                itemId = parseItemId(cost.item());
                if (!class_7923.field_41178.method_10250(itemId)) {
                    return new ItemCostStatus(false, class_2561.method_43469("cobblemon_customizables.message.unknown_item_rule", cost.item()), List.of());
                }
                item = class_7923.field_41178.method_10223(itemId);
                normalizedItemId = itemId.toString();
            } catch (IllegalArgumentException exception) {
                return new ItemCostStatus(false, class_2561.method_43469("cobblemon_customizables.message.invalid_item_rule", cost.item()), List.of());
            }
            if (item == class_1802.field_8162) {
                return new ItemCostStatus(false, class_2561.method_43471("cobblemon_customizables.message.air_cost"), List.of());
            }

            int owned = countItem(player, item);
            if (owned < cost.count()) {
                return new ItemCostStatus(false, class_2561.method_43469("cobblemon_customizables.message.need_item", cost.count(), normalizedItemId, owned), List.of());
            }

            resolvedCosts.add(new ResolvedItemCost(item, normalizedItemId, cost.count()));
        }

        // On success the message is empty; callers only read the costs then.
        return new ItemCostStatus(true, class_2561.method_43473(), resolvedCosts);
    }

    /**
     * Trims the id. Ids containing a colon go through method_60654 and bare ids through
     * method_60656. Every caller wraps this call in a catch for IllegalArgumentException.
     */
    private class_2960 parseItemId(String itemId) {
        String cleanItemId = itemId.trim();
        return cleanItemId.contains(":")
                ? class_2960.method_60654(cleanItemId)
                : class_2960.method_60656(cleanItemId);
    }

    /**
     * Splits on runs of whitespace: the first word is the item id, the optional second word the
     * count. Example: "diamond 5" gives count 5, "diamond" gives 1, and "diamond 0" is rejected. A
     * non-numeric count throws NumberFormatException, which is an IllegalArgumentException. Words
     * after the second are ignored.
     */
    private ItemQuestValue parseItemQuestValue(String value) {
        String[] parts = value.trim().split("\\s+");
        // After trim, an empty input splits into one blank element, so the isBlank test is what
        // rejects empty values.
        if (parts.length == 0 || parts[0].isBlank()) {
            throw new IllegalArgumentException("Item id cannot be blank");
        }
        int count = 1;
        if (parts.length > 1) {
            count = Integer.parseInt(parts[1]);
        }
        if (count < 1) {
            throw new IllegalArgumentException("Item count must be at least 1");
        }
        return new ItemQuestValue(parseItemId(parts[0]), count);
    }

    /**
     * Splits the same way as item values: the objective, then an optional minimum that defaults to
     * 1. Any integer is accepted as the minimum.
     */
    private ScoreQuestValue parseScoreQuestValue(String value) {
        String[] parts = value.trim().split("\\s+");
        if (parts.length == 0 || parts[0].isBlank()) {
            throw new IllegalArgumentException("Score objective cannot be blank");
        }
        int minimum = 1;
        if (parts.length > 1) {
            minimum = Integer.parseInt(parts[1]);
        }
        return new ScoreQuestValue(parts[0], minimum);
    }

    /**
     * Accepts three forms: "1000" in the default currency pokedollars, "pco:10" split at the
     * colon, and "pco 10" split at whitespace. Example: "pco:10" gives currency pco and amount
     * text 10. CobblemonEconomyBridge then normalises the currency, parses the amount and formats
     * it back to text; any error it throws propagates to the caller.
     */
    private EconomyQuestValue parseEconomyQuestValue(String value) {
        String clean = value.trim();
        if (clean.isBlank()) {
            throw new IllegalArgumentException("Economy amount cannot be blank");
        }

        String currency = "pokedollars";
        String amountText = clean;
        if (clean.contains(":")) {
            // The limit of 2 splits only at the first colon, so any further colons stay in the
            // amount text.
            String[] parts = clean.split(":", 2);
            currency = parts[0];
            amountText = parts[1];
        } else {
            String[] parts = clean.split("\\s+");
            if (parts.length > 1) {
                currency = parts[0];
                amountText = parts[1];
            }
        }

        String normalizedCurrency = CobblemonEconomyBridge.normalizeCurrency(currency);
        BigDecimal amount = CobblemonEconomyBridge.parseAmount(amountText);
        return new EconomyQuestValue(normalizedCurrency, CobblemonEconomyBridge.format(amount));
    }

    /**
     * Sums method_7947 over every stack in each compartment of inventory.field_7543. It skips
     * stacks for which method_7960 is true and counts only stacks matching the item by
     * method_31574.
     */
    private int countItem(class_3222 player, class_1792 item) {
        int count = 0;
        class_1661 inventory = player.method_31548();
        for (class_2371<class_1799> compartment : inventory.field_7543) {
            for (class_1799 stack : compartment) {
                if (!stack.method_7960() && stack.method_31574(item)) {
                    count += stack.method_7947();
                }
            }
        }
        return count;
    }

    /**
     * Removes each cost greedily, in compartment and slot order. Example: a cost of 5 over
     * matching stacks of 3 and 4 takes 3, then 2, leaving 2 in the second stack.
     * inventory.method_5431 and field_7512.method_7623 run once, after all costs are removed.
     */
    private void consumeItemCosts(class_3222 player, List<ResolvedItemCost> costs) {
        class_1661 inventory = player.method_31548();
        for (ResolvedItemCost cost : costs) {
            int remaining = cost.count();
            for (class_2371<class_1799> compartment : inventory.field_7543) {
                for (class_1799 stack : compartment) {
                    if (remaining <= 0) {
                        break;
                    }
                    if (stack.method_7960() || !stack.method_31574(cost.item())) {
                        continue;
                    }
                    int removed = Math.min(remaining, stack.method_7947());
                    stack.method_7934(removed);
                    remaining -= removed;
                }
            }
        }
        inventory.method_5431();
        player.field_7512.method_7623();
    }

    /**
     * Example: an item cost of 2 minecraft:emerald plus a charged currency cost gives "2x
     * minecraft:emerald, " followed by the bridge's description of the currency.
     */
    private String describeResolvedCosts(List<ResolvedItemCost> costs, List<CobblemonEconomyBridge.ResolvedEconomyCost> economyCosts) {
        List<String> parts = new ArrayList<>();
        for (ResolvedItemCost cost : costs) {
            parts.add(cost.count() + "x " + cost.itemId());
        }
        if (!economyCosts.isEmpty()) {
            parts.add(CobblemonEconomyBridge.describeCosts(economyCosts));
        }
        return String.join(", ", parts);
    }

    /**
     * slotNumber counts from 1. The command arguments bound it to 1..6, which maps to party
     * indices 0..5. Returns null for an empty slot.
     */
    private Pokemon getPartyPokemon(class_3222 player, int slotNumber) {
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        return party.get(slotNumber - 1);
    }

    /**
     * Visits party indices 0 to 5, removes every detected skin aspect, and writes back only the
     * Pokemon whose set changed.
     */
    private void clearAllPartySkins(class_3222 player) throws IOException {
        Set<String> detectedAppliedAspects = SkinPackFolder.detectedAppliedAspects();
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        for (int slot = 0; slot < 6; slot++) {
            Pokemon pokemon = party.get(slot);
            if (pokemon == null) {
                continue;
            }

            Set<String> forcedAspects = new LinkedHashSet<>(pokemon.getForcedAspects());
            if (removeDetectedSkinAspects(forcedAspects, detectedAppliedAspects)) {
                pokemon.setForcedAspects(forcedAspects);
            }
        }
    }

    /**
     * For each party member, finds the aspect this skin uses for the member's species and removes
     * only that one. Members whose species the skin does not define are skipped.
     */
    private void clearPartySkin(class_3222 player, String skin) throws IOException {
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        for (int slot = 0; slot < 6; slot++) {
            Pokemon pokemon = party.get(slot);
            if (pokemon == null) {
                continue;
            }

            String speciesIdentifier = pokemon.getSpecies().getResourceIdentifier().toString();
            SkinPackFolder.SkinSpeciesResult skinResult = SkinPackFolder.findSkinForSpecies(skin, speciesIdentifier);
            if (skinResult == null) {
                continue;
            }

            Set<String> forcedAspects = new LinkedHashSet<>(pokemon.getForcedAspects());
            if (forcedAspects.remove(skinResult.aspect())) {
                pokemon.setForcedAspects(forcedAspects);
            }
        }
    }

    /**
     * After each completed trade, both sides are checked. Each participant is paired with the
     * Pokemon the event names for that participant.
     */
    private void registerTradeSkinCleanup() {
        CobblemonEvents.TRADE_EVENT_POST.subscribe(event -> {
            validateTradedSkin(event.getTradeParticipant1(), event.getTradeParticipant1Pokemon());
            validateTradedSkin(event.getTradeParticipant2(), event.getTradeParticipant2Pokemon());
        });
    }

    /**
     * Removes forced aspects the recipient may not use. Permissions, unlocks and the aspect map
     * are read once per Pokemon and reused for every aspect. If a read fails, changed is false and
     * the Pokemon keeps all its aspects.
     */
    private void validateTradedSkin(TradeParticipant recipient, Pokemon pokemon) {
        Set<String> forcedAspects = new LinkedHashSet<>(pokemon.getForcedAspects());
        boolean changed;
        try {
            SkinPermissionConfig.Permissions permissions = SkinPermissionConfig.load();
            SkinUnlockStore.Unlocks unlocks = SkinUnlockStore.load();
            Map<String, List<String>> skinsByAspect = detectedSkinsByAspect();

            changed = forcedAspects.removeIf(aspect ->
                    tradedSkinShouldFallback(recipient, aspect, permissions, unlocks, skinsByAspect)
            );
        } catch (IOException exception) {
            LOGGER.warn("Could not validate traded skin access; removing fallback skin aspects only", exception);
            changed = false;
        }

        if (changed) {
            pokemon.setForcedAspects(forcedAspects);
        }
    }

    // An aspect falls back only when it belongs to detected skins and the recipient may use none of them
    private boolean tradedSkinShouldFallback(
            TradeParticipant recipient,
            String aspect,
            SkinPermissionConfig.Permissions permissions,
            SkinUnlockStore.Unlocks unlocks,
            Map<String, List<String>> skinsByAspect
    ) {
        // The recipient's name text is the name key passed to canUse, while the UUID serves both
        // canUse and the unlock store.
        String playerName = recipient.getName().getString();
        List<String> skinIds = skinsByAspect.get(aspect);
        if (skinIds == null || skinIds.isEmpty()) {
            return false;
        }

        for (String skinId : skinIds) {
            if (permissions.canUse(playerName, recipient.getUuid(), skinId)
                    || unlocks.isUnlocked(recipient.getUuid(), skinId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps each applied aspect to every skin id that uses it, since several skins may share one
     * aspect. A full scan runs on each call.
     */
    private Map<String, List<String>> detectedSkinsByAspect() throws IOException {
        Map<String, List<String>> skinsByAspect = new HashMap<>();
        for (SkinPackFolder.SkinPack pack : SkinPackFolder.scan()) {
            for (SkinPackFolder.SkinEntry skin : pack.skins()) {
                skinsByAspect.computeIfAbsent(skin.aspect(), ignored -> new ArrayList<>()).add(skin.id());
            }
        }
        return skinsByAspect;
    }

    /**
     * Returns true when at least one aspect was removed, which callers use to skip
     * setForcedAspects when nothing changed.
     */
    private boolean removeDetectedSkinAspects(Set<String> forcedAspects, Set<String> detectedAppliedAspects) {
        return forcedAspects.removeIf(detectedAppliedAspects::contains);
    }

    /**
     * Prints the two file paths, the number of skins with stored rules and the number of players
     * with unlocks, then one line per rule. The result is the number of rules, or 1 when there are
     * none.
     */
    private int sendUnlockSummary(class_2168 source) {
        SkinUnlockRules.Rules rules;
        SkinUnlockStore.Unlocks unlocks;
        try {
            rules = SkinUnlockRules.load();
            unlocks = SkinUnlockStore.load();
        } catch (IOException exception) {
            source.method_9213(class_2561.method_43470("Could not read unlock config: " + exception.getMessage()));
            return 0;
        }

        source.method_45068(class_2561.method_43470("Skin unlocks:").method_27692(class_124.field_1075));
        source.method_45068(
                class_2561.method_43470("Rules file: ")
                        .method_27692(class_124.field_1080)
                        .method_10852(class_2561.method_43470(SkinUnlockRules.getPath().toAbsolutePath().toString()).method_27692(class_124.field_1068))
        );
        source.method_45068(
                class_2561.method_43470("Unlocked players file: ")
                        .method_27692(class_124.field_1080)
                        .method_10852(class_2561.method_43470(SkinUnlockStore.getPath().toAbsolutePath().toString()).method_27692(class_124.field_1068))
        );
        source.method_45068(class_2561.method_43470("Configured unlockable skins: " + rules.skins().size()).method_27692(class_124.field_1060));
        source.method_45068(class_2561.method_43470("Players with unlocked skins: " + unlocks.players().size()).method_27692(class_124.field_1060));

        if (rules.skins().isEmpty()) {
            source.method_45068(class_2561.method_43470("No unlock rules configured yet.").method_27692(class_124.field_1054));
            return 1;
        }

        rules.skins().forEach((skin, rule) ->
                source.method_45068(class_2561.method_43470("- " + skin + ": " + describeRule(rule)).method_27692(class_124.field_1080))
        );
        return rules.skins().size();
    }

    /**
     * Validates the id with the same checks as quest create, then stores the cost. changed is
     * false when SkinUnlockRules reports the cost as already set; both cases return 1.
     */
    private int addUnlockItem(class_2168 source, String skin, String item, int count) {
        if (!ensureDetectedSkin(source, skin)) {
            return 0;
        }

        class_2960 itemId;
        try {
            itemId = parseItemId(item);
        } catch (IllegalArgumentException exception) {
            source.method_9213(class_2561.method_43470("Invalid item id: " + item));
            return 0;
        }
        if (!class_7923.field_41178.method_10250(itemId) || class_7923.field_41178.method_10223(itemId) == class_1802.field_8162) {
            source.method_9213(class_2561.method_43470("Unknown item: " + itemId));
            return 0;
        }

        try {
            boolean changed = SkinUnlockRules.addItemCost(skin, itemId.toString(), count);
            source.method_45068(class_2561.method_43470((changed ? "Unlock item cost set: " : "Unlock item cost already set: ") + skin + " requires " + count + "x " + itemId)
                    .method_27692(changed ? class_124.field_1060 : class_124.field_1054));
            return 1;
        } catch (IOException | IllegalArgumentException exception) {
            source.method_9213(class_2561.method_43470("Could not add unlock item cost: " + exception.getMessage()));
            return 0;
        }
    }

    /**
     * The item string is passed to SkinUnlockRules.removeItemCost without parsing. The value
     * suggestions offer the strings stored in the rule.
     */
    private int removeUnlockItem(class_2168 source, String skin, String item) {
        try {
            boolean changed = SkinUnlockRules.removeItemCost(skin, item);
            source.method_45068(class_2561.method_43470((changed ? "Unlock item removed: " : "Unlock item was not configured: ") + item + " for " + skin)
                    .method_27692(changed ? class_124.field_1060 : class_124.field_1054));
            return 1;
        } catch (IOException | IllegalArgumentException exception) {
            source.method_9213(class_2561.method_43470("Could not remove unlock item cost: " + exception.getMessage()));
            return 0;
        }
    }

    /**
     * Clears only this skin's item costs; its other requirements stay.
     */
    private int clearUnlockItems(class_2168 source, String skin) {
        try {
            boolean changed = SkinUnlockRules.clearItemCosts(skin);
            source.method_45068(class_2561.method_43470((changed ? "Cleared item costs for " : "No item costs configured for ") + skin)
                    .method_27692(changed ? class_124.field_1060 : class_124.field_1054));
            return 1;
        } catch (IOException | IllegalArgumentException exception) {
            source.method_9213(class_2561.method_43470("Could not clear unlock item costs: " + exception.getMessage()));
            return 0;
        }
    }

    /**
     * Stores the requirement even if the objective does not exist yet, and adds a note when it is
     * missing. Until the objective is created, playerMeetsScore treats the requirement as not met.
     */
    private int addUnlockScore(class_2168 source, String skin, String objective, int minimum) {
        if (!ensureDetectedSkin(source, skin)) {
            return 0;
        }

        try {
            boolean changed = SkinUnlockRules.addScoreRequirement(skin, objective, minimum);
            source.method_45068(class_2561.method_43470((changed ? "Unlock score rule set: " : "Unlock score rule already set: ") + skin + " requires " + objective + " >= " + minimum)
                    .method_27692(changed ? class_124.field_1060 : class_124.field_1054));
            if (source.method_9211().method_3845().method_1170(objective) == null) {
                source.method_45068(class_2561.method_43470("Note: objective does not exist yet on this scoreboard.").method_27692(class_124.field_1054));
            }
            return 1;
        } catch (IOException | IllegalArgumentException exception) {
            source.method_9213(class_2561.method_43470("Could not add unlock score rule: " + exception.getMessage()));
            return 0;
        }
    }

    /**
     * Removal takes only the objective name, as suggested from the skin's configured scores.
     */
    private int removeUnlockScore(class_2168 source, String skin, String objective) {
        try {
            boolean changed = SkinUnlockRules.removeScoreRequirement(skin, objective);
            source.method_45068(class_2561.method_43470((changed ? "Unlock score rule removed: " : "Unlock score rule was not configured: ") + objective + " for " + skin)
                    .method_27692(changed ? class_124.field_1060 : class_124.field_1054));
            return 1;
        } catch (IOException | IllegalArgumentException exception) {
            source.method_9213(class_2561.method_43470("Could not remove unlock score rule: " + exception.getMessage()));
            return 0;
        }
    }

    private int clearUnlockScores(class_2168 source, String skin) {
        try {
            boolean changed = SkinUnlockRules.clearScoreRequirements(skin);
            source.method_45068(class_2561.method_43470((changed ? "Cleared score rules for " : "No score rules configured for ") + skin)
                    .method_27692(changed ? class_124.field_1060 : class_124.field_1054));
            return 1;
        } catch (IOException | IllegalArgumentException exception) {
            source.method_9213(class_2561.method_43470("Could not clear unlock score rules: " + exception.getMessage()));
            return 0;
        }
    }

    /**
     * Any tag string is accepted; unlike score and team rules, no existence note is printed.
     */
    private int addUnlockTag(class_2168 source, String skin, String tag) {
        if (!ensureDetectedSkin(source, skin)) {
            return 0;
        }

        try {
            boolean changed = SkinUnlockRules.addTagRequirement(skin, tag);
            source.method_45068(class_2561.method_43470((changed ? "Unlock tag rule added: " : "Unlock tag rule already exists: ") + skin + " requires tag " + tag)
                    .method_27692(changed ? class_124.field_1060 : class_124.field_1054));
            return 1;
        } catch (IOException | IllegalArgumentException exception) {
            source.method_9213(class_2561.method_43470("Could not add unlock tag rule: " + exception.getMessage()));
            return 0;
        }
    }

    private int removeUnlockTag(class_2168 source, String skin, String tag) {
        try {
            boolean changed = SkinUnlockRules.removeTagRequirement(skin, tag);
            source.method_45068(class_2561.method_43470((changed ? "Unlock tag rule removed: " : "Unlock tag rule was not configured: ") + tag + " for " + skin)
                    .method_27692(changed ? class_124.field_1060 : class_124.field_1054));
            return 1;
        } catch (IOException | IllegalArgumentException exception) {
            source.method_9213(class_2561.method_43470("Could not remove unlock tag rule: " + exception.getMessage()));
            return 0;
        }
    }

    private int clearUnlockTags(class_2168 source, String skin) {
        try {
            boolean changed = SkinUnlockRules.clearTagRequirements(skin);
            source.method_45068(class_2561.method_43470((changed ? "Cleared tag rules for " : "No tag rules configured for ") + skin)
                    .method_27692(changed ? class_124.field_1060 : class_124.field_1054));
            return 1;
        } catch (IOException | IllegalArgumentException exception) {
            source.method_9213(class_2561.method_43470("Could not clear unlock tag rules: " + exception.getMessage()));
            return 0;
        }
    }

    /**
     * Like score rules, a team rule is stored even when method_1153 finds no team with that name,
     * and a note is added.
     */
    private int addUnlockTeam(class_2168 source, String skin, String team) {
        if (!ensureDetectedSkin(source, skin)) {
            return 0;
        }

        try {
            boolean changed = SkinUnlockRules.addTeamRequirement(skin, team);
            source.method_45068(class_2561.method_43470((changed ? "Unlock team rule added: " : "Unlock team rule already exists: ") + skin + " requires team " + team)
                    .method_27692(changed ? class_124.field_1060 : class_124.field_1054));
            if (source.method_9211().method_3845().method_1153(team) == null) {
                source.method_45068(class_2561.method_43470("Note: team does not exist yet on this scoreboard.").method_27692(class_124.field_1054));
            }
            return 1;
        } catch (IOException | IllegalArgumentException exception) {
            source.method_9213(class_2561.method_43470("Could not add unlock team rule: " + exception.getMessage()));
            return 0;
        }
    }

    private int removeUnlockTeam(class_2168 source, String skin, String team) {
        try {
            boolean changed = SkinUnlockRules.removeTeamRequirement(skin, team);
            source.method_45068(class_2561.method_43470((changed ? "Unlock team rule removed: " : "Unlock team rule was not configured: ") + team + " for " + skin)
                    .method_27692(changed ? class_124.field_1060 : class_124.field_1054));
            return 1;
        } catch (IOException | IllegalArgumentException exception) {
            source.method_9213(class_2561.method_43470("Could not remove unlock team rule: " + exception.getMessage()));
            return 0;
        }
    }

    private int clearUnlockTeams(class_2168 source, String skin) {
        try {
            boolean changed = SkinUnlockRules.clearTeamRequirements(skin);
            source.method_45068(class_2561.method_43470((changed ? "Cleared team rules for " : "No team rules configured for ") + skin)
                    .method_27692(changed ? class_124.field_1060 : class_124.field_1054));
            return 1;
        } catch (IOException | IllegalArgumentException exception) {
            source.method_9213(class_2561.method_43470("Could not clear unlock team rules: " + exception.getMessage()));
            return 0;
        }
    }

    /**
     * Sends its own error, so callers only return 0 when it returns false. An IOException from the
     * scan gets a different message from a skin that is simply not found.
     */
    private boolean ensureDetectedSkin(class_2168 source, String skin) {
        try {
            if (SkinPackFolder.findSkin(skin) != null) {
                return true;
            }
        } catch (IOException exception) {
            source.method_9213(class_2561.method_43470("Could not scan skins: " + exception.getMessage()));
            return false;
        }

        source.method_9213(class_2561.method_43470("Skin not found in detected packs: " + skin));
        return false;
    }

    /**
     * Renders a rule as groups joined by " OR ". Example: an item cost of 2 minecraft:emerald and
     * the tag vip give "items [2x minecraft:emerald] OR tags [vip]". Economy amounts are followed
     * by their currency label.
     */
    private String describeRule(SkinUnlockRules.Rule rule) {
        List<String> parts = new ArrayList<>();
        if (!rule.itemCosts().isEmpty()) {
            parts.add("items " + rule.itemCosts().stream().map(cost -> cost.count() + "x " + cost.item()).toList());
        }
        if (!rule.scores().isEmpty()) {
            parts.add("scores " + rule.scores().stream().map(score -> score.objective() + ">=" + score.minimum()).toList());
        }
        if (!rule.economyCosts().isEmpty()) {
            parts.add("economy " + rule.economyCosts().stream().map(cost -> cost.amount() + " " + economyCurrencyText(cost.currency())).toList());
        }
        if (!rule.tags().isEmpty()) {
            parts.add("tags " + rule.tags());
        }
        if (!rule.teams().isEmpty()) {
            parts.add("teams " + rule.teams());
        }
        return String.join(" OR ", parts);
    }

    /**
     * Maps pco, in any letter case, to PCO and every other currency to Pokedollars.
     */
    private String economyCurrencyText(String currency) {
        return "pco".equalsIgnoreCase(currency) ? "PCO" : "Pokedollars";
    }

    /**
     * Prints counts first, then the public skins and each player's grants. privateSkinCount comes
     * from the permissions object.
     */
    private int sendPermissionSummary(class_2168 source) {
        SkinPermissionConfig.Permissions permissions;
        try {
            permissions = SkinPermissionConfig.load();
        } catch (IOException exception) {
            source.method_9213(class_2561.method_43470("Could not read permissions: " + exception.getMessage()));
            return 0;
        }

        source.method_45068(class_2561.method_43470("Skin permissions:").method_27692(class_124.field_1075));
        source.method_45068(
                class_2561.method_43470("File: ")
                        .method_27692(class_124.field_1080)
                        .method_10852(class_2561.method_43470(SkinPermissionConfig.getPath().toAbsolutePath().toString()).method_27692(class_124.field_1068))
        );
        source.method_45068(class_2561.method_43470("Public skins: ").method_27692(class_124.field_1080).method_10852(class_2561.method_43470(Integer.toString(permissions.publicSkins().size())).method_27692(class_124.field_1060)));
        source.method_45068(class_2561.method_43470("Private player entries: ").method_27692(class_124.field_1080).method_10852(class_2561.method_43470(Integer.toString(permissions.playerSkins().size())).method_27692(class_124.field_1054)));
        source.method_45068(class_2561.method_43470("Private skin grants: ").method_27692(class_124.field_1080).method_10852(class_2561.method_43470(Integer.toString(permissions.privateSkinCount())).method_27692(class_124.field_1054)));

        if (!permissions.publicSkins().isEmpty()) {
            source.method_45068(class_2561.method_43470("Public: " + String.join(", ", permissions.publicSkins())).method_27692(class_124.field_1080));
        }
        if (!permissions.playerSkins().isEmpty()) {
            permissions.playerSkins().forEach((player, skins) ->
                    source.method_45068(class_2561.method_43470(player + ": " + String.join(", ", skins)).method_27692(class_124.field_1080))
            );
        }
        source.method_45068(class_2561.method_43470("Admin commands: /cskins permissions public add <skin>, /cskins permissions player add <player> <skin>").method_27692(class_124.field_1063));
        return 1;
    }

    /**
     * Adds a skin to the public list. Adding it again is reported, and the command still returns
     * 1.
     */
    private int addPublicSkin(class_2168 source, String skin) {
        try {
            boolean changed = SkinPermissionConfig.addPublicSkin(skin);
            if (changed) {
                source.method_45068(class_2561.method_43470("Public skin added: " + skin).method_27692(class_124.field_1060));
            } else {
                source.method_45068(class_2561.method_43470("That skin was already public: " + skin).method_27692(class_124.field_1054));
            }
            return 1;
        } catch (IOException | IllegalArgumentException exception) {
            source.method_9213(class_2561.method_43470("Could not add public skin: " + exception.getMessage()));
            return 0;
        }
    }

    private int removePublicSkin(class_2168 source, String skin) {
        try {
            boolean changed = SkinPermissionConfig.removePublicSkin(skin);
            if (changed) {
                source.method_45068(class_2561.method_43470("Public skin removed: " + skin).method_27692(class_124.field_1060));
            } else {
                source.method_45068(class_2561.method_43470("That skin was not public: " + skin).method_27692(class_124.field_1054));
            }
            return 1;
        } catch (IOException | IllegalArgumentException exception) {
            source.method_9213(class_2561.method_43470("Could not remove public skin: " + exception.getMessage()));
            return 0;
        }
    }

    /**
     * The player is a free-text name, so names not currently found can be granted. The toast and
     * resync reach the player only if method_14566 finds that name, and only when the grant
     * changed.
     */
    private int grantPlayerSkin(class_2168 source, String player, String skin) {
        try {
            boolean changed = SkinPermissionConfig.grantPlayerSkin(player, skin);
            if (changed) {
                source.method_45068(class_2561.method_43470("Granted " + skin + " to " + player).method_27692(class_124.field_1060));
                sendGrantToastIfOnline(source, player, skin);
                syncSkinConfigIfOnline(source, player);
            } else {
                source.method_45068(class_2561.method_43470(player + " already had " + skin).method_27692(class_124.field_1054));
            }
            return 1;
        } catch (IOException | IllegalArgumentException exception) {
            source.method_9213(class_2561.method_43470("Could not grant player skin: " + exception.getMessage()));
            return 0;
        }
    }

    private void sendGrantToastIfOnline(class_2168 source, String playerName, String skin) {
        class_3222 player = source.method_9211().method_3760().method_14566(playerName);
        if (player == null) {
            return;
        }

        sendGrantToast(player, skin);
    }

    private void syncSkinConfigIfOnline(class_2168 source, String playerName) {
        class_3222 player = source.method_9211().method_3760().method_14566(playerName);
        if (player != null) {
            syncSkinConfigTo(player);
        }
    }

    /**
     * Grant toasts pass questUnlock false. The preview supplies species and aspect, or empty
     * strings when none is found.
     */
    private void sendGrantToast(class_3222 player, String skin) {
        SkinPackFolder.SkinPreview preview = safeFindPreviewForSkin(skin, "grant toast");
        String speciesIdentifier = preview == null ? "" : preview.speciesIdentifier();
        String appliedAspect = preview == null ? "" : preview.appliedAspect();
        sendUnlockToast(player, skin, speciesIdentifier, appliedAspect, false);
    }

    /**
     * Catches IOException and RuntimeException alike, logs them with the context label and returns
     * null, so toasts and claims go on without a model preview.
     */
    private SkinPackFolder.SkinPreview safeFindPreviewForSkin(String skin, String context) {
        try {
            return SkinPackFolder.findPreviewForSkin(skin);
        } catch (IOException exception) {
            LOGGER.warn("Could not find preview data for skin {} during {}", skin, context, exception);
        } catch (RuntimeException exception) {
            LOGGER.warn("Could not build preview data for skin {} during {}; continuing without a model preview", skin, context, exception);
        }
        return null;
    }

    /**
     * Revoking resyncs a player found by name but sends no toast. The player's forced aspects are
     * not changed here.
     */
    private int revokePlayerSkin(class_2168 source, String player, String skin) {
        try {
            boolean changed = SkinPermissionConfig.revokePlayerSkin(player, skin);
            if (changed) {
                source.method_45068(class_2561.method_43470("Revoked " + skin + " from " + player).method_27692(class_124.field_1060));
                syncSkinConfigIfOnline(source, player);
            } else {
                source.method_45068(class_2561.method_43470(player + " did not have " + skin).method_27692(class_124.field_1054));
            }
            return 1;
        } catch (IOException | IllegalArgumentException exception) {
            source.method_9213(class_2561.method_43470("Could not revoke player skin: " + exception.getMessage()));
            return 0;
        }
    }

    /**
     * Display name and tier shown in an unlock toast.
     */
    private record ToastMetadata(String displayName, String tier) {
    }

    /**
     * Outcome of an unlock attempt. On failure, the caller shows message to the source.
     */
    private record UnlockAttempt(boolean success, class_2561 message) {
    }

    /**
     * Parsed item quest value; parseItemQuestValue ensures count is at least 1.
     */
    private record ItemQuestValue(class_2960 itemId, int count) {
    }

    /**
     * Parsed score quest value: the objective name and the minimum the score must reach.
     */
    private record ScoreQuestValue(String objective, int minimum) {
    }

    /**
     * Normalised currency, and the amount formatted back to text by CobblemonEconomyBridge.
     */
    private record EconomyQuestValue(String currency, String amount) {
    }

    /**
     * Result of resolveItemCosts; costs is an empty list whenever success is false.
     */
    private record ItemCostStatus(boolean success, class_2561 message, List<ResolvedItemCost> costs) {
    }

    /**
     * An item cost resolved against the registry, keeping the id string for success messages.
     */
    private record ResolvedItemCost(class_1792 item, String itemId, int count) {
    }
}

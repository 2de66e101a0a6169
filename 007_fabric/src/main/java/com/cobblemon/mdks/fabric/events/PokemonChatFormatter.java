/*
 * Rewrites every player chat message on the server: a Fabric allow-chat hook drops the vanilla
 * message and sends a line built here instead. That line holds an optional rank part, the player's
 * name with a hover card, ": " and the message text. Inside the message, [slotN], [item] and
 * [party] tags become hoverable Pokémon or item components taken from the sender's Cobblemon party
 * and main hand. Rank data comes from LuckPerms when it is loaded, and '&' codes in prefixes and
 * suffixes are turned into styled parts. The hook needs the server reference that
 * setServerInstance stores; until it is set, messages pass through unchanged.
 */
package com.cobblemon.mdks.fabric.events;

import com.cobblemon.mdks.fabric.AHMod;
import com.cobblemon.mdks.fabric.core.PokedexRewardService;
import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.EVs;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.IVs;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.pokemon.stat.CobblemonStatProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.cacheddata.CachedMetaData;
import net.luckperms.api.model.user.User;
import net.luckperms.api.query.QueryOptions;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_7225;
import net.minecraft.class_7471;
import net.minecraft.class_8828;
import net.minecraft.server.MinecraftServer;

/**
 * All state is static, and only register and setServerInstance are public; every other method is a
 * helper reached from the chat hook.
 */
public class PokemonChatFormatter {

    /**
     * Set from outside through setServerInstance and read on every chat message; while it is null
     * the hook lets the vanilla message through.
     */
    private static MinecraftServer serverInstance;
    /**
     * The three single-tag patterns only classify a tag that COMBINED_PATTERN has already found.
     * The digit part accepts any length, so a very long number reaches Integer.parseInt and fails
     * there.
     */
    private static final Pattern SLOT_PATTERN = Pattern.compile("\\[slot(\\d+)\\]");
    private static final Pattern ITEM_PATTERN = Pattern.compile("\\[item\\]");
    private static final Pattern PARTY_PATTERN = Pattern.compile("\\[party\\]");
    /**
     * Group 1 holds the slot digits and is empty for the other two tags. replaceTextInComponent
     * reads group 1 from whatever pattern it is given, so any replacement pattern must keep the
     * slot digits as its first group.
     */
    private static final Pattern COMBINED_PATTERN = Pattern.compile("\\[slot(\\d+)\\]|\\[item\\]|\\[party\\]");

    /**
     * Keyed by the stat identifier's path exactly as written, including the 'defence' spellings; a
     * stat whose path is not a key falls back to its display name in getShortStatName.
     */
    private static final Map<String, String> SHORT_STAT_NAMES;

    static {
        SHORT_STAT_NAMES = new HashMap<>();
        SHORT_STAT_NAMES.put("hp", "HP");
        SHORT_STAT_NAMES.put("attack", "ATK");
        SHORT_STAT_NAMES.put("defence", "DEF");
        SHORT_STAT_NAMES.put("special_attack", "SP.A");
        SHORT_STAT_NAMES.put("special_defence", "SP.D");
        SHORT_STAT_NAMES.put("speed", "SPE");
    }


    /**
     * Hooks the allow-chat event so each chat message reaches onAllowChatMessage before the
     * vanilla message is sent.
     */
    public static void register() {
        ServerMessageEvents.ALLOW_CHAT_MESSAGE.register(PokemonChatFormatter::onAllowChatMessage);
        AHMod.LOGGER.info("Zarejestrowano PokemonChatFormatter.");
    }

    public static void setServerInstance(MinecraftServer server) {
        serverInstance = server;
    }

    /**
     * Builds the replacement chat line and returns false so Fabric cancels the original message;
     * true is returned only when the server reference is missing. The message body is processed
     * first. The name part is then built along one of three branches: LuckPerms absent, present
     * with no loaded user, or a user found with rank data.
     */
    private static boolean onAllowChatMessage(class_7471 message, class_3222 sender, class_2556.class_7602 params) {
        if (serverInstance == null) {
            AHMod.LOGGER.warn("PokemonChatFormatter: Instancja serwera jest nullem, nie można przetworzyć wiadomości czatu.");
            return true;
        }

        class_2561 originalMessageContentComponent = message.method_46291();
        String originalMessageString = originalMessageContentComponent.getString();

        // Tags are resolved against the sender's party and hand at the moment of sending; the
        // registry access is passed down toward item components.
        class_5250 modifiedMessageContent = replaceTextInComponent(originalMessageContentComponent, COMBINED_PATTERN, sender, sender.method_56673());

        // Empty root to which the rank part, name, separator and message are appended in that
        // order.
        class_5250 finalChatOutput = class_2561.method_43473();

        Optional<LuckPerms> luckPermsApiOptional = Optional.empty();
        // LuckPermsProvider.get throws IllegalStateException while LuckPerms is not loaded;
        // catching it keeps chat working without ranks.
        try {
            luckPermsApiOptional = Optional.of(LuckPermsProvider.get());
        } catch (IllegalStateException e) {
            AHMod.LOGGER.warn("PokemonChatFormatter: LuckPerms API nie jest dostępne. Rangi nie zostaną wyświetlone. " + e.getMessage());
        }

        // The name is rebuilt as a new literal from the plain name text and then takes the
        // display-name component's style, so the hover added below goes on this fresh component
        // rather than the player's own.
        class_5250 playerDisplayName = class_2561.method_43470(sender.method_5477().getString());
        playerDisplayName.method_10862(sender.method_5476().method_10866());

        // Computed on every message and shown with a percent sign in the tooltip, e.g. 42 becomes
        // '42%'.
        int pokedexCompletion = PokedexRewardService.getCalculatedPokedexCompletion(sender);

        if (luckPermsApiOptional.isPresent()) {
            LuckPerms luckPermsApi = luckPermsApiOptional.get();
            // getUser returns null for a player LuckPerms has not loaded; that case falls to the
            // tooltip without a rank line.
            User user = luckPermsApi.getUserManager().getUser(sender.method_5667());

            if (user != null) {
                // Meta is read with the player's current contexts, so prefix, suffix and primary
                // group can differ by context.
                QueryOptions queryOptions = luckPermsApi.getContextManager().getQueryOptions(sender);
                CachedMetaData metaData = user.getCachedData().getMetaData(queryOptions);

                String prefix = metaData.getPrefix();
                String suffix = metaData.getSuffix();
                String primaryGroup = metaData.getPrimaryGroup();

                // The tooltip starts with the nick and Pokédex lines; the rank line is appended
                // after the switch below.
                class_5250 playerTooltip = class_2561.method_43473()
                        .method_10852(class_2561.method_43470("Nick: ").method_27692(class_124.field_1080))
                        .method_10852(sender.method_5476().method_27661().method_27692(class_124.field_1068))
                        .method_10852(class_2561.method_43470("\n"))
                        .method_10852(class_2561.method_43470("Pokedex: ").method_27692(class_124.field_1080))
                        .method_10852(class_2561.method_43470(pokedexCompletion + "%").method_27692(class_124.field_1060));

                class_5250 rankDisplayComponentInChat = class_2561.method_43473();
                // Left unassigned here; every switch case and the else branch assign it, which
                // Java requires before its use in the rank line.
                class_5250 rankDisplayComponentInTooltip;

                if (primaryGroup != null) {
                    // Known groups are shown as icon glyphs; other groups fall back to the prefix
                    switch (primaryGroup.toLowerCase()) {
                        case "ultra":
                            rankDisplayComponentInChat = class_2561.method_43470("\ue001").method_27692(class_124.field_1070);
                            rankDisplayComponentInTooltip = class_2561.method_43470("\ue001").method_27692(class_124.field_1070);
                            break;
                        case "mega":
                            rankDisplayComponentInChat = class_2561.method_43470("\ue002").method_27692(class_124.field_1070);
                            rankDisplayComponentInTooltip = class_2561.method_43470("\ue002").method_27692(class_124.field_1070);
                            break;
                        case "dynamax":
                            rankDisplayComponentInChat = class_2561.method_43470("\ue003").method_27692(class_124.field_1070);
                            rankDisplayComponentInTooltip = class_2561.method_43470("\ue003").method_27692(class_124.field_1070);
                            break;
                        case "gigantamax":
                            rankDisplayComponentInChat = class_2561.method_43470("\ue004").method_27692(class_124.field_1070);
                            rankDisplayComponentInTooltip = class_2561.method_43470("\ue004").method_27692(class_124.field_1070);
                            break;
                        case "eternamax":
                            rankDisplayComponentInChat = class_2561.method_43470("\ue005").method_27692(class_124.field_1070);
                            rankDisplayComponentInTooltip = class_2561.method_43470("\ue005").method_27692(class_124.field_1070);
                            break;
                        case "default":
                            rankDisplayComponentInChat = class_2561.method_43470("\ue006").method_27692(class_124.field_1070);
                            rankDisplayComponentInTooltip = class_2561.method_43470("\ue006").method_27692(class_124.field_1070);
                            break;
                        case "mod":
                            rankDisplayComponentInChat = class_2561.method_43470("\ue007").method_27692(class_124.field_1070);
                            rankDisplayComponentInTooltip = class_2561.method_43470("\ue007").method_27692(class_124.field_1070);
                            break;
                        case "admin":
                            rankDisplayComponentInChat = class_2561.method_43470("\ue008").method_27692(class_124.field_1070);
                            rankDisplayComponentInTooltip = class_2561.method_43470("\ue008").method_27692(class_124.field_1070);
                            break;
                        case "owner":
                            rankDisplayComponentInChat = class_2561.method_43470("\ue009").method_27692(class_124.field_1070);
                            rankDisplayComponentInTooltip = class_2561.method_43470("\ue009").method_27692(class_124.field_1070);
                            break;
                        case "helper":
                            rankDisplayComponentInChat = class_2561.method_43470("\ue010").method_27692(class_124.field_1070);
                            rankDisplayComponentInTooltip = class_2561.method_43470("\ue010").method_27692(class_124.field_1070);
                            break;
                        // For unlisted groups, the chat part is the formatted prefix only when the
                        // prefix is non-empty, and the tooltip names the group itself.
                        default:
                            if (prefix != null && !prefix.isEmpty()) {
                                rankDisplayComponentInChat = formatLegacyString(prefix);
                            }
                            rankDisplayComponentInTooltip = class_2561.method_43470(primaryGroup).method_27692(class_124.field_1054);
                            break;
                    }
                } else {
                    // With no primary group the tooltip shows 'Base', and the chat part again
                    // comes only from a non-empty prefix.
                    if (prefix != null && !prefix.isEmpty()) {
                        rankDisplayComponentInChat = formatLegacyString(prefix);
                    }
                    rankDisplayComponentInTooltip = class_2561.method_43470("Base").method_27692(class_124.field_1054);
                }

                playerTooltip.method_10852(class_2561.method_43470("\n"))
                        .method_10852(class_2561.method_43470("Rank: ").method_27692(class_124.field_1080))
                        .method_10852(rankDisplayComponentInTooltip);

                // The hover card goes on the name only, so the rank part and suffix show no
                // tooltip.
                playerDisplayName.method_27694(style -> style.method_10949(new class_2568(class_2568.class_5247.field_24342, playerTooltip)));

                if (!rankDisplayComponentInChat.method_10851().equals(class_8828.class_2585.field_46625)) {
                    finalChatOutput.method_10852(rankDisplayComponentInChat);
                    finalChatOutput.method_10852(class_2561.method_43470(" "));
                }
                finalChatOutput.method_10852(playerDisplayName);
                // A non-empty suffix follows the name after one space and goes through the same
                // code parsing as the prefix.
                if (suffix != null && !suffix.isEmpty()) {
                    finalChatOutput.method_10852(class_2561.method_43470(" "));
                    finalChatOutput.method_10852(formatLegacyString(suffix));
                }

            } else {
                // User not loaded: the same nick and Pokédex tooltip, with no rank line and no
                // prefix or suffix.
                class_5250 playerTooltip = class_2561.method_43473()
                        .method_10852(class_2561.method_43470("Nick: ").method_27692(class_124.field_1080))
                        .method_10852(sender.method_5476().method_27661().method_27692(class_124.field_1068))
                        .method_10852(class_2561.method_43470("\n"))
                        .method_10852(class_2561.method_43470("Pokedex: ").method_27692(class_124.field_1080))
                        .method_10852(class_2561.method_43470(pokedexCompletion + "%").method_27692(class_124.field_1060));
                playerDisplayName.method_27694(style -> style.method_10949(new class_2568(class_2568.class_5247.field_24342, playerTooltip)));
                finalChatOutput.method_10852(playerDisplayName);
            }
        } else {
            // LuckPerms unavailable: the same two-line tooltip and the name alone.
            class_5250 playerTooltip = class_2561.method_43473()
                    .method_10852(class_2561.method_43470("Nick: ").method_27692(class_124.field_1080))
                    .method_10852(sender.method_5476().method_27661().method_27692(class_124.field_1068))
                    .method_10852(class_2561.method_43470("\n"))
                    .method_10852(class_2561.method_43470("Pokedex: ").method_27692(class_124.field_1080))
                    .method_10852(class_2561.method_43470(pokedexCompletion + "%").method_27692(class_124.field_1060));
            playerDisplayName.method_27694(style -> style.method_10949(new class_2568(class_2568.class_5247.field_24342, playerTooltip)));
            finalChatOutput.method_10852(playerDisplayName);
        }

        // The separator and processed body are added after whichever name branch ran.
        finalChatOutput.method_10852(class_2561.method_43470(": "));
        finalChatOutput.method_10852(modifiedMessageContent);

        // The built line is handed to the server with false as its second argument. Returning
        // false then makes Fabric cancel the original message, so players see only this line.
        serverInstance.method_3760().method_43514(finalChatOutput, false);
        return false;
    }

    /**
     * Turns a string with '&' or '§' codes into a chain of literal parts, each carrying the style
     * in force when it was written. A code pair ends the current part. class_124.field_1070
     * returns to the empty style, a code for which method_542 is true is added to the current
     * style, and any other known code replaces the style with one holding only that code. For
     * example, '&cA&lB' gives 'A' with c and 'B' with c and l, while '&lA&cB' drops l at '&c'.
     */
    private static class_5250 formatLegacyString(String text) {
        class_5250 result = class_2561.method_43473();
        class_2583 currentStyle = class_2583.field_24360;

        // Every '&' becomes a code marker, so a literal '&' in a prefix is also read as the start
        // of a code.
        String processedText = text.replace('&', '§');
        StringBuilder currentSegmentText = new StringBuilder();

        for (int i = 0; i < processedText.length(); i++) {
            char c = processedText.charAt(i);

            // A marker in the last position has no code after it and is kept as ordinary text,
            // e.g. 'ab&' yields the single part 'ab§'.
            if (c == '§' && i + 1 < processedText.length()) {
                char codeChar = processedText.charAt(i + 1);
                class_124 formatting = class_124.method_544(codeChar);

                // Text gathered so far is flushed before the style changes, so it keeps the style
                // it was written under.
                if (currentSegmentText.length() > 0) {
                    result.method_10852(class_2561.method_43470(currentSegmentText.toString()).method_10862(currentStyle));
                    currentSegmentText = new StringBuilder();
                }

                if (formatting != null) {
                    if (formatting == class_124.field_1070) {
                        currentStyle = class_2583.field_24360;
                    } else if (formatting.method_542()) {
                        currentStyle = currentStyle.method_27705(formatting);
                    } else {
                        currentStyle = class_2583.field_24360.method_10977(formatting);
                    }
                    // Skips the code character so it is not also added as text.
                    i++;
                } else {
                    // Unknown codes stay visible as both characters and leave the style unchanged.
                    currentSegmentText.append(c).append(codeChar);
                    i++;
                }
            } else {
                currentSegmentText.append(c);
            }
        }

        // Flushes the text after the last code, which would otherwise be lost.
        if (currentSegmentText.length() > 0) {
            result.method_10852(class_2561.method_43470(currentSegmentText.toString()).method_10862(currentStyle));
        }

        return result;
    }

    /**
     * Rebuilds a component tree with the tags replaced, depth first. The node's own literal text
     * is split around each match, then each sibling is rebuilt by a recursive call and appended.
     * Only literal contents are searched, so a tag split across two siblings is not replaced.
     */
    private static class_5250 replaceTextInComponent(class_2561 component, Pattern pattern, class_3222 sender, class_7225.class_7874 registryAccess) {
        // The new node keeps the source style, and the plain text between tags is given the same
        // style again.
        class_5250 newComponent = class_2561.method_43473().method_10862(component.method_10866());

        if (component.method_10851() instanceof class_8828.class_2585 literalContents) {
            String text = literalContents.comp_737();

            Matcher matcher = pattern.matcher(text);
            int lastIndex = 0;

            while (matcher.find()) {
                // Text before a match is copied only when non-empty, so adjacent tags produce no
                // empty parts.
                if (matcher.start() > lastIndex) {
                    newComponent.method_10852(class_2561.method_43470(text.substring(lastIndex, matcher.start())).method_10862(component.method_10866()));
                }

                String matchedTag = matcher.group(0);

                if (SLOT_PATTERN.matcher(matchedTag).matches()) {
                    String slotNumberStr = matcher.group(1);
                    int slotNumber = -1;
                    try {
                        // Parsing fails only for digit runs beyond int range; the tag is then
                        // shown back as gray text with its digits as typed.
                        slotNumber = Integer.parseInt(slotNumberStr);
                    } catch (NumberFormatException e) {
                        AHMod.LOGGER.error("PokemonChatFormatter: Nieprawidłowy numer slota: {}", slotNumberStr);
                        newComponent.method_10852(class_2561.method_43470("[slot" + slotNumberStr + "]").method_27692(class_124.field_1080));
                        lastIndex = matcher.end();
                        continue;
                    }

                    // Numbers outside 1..6 and empty slots become gray placeholders. The
                    // placeholder uses the parsed number, so '[slot03]' is shown as '[slot3]'.
                    if (slotNumber >= 1 && slotNumber <= 6) {
                        Pokemon pokemon = getPokemonFromSlot(sender, slotNumber);
                        if (pokemon != null) {
                            newComponent.method_10852(createPokemonComponent(pokemon));
                        } else {
                            newComponent.method_10852(class_2561.method_43470("[slot" + slotNumber + "]").method_27692(class_124.field_1080));
                        }
                    } else {
                        newComponent.method_10852(class_2561.method_43470("[slot" + slotNumber + "]").method_27692(class_124.field_1080));
                    }
                } else if (ITEM_PATTERN.matcher(matchedTag).matches()) {
                    // Uses the item in the sender's main hand at send time; an empty hand leaves a
                    // gray '[item]'.
                    class_1799 mainHandItem = sender.method_6047();
                    if (!mainHandItem.method_7960()) {
                        newComponent.method_10852(createItemComponent(mainHandItem, registryAccess));
                    } else {
                        newComponent.method_10852(class_2561.method_43470("[item]").method_27692(class_124.field_1080));
                    }
                } else if (PARTY_PATTERN.matcher(matchedTag).matches()) {
                    // Expands to six entries joined by single spaces, five spaces in all, with a
                    // gray '[slotN]' for each empty slot.
                    for (int i = 1; i <= 6; i++) {
                        Pokemon pokemon = getPokemonFromSlot(sender, i);
                        if (pokemon != null) {
                            newComponent.method_10852(createPokemonComponent(pokemon));
                        } else {
                            newComponent.method_10852(class_2561.method_43470("[slot" + i + "]").method_27692(class_124.field_1080));
                        }
                        if (i < 6) {
                            newComponent.method_10852(class_2561.method_43470(" "));
                        }
                    }
                }

                // Moving past the tag drops its raw text from the output, which also drops a match
                // that none of the three checks accepted.
                lastIndex = matcher.end();
            }

            if (lastIndex < text.length()) {
                newComponent.method_10852(class_2561.method_43470(text.substring(lastIndex)).method_10862(component.method_10866()));
            }
        } else {
            // Contents that are not literal are not searched and are appended as a copy of the
            // node.
            newComponent.method_10852(component.method_27661());
        }

        for (class_2561 sibling : component.method_10855()) {
            newComponent.method_10852(replaceTextInComponent(sibling, pattern, sender, registryAccess));
        }

        return newComponent;
    }

    /**
     * Shows a copy of the stack's name with two formatting codes applied and a hover that carries
     * the stack itself; an empty stack gives a gray '[Pusto]' instead.
     */
    private static class_2561 createItemComponent(class_1799 itemStack, class_7225.class_7874 registryAccess) {
        if (itemStack.method_7960()) {
            return class_2561.method_43470("[Pusto]").method_27692(class_124.field_1080);
        }

        class_5250 itemDisplayName = itemStack.method_7964().method_27661().method_27695(class_124.field_1065, class_124.field_1067);
        class_2568 itemHoverEvent = new class_2568(class_2568.class_5247.field_24343, new class_2568.class_5249(itemStack));
        return itemDisplayName.method_27694(style -> style.method_10949(itemHoverEvent));
    }

    /**
     * Converts the 1-based slot used in chat tags to the 0-based party index. Indexes outside the
     * store's size return null, as does a missing party store, and callers show a placeholder for
     * null.
     */
    private static Pokemon getPokemonFromSlot(class_3222 player, int slot) {
        PlayerPartyStore partyStore = Cobblemon.INSTANCE.getStorage().getParty(player);

        if (partyStore == null) {
            AHMod.LOGGER.warn("PokemonChatFormatter: Nie znaleziono danych drużyny dla gracza {}. Nie można pobrać Pokémona ze slota {}.", player.method_5477().getString(), slot);
            return null;
        }

        int partySlot = slot - 1;
        if (partySlot >= 0 && partySlot < partyStore.size()) {
            return partyStore.get(partySlot);
        }
        return null;
    }

    /**
     * Builds the translated species name with a hover card listing name, level, gender, shiny
     * flag, nature, ability, IVs with their share of the maximum, and EVs.
     */
    private static class_2561 createPokemonComponent(Pokemon pokemon) {
        Species species = pokemon.getSpecies();
        class_5250 pokemonNameComponent = species.getTranslatedName().method_27661().method_27695(class_124.field_1075, class_124.field_1067);

        // Sums IVs over every stat except evasion and accuracy; the maximum assumes six counted
        // stats at 31 each, 186 in total.
        int totalIVs = 0;
        final int MAX_TOTAL_IVS = 6 * 31;

        for (Stat stat : CobblemonStatProvider.INSTANCE.all()) {
            if (!stat.getIdentifier().method_12832().equals("evasion") &&
                    !stat.getIdentifier().method_12832().equals("accuracy")) {
                totalIVs += pokemon.getIvs().get(stat);
            }
        }
        // Example: IVs of 31, 31, 31, 0, 0, 0 sum to 93, and 93 / 186 * 100 gives 50.0.
        // String.format uses the default locale, so the decimal separator may be a comma.
        double ivPercentage = (double) totalIVs / MAX_TOTAL_IVS * 100.0;

        // The name line uses a copy made before the hover is attached at the end, so the tooltip's
        // own name carries no nested hover.
        class_5250 tooltip = class_2561.method_43473()
                .method_10852(class_2561.method_43470("Name: ").method_27692(class_124.field_1080))
                .method_10852(pokemonNameComponent.method_27661().method_27692(class_124.field_1068))
                .method_10852(class_2561.method_43470("\n"))
                .method_10852(class_2561.method_43470("Level: ").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470(String.valueOf(pokemon.getLevel())).method_27692(class_124.field_1068))
                .method_10852(class_2561.method_43470("\n"))
                .method_10852(class_2561.method_43470("Gender: ").method_27692(class_124.field_1080))
                .method_10852(formatGender(pokemon.getGender()))
                .method_10852(class_2561.method_43470("\n"))
                .method_10852(class_2561.method_43470("Shiny: ").method_27692(class_124.field_1080))
                .method_10852(pokemon.getShiny() ?
                        class_2561.method_43470("Yes").method_27695(class_124.field_1065, class_124.field_1067) :
                        class_2561.method_43470("No").method_27692(class_124.field_1068))
                .method_10852(class_2561.method_43470("\n"))
                .method_10852(class_2561.method_43470("Nature: ").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43471(pokemon.getNature().getDisplayName()).method_27692(class_124.field_1068))
                .method_10852(class_2561.method_43470("\n"))
                .method_10852(class_2561.method_43470("Ability: ").method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43471(pokemon.getAbility().getDisplayName()).method_27692(class_124.field_1068))
                .method_10852(class_2561.method_43470("\n"))
                .method_10852(class_2561.method_43470("IVs: ").method_27692(class_124.field_1080))
                .method_10852(formatIVs(pokemon.getIvs(), class_124.field_1060))
                .method_10852(class_2561.method_43470(" (" + String.format("%.1f", ivPercentage) + "%)").method_27692(class_124.field_1060))
                .method_10852(class_2561.method_43470("\n"))
                .method_10852(class_2561.method_43470("EVs: ").method_27692(class_124.field_1080))
                .method_10852(formatEVs(pokemon.getEvs(), class_124.field_1054));

        // The hover goes on the same name component that the tooltip's copy was taken from.
        return pokemonNameComponent.method_27694(style -> style.method_10949(new class_2568(class_2568.class_5247.field_24342, tooltip)));
    }

    /**
     * Compares the gender's string name case-insensitively with three known names. Any other name
     * is shown with only its first letter upper-case, which needs at least one character.
     */
    private static class_2561 formatGender(Gender gender) {
        String genderName = gender.method_15434();
        if (genderName.equalsIgnoreCase("MALE")) {
            return class_2561.method_43470("Male").method_27692(class_124.field_1075);
        } else if (genderName.equalsIgnoreCase("FEMALE")) {
            return class_2561.method_43470("Female").method_27692(class_124.field_1076);
        } else if (genderName.equalsIgnoreCase("GENDERLESS")) {
            return class_2561.method_43470("Genderless").method_27692(class_124.field_1080);
        } else {
            return class_2561.method_43470(genderName.substring(0, 1).toUpperCase() + genderName.substring(1).toLowerCase()).method_27692(class_124.field_1068);
        }
    }

    /**
     * Example: a stat with the path 'special_attack' becomes 'SP.A'; a path missing from the table
     * shows the stat's full display name.
     */
    private static String getShortStatName(Stat stat) {
        return SHORT_STAT_NAMES.getOrDefault(stat.getIdentifier().method_12832(), stat.getDisplayName().getString());
    }

    /**
     * Lists each counted stat as 'label:value' in the order CobblemonStatProvider returns them,
     * skipping evasion and accuracy. Entries are separated by one space with none before the
     * first, e.g. 'HP:31 ATK:0'; the label has fixed formatting and the value uses the colour
     * passed in.
     */
    private static class_2561 formatIVs(IVs ivs, class_124 color) {
        class_5250 formattedStats = class_2561.method_43473();
        boolean first = true;

        for (Stat stat : CobblemonStatProvider.INSTANCE.all()) {
            if (stat.getIdentifier().method_12832().equals("evasion") ||
                    stat.getIdentifier().method_12832().equals("accuracy")) {
                continue;
            }

            if (!first) {
                formattedStats.method_10852(class_2561.method_43470(" "));
            }

            formattedStats.method_10852(class_2561.method_43470(getShortStatName(stat) + ":").method_27692(class_124.field_1063));
            formattedStats.method_10852(class_2561.method_43470(String.valueOf(ivs.get(stat))).method_27692(color));
            first = false;
        }

        return formattedStats;
    }

    /**
     * Same layout and stat filter as formatIVs but reads EV values, so the IV and EV tooltip lines
     * match entry for entry.
     */
    private static class_2561 formatEVs(EVs evs, class_124 color) {
        class_5250 formattedStats = class_2561.method_43473();
        boolean first = true;

        for (Stat stat : CobblemonStatProvider.INSTANCE.all()) {
            if (stat.getIdentifier().method_12832().equals("evasion") ||
                    stat.getIdentifier().method_12832().equals("accuracy")) {
                continue;
            }

            if (!first) {
                formattedStats.method_10852(class_2561.method_43470(" "));
            }

            formattedStats.method_10852(class_2561.method_43470(getShortStatName(stat) + ":").method_27692(class_124.field_1063));
            formattedStats.method_10852(class_2561.method_43470(String.valueOf(evs.get(stat))).method_27692(color));
            first = false;
        }

        return formattedStats;
    }
}

/*
 * Extends the Graal-backed Showdown service in two places. After a connection opens, a JavaScript
 * file bundled as a resource is read and evaluated in the service's polyglot context. Before a
 * battle starts, the start messages are edited in place: for each wild actor, three flag fields
 * are set in each entry of the packed team inside its player message, taken from that Pokémon's
 * persistent data. Both hooks log and swallow every failure, so an error leaves the connection or
 * battle running without the patch instead of aborting it.
 */
package com.cobblemon.mdks.fabric.mixin;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.battles.runner.graal.GraalShowdownService;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.graalvm.polyglot.Context;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GraalShowdownService.class, remap = false)
public abstract class GraalShowdownServiceMixin {

    @Shadow
    public abstract Context getContext();

    @Unique
    private static final String SHOWDOWN_PATCH_RESOURCE = "/data/cca/showdown/scripts/pre_battle_tera.js";
    /**
     * These are persistent data keys whose boolean values become misc fields 6, 7 and 8 of a
     * packed team entry, in that order.
     */
    @Unique
    private static final String AUTO_BATTLE_TERA_TAG = "cca:auto_battle_tera";
    @Unique
    private static final String ROGUE_MEGA_TAG = "cca:rogue_mega";
    @Unique
    private static final String ROGUE_TERA_TAG = "cca:rogue_tera";

    /**
     * This runs after the original openConnection returns, so the context it created is available.
     * A null context is thrown only so that the shared catch logs it.
     */
    @Inject(method = "openConnection()V", at = @At("RETURN"), remap = false)
    private void cca$installShowdownPatch(CallbackInfo ci) {
        try {
            Context context = this.getContext();
            if (context == null) {
                throw new IllegalStateException("Showdown context is null");
            }

            installShowdownScript(context, SHOWDOWN_PATCH_RESOURCE);
            Cobblemon.LOGGER.info("[CCA] Showdown patches installed.");
        } catch (Throwable throwable) {
            Cobblemon.LOGGER.error("[CCA] Failed to install Showdown patches.", throwable);
        }
    }

    /**
     * Injected at HEAD, so changes written into startMessages reach the original method and
     * therefore Showdown.
     */
    @Inject(method = "startBattle(Lcom/cobblemon/mod/common/api/battles/model/PokemonBattle;[Ljava/lang/String;)V", at = @At("HEAD"), remap = false)
    private void cca$markWildStartTeams(PokemonBattle battle, String[] startMessages, CallbackInfo ci) {
        if (battle == null || startMessages == null) {
            return;
        }

        try {
            java.util.List<com.cobblemon.mod.common.api.battles.model.actor.BattleActor> actors = new java.util.ArrayList<>();
            battle.getActors().forEach(actors::add);
            // Sorting by Showdown id only fixes the order actors are processed in, because each
            // actor is matched to its own message by id.
            actors.sort(java.util.Comparator.comparing(com.cobblemon.mod.common.api.battles.model.actor.BattleActor::getShowdownId));

            for (com.cobblemon.mod.common.api.battles.model.actor.BattleActor actor : actors) {
                if (actor == null || actor.getType() != com.cobblemon.mod.common.api.battles.model.actor.ActorType.WILD) {
                    continue;
                }

                // Actors are skipped, and their message left untouched, if they have no matching
                // player message, have no team, or their team gains no flags.
                int messageIndex = cca$findPlayerMessageIndex(startMessages, actor.getShowdownId());
                if (messageIndex < 0) {
                    continue;
                }

                String originalMessage = startMessages[messageIndex];
                String currentTeam = cca$extractTeam(originalMessage);
                if (currentTeam == null || currentTeam.isEmpty()) {
                    continue;
                }

                String patchedTeam = cca$appendStartBattleMarkers(currentTeam, actor.getPokemonList());
                if (patchedTeam.equals(currentTeam)) {
                    continue;
                }

                startMessages[messageIndex] = cca$replaceTeam(originalMessage, patchedTeam);
            }
        } catch (Throwable throwable) {
            Cobblemon.LOGGER.error("[CCA] Failed to mark wild start team.", throwable);
        }
    }

    @Unique
    private static void installShowdownScript(Context context, String resourcePath) {
        // A missing or blank resource counts as an error here, so the install hook logs a failure
        // instead of evaluating nothing.
        String script = loadShowdownPatch(resourcePath);
        if (script == null || script.isBlank()) {
            throw new IllegalStateException("Missing Showdown script: " + resourcePath);
        }

        context.eval("js", script);
    }

    @Unique
    private static String loadShowdownPatch(String resourcePath) {
        try (InputStream stream = GraalShowdownServiceMixin.class.getResourceAsStream(resourcePath)) {
            if (stream == null) {
                return null;
            }
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            Cobblemon.LOGGER.error("[CCA] Failed reading Showdown script: {}", resourcePath, exception);
            return null;
        }
    }

    @Unique
    private static int cca$findPlayerMessageIndex(String[] startMessages, String showdownId) {
        if (startMessages == null || showdownId == null) {
            return -1;
        }

        // The trailing space keeps an id like p1 from matching a message for p10. Only the first
        // match is returned, and -1 if there is none.
        String prefix = ">player " + showdownId + " ";
        for (int i = 0; i < startMessages.length; i++) {
            if (startMessages[i] != null && startMessages[i].startsWith(prefix)) {
                return i;
            }
        }
        return -1;
    }

    @Unique
    private static String cca$extractTeam(String startMessage) {
        if (startMessage == null) {
            return null;
        }

        // The team runs from just after the first "team":" marker to the last closing quote-brace.
        // For example, >player p2 {"name":"w","team":"A]B"} yields A]B. If the closing sequence is
        // absent or comes before that start, null is returned.
        String marker = "\"team\":\"";
        int start = startMessage.indexOf(marker);
        if (start < 0) {
            return null;
        }

        start += marker.length();
        int end = startMessage.lastIndexOf("\"}");
        if (end < start) {
            return null;
        }

        return startMessage.substring(start, end);
    }

    @Unique
    private static String cca$replaceTeam(String startMessage, String team) {
        // This uses the same bounds as cca$extractTeam, so the replacement covers exactly the
        // extracted text. When the bounds are not found, the message is returned unchanged.
        String marker = "\"team\":\"";
        int start = startMessage.indexOf(marker);
        if (start < 0) {
            return startMessage;
        }

        start += marker.length();
        int end = startMessage.lastIndexOf("\"}");
        if (end < start) {
            return startMessage;
        }

        return startMessage.substring(0, start) + team + startMessage.substring(end);
    }

    @Unique
    private static String cca$appendStartBattleMarkers(
        String packedTeam,
        java.util.List<com.cobblemon.mod.common.battles.pokemon.BattlePokemon> pokemonList
    ) {
        // Entry i is paired with the i-th battle Pokémon, so this relies on the packed team and
        // getPokemonList being in the same order.
        if (packedTeam == null || packedTeam.isEmpty() || pokemonList == null || pokemonList.isEmpty()) {
            return packedTeam;
        }

        // Entries are separated by ']'. The -1 limit keeps trailing empty pieces, so joining with
        // ']' rebuilds the original layout. Only as many entries as there are Pokémon are visited.
        String[] packedEntries = packedTeam.split("\\]", -1);
        boolean changed = false;

        for (int i = 0; i < packedEntries.length && i < pokemonList.size(); i++) {
            com.cobblemon.mod.common.battles.pokemon.BattlePokemon battlePokemon = pokemonList.get(i);
            if (battlePokemon == null) {
                continue;
            }

            com.cobblemon.mod.common.pokemon.Pokemon pokemon = battlePokemon.getEffectedPokemon();
            if (pokemon == null) {
                continue;
            }

            boolean startTera = pokemon.getPersistentData().method_10577(AUTO_BATTLE_TERA_TAG);
            boolean rogueMega = pokemon.getPersistentData().method_10577(ROGUE_MEGA_TAG);
            boolean rogueTera = pokemon.getPersistentData().method_10577(ROGUE_TERA_TAG);

            // A Pokémon with none of the three flags keeps its entry as it is.
            if (!startTera && !rogueMega && !rogueTera) {
                continue;
            }

            String entry = packedEntries[i];
            // The misc field is everything after the entry's last '|'. An entry without '|' is
            // left alone.
            int miscStart = entry.lastIndexOf("|");
            if (miscStart < 0) {
                continue;
            }

            java.util.List<String> misc = new java.util.ArrayList<>(
                java.util.Arrays.asList(entry.substring(miscStart + 1).split(",", -1))
            );

            // This pads the list until indexes 6 to 8 exist. For example, a misc of a,b (two
            // fields) grows to nine fields, then positions 6, 7 and 8 get "1" or "0". Longer lists
            // keep their extra fields.
            while (misc.size() <= 8) {
                misc.add("");
            }

            misc.set(6, startTera ? "1" : "0");
            misc.set(7, rogueMega ? "1" : "0");
            misc.set(8, rogueTera ? "1" : "0");

            packedEntries[i] = entry.substring(0, miscStart + 1) + String.join(",", misc);
            changed = true;
        }

        // When nothing changed, the original reference is returned, which lets the caller's equals
        // check skip the write-back.
        return changed ? String.join("]", packedEntries) : packedTeam;
    }
}

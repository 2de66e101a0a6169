/*
 * Extends Cobblemon's Graal-hosted Showdown service in two ways. After the connection opens, it
 * runs a bundled JavaScript file in the service's script context. Before a battle starts, it
 * rewrites the player message of each wild side so that each team entry carries three flags taken
 * from that Pokémon's persistent data. Both hooks catch and ignore every error, so a failure
 * leaves the service and the battle as they would be without them.
 */
package com.cobblemon.mdks.fabric.mixin;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.battles.runner.graal.GraalShowdownService;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GraalShowdownService.class, remap = false)
public class GraalShowdownServiceMixin {
    /**
     * Classpath resource read by loadShowdownPatch; if it is missing or blank, nothing is run.
     */
    private static final String SHOWDOWN_PATCH_RESOURCE = "/data/cca/showdown/scripts/pre_battle_tera.js";
    private static final String START_TERA_MARKER = "1";
    private static final String ROGUE_MEGA_MARKER = "1";
    private static final String ROGUE_TERA_MARKER = "1";
    private static final String AUTO_BATTLE_TERA_TAG = "cca:auto_battle_tera";
    private static final String ROGUE_MEGA_TAG = "cca:rogue_mega";
    private static final String ROGUE_TERA_TAG = "cca:rogue_tera";

    @Inject(method = "openConnection()V", at = @At("RETURN"), remap = false)
    private void cca$installShowdownPatch(CallbackInfo ci) {
        try {
            String script = this.loadShowdownPatch();

            if (script == null || script.isBlank()) {
                return;
            }

            GraalShowdownService service = (GraalShowdownService) (Object) this;

            // getContext and eval are found by reflection at run time, and eval("js", script) runs
            // the file as JavaScript in the context the service already uses.
            Method getContext = GraalShowdownService.class.getMethod("getContext");
            Object context = getContext.invoke(service);

            if (context == null) {
                return;
            }

            Method eval = context.getClass().getMethod("eval", String.class, CharSequence.class);
            eval.invoke(context, "js", script);
        } catch (Exception ignored) {
        }
    }

    @Inject(
            method = "startBattle(Lcom/cobblemon/mod/common/api/battles/model/PokemonBattle;[Ljava/lang/String;)V",
            at = @At("HEAD"),
            remap = false
    )
    private void cca$markWildStartTeams(
            PokemonBattle battle,
            String[] messages,
            CallbackInfo ci
    ) {
        if (battle == null || messages == null) {
            return;
        }

        try {
            List<BattleActor> actors = new ArrayList<>();
            battle.getActors().forEach(actors::add);
            // Sorting by Showdown id, such as p1 before p2, gives the sides a fixed processing
            // order.
            actors.sort(Comparator.comparing(BattleActor::getShowdownId));

            for (BattleActor actor : actors) {
                if (actor == null) {
                    continue;
                }

                // Only wild sides are patched; any other side keeps the message Cobblemon built.
                if (actor.getType() != ActorType.WILD) {
                    continue;
                }

                // Packs the team again the way Cobblemon does for the message, so the patched
                // string can replace that team value.
                String packedTeam = BattleRegistry.INSTANCE.packTeam(actor.getPokemonList());

                if (packedTeam == null || packedTeam.isEmpty()) {
                    continue;
                }

                String patchedTeam = appendStartBattleMarkers(packedTeam, actor.getPokemonList());

                // An unchanged string means no Pokémon had a flag set, so the message is left as
                // it is.
                if (patchedTeam.equals(packedTeam)) {
                    continue;
                }

                int playerMessageIndex = findPlayerMessageIndex(messages, actor.getShowdownId());

                if (playerMessageIndex < 0) {
                    continue;
                }

                // The whole message is rebuilt with only a name field, set to the actor's UUID,
                // and a team field, in the ">player pN {json}" form.
                messages[playerMessageIndex] =
                        ">player "
                                + actor.getShowdownId()
                                + " {\"name\":\""
                                + actor.getUuid()
                                + "\",\"team\":\""
                                + patchedTeam
                                + "\"}";
            }
        } catch (Throwable ignored) {
        }
    }

    private static int findPlayerMessageIndex(String[] messages, String showdownId) {
        if (messages == null || showdownId == null) {
            return -1;
        }

        // The trailing space keeps a search for p1 from matching a message for p10.
        String prefix = ">player " + showdownId + " ";

        for (int i = 0; i < messages.length; i++) {
            if (messages[i] != null && messages[i].startsWith(prefix)) {
                return i;
            }
        }

        return -1;
    }

    private static String appendStartBattleMarkers(String packedTeam, List<BattlePokemon> pokemonList) {
        if (packedTeam == null || packedTeam.isEmpty() || pokemonList == null || pokemonList.isEmpty()) {
            return packedTeam;
        }

        // Packed entries are separated by "]"; the -1 limit keeps trailing empty pieces, so
        // joining with "]" gives back the exact original string wherever nothing was appended.
        String[] packedEntries = packedTeam.split("\\]", -1);
        boolean changed = false;

        // Entry i is paired with Pokémon i, which depends on packTeam writing entries in list
        // order. Anything past the shorter of the two lengths is left unchanged.
        for (int i = 0; i < packedEntries.length && i < pokemonList.size(); i++) {
            BattlePokemon battlePokemon = pokemonList.get(i);

            if (battlePokemon == null) {
                continue;
            }

            Pokemon pokemon = battlePokemon.getEffectedPokemon();

            if (pokemon == null) {
                continue;
            }

            // A missing key reads as false, so a Pokémon without tags adds nothing.
            boolean startTera = pokemon.getPersistentData().method_10577(AUTO_BATTLE_TERA_TAG);
            boolean rogueMega = pokemon.getPersistentData().method_10577(ROGUE_MEGA_TAG);
            boolean rogueTera = pokemon.getPersistentData().method_10577(ROGUE_TERA_TAG);

            if (startTera || rogueMega || rogueTera) {
                // Appends the flags in the order start-tera, rogue-mega, rogue-tera; a Pokémon
                // with only the rogue-mega tag gets "0,1,0" added right after its last packed
                // field.
                packedEntries[i] =
                        packedEntries[i]
                                + (startTera ? START_TERA_MARKER : "0")
                                + ","
                                + (rogueMega ? ROGUE_MEGA_MARKER : "0")
                                + ","
                                + (rogueTera ? ROGUE_TERA_MARKER : "0");

                changed = true;
            }
        }

        if (!changed) {
            return packedTeam;
        }

        return String.join("]", packedEntries);
    }

    private String loadShowdownPatch() {
        // try-with-resources closes the stream; a missing resource or a read error gives null.
        try (InputStream inputStream = GraalShowdownServiceMixin.class.getResourceAsStream(SHOWDOWN_PATCH_RESOURCE)) {
            if (inputStream == null) {
                return null;
            }

            return new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception ignored) {
            return null;
        }
    }
}

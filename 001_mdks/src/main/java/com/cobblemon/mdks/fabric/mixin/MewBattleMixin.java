/*
 * Adds a Mew boss encounter to the Graal-backed Showdown service through three hooks. When a
 * connection opens, MewSummon's two phase move lists are defined as JavaScript globals and
 * evaluated together with a bundled script. When a battle starts, the UUIDs of wild Pokémon whose
 * species is named Mew are recorded in a global map. When Showdown sends data containing the
 * weakened message, MewBattle is told the battle is capture-ready. Only if MewBattle accepts does
 * each player get a chat message and a sound.
 */
package com.cobblemon.mdks.fabric.mixin;

import com.cobblemon.mdks.fabric.legendmythic.summons.gen1.MewBattle;
import com.cobblemon.mdks.fabric.legendmythic.summons.gen1.MewSummon;
import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.battles.runner.graal.GraalShowdownService;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.graalvm.polyglot.Context;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GraalShowdownService.class, remap = false)
public abstract class MewBattleMixin {

    @Shadow
    public abstract Context getContext();

    @Unique
    private static final String SCRIPT_PATH = "/data/cca/showdown/scripts/pre_battle_mew.js";

    @Unique
    private static final String WEAKENED_MESSAGE = "Mew is weakened, now's your chance to catch it!";

    @Inject(method = "openConnection()V", at = @At("RETURN"), remap = false)
    private void cca$installMewScript(CallbackInfo ci) {
        try {
            String script = loadScript();
            if (script == null || script.isBlank()) {
                throw new IllegalStateException("Missing /data/cca/showdown/scripts/pre_battle_mew.js");
            }

            // The globals are prepended in the same evaluation, so they exist before any script
            // code runs. For example, moves x and y become ['x','y'] in the source.
            String bridge = "globalThis.__ccaMewPhase1Moves = " + toJsArray(MewSummon.PHASE_1_MOVES) + ";\n"
                + "globalThis.__ccaMewPhase2Moves = " + toJsArray(MewSummon.PHASE_2_MOVES) + ";\n";
            this.getContext().eval("js", bridge + script);
            Cobblemon.LOGGER.info("[CCA] Mew Showdown script installed.");
        } catch (Throwable throwable) {
            Cobblemon.LOGGER.error("[CCA] Failed to install Mew Showdown script.", throwable);
        }
    }

    @Inject(method = "startBattle(Lcom/cobblemon/mod/common/api/battles/model/PokemonBattle;[Ljava/lang/String;)V", at = @At("HEAD"), remap = false)
    private void cca$registerMew(PokemonBattle battle, String[] startMessages, CallbackInfo ci) {
        if (battle == null) {
            return;
        }

        try {
            java.util.List<BattleActor> actors = new java.util.ArrayList<>();
            battle.getActors().forEach(actors::add);
            java.util.List<String> uuids = new java.util.ArrayList<>();
            for (BattleActor actor : actors) {
                if (actor == null || actor.getType() != ActorType.WILD) {
                    continue;
                }

                for (BattlePokemon battlePokemon : actor.getPokemonList()) {
                    if (battlePokemon == null) {
                        continue;
                    }

                    Pokemon pokemon = battlePokemon.getEffectedPokemon();
                    // The species name match ignores case, and every wild Mew on every wild actor
                    // is registered.
                    if (pokemon == null || !pokemon.getSpecies().getName().equalsIgnoreCase("mew")) {
                        continue;
                    }

                    uuids.add(pokemon.getUuid().toString());
                }
            }

            // No evaluation happens for battles without a wild Mew.
            if (uuids.isEmpty()) {
                return;
            }

            StringBuilder script = new StringBuilder();
            // The map is created only if absent, so entries from earlier battles in the same
            // context are kept. Registering a UUID again just sets it to true once more.
            script.append("globalThis.__ccaMewBosses = globalThis.__ccaMewBosses || Object.create(null);\n");
            for (String uuid : uuids) {
                script.append("globalThis.__ccaMewBosses[").append(quoteJs(uuid)).append("] = true;\n");
                Cobblemon.LOGGER.info("[CCA] Registered Mew Showdown boss UUID: {}", uuid);
            }
            this.getContext().eval("js", script.toString());
        } catch (Throwable throwable) {
            Cobblemon.LOGGER.error("[CCA] Failed to register Mew in Showdown.", throwable);
        }
    }

    @Inject(method = "sendFromShowdown(Ljava/lang/String;Ljava/lang/String;)V", at = @At("HEAD"), remap = false)
    private void cca$handleMewCaptureMessage(String showdownId, String data, CallbackInfo ci) {
        // This hook runs for every message Showdown sends and never cancels, so the data still
        // reaches the original method.
        if (showdownId == null || !containsWeakenedMessage(data)) {
            return;
        }

        try {
            // A showdownId that is not a UUID makes fromString throw, and the catch logs it.
            UUID battleId = UUID.fromString(showdownId);
            // Notifications go out only when markCaptureReady returns true and the battle is still
            // registered.
            if (!MewBattle.markCaptureReady(battleId)) {
                return;
            }

            PokemonBattle battle = BattleRegistry.getBattle(battleId);
            if (battle == null) {
                return;
            }

            for (class_3222 player : battle.getPlayers()) {
                player.method_43496(class_2561.method_43470(WEAKENED_MESSAGE)
                    .method_27695(class_124.field_1061, class_124.field_1067));
                player.method_17356(class_3417.field_14793.comp_349(), class_3419.field_15245, 1.0f, 1.0f);
            }
        } catch (Throwable throwable) {
            Cobblemon.LOGGER.error("[CCA] Failed to process Mew capture notification.", throwable);
        }
    }

    @Unique
    private static boolean containsWeakenedMessage(String data) {
        if (data == null) {
            return false;
        }
        // Lower-casing with Locale.ROOT keeps the match independent of the default locale. Both
        // phrases must appear, but they may be anywhere.
        String normalized = data.toLowerCase(Locale.ROOT);
        return normalized.contains("mew is weakened") && normalized.contains("now's your chance to catch it");
    }

    @Unique
    private static String toJsArray(String[] values) {
        // An empty array yields [].
        return Arrays.stream(values)
            .map(MewBattleMixin::quoteJs)
            .collect(Collectors.joining(",", "[", "]"));
    }

    @Unique
    private static String quoteJs(String value) {
        // Backslashes are escaped before quotes. In the reverse order, the backslash added for a
        // quote would be doubled. For example, a'b becomes 'a\'b'.
        return "'" + value.replace("\\", "\\\\").replace("'", "\\'") + "'";
    }

    @Unique
    private static String loadScript() {
        // Returns null for a missing resource or a read error, which the install hook reports as a
        // missing script.
        try (InputStream stream = MewBattleMixin.class.getResourceAsStream(SCRIPT_PATH)) {
            return stream == null ? null : new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            Cobblemon.LOGGER.error("[CCA] Failed reading Mew Showdown script.", exception);
            return null;
        }
    }
}

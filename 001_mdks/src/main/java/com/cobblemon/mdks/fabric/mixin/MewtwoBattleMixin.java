/*
 * Hooks into Cobblemon's GraalVM Showdown service to run a multi-phase Mewtwo boss fight. When the
 * connection opens, it defines the phase move lists as JavaScript globals and then evaluates a
 * bundled Showdown script in the same context. At the start of each battle, it records the UUIDs
 * of wild Mewtwo in a global map that the script can read. It also watches messages coming from
 * Showdown for the weakened text; when it appears, it tells MewtwoBattle the capture is ready and
 * alerts the players. Every hook catches Throwable and only logs, so a failure here never aborts
 * the service's own method.
 */
package com.cobblemon.mdks.fabric.mixin;

import com.cobblemon.mdks.fabric.legendmythic.summons.gen1.MewtwoBattle;
import com.cobblemon.mdks.fabric.legendmythic.summons.gen1.MewtwoSummon;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.graalvm.polyglot.Context;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The target is a Cobblemon class, so method names are matched as written and not remapped.
 */
@Mixin(value = GraalShowdownService.class, remap = false)
public abstract class MewtwoBattleMixin {

    /**
     * The leading slash makes getResourceAsStream resolve this path from the classpath root, not
     * from this class's package.
     */
    @Unique
    private static final String SHOWDOWN_PATCH_RESOURCE = "/data/cca/showdown/scripts/pre_battle_mewtwo.js";

    /**
     * Sent to players in chat; containsWeakenedMessage detects a lowercased form of the same
     * wording in protocol messages.
     */
    @Unique
    private static final String WEAKENED_MESSAGE = "The Mewtwo is weakened, now's your chance to catch it!";

    /**
     * Both the script install and the boss registration evaluate into this one context, so globals
     * set by one stay visible to the other and to the loaded script.
     */
    @Shadow
    public abstract Context getContext();

    /**
     * Runs at RETURN, after openConnection has created the context that the script is evaluated
     * in.
     */
    @Inject(
            method = "openConnection()V",
            at = @At("RETURN"),
            remap = false
    )
    private void cca$installMewtwoShowdownPatch(CallbackInfo ci) {
        try {
            Context context = this.getContext();
            // Turns an absent context into a clear logged error instead of a null pointer further
            // down.
            if (context == null) {
                throw new IllegalStateException("Showdown context is null");
            }
            installShowdownScript(context);
            Cobblemon.LOGGER.info("[CCA] Mewtwo Showdown patch installed.");
        } catch (Throwable throwable) {
            Cobblemon.LOGGER.error("[CCA] Failed to install Mewtwo Showdown patch.", throwable);
        }
    }

    /**
     * Runs at HEAD, before the battle reaches Showdown, so the script already knows the boss UUIDs
     * when the battle begins.
     */
    @Inject(
            method = "startBattle(Lcom/cobblemon/mod/common/api/battles/model/PokemonBattle;[Ljava/lang/String;)V",
            at = @At("HEAD"),
            remap = false
    )
    private void cca$registerMewtwoBoss(PokemonBattle battle, String[] messages, CallbackInfo ci) {
        if (battle == null) {
            return;
        }
        try {
            List<BattleActor> actors = new ArrayList<>();
            battle.getActors().forEach(actors::add);

            List<String> uuids = new ArrayList<>();
            for (BattleActor actor : actors) {
                // Only wild actors are scanned, so a player's own Mewtwo is never marked as a
                // boss.
                if (actor == null || actor.getType() != ActorType.WILD) {
                    continue;
                }
                for (BattlePokemon battlePokemon : actor.getPokemonList()) {
                    if (battlePokemon == null) {
                        continue;
                    }
                    Pokemon pokemon = battlePokemon.getEffectedPokemon();
                    // The species name is compared case-insensitively; the effected Pokemon's UUID
                    // is used as the key.
                    if (pokemon != null && pokemon.getSpecies().getName().equalsIgnoreCase("Mewtwo")) {
                        uuids.add(pokemon.getUuid().toString());
                    }
                }
            }

            // Battles with no wild Mewtwo evaluate no script at all.
            if (uuids.isEmpty()) {
                return;
            }

            StringBuilder script = new StringBuilder();
            // Keeps an existing map so that entries from other battles survive.
            // Object.create(null) has no prototype, so UUID keys cannot hit inherited properties.
            // With two wild Mewtwo, the script is this line plus two lines of the form
            // globalThis.__ccaMewtwoBosses['<uuid>'] = true;.
            script.append("globalThis.__ccaMewtwoBosses = (globalThis.__ccaMewtwoBosses || Object.create(null));\n");
            for (String uuid : uuids) {
                script.append("globalThis.__ccaMewtwoBosses[")
                        .append(quoteJs(uuid))
                        .append("] = true;\n");
            }
            this.getContext().eval("js", script.toString());
        } catch (Throwable throwable) {
            Cobblemon.LOGGER.error("[CCA] Failed to register Mewtwo boss.", throwable);
        }
    }

    /**
     * Sees each message at HEAD without cancelling it, so Cobblemon still handles the message
     * normally.
     */
    @Inject(
            method = "sendFromShowdown(Ljava/lang/String;Ljava/lang/String;)V",
            at = @At("HEAD"),
            remap = false
    )
    private void cca$handleMewtwoWeakeningMessage(String battleId, String message, CallbackInfo ci) {
        // A cheap text filter runs first, so most protocol traffic returns before any parsing or
        // logging.
        if (battleId == null || message == null || !containsWeakenedMessage(message)) {
            return;
        }
        try {
            // A battle id that is not a valid UUID throws IllegalArgumentException, which ends up
            // in the catch below.
            UUID battleUuid = UUID.fromString(battleId);
            Cobblemon.LOGGER.info(
                    "[CCA] Detected final Mewtwo weakened protocol message. Battle: {}; payload: {}",
                    battleUuid,
                    message.replace("\n", "\\n")
            );
            // Only a true result goes on to the player notification; a false result is logged and
            // stops here.
            boolean newlyUnlocked = MewtwoBattle.markCaptureReady(battleUuid);
            if (!newlyUnlocked) {
                Cobblemon.LOGGER.info(
                        "[CCA] Ignored duplicate Mewtwo weakened message or failed capture unlock. Battle: {}",
                        battleUuid
                );
                return;
            }

            PokemonBattle battle = BattleRegistry.getBattle(battleUuid);
            if (battle == null) {
                Cobblemon.LOGGER.warn("[CCA] Mewtwo capture was unlocked, but battle {} was not found for notification.", battleUuid);
                return;
            }

            // Each player in the battle gets the message colored with the chosen formatting, plus
            // a sound played to them at volume 1.0 and pitch 1.0.
            for (class_3222 player : battle.getPlayers()) {
                player.method_43496(class_2561.method_43470(WEAKENED_MESSAGE).method_27692(class_124.field_1061));
                player.method_17356((class_3414) class_3417.field_14793.comp_349(), class_3419.field_15245, 1.0f, 1.0f);
            }
            Cobblemon.LOGGER.info("[CCA] Sent final-phase Mewtwo weakened notification for battle {}.", battleUuid);
        } catch (Throwable throwable) {
            Cobblemon.LOGGER.error("[CCA] Failed to process Mewtwo weakened state.", throwable);
        }
    }

    @Unique
    private static boolean containsWeakenedMessage(String message) {
        // Drops carriage returns and lowercases with Locale.ROOT, so matching does not depend on
        // the server's default locale. Both phrases must appear; for example, "The Mewtwo is
        // weakened, now's your chance to catch it!" matches.
        String normalized = message.replace("\r", "").toLowerCase(Locale.ROOT);
        return normalized.contains("mewtwo is weakened")
                && normalized.contains("now's your chance to catch it");
    }

    @Unique
    private static void installShowdownScript(Context context) {
        String script = loadShowdownPatch();
        // A missing resource and an empty one both throw here, and the caller's catch logs either
        // case.
        if (script == null || script.isBlank()) {
            throw new IllegalStateException("Missing Showdown script: " + SHOWDOWN_PATCH_RESOURCE);
        }

        // Expose the per-phase move lists to the Showdown script as globals.
        String bridge = "globalThis.__ccaMewtwoPhase1Moves = " + toJsArray(MewtwoSummon.PHASE_1_MOVES) + ";\n" +
                "globalThis.__ccaMewtwoPhase2Moves = " + toJsArray(MewtwoSummon.PHASE_2_MOVES) + ";\n" +
                "globalThis.__ccaMewtwoPhase3Moves = " + toJsArray(MewtwoSummon.PHASE_3_MOVES) + ";\n";
        // The bridge is placed before the script in a single eval, so the move-list globals exist
        // before any script code runs.
        context.eval("js", bridge + script);
        Cobblemon.LOGGER.info("[CCA] Loaded Mewtwo Showdown script: {}", SHOWDOWN_PATCH_RESOURCE);
    }

    @Unique
    private static String toJsArray(String[] values) {
        // Joins quoted elements; for example, {"A","B"} becomes ['A','B'] and an empty array
        // becomes [].
        return Arrays.stream(values)
                .map(MewtwoBattleMixin::quoteJs)
                .collect(Collectors.joining(",", "[", "]"));
    }

    @Unique
    private static String quoteJs(String value) {
        // Backslashes are escaped before quotes so the backslashes added for quotes are not
        // doubled; for example, it's becomes 'it\'s'.
        return "'" + value
                .replace("\\", "\\\\")
                .replace("'", "\\'") + "'";
    }

    @Unique
    private static String loadShowdownPatch() {
        // Try-with-resources closes the stream. A null stream means the resource is absent, and
        // the method returns null.
        try (InputStream inputStream = MewtwoBattleMixin.class.getResourceAsStream(SHOWDOWN_PATCH_RESOURCE)) {
            if (inputStream == null) {
                return null;
            }
            return new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            Cobblemon.LOGGER.error("[CCA] Failed reading Mewtwo Showdown script.", exception);
            return null;
        }
    }
}

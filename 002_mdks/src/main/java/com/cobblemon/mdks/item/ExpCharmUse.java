/*
 * Tracks which players have consumed the Exp Charm and raises the experience their Pokémon receive
 * by a fixed multiplier. initialize registers server start and stop hooks and two experience
 * listeners, and useCharm calls it too, so registration happens the first time it is needed. The
 * set of charm holders is one shared map keyed by player UUID. loadData fills the map from a JSON
 * file at server start, useCharm adds to it and saves at once, and shutdown saves it and then
 * empties it when the server stops. The pre-experience listener finds the Pokémon's player owner
 * and, if that owner is in the map, rewrites the amount before it is applied.
 */
package com.cobblemon.mdks.item;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.ExperienceGainedEvent;
import com.cobblemon.mod.common.api.pokemon.experience.BattleExperienceSource;
import com.cobblemon.mod.common.api.pokemon.experience.ExperienceSource;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

public final class ExpCharmUse {

    /**
     * Applied to each positive experience award for charm holders. Changing this value does not
     * change the 25% figure written into the activation message text.
     */
    public static final float EXP_CHARM_MULTIPLIER = 1.25F;

    private ExpCharmUse() {
    }

    /**
     * saveData and loadData both resolve this name against the directory the server returns for
     * the same save location. Renaming it means holders saved under the old name are not found on
     * the next load.
     */
    private static final String DATA_FILE =
            "exp_charm_data.json";

    /**
     * Holders keyed by player UUID. Only the presence of a key is checked, and every value written
     * is true. It is a concurrent map because the event handlers read it without taking the class
     * lock that saveData, loadData and shutdown hold.
     */
    private static final Map<UUID, Boolean>
            USED_CHARM_PLAYERS =
            new ConcurrentHashMap<>();

    /**
     * Server used for owner lookups outside battles. loadData and useCharm set it and shutdown
     * clears it. It is volatile because the event handlers read it without the class lock. While
     * it is null, experience from outside a battle never gets the boost.
     */
    private static volatile MinecraftServer
            currentServer;

    /**
     * Read and written only inside the synchronized initialize. It stays true after shutdown, so
     * the listeners are not registered a second time when a later server start runs.
     */
    private static boolean initialized = false;

    /**
     * Repeat calls return at once, so the lifecycle hooks and experience listeners are registered
     * a single time however many callers invoke this.
     */
    public static synchronized void initialize() {

        if (initialized) {
            return;
        }

        initialized = true;

        System.out.println(
                "[CCA Exp Charm] Initializing " +
                        "Exp Charm system..."
        );

        ServerLifecycleEvents.SERVER_STARTED.register(
                ExpCharmUse::loadData
        );

        ServerLifecycleEvents.SERVER_STOPPING.register(
                ExpCharmUse::shutdown
        );

        // Subscribed at the highest priority so the boosted amount is in place ahead of
        // subscribers at lower priority. The anonymous Function1 adapts the Java handler to the
        // Kotlin function type that subscribe takes, and that function must return Unit.
        CobblemonEvents.EXPERIENCE_GAINED_EVENT_PRE
                .subscribe(
                        Priority.HIGHEST,
                        new Function1<ExperienceGainedEvent.Pre, Unit>() {
                            @Override
                            public Unit invoke(ExperienceGainedEvent.Pre event) {
                                handleExperiencePre(event);
                                return Unit.INSTANCE;
                            }
                        }
                );

        // Subscribed at the lowest priority so the logged values reflect what other subscribers
        // left behind. This listener only logs.
        CobblemonEvents.EXPERIENCE_GAINED_EVENT_POST
                .subscribe(
                        Priority.LOWEST,
                        new Function1<ExperienceGainedEvent.Post, Unit>() {
                            @Override
                            public Unit invoke(ExperienceGainedEvent.Post event) {
                                handleExperiencePost(event);
                                return Unit.INSTANCE;
                            }
                        }
                );

        System.out.println(
                "[CCA Exp Charm] Experience event listeners registered."
        );
    }

    /**
     * Returns true only when the charm is newly applied. A null player or stack, an empty stack,
     * or a player already in the map all return false, and in the last case the stack is left
     * untouched.
     */
    public static boolean useCharm(
            class_3222 player,
            class_1799 stack
    ) {

        if (
                player == null ||
                        stack == null ||
                        stack.method_7960()
        ) {
            return false;
        }

        initialize();

        UUID uuid = player.method_5667();

        if (
                USED_CHARM_PLAYERS
                        .containsKey(uuid)
        ) {

            player.method_43496(
                    class_2561.method_43470(
                            "You already used this charm!"
                    ).method_27692(
                            class_124.field_1061
                    )
            );

            return false;
        }

        // The player is recorded before the item is taken and before saving. If the save fails,
        // the charm stays active in memory until the map is cleared or reloaded.
        USED_CHARM_PLAYERS.put(
                uuid,
                true
        );

        // Takes exactly one item from the stack that was used.
        stack.method_7934(1);

        MinecraftServer server =
                player.method_5682();

        // Also records the server for later owner lookups outside battles. Each activation
        // rewrites the whole data file.
        if (server != null) {
            currentServer = server;
            saveData(server);
        }

        player.method_43496(
                class_2561.method_43470(
                        "The Exp Charm has been consumed!"
                ).method_27695(
                        class_124.field_1076,
                        class_124.field_1067
                )
        );

        player.method_43496(
                class_2561.method_43470(
                        "Your Pokémon now permanently gain 25% more EXP."
                ).method_27692(
                        class_124.field_1068
                )
        );

        System.out.println(
                "[CCA Exp Charm] Charm activated for player "
                        + player.method_7334().getName()
                        + " UUID=" + uuid
        );

        return true;
    }

    /**
     * Reads only the in-memory map, so before loadData has filled it, or after shutdown clears it,
     * every player reports false.
     */
    public static boolean hasUsedCharm(
            class_3222 player
    ) {

        if (player == null) {
            return false;
        }

        return USED_CHARM_PLAYERS.containsKey(
                player.method_5667()
        );
    }

    /**
     * Rewrites the event's amount in place for charm holders and tells the owner the bonus in
     * chat. Awards of zero or less return before the owner lookup, so they are never scaled.
     */
    private static void handleExperiencePre(
            ExperienceGainedEvent.Pre event
    ) {

        if (event == null) {
            return;
        }

        Pokemon pokemon =
                event.getPokemon();

        if (pokemon == null) {
            return;
        }

        int originalExperience =
                event.getExperience();

        if (originalExperience <= 0) {
            return;
        }

        ExperienceSource source =
                event.getSource();

        System.out.println(
                "[CCA Exp Charm] EXPERIENCE PRE FIRED | Pokemon="
                        + pokemon.getSpecies()
                        + " | XP=" + originalExperience
                        + " | Source="
                        + (
                        source == null
                                ? "null"
                                : source.getClass().getName()
                )
        );

        // A null result covers an unowned Pokémon, an owner missing from the battle, and an owner
        // not found on the server. In each of these cases the award stays as it was.
        class_3222 owner =
                findExperienceOwner(
                        pokemon,
                        source
                );

        if (owner == null) {

            System.out.println(
                    "[CCA Exp Charm] Could NOT identify XP owner."
                            + " | Pokemon="
                            + pokemon.getSpecies()
            );

            return;
        }

        System.out.println(
                "[CCA Exp Charm] XP owner="
                        + owner.method_7334().getName()
        );

        if (!hasUsedCharm(owner)) {

            System.out.println(
                    "[CCA Exp Charm] Player does NOT have charm."
            );

            return;
        }

        // Worked example: a base of 10 gives 10 × 1.25 = 12.5, which Math.round turns into 13, so
        // the bonus is 3. A base of 1 gives 1.25, which rounds to 1, so the bonus is 0. Math.round
        // on a float clamps to the int range, so huge bases saturate at Integer.MAX_VALUE.
        int boostedExperience = Math.round(
                originalExperience
                        * EXP_CHARM_MULTIPLIER
        );

        // Keeps the result no lower than the base. This only makes a difference if the multiplier
        // is set below 1.
        boostedExperience = Math.max(
                originalExperience,
                boostedExperience
        );

        int bonusExperience =
                boostedExperience -
                        originalExperience;

        event.setExperience(
                boostedExperience
        );

        System.out.println(
                "[CCA Exp Charm] ===================================="
        );

        System.out.println(
                "[CCA Exp Charm] CHARM APPLIED!"
        );

        System.out.println(
                "[CCA Exp Charm] Player="
                        + owner.method_7334().getName()
        );

        System.out.println(
                "[CCA Exp Charm] Pokemon="
                        + pokemon.getSpecies()
        );

        System.out.println(
                "[CCA Exp Charm] Base XP="
                        + originalExperience
        );

        System.out.println(
                "[CCA Exp Charm] Bonus XP="
                        + bonusExperience
        );

        System.out.println(
                "[CCA Exp Charm] Final XP="
                        + boostedExperience
        );

        System.out.println(
                "[CCA Exp Charm] ===================================="
        );

        // Builds one chat line from three styled parts. For a base of 10 it reads "Exp Charm: +3
        // EXP | Base: 10 → Total: 13".
        class_2561 message = class_2561.method_43470(
                "Exp Charm: "
        ).method_27692(
                class_124.field_1076
        ).method_10852(
                class_2561.method_43470(
                        "+"
                                + bonusExperience
                                + " EXP"
                ).method_27695(
                        class_124.field_1065,
                        class_124.field_1067
                )
        ).method_10852(
                class_2561.method_43470(
                        " | Base: "
                                + originalExperience
                                + " → Total: "
                                + boostedExperience
                ).method_27692(
                        class_124.field_1068
                )
        );

        owner.method_43496(
                message
        );
    }

    /**
     * Runs the same owner and charm checks as the pre handler but changes nothing. It only logs
     * the awarded amount and the levels before and after.
     */
    private static void handleExperiencePost(
            ExperienceGainedEvent.Post event
    ) {

        if (event == null) {
            return;
        }

        Pokemon pokemon =
                event.getPokemon();

        if (pokemon == null) {
            return;
        }

        ExperienceSource source =
                event.getSource();

        class_3222 owner =
                findExperienceOwner(
                        pokemon,
                        source
                );

        if (owner == null) {
            return;
        }

        if (!hasUsedCharm(owner)) {
            return;
        }

        System.out.println(
                "[CCA Exp Charm] EXPERIENCE POST | Player="
                        + owner.method_7334().getName()
                        + " | Pokemon="
                        + pokemon.getSpecies()
                        + " | AwardedXP="
                        + event.getExperience()
                        + " | PreviousLevel="
                        + event.getPreviousLevel()
                        + " | CurrentLevel="
                        + event.getCurrentLevel()
        );
    }

    /**
     * Returns the online player who owns the Pokémon, found by UUID. The method uses different
     * search rules for battle experience and for other experience.
     */
    private static class_3222 findExperienceOwner(
            Pokemon pokemon,
            ExperienceSource source
    ) {

        if (pokemon == null) {
            return null;
        }

        UUID ownerUUID =
                pokemon.getOwnerUUID();

        if (ownerUUID == null) {
            return null;
        }

        /*
         * Battle XP handling
         */
        if (
                source instanceof
                        BattleExperienceSource
                        battleSource
        ) {

            // For battle experience the owner must be one of that battle's players. An owner who
            // is online but not in this battle gets no match and so no boost.
            if (
                    battleSource.getBattle()
                            == null
            ) {
                return null;
            }

            for (
                    class_3222 player :
                    battleSource
                            .getBattle()
                            .getPlayers()
            ) {

                if (player == null) {
                    continue;
                }

                if (
                        ownerUUID.equals(
                                player.method_5667()
                        )
                ) {
                    return player;
                }
            }

            // Battle sources never fall through to the server-wide lookup below.
            return null;
        }

        /*
         * Non-battle XP handling
         */
        MinecraftServer server =
                currentServer;

        // Before loadData or useCharm has stored a server, or after shutdown, experience from
        // outside a battle has no owner.
        if (server == null) {
            return null;
        }

        // Looks up the owner's UUID in the server's player list. No match yields null.
        return server.method_3760()
                .method_14602(
                        ownerUUID
                );
    }

    /**
     * Rebuilds the file from the whole map each time, with one property per UUID set to true, and
     * replaces any earlier content. Errors are printed and swallowed, so callers carry on with the
     * in-memory state.
     */
    private static synchronized void saveData(
            MinecraftServer server
    ) {

        if (server == null) {
            return;
        }

        try {

            Path worldDir =
                    server.method_27050(
                            class_5218.field_24188
                    );

            Path file =
                    worldDir.resolve(
                            DATA_FILE
                    );

            JsonObject root =
                    new JsonObject();

            for (
                    UUID uuid :
                    USED_CHARM_PLAYERS.keySet()
            ) {

                root.addProperty(
                        uuid.toString(),
                        true
                );
            }

            // try-with-resources closes the writer even if serialization throws.
            try (
                    Writer writer =
                            Files.newBufferedWriter(
                                    file
                            )
            ) {

                new GsonBuilder()
                        .setPrettyPrinting()
                        .create()
                        .toJson(
                                root,
                                writer
                        );
            }

            System.out.println(
                    "[CCA Exp Charm] Saved "
                            + USED_CHARM_PLAYERS.size()
                            + " unlocked player(s)."
            );

        } catch (Exception exception) {

            System.err.println(
                    "[CCA Exp Charm] "
                            + "FAILED TO SAVE DATA"
            );

            exception.printStackTrace();
        }
    }

    /**
     * Clears the map first so holders from an earlier server do not carry over. The server is
     * stored for owner lookups even if reading the file then fails.
     */
    private static synchronized void loadData(
            MinecraftServer server
    ) {

        if (server == null) {
            return;
        }

        USED_CHARM_PLAYERS.clear();

        currentServer = server;

        try {

            Path worldDir =
                    server.method_27050(
                            class_5218.field_24188
                    );

            Path file =
                    worldDir.resolve(
                            DATA_FILE
                    );

            // A missing file leaves the map empty, with no error.
            if (!Files.exists(file)) {

                System.out.println(
                        "[CCA Exp Charm] No "
                                + DATA_FILE
                                + " found. "
                                + "No players currently have the charm."
                );

                return;
            }

            try (
                    Reader reader =
                            Files.newBufferedReader(
                                    file
                            )
            ) {

                // A root that is not a JSON object throws here. The outer handler catches it and
                // the map stays empty.
                JsonObject root =
                        JsonParser.parseReader(
                                reader
                        ).getAsJsonObject();

                for (
                        String key :
                        root.keySet()
                ) {

                    // Each entry is parsed on its own. A key that is not a UUID, or a value that
                    // cannot be read as a boolean, is skipped without stopping the loop. Entries
                    // whose value is false are skipped as well.
                    try {

                        UUID uuid =
                                UUID.fromString(
                                        key
                                );

                        if (
                                root.get(key)
                                        != null
                                        &&
                                        root.get(key)
                                                .getAsBoolean()
                        ) {

                            USED_CHARM_PLAYERS.put(
                                    uuid,
                                    true
                            );
                        }

                    } catch (
                            Exception ignored
                    ) {
                    }
                }
            }

            System.out.println(
                    "[CCA Exp Charm] Loaded "
                            + USED_CHARM_PLAYERS.size()
                            + " unlocked player(s)."
            );

        } catch (Exception exception) {

            System.err.println(
                    "[CCA Exp Charm] "
                            + "FAILED TO LOAD DATA"
            );

            exception.printStackTrace();
        }
    }

    /**
     * Saves before clearing, because clearing first would write an empty file. Nulling the server
     * stops lookups outside battles until the next start.
     */
    private static synchronized void shutdown(
            MinecraftServer server
    ) {

        if (server == null) {
            return;
        }

        saveData(server);

        USED_CHARM_PLAYERS.clear();

        currentServer = null;
    }
}

/*
 * Runs a server-side random encounter that spawns a Tera-charged wild Pokémon near players who
 * have unlocked it. A player unlocks it once an item with the tera orb registry id sits in any
 * scanned stack list of their inventory. After that, a per-player counter rolls a 1-in-120 chance
 * every 1200 ticks. A successful roll picks a random fully evolved, non-legendary species and a
 * random Tera type, finds a safe nearby block and runs a spawnpokemonat command. A PendingSpawn
 * stored under the player's UUID lets the spawn listener and the tick loop recognise the created
 * entity, apply the Tera state, then strike lightning and start timed particles. Unlocked player
 * UUIDs persist in a JSON file that is loaded on server start and saved on stop and on each
 * unlock.
 */
package com.cobblemon.mdks.fabric.funvalueevents;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;
import com.cobblemon.mod.common.api.types.tera.TeraType;
import com.cobblemon.mod.common.api.types.tera.TeraTypes;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.pokemon.properties.AspectPropertyType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1538;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.class_5819;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class RogueTera {
    /**
     * Everything is static, so the private constructor only stops instances from being created.
     */
    private RogueTera() {
    }

    /**
     * Used as a set: the value is always true, and only the keys are written by saveData.
     */
    private static final Map<UUID, Boolean> UNLOCKED_PLAYERS = new ConcurrentHashMap<>();
    /**
     * Ticks counted since the player's last roll, kept between 0 and 1199 by onServerTick.
     */
    private static final Map<UUID, Integer> ROLL_COUNTERS = new ConcurrentHashMap<>();
    /**
     * At most one pending spawn per player, because a new put replaces the old one; while an entry
     * exists, that player's rolls are paused.
     */
    private static final Map<UUID, PendingSpawn> PENDING_SPAWNS = new ConcurrentHashMap<>();
    /**
     * Maps a Pokémon entity UUID to the particle ticks it has left, starting at 300 in
     * finishRogueTera.
     */
    private static final Map<UUID, Integer> PARTICLE_EFFECTS = new ConcurrentHashMap<>();

    /**
     * Matched exactly, namespace and path, against each stack's registry id in isTeraOrb.
     */
    private static final class_2960 TERA_ORB_ID = class_2960.method_60655("mega_showdown", "tera_orb");
    private static final Random RANDOM = new Random();

    /**
     * Filled lazily by ensureSpeciesDatabase; the flag below stops a rebuild unless loadData
     * resets it.
     */
    private static final List<String> ELIGIBLE_SPECIES = new ArrayList<>();
    private static boolean speciesDatabaseBuilt = false;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Persistent-data key set to true on every Pokémon that this event converts.
     */
    private static final String ROGUE_TERA_TAG = "cca:rogue_tera";
    private static final int ROGUE_TERA_ENRAGED_STAT_BOOST = 1;

    /**
     * Needs to be called once during mod setup, because every call registers the lifecycle, tick,
     * spawn and command hooks again.
     */
    public static void initialize() {
        ServerLifecycleEvents.SERVER_STARTED.register(RogueTera::loadData);
        ServerLifecycleEvents.SERVER_STOPPING.register(RogueTera::saveData);

        ServerTickEvents.END_SERVER_TICK.register(RogueTera::onServerTick);

        // Catch the Pokemon spawned by the spawn command as soon as it enters the world.
        CobblemonEvents.POKEMON_ENTITY_SPAWN.subscribe(Priority.HIGH, (SpawnEvent<?> event) -> {
            // Every entity spawn passes through here, and registerPossibleRogueSpawn ignores any
            // entity that matches no pending species and position.
            if (event.getEntity() instanceof PokemonEntity pokemonEntity) {
                registerPossibleRogueSpawn(pokemonEntity);
            }
            // The Cobblemon event bus takes a Kotlin function, so the lambda has to return Unit.
            return Unit.INSTANCE;
        });

        // Registers /roguetera, which rolls a random species, and /roguetera <pokemon>, which
        // forces one; both need permission level 2 from the source.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(
                    class_2170.method_9247("roguetera")
                            .requires(source -> source.method_9259(2))
                            .executes(context -> {
                                class_3222 player;
                                // Fetching the player throws when the source is not a player, for
                                // example the console; the command then reports the error and
                                // returns 0.
                                try {
                                    player = context.getSource().method_9207();
                                } catch (Exception e) {
                                    context.getSource().method_9213(class_2561.method_43470("This command must be run by a player."));
                                    return 0;
                                }

                                triggerRandomEvent(player);
                                // Returns 1 even when no spawn happens, because triggerRandomEvent
                                // reports its own failures to the player in chat.
                                return 1;
                            })
                            .then(class_2170.method_9244("pokemon", StringArgumentType.word())
                                    .executes(context -> {
                                        class_3222 player;
                                        try {
                                            player = context.getSource().method_9207();
                                        } catch (Exception e) {
                                            context.getSource().method_9213(class_2561.method_43470("This command must be run by a player."));
                                            return 0;
                                        }

                                        // The argument is a single unquoted word, and
                                        // triggerSpecificEvent matches it against eligible names
                                        // without regard to case.
                                        String speciesName = StringArgumentType.getString(context, "pokemon");
                                        triggerSpecificEvent(player, speciesName);
                                        return 1;
                                    })
                            )
            );
        });
    }

    /**
     * Runs on every server tick: unlock check, then roll counter, for each online player, and
     * after that the shared pending-spawn and particle passes.
     */
    private static void onServerTick(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            UUID uuid = player.method_5667();

            // The inventory is scanned only while the player is still locked, so unlocked players
            // cost no scan.
            if (!UNLOCKED_PLAYERS.containsKey(uuid) && hasTeraOrb(player)) {
                unlockPlayer(player);
            }

            if (!UNLOCKED_PLAYERS.containsKey(uuid)) {
                continue;
            }
            // A pending spawn freezes the counter without advancing it, so a second encounter
            // cannot be queued for the same player.
            if (PENDING_SPAWNS.containsKey(uuid)) {
                continue;
            }

            // Worked example: a stored 1199 becomes 1200 here, fails the check below, is reset to
            // 0 and triggers one roll. That gives one roll per 1200 ticks, and at a 1/120 chance
            // about 120 rolls, or 144000 ticks, pass between events on average.
            int ticks = ROLL_COUNTERS.getOrDefault(uuid, 0) + 1;
            if (ticks < 1200) {
                ROLL_COUNTERS.put(uuid, ticks);
                continue;
            }

            ROLL_COUNTERS.put(uuid, 0);

            if (RANDOM.nextDouble() < 1.0 / 120.0) {
                triggerRandomEvent(player);
            }
        }

        // Both passes run after the player loop, so a spawn queued this tick is already seen on
        // the same tick.
        processPendingSpawns(server);
        processParticleEffects(server);
    }

    /**
     * Called from the spawn listener. Binds a freshly spawned entity to the first pending spawn
     * whose species name matches, ignoring case, and whose recorded position lies within the 16.0
     * distance threshold. It then applies the Tera state at once, before the tick loop sees the
     * entity.
     */
    private static void registerPossibleRogueSpawn(PokemonEntity entity) {
        if (entity == null) {
            return;
        }

        Pokemon pokemon = entity.getPokemon();
        if (pokemon == null || pokemon.getSpecies() == null) {
            return;
        }

        // Pending spawns of all players are scanned, so the first match in map order claims the
        // entity.
        for (PendingSpawn pending : PENDING_SPAWNS.values()) {
            if (pending == null || !pokemon.getSpecies().getName().equalsIgnoreCase(pending.speciesName)) {
                continue;
            }

            // Distance is measured to the centre of the target block in x and z, and to the
            // block's bottom in y.
            double distance = entity.method_5649(
                    pending.spawnPos.method_10263() + 0.5,
                    pending.spawnPos.method_10264(),
                    pending.spawnPos.method_10260() + 0.5
            );
            if (distance > 16.0) {
                continue;
            }

            // Saving the UUID lets processPendingSpawns look the entity up directly instead of
            // searching the area around the spawn block.
            pending.entityUUID = entity.method_5667();
            applyStaticTeraState(entity, pokemon, pending.teraType);
            return;
        }

    }

    /**
     * Turns the Pokémon into a rogue Tera: it sets the rogue tag, the Tera type, the Tera aspect
     * and two persistent flags, then gives a type-matched held item and a move of that type, and
     * finally copies the aspects into the entity's synced data. Any throwable is swallowed, so a
     * failure partway leaves only the earlier steps applied.
     */
    private static void applyStaticTeraState(PokemonEntity entity, Pokemon pokemon, TeraType teraType) {
        if (entity == null || pokemon == null || teraType == null) {
            return;
        }
        try {
            pokemon.getPersistentData().method_10556(ROGUE_TERA_TAG, true);
            pokemon.setTeraType(teraType);

            // The Tera type must be set first, because the aspect is built from it; for a fire
            // Tera type this gives "msd:tera_fire", the prefix isAlreadyTera looks for.
            AspectPropertyType.INSTANCE.fromString("msd:tera_" + pokemon.getTeraType().showdownId()).apply(pokemon);
            pokemon.getPersistentData().method_10556("is_tera", true);
            pokemon.getPersistentData().method_10556("cca:auto_battle_tera", true);

            applyTeraHeldItem(pokemon, teraType);
            ensureTeraAttackingMove(pokemon, teraType);

            // Writes the updated aspect set into the entity's tracked ASPECTS value, so clients
            // get the change the Pokémon object alone does not send.
            entity.method_5841().method_12778(PokemonEntity.Companion.getASPECTS(), pokemon.getAspects());
        } catch (Throwable ignored) {
        }
    }

    /**
     * Looks up the item mapped to the Tera type's showdown id under the cobblemon namespace and
     * puts it in the held slot; the stack returned by the swap is not kept. Types with no mapping
     * give no item.
     */
    private static void applyTeraHeldItem(Pokemon pokemon, TeraType teraType) {
        if (pokemon == null || teraType == null) {
            return;
        }
        try {
            String teraTypeId = teraType.showdownId().toLowerCase();
            String itemId = getHeldItemIdForTeraType(teraTypeId);
            if (itemId == null || itemId.isBlank()) {
                return;
            }

            class_2960 resourceLocation = class_2960.method_60655("cobblemon", itemId);
            class_1792 item = class_7923.field_41178.method_10223(resourceLocation);
            if (item == null) {
                return;
            }

            class_1799 stack = new class_1799(item);
            pokemon.swapHeldItem(stack, false, false);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Holds eighteen fixed pairs of type id to item path; any other id, or null, gives null, and
     * applyTeraHeldItem then skips the item.
     */
    private static String getHeldItemIdForTeraType(String teraType) {
        if (teraType == null) {
            return null;
        }
        return switch (teraType) {
            case "normal" -> "silk_scarf";
            case "fire" -> "charcoal_stick";
            case "water" -> "mystic_water";
            case "electric" -> "air_balloon";
            case "grass" -> "miracle_seed";
            case "ice" -> "never_melt_ice";
            case "fighting" -> "black_belt";
            case "poison" -> "poison_barb";
            case "ground" -> "soft_sand";
            case "flying" -> "sharp_beak";
            case "psychic" -> "twisted_spoon";
            case "bug" -> "silver_powder";
            case "rock" -> "hard_stone";
            case "ghost" -> "spell_tag";
            case "dragon" -> "dragon_fang";
            case "dark" -> "black_glasses";
            case "steel" -> "metal_coat";
            case "fairy" -> "fairy_feather";
            default -> null;
        };
    }

    /**
     * Makes sure the Pokémon knows a damaging move of its Tera type, trying in order: a move it
     * already has, the first matching egg move, the first matching TM move, then terablast. The
     * method stops at the first success, and terablast is not added twice.
     */
    private static void ensureTeraAttackingMove(Pokemon pokemon, TeraType teraType) {
        if (pokemon == null || teraType == null) {
            return;
        }
        try {
            MoveSet moveSet = pokemon.getMoveSet();
            if (moveSet == null) {
                return;
            }

            String teraTypeId = teraType.showdownId().toLowerCase();
            if (hasTeraTypeDamagingMove(moveSet, teraTypeId)) {
                return;
            }

            Species species = pokemon.getSpecies();
            if (species != null) {
                Learnset learnset = species.getMoves();
                if (learnset != null) {
                    MoveTemplate eggMove = findTeraTypeMove(learnset.getEggMoves(), teraTypeId);
                    if (eggMove != null) {
                        replaceMoveWithTemplate(moveSet, eggMove);
                        return;
                    }
                    MoveTemplate tmMove = findTeraTypeMove(learnset.getTmMoves(), teraTypeId);
                    if (tmMove != null) {
                        replaceMoveWithTemplate(moveSet, tmMove);
                        return;
                    }
                }
            }

            MoveTemplate teraBlast = Moves.getByName("terablast");
            if (teraBlast == null) {
                return;
            }
            // Checked because replaceMoveWithTemplate could otherwise put a second terablast into
            // another slot.
            if (hasMoveNamed(moveSet, "terablast")) {
                return;
            }
            replaceMoveWithTemplate(moveSet, teraBlast);
        } catch (Throwable ignored) {
        }
    }

    /**
     * A move counts as damaging when the lower-cased name of its damage category does not contain
     * "status"; a move whose category or type is null is skipped.
     */
    private static boolean hasTeraTypeDamagingMove(MoveSet moveSet, String teraTypeId) {
        if (moveSet == null || teraTypeId == null) {
            return false;
        }
        for (Move move : moveSet.getMoves()) {
            if (move == null || move.getTemplate() == null) {
                continue;
            }
            MoveTemplate template = move.getTemplate();
            if (template.getDamageCategory() == null) {
                continue;
            }
            // Worked example: a category that prints as "STATUS" lowers to "status" and is
            // skipped, while "PHYSICAL" passes on to the type check.
            String damageCategory = template.getDamageCategory().toString().toLowerCase();
            if (damageCategory.contains("status") || template.getElementalType() == null) {
                continue;
            }
            String moveType = template.getElementalType().showdownId().toLowerCase();
            if (teraTypeId.equals(moveType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first template in list order that is damaging and whose type's showdown id
     * equals the given id, or null when none does.
     */
    private static MoveTemplate findTeraTypeMove(List<MoveTemplate> moves, String teraTypeId) {
        if (moves == null || teraTypeId == null) {
            return null;
        }
        for (MoveTemplate template : moves) {
            if (template == null || template.getDamageCategory() == null) {
                continue;
            }
            String damageCategory = template.getDamageCategory().toString().toLowerCase();
            if (damageCategory.contains("status") || template.getElementalType() == null) {
                continue;
            }
            String moveType = template.getElementalType().showdownId().toLowerCase();
            if (teraTypeId.equals(moveType)) {
                return template;
            }
        }
        return null;
    }

    /**
     * Compares template names without regard to case, so "TeraBlast" and "terablast" both match.
     */
    private static boolean hasMoveNamed(MoveSet moveSet, String moveName) {
        if (moveSet == null || moveName == null) {
            return false;
        }
        for (Move move : moveSet.getMoves()) {
            if (move != null && move.getTemplate() != null && moveName.equalsIgnoreCase(move.getTemplate().getName())) {
                return true;
            }
        }
        return false;
    }

    // Prefers an empty slot, then a status move, and finally overwrites the last slot.
    private static void replaceMoveWithTemplate(MoveSet moveSet, MoveTemplate template) {
        if (moveSet == null || template == null) {
            return;
        }
        // One Move instance is created and placed into whichever single slot the passes below
        // choose.
        Move newMove = template.create();
        // Four slots are assumed; any empty slot wins outright.
        for (int slot = 0; slot < 4; slot++) {
            Move existing = moveSet.get(slot);
            if (existing == null) {
                moveSet.setMove(slot, newMove);
                moveSet.update();
                return;
            }
        }
        // Second pass: the first slot holding a status move is replaced; a slot whose template or
        // category is null is skipped.
        for (int slot = 0; slot < 4; slot++) {
            Move existing = moveSet.get(slot);
            if (existing == null || existing.getTemplate() == null || existing.getTemplate().getDamageCategory() == null) {
                continue;
            }
            String damageCategory = existing.getTemplate().getDamageCategory().toString().toLowerCase();
            if (damageCategory.contains("status")) {
                moveSet.setMove(slot, newMove);
                moveSet.update();
                return;
            }
        }
        // Reached when all four slots hold damaging moves, or ones skipped above; the fourth slot
        // is then overwritten.
        moveSet.setMove(3, newMove);
        moveSet.update();
    }

    /**
     * Ties each pending spawn to its entity and finishes it. The entries are copied first so
     * removals during the loop are safe. Each tick raises the entry's age, tries the remembered
     * UUID and then an area search, and drops the entry once age passes 100 with no entity found.
     * A player who is no longer online drops the entry at once.
     */
    private static void processPendingSpawns(MinecraftServer server) {
        if (PENDING_SPAWNS.isEmpty()) {
            return;
        }

        for (Map.Entry<UUID, PendingSpawn> entry : new ArrayList<>(PENDING_SPAWNS.entrySet())) {
            UUID playerUUID = entry.getKey();
            PendingSpawn pending = entry.getValue();
            class_3222 player = server.method_3760().method_14602(playerUUID);

            if (player == null) {
                PENDING_SPAWNS.remove(playerUUID);
                continue;
            }

            // Age is counted in server ticks, starting from 0 when spawnRogueTera queues the
            // entry.
            pending.age++;

            PokemonEntity entity = null;
            if (pending.entityUUID != null) {
                class_1297 found = player.method_51469().method_14190(pending.entityUUID);
                if (found instanceof PokemonEntity pokemonEntity) {
                    entity = pokemonEntity;
                }
            }

            if (entity == null) {
                entity = findPendingPokemon(player, pending);
            }

            if (entity == null) {
                if (pending.age > 100) {
                    PENDING_SPAWNS.remove(playerUUID);
                }
                continue;
            }

            Pokemon pokemon = entity.getPokemon();
            // The species is checked again, since a UUID lookup alone does not prove the entity is
            // still the one that was queued.
            if (pokemon == null || pokemon.getSpecies() == null || !pokemon.getSpecies().getName().equalsIgnoreCase(pending.speciesName)) {
                continue;
            }

            // The tag is set each tick, and the full Tera state is applied only when neither the
            // is_tera flag nor a Tera aspect is present yet. This also covers entities found by
            // area search rather than by the listener.
            pokemon.getPersistentData().method_10556(ROGUE_TERA_TAG, true);
            if (!isAlreadyTera(pokemon)) {
                applyStaticTeraState(entity, pokemon, pending.teraType);
            }

            // Finishing waits until age reaches 2. A spawn queued during this tick's player loop
            // reaches age 1 here and finishes on the next tick.
            if (pending.age < 2) {
                continue;
            }
            PENDING_SPAWNS.remove(playerUUID);
            finishRogueTera(player, entity);
        }
    }

    /**
     * Searches a box around the spawn block for the first Pokémon of the pending species. Worked
     * example: spawn block (10, 64, 10) gives the box (8, 62, 8) to (13, 69, 13).
     */
    private static PokemonEntity findPendingPokemon(class_3222 player, PendingSpawn pending) {
        if (player == null || pending == null) {
            return null;
        }

        class_3218 level = player.method_51469();

        int x = pending.spawnPos.method_10263();
        int y = pending.spawnPos.method_10264();
        int z = pending.spawnPos.method_10260();
        return level.method_8390(PokemonEntity.class,
                        new class_238(x - 2, y - 2, z - 2, x + 3, y + 5, z + 3),
                        entity -> {
                            Pokemon pokemon = entity.getPokemon();
                            return pokemon != null && pokemon.getSpecies() != null
                                    && pokemon.getSpecies().getName().equalsIgnoreCase(pending.speciesName);
                        }).stream()
                .findFirst()
                .orElse(null);
    }

    /**
     * Either signal counts: the is_tera flag in persistent data, or any aspect starting with
     * "msd:tera_".
     */
    private static boolean isAlreadyTera(Pokemon pokemon) {
        if (pokemon == null) {
            return false;
        }
        if (pokemon.getPersistentData().method_10577("is_tera")) {
            return true;
        }
        for (String aspect : pokemon.getAspects()) {
            if (aspect.startsWith("msd:tera_")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts 300 ticks of particles on the entity, strikes lightning at its position and tells the
     * player the encounter has appeared.
     */
    private static void finishRogueTera(class_3222 player, PokemonEntity entity) {
        if (player == null || entity == null) {
            return;
        }

        // With bursts only on even counts, 300 gives 150 bursts: at 300, 298 and so on down to 2.
        // The entry is removed when it reads 0.
        PARTICLE_EFFECTS.put(entity.method_5667(), 300);

        spawnVisualLightning(player.method_51469(), entity);

        player.method_43496(class_2561.method_43470("§5§lThe Tera energy has manifested nearby!"));
    }

    /**
     * Checks three stack lists of the player's inventory and returns true on the first tera orb.
     */
    private static boolean hasTeraOrb(class_3222 player) {
        if (player == null) {
            return false;
        }

        for (class_1799 stack : player.method_31548().field_7547) {
            if (isTeraOrb(stack)) {
                return true;
            }
        }
        for (class_1799 stack : player.method_31548().field_7548) {
            if (isTeraOrb(stack)) {
                return true;
            }
        }
        for (class_1799 stack : player.method_31548().field_7544) {
            if (isTeraOrb(stack)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empty stacks are rejected first, so only a real stack whose registry id equals TERA_ORB_ID
     * counts.
     */
    private static boolean isTeraOrb(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return false;
        }
        class_1792 item = stack.method_7909();
        if (item == null) {
            return false;
        }
        class_2960 itemId = class_7923.field_41178.method_10221(item);
        if (itemId == null) {
            return false;
        }
        return TERA_ORB_ID.equals(itemId);
    }

    /**
     * putIfAbsent makes the messages, counter reset and save happen only for the call that first
     * adds the player.
     */
    private static void unlockPlayer(class_3222 player) {
        if (player == null) {
            return;
        }

        UUID uuid = player.method_5667();
        if (UNLOCKED_PLAYERS.putIfAbsent(uuid, true) != null) {
            return;
        }

        ROLL_COUNTERS.put(uuid, 0);

        player.method_43496(class_2561.method_43470("§5§lThe Tera Orb pulses with an unfamiliar energy."));
        player.method_43496(class_2561.method_43470("§8This power may attract pokemon to you that have been affected by strange Tera energy..."));

        // Saving right away puts the unlock on disk without waiting for the stopping hook.
        saveData(player.method_5682());
    }

    /**
     * Picks a species and Tera type and spawns them near the player. The "gathered nearby" message
     * is sent before a safe spot is searched for, so the player may see it followed by a placement
     * failure.
     */
    private static void triggerRandomEvent(class_3222 player) {
        if (player == null) {
            return;
        }

        ensureSpeciesDatabase();

        String speciesName = pickRandomEligibleSpecies();
        if (speciesName == null) {
            player.method_43496(class_2561.method_43470("§cNo eligible Rogue Tera Pokémon are available."));
            return;
        }

        TeraType teraType = pickRandomTeraType();
        if (teraType == null) {
            player.method_43496(class_2561.method_43470("§cThe Tera energy failed to stabilize."));
            return;
        }

        player.method_43496(class_2561.method_43470("§5§lAn immense amount of Tera energy has gathered nearby..."));

        spawnRogueTera(player, speciesName, teraType);
    }

    /**
     * Same as triggerRandomEvent, but the typed name must match an eligible species without regard
     * to case; the stored spelling is then used in the spawn command.
     */
    private static void triggerSpecificEvent(class_3222 player, String speciesName) {
        if (player == null || speciesName == null || speciesName.isBlank()) {
            return;
        }

        ensureSpeciesDatabase();

        String normalizedName = findEligibleSpecies(speciesName);
        if (normalizedName == null) {
            player.method_43496(class_2561.method_43470("§c" + speciesName + " is not an eligible Rogue Tera Pokémon."));
            return;
        }

        TeraType teraType = pickRandomTeraType();
        if (teraType == null) {
            player.method_43496(class_2561.method_43470("§cThe Tera energy failed to stabilize."));
            return;
        }

        player.method_43496(class_2561.method_43470("§5§lAn immense amount of Tera energy has gathered nearby..."));

        spawnRogueTera(player, normalizedName, teraType);
    }

    /**
     * Finds a safe block, queues the PendingSpawn and runs the spawn command. The entry is queued
     * before the command, so the spawn listener can match the entity while the command is still
     * running. The level is 50 plus 0..50, which gives 50 to 100 inclusive.
     */
    private static void spawnRogueTera(class_3222 player, String speciesName, TeraType teraType) {
        if (player == null || speciesName == null || teraType == null) {
            return;
        }

        class_3218 level = player.method_51469();
        class_2338 spawnPos = findSafeSpawnPosition(level, player);
        if (spawnPos == null) {
            player.method_43496(class_2561.method_43470("§cThe Tera energy could not find a safe place to manifest."));
            return;
        }

        int levelNumber = 50 + RANDOM.nextInt(51);

        PENDING_SPAWNS.put(player.method_5667(), new PendingSpawn(speciesName, spawnPos, teraType));

        // Worked example of the built command: "spawnpokemonat 12 64 -30 Garchomp level=73
        // min_perfect_ivs=2".
        StringBuilder spawnCommand = new StringBuilder();
        spawnCommand.append("spawnpokemonat ");
        spawnCommand.append(spawnPos.method_10263());
        spawnCommand.append(" ");
        spawnCommand.append(spawnPos.method_10264());
        spawnCommand.append(" ");
        spawnCommand.append(spawnPos.method_10260());
        spawnCommand.append(" ");
        spawnCommand.append(speciesName);
        spawnCommand.append(" level=");
        spawnCommand.append(levelNumber);
        spawnCommand.append(" min_perfect_ivs=");
        spawnCommand.append(2);

        // The command runs from the player's command source set to permission level 2, so it works
        // whatever the player's own permissions are.
        try {
            player.method_5682().method_3734()
                    .method_44252(player.method_5671().method_9217().method_9206(2), spawnCommand.toString());
        } catch (Throwable ignored) {
            // Only a thrown error removes the entry here; a command that fails without throwing
            // leaves it to age out after 100 ticks.
            PENDING_SPAWNS.remove(player.method_5667());
        }
    }

    /**
     * Copies every non-null registered Tera type into a list and picks one uniformly; returns null
     * when none is registered.
     */
    private static TeraType pickRandomTeraType() {
        List<TeraType> teraTypes = new ArrayList<>();
        for (TeraType teraType : TeraTypes.INSTANCE) {
            if (teraType == null) {
                continue;
            }
            teraTypes.add(teraType);
        }

        if (teraTypes.isEmpty()) {
            return null;
        }

        return teraTypes.get(RANDOM.nextInt(teraTypes.size()));
    }

    /**
     * Builds the eligible list once, keeping each species with a non-blank name that is neither
     * legendary nor mythical and is fully evolved. On any throwable the list is cleared and the
     * flag stays false, so the next call tries again.
     */
    private static synchronized void ensureSpeciesDatabase() {
        if (speciesDatabaseBuilt) {
            return;
        }

        ELIGIBLE_SPECIES.clear();

        try {
            for (Species species : PokemonSpecies.INSTANCE.getSpecies()) {
                if (species == null) {
                    continue;
                }

                if (species.getName() == null || species.getName().isBlank()) {
                    continue;
                }

                if (isLegendaryOrMythical(species)) {
                    continue;
                }

                if (!isFullyEvolved(species)) {
                    continue;
                }

                ELIGIBLE_SPECIES.add(species.getName());
            }

            speciesDatabaseBuilt = true;
        } catch (Throwable ignored) {
            ELIGIBLE_SPECIES.clear();
            speciesDatabaseBuilt = false;
        }
    }

    /**
     * A species counts as fully evolved only when its standard form lists no evolutions; a null
     * form or a thrown error counts as not final, which leaves the species out.
     */
    private static boolean isFullyEvolved(Species species) {
        if (species == null || species.getStandardForm() == null) {
            return false;
        }
        try {
            // Any evolution at all means the species is not final.
            for (var evolution : species.getStandardForm().getEvolutions()) {
                return false;
            }
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Uniform pick from the eligible list, or null when the list is empty, for example if the
     * build failed.
     */
    private static String pickRandomEligibleSpecies() {
        if (ELIGIBLE_SPECIES.isEmpty()) {
            return null;
        }
        return ELIGIBLE_SPECIES.get(RANDOM.nextInt(ELIGIBLE_SPECIES.size()));
    }

    /**
     * Linear case-insensitive scan; the return value is the stored spelling, not the typed one.
     */
    private static String findEligibleSpecies(String speciesName) {
        if (speciesName == null) {
            return null;
        }
        for (String eligible : ELIGIBLE_SPECIES) {
            if (eligible.equalsIgnoreCase(speciesName)) {
                return eligible;
            }
        }
        return null;
    }

    /**
     * Checks the species labels for the exact strings "legendary" and "mythical".
     */
    private static boolean isLegendaryOrMythical(Species species) {
        if (species == null) {
            return false;
        }

        return species.getLabels().contains("legendary") || species.getLabels().contains("mythical");
    }

    /**
     * Makes 80 random tries at a distance of 8 to 18 blocks at a random angle. For each one it
     * searches up to 32 blocks above and below the player's height for a spot trySafeSpawnAtY
     * accepts. If all tries fail, it falls back to a full ring scan, then to surface heights, and
     * returns null only when all three fail.
     */
    private static class_2338 findSafeSpawnPosition(class_3218 level, class_3222 player) {
        if (level == null || player == null) {
            return null;
        }

        class_5819 random = level.method_8409();
        int playerY = player.method_24515().method_10264();

        for (int i = 0; i < 80; i++) {
            // nextInt(11) gives 0 to 10, so the radius runs from 8 to 18 blocks.
            int radius = 8 + random.method_43048(11);
            double angle = random.method_43058() * Math.PI * 2.0;
            int x = (int) Math.floor(player.method_23317() + Math.cos(angle) * radius);
            int z = (int) Math.floor(player.method_23321() + Math.sin(angle) * radius);

            // Worked example: with the player at y 64 and the world limits not reached, the
            // heights tried are 64, 63, 65, 62, 66 and so on out to 32 and 96.
            int minimumY = Math.max(level.method_31607() + 1, playerY - 32);
            int maximumY = Math.min(level.method_31600() - 4, playerY + 32);

            // Search outward from the player's height, alternating below and above.
            for (int verticalOffset = 0; verticalOffset <= 32; verticalOffset++) {
                if (verticalOffset == 0) {
                    // The player's own height is tried without the bounds above, because
                    // trySafeSpawnAtY checks the world limits itself.
                    class_2338 candidate = trySafeSpawnAtY(level, x, playerY, z);
                    if (candidate != null) {
                        return candidate;
                    }
                    continue;
                }

                int belowY = playerY - verticalOffset;
                if (belowY >= minimumY) {
                    class_2338 candidate = trySafeSpawnAtY(level, x, belowY, z);
                    if (candidate != null) {
                        return candidate;
                    }
                }

                int aboveY = playerY + verticalOffset;
                if (aboveY <= maximumY) {
                    class_2338 candidate = trySafeSpawnAtY(level, x, aboveY, z);
                    if (candidate != null) {
                        return candidate;
                    }
                }
            }
        }

        class_2338 localPosition = findNearbyUndergroundSafePosition(level, player);
        if (localPosition != null) {
            return localPosition;
        }

        return findFallbackSurfacePosition(level, player);
    }

    /**
     * Accepts a feet position when y is above the world bottom and y + 3 is below the top, the
     * block below is solid with a sturdy top face, the three-by-three column is clear and the feet
     * and head blocks hold no fluid.
     */
    private static class_2338 trySafeSpawnAtY(class_3218 level, int x, int y, int z) {
        if (level == null) {
            return null;
        }

        if (y <= level.method_31607()) {
            return null;
        }

        if (y + 3 >= level.method_31600()) {
            return null;
        }

        class_2338 feet = new class_2338(x, y, z);
        class_2338 ground = feet.method_10074();

        if (!hasSafeGround(level, ground)) {
            return null;
        }

        if (!hasThreeByThreeClearance(level, feet)) {
            return null;
        }

        if (!level.method_8316(feet).method_15769() || !level.method_8316(feet.method_10084()).method_15769()) {
            return null;
        }

        return feet;
    }

    /**
     * Walks square rings from radius 8 to 18 around the player, trying up to 65 heights in each
     * column (the centre, then ±1 to ±32). The first safe spot found is returned, so the closer
     * rings win.
     */
    private static class_2338 findNearbyUndergroundSafePosition(class_3218 level, class_3222 player) {
        if (level == null || player == null) {
            return null;
        }

        int centerX = player.method_24515().method_10263();
        int centerY = player.method_24515().method_10264();
        int centerZ = player.method_24515().method_10260();

        int verticalDistance = 32;

        for (int radius = 8; radius <= 18; radius++) {
            for (int xOffset = -radius; xOffset <= radius; xOffset++) {
                for (int zOffset = -radius; zOffset <= radius; zOffset++) {
                    // Only the ring at the current radius.
                    if (Math.abs(xOffset) != radius && Math.abs(zOffset) != radius) {
                        continue;
                    }

                    int x = centerX + xOffset;
                    int z = centerZ + zOffset;

                    for (int verticalOffset = 0; verticalOffset <= verticalDistance; verticalOffset++) {
                        if (verticalOffset == 0) {
                            class_2338 candidate = trySafeSpawnAtY(level, x, centerY, z);
                            if (candidate != null) {
                                return candidate;
                            }
                            continue;
                        }

                        int belowY = centerY - verticalOffset;
                        if (belowY > level.method_31607()) {
                            class_2338 candidate = trySafeSpawnAtY(level, x, belowY, z);
                            if (candidate != null) {
                                return candidate;
                            }
                        }

                        int aboveY = centerY + verticalOffset;
                        if (aboveY < level.method_31600() - 3) {
                            class_2338 candidate = trySafeSpawnAtY(level, x, aboveY, z);
                            if (candidate != null) {
                                return candidate;
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Last resort: on the same rings, tries only the height the world heightmap reports for each
     * column.
     */
    private static class_2338 findFallbackSurfacePosition(class_3218 level, class_3222 player) {
        if (level == null || player == null) {
            return null;
        }

        int centerX = player.method_24515().method_10263();
        int centerZ = player.method_24515().method_10260();

        for (int radius = 8; radius <= 18; radius++) {
            for (int xOffset = -radius; xOffset <= radius; xOffset++) {
                for (int zOffset = -radius; zOffset <= radius; zOffset++) {
                    if (Math.abs(xOffset) != radius && Math.abs(zOffset) != radius) {
                        continue;
                    }

                    int x = centerX + xOffset;
                    int z = centerZ + zOffset;
                    int y = level.method_8624(class_2902.class_2903.field_13203, x, z);
                    class_2338 surfacePos = new class_2338(x, y, z);
                    class_2338 safePosition = trySafeSpawnAtY(level, x, y, z);
                    if (safePosition != null) {
                        return safePosition;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Ground is safe when its block has a non-empty collision shape and is solid on its upper
     * face, which rules out things like slabs, air and fluids.
     */
    private static boolean hasSafeGround(class_3218 level, class_2338 position) {
        if (level == null || position == null) {
            return false;
        }

        class_2680 state = level.method_8320(position);
        return !state.method_26220(level, position).method_1110()
                && state.method_26206(level, position, class_2350.field_11036);
    }

    /**
     * Checks 27 blocks, one block out on each side and from feet level up two blocks. Any block
     * with collision or any fluid rejects the spot.
     */
    private static boolean hasThreeByThreeClearance(class_3218 level, class_2338 feet) {
        if (level == null || feet == null) {
            return false;
        }

        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                for (int y = 0; y <= 2; y++) {
                    class_2338 position = feet.method_10069(x, y, z);
                    class_2680 state = level.method_8320(position);
                    if (!state.method_26220(level, position).method_1110()) {
                        return false;
                    }
                    if (!level.method_8316(position).method_15769()) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Counts down each entity's particle ticks on a copied entry list. An entry is dropped when
     * its entity is not loaded or has been removed, or when the count reaches 0.
     */
    private static void processParticleEffects(MinecraftServer server) {
        if (PARTICLE_EFFECTS.isEmpty()) {
            return;
        }

        for (Map.Entry<UUID, Integer> entry : new ArrayList<>(PARTICLE_EFFECTS.entrySet())) {
            UUID entityUUID = entry.getKey();
            int remaining = entry.getValue();

            PokemonEntity pokemonEntity = findPokemonEntity(server, entityUUID);
            if (pokemonEntity == null || pokemonEntity.method_31481()) {
                PARTICLE_EFFECTS.remove(entityUUID);
                continue;
            }

            if (remaining <= 0) {
                PARTICLE_EFFECTS.remove(entityUUID);
                continue;
            }

            if (remaining % 2 == 0) {
                spawnTeraParticles(pokemonEntity);
            }

            PARTICLE_EFFECTS.put(entityUUID, remaining - 1);
        }
    }

    /**
     * Searches every loaded level by UUID and returns null when the entity is not loaded in any of
     * them.
     */
    private static PokemonEntity findPokemonEntity(MinecraftServer server, UUID uuid) {
        if (server == null || uuid == null) {
            return null;
        }

        for (class_3218 level : server.method_3738()) {
            class_1297 entity = level.method_14190(uuid);
            if (entity instanceof PokemonEntity pokemonEntity) {
                return pokemonEntity;
            }
        }
        return null;
    }

    /**
     * Emits three bursts centred at 55% of the entity's height, plus five single particles
     * scattered up to 0.75 blocks sideways and up to max(1, height) above the entity's feet.
     */
    private static void spawnTeraParticles(PokemonEntity entity) {
        if (entity == null) {
            return;
        }

        class_3218 level = (class_3218) entity.method_37908();
        class_5819 random = level.method_8409();

        double x = entity.method_23317();
        double y = entity.method_23318() + entity.method_17682() * 0.55;
        double z = entity.method_23321();

        level.method_14199(class_2398.field_11207, x, y, z, 10, 0.8, 0.9, 0.8, 0.06);
        level.method_14199(class_2398.field_11215, x, y, z, 14, 0.85, 1.0, 0.85, 0.5);
        level.method_14199(class_2398.field_11248, x, y, z, 7, 0.7, 0.8, 0.7, 0.04);

        for (int i = 0; i < 5; i++) {
            double particleX = x + (random.method_43058() - 0.5) * 1.5;
            double particleY = entity.method_23318() + random.method_43058() * Math.max(1.0, entity.method_17682());
            double particleZ = z + (random.method_43058() - 0.5) * 1.5;
            level.method_14199(class_2398.field_11207, particleX, particleY, particleZ, 1, 0.0, 0.1, 0.0, 0.03);
        }
    }

    /**
     * Creates a lightning entity at the Pokémon's position and marks it cosmetic before adding it,
     * so it serves only as a visual strike.
     */
    private static void spawnVisualLightning(class_3218 level, PokemonEntity entity) {
        if (level == null || entity == null) {
            return;
        }

        class_1538 lightning = class_1299.field_6112.method_5883(level);
        if (lightning == null) {
            return;
        }

        lightning.method_5814(entity.method_23317(), entity.method_23318(), entity.method_23321());
        lightning.method_29498(true);
        level.method_8649(lightning);
    }

    /**
     * Rewrites the whole file as a pretty-printed JSON object of player UUID to true in the world
     * save directory. Any error is swallowed, so a failed write leaves the old file content or
     * none.
     */
    private static synchronized void saveData(MinecraftServer server) {
        if (server == null) {
            return;
        }

        try {
            Path worldDir = server.method_27050(class_5218.field_24188);
            Path file = worldDir.resolve("rogue_tera_data.json");

            JsonObject root = new JsonObject();

            for (UUID uuid : UNLOCKED_PLAYERS.keySet()) {
                root.addProperty(uuid.toString(), true);
            }

            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(root, writer);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Resets all four maps, then reloads the unlocked players. Entries whose key is not a UUID, or
     * whose value is not boolean true, are skipped one by one, while an unreadable file leaves
     * nobody unlocked. The species list is rebuilt last, after the server has started.
     */
    private static synchronized void loadData(MinecraftServer server) {
        if (server == null) {
            return;
        }

        UNLOCKED_PLAYERS.clear();
        ROLL_COUNTERS.clear();
        PENDING_SPAWNS.clear();
        PARTICLE_EFFECTS.clear();

        try {
            Path worldDir = server.method_27050(class_5218.field_24188);
            Path file = worldDir.resolve("rogue_tera_data.json");

            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                    for (String key : root.keySet()) {
                        try {
                            UUID uuid = UUID.fromString(key);
                            if (root.get(key).getAsBoolean()) {
                                UNLOCKED_PLAYERS.put(uuid, true);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }

        speciesDatabaseBuilt = false;
        ELIGIBLE_SPECIES.clear();
        ensureSpeciesDatabase();
    }

    /**
     * Records what spawnRogueTera asked for. entityUUID is filled in once the entity is matched,
     * and age counts the ticks processPendingSpawns has seen.
     */
    private static final class PendingSpawn {
        private final String speciesName;
        private final class_2338 spawnPos;
        private final TeraType teraType;
        private UUID entityUUID;
        private int age;

        private PendingSpawn(String speciesName, class_2338 spawnPos, TeraType teraType) {
            this.speciesName = speciesName;
            this.spawnPos = spawnPos;
            this.teraType = teraType;
            this.entityUUID = null;
            this.age = 0;
        }
    }
}

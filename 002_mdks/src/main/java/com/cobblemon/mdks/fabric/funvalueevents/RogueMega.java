/*
 * Turns a player's first raw mega stone into a standing chance of a mega-evolved wild Pokémon
 * appearing near them, and provides a command to force one. A server-tick handler unlocks players,
 * rolls once per minute for each unlocked player, and drives the follow-up work each tick. An
 * event starts by choosing a species and stone from a lazily built catalogue, finding a clear spot
 * near the player, recording a pending spawn and running a spawn command. The spawn listener and
 * the tick handler then find that entity, mega-evolve it and run a timed particle effect. All
 * state sits in static maps shared by these handlers, and only the unlocked-player set is saved to
 * a JSON file in the world folder.
 */
package com.cobblemon.mdks.fabric.funvalueevents;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.github.yajatkaul.mega_showdown.gimmick.MegaGimmick;
import com.github.yajatkaul.mega_showdown.item.custom.mega.MegaStone;
import com.github.yajatkaul.mega_showdown.utils.RegistryLocator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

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
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.class_5819;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class RogueMega {

   private RogueMega() {}

   /**
    * Used as a set of unlocked player UUIDs: values are always true, and it is the only map that
    * saveData writes out.
    */
   private static final Map<UUID, Boolean> UNLOCKED_PLAYERS = new ConcurrentHashMap<UUID, Boolean>();

   /**
    * Ticks counted since each player's last roll. The counter is reset on unlock and after every
    * roll, win or lose.
    */
   private static final Map<UUID, Integer> ROLL_COUNTERS = new ConcurrentHashMap<UUID, Integer>();

   /**
    * At most one in-flight event per player. A new event for the same player replaces the old
    * entry through put.
    */
   private static final Map<UUID, PendingSpawn> PENDING_SPAWNS = new ConcurrentHashMap<UUID, PendingSpawn>();

   /**
    * Entity UUID mapped to the ticks of particle effect it has left. The count goes down by one
    * per server tick.
    */
   private static final Map<UUID, Integer> PARTICLE_EFFECTS = new ConcurrentHashMap<UUID, Integer>();

   /**
    * Registry id of the item whose presence in a player's inventory unlocks the feature.
    */
   private static final class_2960 RAW_MEGA_STONE_ID = class_2960.method_60655("mega_showdown", "mega_stone");

   /**
    * Filled only by ensureMegaEntries. Readers rely on megaEntriesBuilt to know whether the list
    * is complete.
    */
   private static final List<MegaEntry> MEGA_ENTRIES = new ArrayList<MegaEntry>();

   private static boolean megaEntriesBuilt = false;

   private static final Random RANDOM = new Random();

   private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

   public static void initialize() {
      ServerLifecycleEvents.SERVER_STARTED.register(RogueMega::loadData);
      ServerLifecycleEvents.SERVER_STOPPING.register(RogueMega::saveData);

      ServerTickEvents.END_SERVER_TICK.register(RogueMega::onServerTick);

      // Runs at low priority for every entity spawn so that a Pokémon created by this class's
      // spawn command can be matched to its pending record.
      CobblemonEvents.POKEMON_ENTITY_SPAWN.subscribe(Priority.LOW, new Function1<SpawnEvent<?>, Unit>() {
         @Override
         public Unit invoke(SpawnEvent<?> event) {
            if (!(event.getEntity() instanceof PokemonEntity)) {
               return Unit.INSTANCE;
            }

            PokemonEntity entity = (PokemonEntity) event.getEntity();
            registerPossibleRogueSpawn(entity);
            return Unit.INSTANCE;
         }
      });

      // Without an argument the command rolls a random non-legendary mega, and with a single-word
      // "pokemon" argument it targets that species. Only sources that meet the level-2 requirement
      // can use it, and a non-player source gets an error reply and a result of 0.
      CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
            class_2170.method_9247("roguemega")
                  .requires(source -> source.method_9259(2))
                  .executes(context -> {
                     class_3222 player;
                     try {
                        player = context.getSource().method_9207();
                     } catch (Exception e) {
                        context.getSource().method_9213(class_2561.method_43470("This command must be run by a player."));
                        return 0;
                     }

                     triggerRandomEvent(player);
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

                           String speciesName = StringArgumentType.getString(context, "pokemon");
                           triggerSpecificEvent(player, speciesName);
                           return 1;
                        }))));
   }

   private static void onServerTick(MinecraftServer server) {
      // Runs for each player the server lists. An unlock can happen on the same tick it is
      // detected, and the roll logic below then proceeds at once.
      for (class_3222 player : server.method_3760().method_14571()) {
         UUID uuid = player.method_5667();

         if (!UNLOCKED_PLAYERS.containsKey(uuid) && hasRawMegaStone(player)) {
            unlockPlayer(player);
         }

         if (!UNLOCKED_PLAYERS.containsKey(uuid)) {
            continue;
         }

         // While an event is pending for this player their counter is frozen, so rolls cannot
         // stack a second spawn on top of one still resolving.
         if (PENDING_SPAWNS.containsKey(uuid)) {
            continue;
         }

         int ticks = ROLL_COUNTERS.getOrDefault(uuid, 0);
         ticks++;

         // The counter runs up to 20 * 60 = 1200 ticks. The 1200th increment falls through to the
         // roll and the counter restarts at 0.
         if (ticks < 20 * 60) {
            ROLL_COUNTERS.put(uuid, ticks);
            continue;
         }

         ROLL_COUNTERS.put(uuid, 0);

         // One roll per minute; on average one success every ten hours
         double chance = 1.0D / (10.0D * 60.0D);
         if (RANDOM.nextDouble() < chance) {
            triggerRandomEvent(player);
         }
      }

      // Pending spawns and particle effects are processed once per tick after the player loop,
      // whether or not any player rolled.
      processPendingSpawns(server);
      processParticleEffects(server);
   }

   /**
    * Claims a newly spawned Pokémon for the first pending record whose species matches, ignoring
    * case, and whose spawn block centre gives a distance value of at most 16. It flags the Pokémon
    * and stores the entity UUID so processPendingSpawns can look it up directly instead of
    * searching the area.
    */
   private static void registerPossibleRogueSpawn(PokemonEntity entity) {
      if (entity == null) {
         return;
      }

      Pokemon pokemon = entity.getPokemon();
      if (pokemon == null || pokemon.getSpecies() == null) {
         return;
      }

      for (PendingSpawn pending : PENDING_SPAWNS.values()) {
         if (pending == null) {
            continue;
         }

         if (!pokemon.getSpecies().getName().equalsIgnoreCase(pending.speciesName)) {
            continue;
         }

         double distance = entity.method_5649(pending.spawnPos.method_10263() + 0.5D, pending.spawnPos.method_10264(), pending.spawnPos.method_10260() + 0.5D);
         if (distance > 16.0D) {
            continue;
         }

         markAsRogueMega(pokemon);
         pending.entityUUID = entity.method_5667();
         return;
      }
   }

   private static void markAsRogueMega(Pokemon pokemon) {
      if (pokemon == null) {
         return;
      }

      // Writes a boolean tag under "cca:rogue_mega" into the Pokémon's persistent data. Calling it
      // again simply sets the tag to true again.
      pokemon.getPersistentData().method_10556("cca:rogue_mega", true);
   }

   /**
    * Resolves each pending spawn across ticks. It first finds the entity, by its stored UUID or
    * else by an area search. If the Pokémon is already mega it finishes at once. Otherwise it
    * waits until age 2 before trying to mega-evolve. A record is dropped when its player leaves,
    * when no entity has been found by age 101, or when evolution still fails after age 30.
    */
   private static void processPendingSpawns(MinecraftServer server) {
      if (PENDING_SPAWNS.isEmpty()) {
         return;
      }

      // Iterates over a copy of the entries because entries are removed inside the loop.
      for (Map.Entry<UUID, PendingSpawn> entry : new ArrayList<Map.Entry<UUID, PendingSpawn>>(PENDING_SPAWNS.entrySet())) {
         UUID playerUUID = entry.getKey();
         PendingSpawn pending = entry.getValue();

         class_3222 player = server.method_3760().method_14602(playerUUID);
         if (player == null) {
            PENDING_SPAWNS.remove(playerUUID);
            continue;
         }

         // Age goes up exactly once per tick per record. The thresholds below are therefore counts
         // of ticks since the event started.
         pending.age++;

         PokemonEntity entity = null;

         if (pending.entityUUID != null) {
            class_1297 found = player.method_51469().method_14190(pending.entityUUID);
            if (found instanceof PokemonEntity) {
               entity = (PokemonEntity) found;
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
         if (pokemon == null || pokemon.getSpecies() == null) {
            // Records whose entity lacks a Pokémon or species are neither aged out nor removed
            // here. They stay until the player leaves.
            continue;
         }

         if (!pokemon.getSpecies().getName().equalsIgnoreCase(pending.speciesName)) {
            continue;
         }

         markAsRogueMega(pokemon);

         if (MegaGimmick.isMega(pokemon)) {
            finishRogueMega(player, entity);
            PENDING_SPAWNS.remove(playerUUID);
            continue;
         }

         // Holds off mega evolution for the first tick of a found entity, since age is 1 on the
         // first pass. A Pokémon that is already mega skips this wait through the branch above.
         if (pending.age < 2) {
            continue;
         }

         boolean megaApplied = applyMega(entity);
         if (megaApplied) {
            PENDING_SPAWNS.remove(playerUUID);
            finishRogueMega(player, entity);
            continue;
         }

         if (pending.age > 30) {
            PENDING_SPAWNS.remove(playerUUID);
         }
      }
   }

   /**
    * Fallback search for records with no stored entity UUID. It returns the first Pokémon of the
    * pending species inside a box running from 2 blocks below to 5 above the spawn block, and from
    * 2 to 3 on each horizontal side. For spawn block (10, 64, 10) the box is x 8–13, y 62–69 and z
    * 8–13.
    */
   private static PokemonEntity findPendingPokemon(class_3222 player, PendingSpawn pending) {
      if (player == null || pending == null) {
         return null;
      }

      class_3218 world = player.method_51469();
      int x = pending.spawnPos.method_10263();
      int y = pending.spawnPos.method_10264();
      int z = pending.spawnPos.method_10260();

      class_238 box = new class_238(
            x - 2.0D, y - 2.0D, z - 2.0D,
            x + 3.0D, y + 5.0D, z + 3.0D
      );

      return world.method_8390(PokemonEntity.class, box, entity -> {
               Pokemon pokemon = entity.getPokemon();
               return pokemon != null
                     && pokemon.getSpecies() != null
                     && pokemon.getSpecies().getName().equalsIgnoreCase(pending.speciesName);
            })
            .stream()
            .findFirst()
            .orElse(null);
   }

   private static void finishRogueMega(class_3222 player, PokemonEntity entity) {
      if (player == null || entity == null) {
         return;
      }

      // Starts a 15 * 20 = 300-tick particle countdown keyed by entity UUID. It runs through
      // processParticleEffects independently of the pending record.
      PARTICLE_EFFECTS.put(entity.method_5667(), 15 * 20);

      spawnVisualLightning(player.method_51469(), entity);

      player.method_43496(class_2561.method_43470("§5§lThe mega energy has manifested nearby!"));
   }

   /**
    * Mega-evolves only a Pokémon that holds a MegaStone item. The held item comes from the
    * helditem argument of the spawn command. The method returns whether the Pokémon is mega
    * afterwards, and any error counts as false so the next tick retries.
    */
   private static boolean applyMega(PokemonEntity entity) {
      if (entity == null) {
         return false;
      }

      Pokemon pokemon = entity.getPokemon();
      if (pokemon == null) {
         return false;
      }

      try {
         class_1799 heldItem = pokemon.heldItem();
         if (heldItem == null || heldItem.method_7960()) {
            return false;
         }

         if (!(heldItem.method_7909() instanceof MegaStone)) {
            return false;
         }

         MegaGimmick.megaEvolve(pokemon);
         // Copies the Pokémon's aspects into the entity's ASPECTS data value after evolving, so
         // the entity carries the new aspect set.
         entity.method_5841().method_12778(PokemonEntity.Companion.getASPECTS(), pokemon.getAspects());
         return MegaGimmick.isMega(pokemon);
      } catch (Throwable ignored) {
      }

      return false;
   }

   /**
    * Returns true as soon as any of the three inventory stack lists holds the raw stone. It is
    * called every tick for each player who is still locked.
    */
   private static boolean hasRawMegaStone(class_3222 player) {
      if (player == null) {
         return false;
      }

      for (class_1799 stack : player.method_31548().field_7547) {
         if (isRawMegaStone(stack)) {
            return true;
         }
      }

      for (class_1799 stack : player.method_31548().field_7548) {
         if (isRawMegaStone(stack)) {
            return true;
         }
      }

      for (class_1799 stack : player.method_31548().field_7544) {
         if (isRawMegaStone(stack)) {
            return true;
         }
      }

      return false;
   }

   private static boolean isRawMegaStone(class_1799 stack) {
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

      return RAW_MEGA_STONE_ID.equals(itemId);
   }

   /**
    * putIfAbsent makes the unlock, its messages and its save happen once per player even if it is
    * reached twice. Saving right away keeps the unlock without waiting for the stop-time save.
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

      player.method_43496(class_2561.method_43470("§5§lThe stone is small in your hands but radiates an aura of mega energy."));
      player.method_43496(class_2561.method_43470("§8This power may attract pokemon to you that have been infected by this energy..."));

      saveData(player.method_5682());
   }

   private static void triggerRandomEvent(class_3222 player) {
      if (player == null) {
         return;
      }

      ensureMegaEntries();

      MegaEntry entry = pickRandomNonLegendaryMega();
      if (entry == null) {
         player.method_43496(class_2561.method_43470("§cNo non-Legendary Mega Pokémon are available."));
         return;
      }

      player.method_43496(class_2561.method_43470("§5§lAn immense amount of mega energy has gathered nearby..."));
      spawnRogueMega(player, entry);
   }

   /**
    * A null or blank name returns without any message to the player. An unknown name gets an error
    * reply.
    */
   private static void triggerSpecificEvent(class_3222 player, String speciesName) {
      if (player == null || speciesName == null || speciesName.isBlank()) {
         return;
      }

      ensureMegaEntries();

      MegaEntry entry = findMegaEntryForSpecies(speciesName);
      if (entry == null) {
         player.method_43496(class_2561.method_43470("§cNo Mega Showdown Mega was found for " + speciesName + "."));
         return;
      }

      player.method_43496(class_2561.method_43470("§5§lAn immense amount of mega energy has gathered nearby..."));
      spawnRogueMega(player, entry);
   }

   /**
    * Picks a position, a level from 50 + nextInt(51), which gives 50 to 100 inclusive, and the
    * species' stone as held item, then spawns the Pokémon through a server command. The pending
    * record is stored before the command runs, so any spawn event the command raises can find it.
    * If the command throws, the record is removed again.
    */
   private static void spawnRogueMega(class_3222 player, MegaEntry entry) {
      if (player == null || entry == null) {
         return;
      }

      class_3218 world = player.method_51469();
      class_2338 spawnPos = findSafeSpawnPosition(world, player);

      if (spawnPos == null) {
         player.method_43496(class_2561.method_43470("§cThe mega energy could not find a safe place to manifest."));
         return;
      }

      int levelNumber = 50 + RANDOM.nextInt(51);

      PENDING_SPAWNS.put(player.method_5667(), new PendingSpawn(entry.speciesName, spawnPos));

      StringBuilder spawnCommand = new StringBuilder();
      spawnCommand.append("spawnpokemonat ");
      spawnCommand.append(spawnPos.method_10263()).append(" ");
      spawnCommand.append(spawnPos.method_10264()).append(" ");
      spawnCommand.append(spawnPos.method_10260()).append(" ");
      spawnCommand.append(entry.speciesName);
      spawnCommand.append(" level=").append(levelNumber);
      spawnCommand.append(" min_perfect_ivs=").append(2);
      spawnCommand.append(" helditem=").append(entry.stoneId);

      // Floette receives the "flower-eternal" aspect in the command. No other species gets an
      // aspect here.
      if (entry.speciesName.equalsIgnoreCase("Floette")) {
         spawnCommand.append(" aspect=flower-eternal");
      }

      try {
         player.method_5682().method_3734().method_44252(
               player.method_5671().method_9217().method_9206(2),
               spawnCommand.toString()
         );
      } catch (Throwable ignored) {
         PENDING_SPAWNS.remove(player.method_5667());
      }
   }

   /**
    * Tries 80 random points at a horizontal radius of 8 + nextInt(11), so 8 to 18 blocks from the
    * player. For each point it scans heights outward from the player's level, checking +0, then +1
    * and -1, up to ±24, and the upward candidate wins ties. If every attempt fails, it falls back
    * to a full ring scan.
    */
   private static class_2338 findSafeSpawnPosition(class_3218 world, class_3222 player) {
      if (world == null || player == null) {
         return null;
      }

      class_5819 random = world.method_8409();

      int playerY = player.method_24515().method_10264();
      // The same check is applied to each candidate's feet in tryVerticalSpawnPosition. When the
      // player fails it, candidates that pass it are rejected.
      boolean playerIsUnderground = !world.method_8311(player.method_24515());

      for (int attempt = 0; attempt < 80; attempt++) {
         int radius = 8 + random.method_43048(11);
         double angle = random.method_43058() * Math.PI * 2.0D;

         int x = (int) Math.floor(player.method_23317() + Math.cos(angle) * radius);
         int z = (int) Math.floor(player.method_23321() + Math.sin(angle) * radius);

         for (int verticalOffset = 0; verticalOffset <= 24; verticalOffset++) {
            class_2338 feet = tryVerticalSpawnPosition(world, x, playerY + verticalOffset, z, playerIsUnderground);
            if (feet != null) {
               return feet;
            }

            if (verticalOffset != 0) {
               feet = tryVerticalSpawnPosition(world, x, playerY - verticalOffset, z, playerIsUnderground);
               if (feet != null) {
                  return feet;
               }
            }
         }
      }

      return findFallbackSafePosition(world, player, playerIsUnderground);
   }

   /**
    * Deterministic scan of square rings at radius 8 to 18 around the player's block, with heights
    * searched outward up to ±32. It returns null only if no ring position qualifies.
    */
   private static class_2338 findFallbackSafePosition(class_3218 world, class_3222 player, boolean playerIsUnderground) {
      class_2338 playerPos = player.method_24515();
      int centerX = playerPos.method_10263();
      int centerY = playerPos.method_10264();
      int centerZ = playerPos.method_10260();

      for (int radius = 8; radius <= 18; radius++) {
         for (int xOffset = -radius; xOffset <= radius; xOffset++) {
            for (int zOffset = -radius; zOffset <= radius; zOffset++) {
               // Keeps only positions on the ring's edge. At radius 8 that is the 68 cells of the
               // 17-by-17 square's border, and the interior has already been covered by smaller
               // rings.
               if (Math.abs(xOffset) != radius && Math.abs(zOffset) != radius) {
                  continue;
               }

               int x = centerX + xOffset;
               int z = centerZ + zOffset;

               for (int verticalOffset = 0; verticalOffset <= 32; verticalOffset++) {
                  class_2338 feet = tryVerticalSpawnPosition(world, x, centerY + verticalOffset, z, playerIsUnderground);
                  if (feet != null) {
                     return feet;
                  }

                  if (verticalOffset != 0) {
                     feet = tryVerticalSpawnPosition(world, x, centerY - verticalOffset, z, playerIsUnderground);
                     if (feet != null) {
                        return feet;
                     }
                  }
               }
            }
         }
      }

      return null;
   }

   /**
    * Accepts a feet position only if it lies inside the world's vertical limits with room for two
    * blocks above, stands on solid top-facing ground, and has the full 3x3x3 clearance. The two
    * extra per-position checks on the feet and the block above must also pass.
    */
   private static class_2338 tryVerticalSpawnPosition(class_3218 world, int x, int y, int z, boolean playerIsUnderground) {
      if (world == null) {
         return null;
      }

      // y + 2 must stay below the upper limit because the clearance check reaches two blocks above
      // the feet.
      if (y <= world.method_31607() || y + 2 >= world.method_31600()) {
         return null;
      }

      class_2338 feet = new class_2338(x, y, z);

      if (playerIsUnderground && world.method_8311(feet)) {
         return null;
      }

      if (!hasSafeGround(world, feet.method_10074())) {
         return null;
      }

      if (!hasThreeByThreeClearance(world, feet)) {
         return null;
      }

      if (!world.method_8316(feet).method_15769()) {
         return null;
      }

      if (!world.method_8316(feet.method_10084()).method_15769()) {
         return null;
      }

      return feet;
   }

   private static boolean hasSafeGround(class_3218 world, class_2338 position) {
      if (world == null || position == null) {
         return false;
      }

      class_2680 state = world.method_8320(position);
      // The block below must have a non-empty shape, and the sided check for the upward face must
      // also pass.
      return !state.method_26220(world, position).method_1110()
            && state.method_26206(world, position, class_2350.field_11036);
   }

   /**
    * Checks the 27 positions from one block out on each horizontal side and from the feet up two
    * blocks. Each must pass both the shape test and the second per-position test.
    */
   private static boolean hasThreeByThreeClearance(class_3218 world, class_2338 feet) {
      if (world == null || feet == null) {
         return false;
      }

      for (int x = -1; x <= 1; x++) {
         for (int z = -1; z <= 1; z++) {
            for (int y = 0; y <= 2; y++) {
               class_2338 position = feet.method_10069(x, y, z);
               class_2680 state = world.method_8320(position);

               if (!state.method_26220(world, position).method_1110()) {
                  return false;
               }

               if (!world.method_8316(position).method_15769()) {
                  return false;
               }
            }
         }
      }

      return true;
   }

   /**
    * A count is dropped when its entity can no longer be found or has been removed, or when the
    * count reaches 0. Particles are emitted only on even counts, so a 300-tick effect produces 150
    * bursts, at counts 300, 298, down to 2.
    */
   private static void processParticleEffects(MinecraftServer server) {
      if (PARTICLE_EFFECTS.isEmpty()) {
         return;
      }

      for (Map.Entry<UUID, Integer> entry : new ArrayList<Map.Entry<UUID, Integer>>(PARTICLE_EFFECTS.entrySet())) {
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
            spawnMegaParticles(pokemonEntity);
         }

         PARTICLE_EFFECTS.put(entityUUID, remaining - 1);
      }
   }

   /**
    * Searches every world the server holds, because the particle map stores only entity UUIDs and
    * not worlds.
    */
   private static PokemonEntity findPokemonEntity(MinecraftServer server, UUID uuid) {
      if (server == null || uuid == null) {
         return null;
      }

      for (class_3218 world : server.method_3738()) {
         class_1297 entity = world.method_14190(uuid);
         if (entity instanceof PokemonEntity) {
            return (PokemonEntity) entity;
         }
      }

      return null;
   }

   private static void spawnMegaParticles(PokemonEntity entity) {
      if (entity == null) {
         return;
      }

      // Three bursts, of 8, 12 and 5 particles, are centred at 0.55 of the entity's vertical
      // measure above its base. Four single particles are then scattered within ±0.75 blocks
      // horizontally, since (r - 0.5) * 1.5 spans -0.75 to 0.75.
      class_3218 world = (class_3218) entity.method_37908();
      class_5819 random = world.method_8409();

      double x = entity.method_23317();
      double y = entity.method_23318() + entity.method_17682() * 0.55D;
      double z = entity.method_23321();

      world.method_14199(class_2398.field_11207, x, y, z, 8, 0.8D, 0.9D, 0.8D, 0.06D);
      world.method_14199(class_2398.field_11215, x, y, z, 12, 0.85D, 1.0D, 0.85D, 0.5D);
      world.method_14199(class_2398.field_11248, x, y, z, 5, 0.7D, 0.8D, 0.7D, 0.04D);

      for (int i = 0; i < 4; i++) {
         double particleX = x + (random.method_43058() - 0.5D) * 1.5D;
         double particleY = entity.method_23318() + random.method_43058() * Math.max(1.0D, entity.method_17682());
         double particleZ = z + (random.method_43058() - 0.5D) * 1.5D;

         world.method_14199(class_2398.field_11207, particleX, particleY, particleZ, 1, 0.0D, 0.1D, 0.0D, 0.03D);
      }
   }

   private static void spawnVisualLightning(class_3218 world, PokemonEntity entity) {
      if (world == null || entity == null) {
         return;
      }

      // The lightning entity is created and placed at the Pokémon's position. The flag passed true
      // is set before the entity is added to the world.
      class_1538 lightning = class_1299.field_6112.method_5883(world);
      if (lightning == null) {
         return;
      }

      lightning.method_5814(entity.method_23317(), entity.method_23318(), entity.method_23321());
      lightning.method_29498(true);
      world.method_8649(lightning);
   }

   /**
    * Builds the catalogue once, under the class lock, from every mega_showdown MegaStone item that
    * has a MegaGimmick component. Each species the gimmick lists is resolved by its lower-cased
    * name, and legendary or mythical species are skipped. If any error occurs, the list is emptied
    * and the built flag stays false, so the next call rebuilds from scratch.
    */
   private static synchronized void ensureMegaEntries() {
      if (megaEntriesBuilt) {
         return;
      }

      MEGA_ENTRIES.clear();

      Set<String> seen = new HashSet<String>();

      try {
         for (class_1792 item : class_7923.field_41178) {
            if (item == null) {
               continue;
            }

            class_2960 id = class_7923.field_41178.method_10221(item);
            if (id == null || !id.method_12836().equals("mega_showdown")) {
               continue;
            }

            if (!(item instanceof MegaStone)) {
               continue;
            }

            class_1799 stack = new class_1799(item);

            MegaGimmick gimmick = RegistryLocator.getComponent(
                  MegaGimmick.class,
                  stack
            );

            if (gimmick == null || gimmick.pokemons() == null || gimmick.pokemons().isEmpty()) {
               continue;
            }

            for (String pokemonName : gimmick.pokemons()) {
               if (pokemonName == null || pokemonName.isBlank()) {
                  continue;
               }

               Species speciesByName = PokemonSpecies.getByName(pokemonName.toLowerCase());
               if (speciesByName == null) {
                  continue;
               }

               if (isLegendaryOrMythical(speciesByName)) {
                  continue;
               }

               // Deduplicates on species plus stone id. A stone that lists the same species twice
               // yields one entry, while two different stones for one species yield two.
               String uniqueKey = speciesByName.getName().toLowerCase() + "|" + id;
               if (!seen.add(uniqueKey)) {
                  continue;
               }

               MEGA_ENTRIES.add(new MegaEntry(
                     speciesByName.getName(),
                     id
               ));
            }
         }

         megaEntriesBuilt = true;
      } catch (Throwable ignored) {
         MEGA_ENTRIES.clear();
         megaEntriesBuilt = false;
      }
   }

    /**
     * Each catalogue entry is equally likely, so a species with two stones is twice as likely as a
     * species with one.
     */
    private static MegaEntry pickRandomNonLegendaryMega() {
      if (MEGA_ENTRIES.isEmpty()) {
         return null;
      }

      return MEGA_ENTRIES.get(RANDOM.nextInt(MEGA_ENTRIES.size()));
   }

   /**
    * Matches on species name ignoring case. When a species has several stones, one of them is
    * chosen at random each time.
    */
   private static MegaEntry findMegaEntryForSpecies(String speciesName) {
      if (speciesName == null) {
         return null;
      }

      List<MegaEntry> matches = new ArrayList<MegaEntry>();

      for (MegaEntry entry : MEGA_ENTRIES) {
         if (entry.speciesName.equalsIgnoreCase(speciesName)) {
            matches.add(entry);
         }
      }

      if (matches.isEmpty()) {
         return null;
      }

      return matches.get(RANDOM.nextInt(matches.size()));
   }

   private static boolean isLegendaryOrMythical(Species species) {
      if (species == null) {
         return false;
      }

      return species.getLabels().contains("legendary")
            || species.getLabels().contains("mythical");
   }

   /**
    * Writes a JSON object that maps each unlocked player's UUID string to true into
    * "rogue_mega_data.json" in the world's folder, replacing the file's contents. Any I/O or path
    * error is swallowed. The method runs on server stop and on each unlock.
    */
   private static synchronized void saveData(MinecraftServer server) {
      if (server == null) {
         return;
      }

      try {
         Path worldDir = server.method_27050(class_5218.field_24188);
         Path file = worldDir.resolve("rogue_mega_data.json");

         com.google.gson.JsonObject root = new com.google.gson.JsonObject();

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
    * Wipes all four maps before reading the file, so counters, pending spawns and effects never
    * carry over between server starts. A missing or unreadable file leaves nobody unlocked.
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
         Path file = worldDir.resolve("rogue_mega_data.json");

         if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
               com.google.gson.JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();

               for (String key : root.keySet()) {
                  // Each key is parsed on its own, so one bad UUID or value skips only that entry.
                  // Keys whose value is false are not loaded.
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

      // Forces a fresh catalogue build after the server has started.
      megaEntriesBuilt = false;
      MEGA_ENTRIES.clear();
      ensureMegaEntries();
   }

   /**
    * Mutable per-player event record. entityUUID is filled in when the spawn listener claims the
    * entity, and age is advanced only by processPendingSpawns.
    */
   private static final class PendingSpawn {

      private final String speciesName;
      private final class_2338 spawnPos;
      private UUID entityUUID;
      private int age;

      private PendingSpawn(String speciesName, class_2338 spawnPos) {
         this.speciesName = speciesName;
         this.spawnPos = spawnPos;
         this.entityUUID = null;
         this.age = 0;
      }
   }

   /**
    * One species and stone pairing. The stone id is passed as the held item in the spawn command,
    * which is what lets applyMega succeed later.
    */
   private static final class MegaEntry {

      private final String speciesName;
      private final class_2960 stoneId;

      private MegaEntry(String speciesName, class_2960 stoneId) {
         this.speciesName = speciesName;
         this.stoneId = stoneId;
      }
   }
}

// Host: what Cobblemon, Raid Dens and a travelling player do for the console verbs wildspawn, throw, battle, fight, raid and
// portal. Each goes through the game's own hooks: Cobblemon's spawner and spawn actions, its capture events, its battle builder and
// Showdown service, Raid Dens' join event, the server's worlds.
package host;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokeball.PokeBallCaptureCalculatedEvent;
import com.cobblemon.mod.common.api.events.pokeball.PokemonCatchRateEvent;
import com.cobblemon.mod.common.api.events.pokeball.ThrownPokeballHitEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.pokeball.catching.CaptureContext;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.position.SpawnablePosition;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.battles.BattleBuilder;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.ErroredBattleStart;
import com.cobblemon.mod.common.battles.runner.graal.GraalShowdownService;
import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.necro.raid.dens.common.RaidDens;
import com.necro.raid.dens.common.data.raid.RaidTier;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.ranges.IntRange;
import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

final class CobblemonActs {
    private CobblemonActs() {}

    /** wildspawn [species [level] [shiny] | bucket]: Cobblemon's spawner spawns a wild Pokémon four blocks east of the player. */
    static void wildSpawn(class_3222 player, List<String> a) {
        PlayerSpawner spawner = new PlayerSpawner(player);
        class_2338 at = player.method_24515().method_10069(4, 0, 0);
        SpawnablePosition position = new SpawnablePosition(player.method_51469(), at, player);
        SpawnDetail detail;
        if (!a.isEmpty() && !PlayerSpawner.BUCKETS.containsKey(a.get(0))) {
            String species = a.get(0).toLowerCase();
            if (PokemonSpecies.getByName(species) == null) throw new IllegalArgumentException("no such species: " + a.get(0));
            detail = null;
            for (SpawnDetail d : CobblemonSpawnPools.WORLD_SPAWN_POOL.getDetails()) {
                if (d instanceof PokemonSpawnDetail p && species.equals(p.getPokemon().getSpecies())) detail = d;
            }
            int level = a.size() > 1 && a.get(1).matches("\\d+") ? Integer.parseInt(a.get(1)) : -1;
            boolean shiny = a.contains("shiny");
            if (detail == null || level > 0 || shiny) { // a spawn entry of its own for that species (level, shiny)
                PokemonProperties props = PokemonProperties.parse(species + (shiny ? " shiny=yes" : ""));
                IntRange levels = level > 0 ? new IntRange(level, level)
                        : detail != null ? ((PokemonSpawnDetail) detail).getLevelRange() : new IntRange(5, 20);
                detail = new PokemonSpawnDetail(species + "-console", detail != null ? detail.getBucket() : "common",
                        1f, Set.of(), props, levels);
            }
        } else {
            String bucket = a.isEmpty() ? spawner.pickBucket() : a.get(0);
            Map<SpawnDetail, Float> weights = spawner.weights(position, bucket);
            StringBuilder sb = new StringBuilder();
            weights.forEach((d, w) -> sb.append(sb.length() == 0 ? "" : ", ").append(d.getId()).append(' ').append(w));
            Host.event("[spawner] " + bucket + ": " + (weights.isEmpty() ? "nothing can spawn here" : sb));
            var odds = new com.cobblemon.mod.common.api.events.pokemon.ShinyChanceCalculationEvent(8192f, null);
            CobblemonEvents.SHINY_CHANCE_CALCULATION.post(odds);
            Host.event("[spawner] shiny odds for " + player.method_7334().getName() + ": 1 in " + odds.calculate(player));
            detail = spawner.pick(weights);
            if (detail == null) return;
        }
        Object spawned = spawner.action(detail, position).complete();
        List<?> entities = spawned instanceof List<?> l ? l : spawned == null ? List.of() : List.of(spawned);
        for (Object o : entities) if (o instanceof PokemonEntity e && !e.method_31481()) Host.event("[wild] " + describe(e));
    }

    /** What a player sees of a wild Pokémon: its name, level, and whether it is shiny, an alpha, or holds an item. */
    static String describe(PokemonEntity e) {
        Pokemon p = e.getPokemon();
        return e.describe() + ": level " + p.getLevel() + (p.getShiny() ? ", shiny" : "") + (p.isAlpha() ? ", alpha" : "")
                + (p.heldItem().method_7960() ? "" : ", holds " + net.minecraft.class_7923.field_41178.method_10221(p.heldItem().method_7909()));
    }

    /** throw <entity id> [ball]: the player throws a Poké Ball at a wild Pokémon: Cobblemon's hit, catch rate and capture roll. */
    static void throwBall(class_3222 player, List<String> a) {
        class_1297 target = player.method_37908().method_8469(Integer.parseInt(a.get(0)));
        if (!(target instanceof PokemonEntity entity)) throw new IllegalArgumentException("no Pokémon entity " + a.get(0));
        Pokemon pokemon = entity.getPokemon();
        String ballName = a.size() > 1 ? a.get(1) : "poke_ball";
        double ballBonus = switch (ballName) { case "great_ball" -> 1.5; case "ultra_ball" -> 2.0; case "master_ball" -> 255.0; default -> 1.0; };
        EmptyPokeBallEntity ball = new EmptyPokeBallEntity(player.method_37908(), "cobblemon:" + ballName, player);
        String name = ballName.replace('_', ' ');
        if (!pokemon.isWild()) { Host.show(player, "[throw] the " + name + " bounced off " + entity.describe() + " (it is not wild)"); return; }
        ThrownPokeballHitEvent hit = new ThrownPokeballHitEvent(ball, entity);
        CobblemonEvents.THROWN_POKEBALL_HIT.post(hit);
        if (hit.isCanceled()) { Host.show(player, "[throw] the " + name + " bounced off " + entity.describe()); return; }
        PokemonCatchRateEvent rate = new PokemonCatchRateEvent(player, ball, entity, pokemon.getSpecies().getCatchRate());
        CobblemonEvents.POKEMON_CATCH_RATE.post(rate);
        // the main-series capture roll (no status): a = (3 max HP - 2 HP) * rate * ball / (3 max HP), then four shake checks
        double max = pokemon.getMaxHealth(), hp = pokemon.getCurrentHealth();
        double value = (3 * max - 2 * hp) * rate.getCatchRate() * ballBonus / (3 * max);
        int shakes = 0;
        if (value >= 255) shakes = 4;
        else {
            double b = 1048560 / Math.sqrt(Math.sqrt(16711680 / Math.max(value, 0.0001)));
            while (shakes < 4 && Random.nextInt(65536) < b) shakes++;
        }
        CaptureContext result = new CaptureContext(shakes, shakes == 4, false);
        PokeBallCaptureCalculatedEvent calculated = new PokeBallCaptureCalculatedEvent(player, entity, ball, result);
        CobblemonEvents.POKE_BALL_CAPTURE_CALCULATED.post(calculated);
        result = calculated.getCaptureResult();
        Host.show(player, "[throw] the " + name + " hit " + entity.describe() + ": catch rate " + rate.getCatchRate() + ", "
                + result.getNumberOfShakes() + " shakes, " + (result.isSuccessfulCapture() ? "caught" : "it broke free"));
        if (!result.isSuccessfulCapture()) return;
        var battle = BattleRegistry.getBattleByParticipatingPlayer(player);
        entity.method_31472();
        Cobblemon.INSTANCE.getStorage().getParty(player).add(pokemon);
        CobblemonEvents.POKEMON_CAPTURED.post(new PokemonCapturedEvent(pokemon, player));
        if (battle != null) battle.end();
    }

    private static final java.util.Random Random = new java.util.Random();

    /** battle <entity id>: the player sends out a party Pokémon at a wild Pokémon: a battle starts. */
    static void battle(class_3222 player, List<String> a) {
        class_1297 target = player.method_37908().method_8469(Integer.parseInt(a.get(0)));
        if (!(target instanceof PokemonEntity entity)) throw new IllegalArgumentException("no Pokémon entity " + a.get(0));
        var result = BattleBuilder.INSTANCE.pve(player, entity, null, BattleFormat.GEN_9_SINGLES, false, false, 32f);
        if (result instanceof ErroredBattleStart error) Host.show(player, "[battle] it could not start: " + error.getReason());
    }

    /** fight [move]: the player's Pokémon uses a move (a name or its slot 1-4; default the first). */
    static void fight(class_3222 player, List<String> a) {
        var battle = BattleRegistry.getBattleByParticipatingPlayer(player);
        if (battle == null) { Host.show(player, "[battle] the player is not in a battle"); return; }
        GraalShowdownService.service().send(battle.getBattleId(), new String[] {">p1 move " + (a.isEmpty() ? "1" : a.get(0))});
    }

    /** raid <tier 1-7> [species]: the player steps into a raid den of that tier (Raid Dens). */
    static void raid(class_3222 player, List<String> a) {
        RaidTier tier = RaidTier.values()[Integer.parseInt(a.get(0)) - 1];
        if (!RaidDens.join(player, tier, a.size() > 1 ? a.get(1) : "arceus")) Host.show(player, "[raid] the player did not join the raid");
    }

    /** portal <dimension>: the player goes through a portal into that dimension (at the same x and z, standing at y 64). */
    static void portal(class_3222 player, List<String> a) {
        String id = a.get(0).contains(":") ? a.get(0) : "minecraft:" + a.get(0);
        class_3218 target = null;
        for (class_3218 w : Host.server().method_3738()) if (w.dimensionId().equals(class_2960.method_60654(id))) target = w;
        if (target == null) throw new IllegalArgumentException("no such dimension: " + id);
        player.method_14251(target, player.method_23317(), 64, player.method_23321(), player.method_36454(), 0f);
        Host.show(player, "[portal] " + player.method_7334().getName() + " is in " + id + " at " + player.method_24515());
    }
}

// Host: what Cobblemon and a walking player do for the console verbs catch, defeat, pvp, evolve, levelup, hatch, trade,
// harvest and walk. Each goes through Cobblemon's own events (CobblemonEvents) and the player's party, as the game does.
package host;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.apricorn.Apricorn;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.events.berry.BerryHarvestEvent;
import com.cobblemon.mod.common.api.events.farming.ApricornHarvestEvent;
import com.cobblemon.mod.common.api.events.pokemon.HatchEggEvent;
import com.cobblemon.mod.common.api.events.pokemon.LevelUpEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.events.pokemon.TradeEvent;
import com.cobblemon.mod.common.api.events.pokemon.evolution.EvolutionCompleteEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.trade.PlayerTradeParticipant;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_3222;

final class PlayActs {
    private static final double WALK_PER_TICK = 4.317 / 20; // blocks a walking player covers in a tick

    private PlayActs() {}

    private static Species species(String name) {
        Species s = PokemonSpecies.getByName(name);
        if (s == null) throw new IllegalArgumentException("no such species: " + name);
        return s;
    }

    private static Pokemon pokemon(String species, int level, boolean shiny) {
        Pokemon p = new Pokemon(species(species), level);
        p.setShiny(shiny);
        return p;
    }

    private static PlayerPartyStore party(class_3222 player) { return Cobblemon.INSTANCE.getStorage().getParty(player); }

    private static Pokemon inParty(class_3222 player, String slot) {
        Pokemon p = party(player).get(Integer.parseInt(slot));
        if (p == null) throw new IllegalArgumentException("party slot " + slot + " is empty");
        return p;
    }

    private static List<BattlePokemon> team(class_3222 player) {
        List<BattlePokemon> team = new ArrayList<>();
        for (Pokemon p : party(player)) if (p != null) team.add(new BattlePokemon(p));
        return team;
    }

    /** catch <species> [level] [shiny]: the player's ball catches a wild Pokémon; it joins the party. */
    static void capture(class_3222 player, List<String> a) {
        Pokemon p = pokemon(a.get(0), a.size() > 1 ? Integer.parseInt(a.get(1)) : 10, a.contains("shiny"));
        // The Pokémon goes straight into the party: no ball entity is thrown and no capture roll
        // is made, as Cobblemon does for a real catch.
        party(player).add(p);
        com.cobblemon.mod.common.Cobblemon.INSTANCE.getPlayerDataManager().getPokedexData(player).catch_(p); // the Pokédex records the catch
        Host.show(player, "[catch] " + player.method_7334().getName() + " caught " + p + (p.getShiny() ? " (shiny)" : ""));
        CobblemonEvents.POKEMON_CAPTURED.post(new PokemonCapturedEvent(p, player));
    }

    /** defeat <species> [level]: the player battles a wild Pokémon and wins. */
    static void defeat(class_3222 player, List<String> a) {
        Pokemon wild = pokemon(a.get(0), a.size() > 1 ? Integer.parseInt(a.get(1)) : 10, false);
        BattleActor mine = new PlayerBattleActor(player.method_5667(), team(player));
        BattleActor theirs = new BattleActor(wild.getUuid(), ActorType.WILD, List.of(new BattlePokemon(wild)));
        // No battle is fought here: the victory event is posted at once and the battle ended,
        // where Cobblemon posts it only when a battle run by its engine is won.
        end(new PokemonBattle(List.of(mine, theirs), List.of(player)), mine, theirs, player.method_7334().getName() + " defeated a wild " + wild);
    }

    /** pvp <player>: the player battles another online player and wins. */
    static void pvp(class_3222 player, List<String> a) {
        class_3222 other = Host.server().method_3760().method_14566(a.get(0));
        if (other == null || other == player) throw new IllegalArgumentException("no other player online named " + a.get(0));
        BattleActor mine = new PlayerBattleActor(player.method_5667(), team(player));
        BattleActor theirs = new PlayerBattleActor(other.method_5667(), team(other));
        end(new PokemonBattle(List.of(mine, theirs), List.of(player, other)), mine, theirs,
                player.method_7334().getName() + " defeated " + other.method_7334().getName());
    }

    private static void end(PokemonBattle battle, BattleActor winner, BattleActor loser, String what) {
        Host.event("[battle] " + what);
        CobblemonEvents.BATTLE_VICTORY.post(new BattleVictoryEvent(battle, List.of(winner), List.of(loser)));
        battle.end();
    }

    /** evolve <party slot> <species>: a party Pokémon evolves. */
    static void evolve(class_3222 player, List<String> a) {
        Pokemon p = inParty(player, a.get(0));
        String from = p.toString();
        // The species is set directly, so no evolution requirement is tested, unlike an evolution
        // in Cobblemon.
        p.setSpecies(species(a.get(1)));
        Host.show(player, "[evolve] " + from + " evolved into " + p);
        CobblemonEvents.EVOLUTION_COMPLETE.post(new EvolutionCompleteEvent(p));
    }

    /** levelup <party slot> [levels]: a party Pokémon gains levels. */
    static void levelUp(class_3222 player, List<String> a) {
        Pokemon p = inParty(player, a.get(0));
        int old = p.getLevel();
        p.setLevel(Math.min(100, old + (a.size() > 1 ? Integer.parseInt(a.get(1)) : 1)));
        Host.show(player, "[levelup] " + p.getSpecies() + " lv" + old + " -> lv" + p.getLevel());
        CobblemonEvents.LEVEL_UP_EVENT.post(new LevelUpEvent(p, old, p.getLevel()));
    }

    /** hatch <species> [shiny]: an egg the player carries hatches; the Pokémon joins the party. */
    static void hatch(class_3222 player, List<String> a) {
        PokemonProperties egg = new PokemonProperties();
        egg.setSpecies(a.get(0));
        egg.setLevel(1);
        egg.setShiny(a.contains("shiny"));
        Pokemon p = pokemon(a.get(0), 1, a.contains("shiny"));
        party(player).add(p);
        Host.show(player, "[hatch] an egg hatched: " + p);
        CobblemonEvents.HATCH_EGG_POST.post(new HatchEggEvent.Post(egg, player));
    }

    /** trade <my party slot> <player> <their party slot>: two players swap a Pokémon each. */
    static void trade(class_3222 player, List<String> a) {
        class_3222 other = Host.server().method_3760().method_14566(a.get(1));
        if (other == null || other == player) throw new IllegalArgumentException("no other player online named " + a.get(1));
        int mine = Integer.parseInt(a.get(0)), theirs = Integer.parseInt(a.get(2));
        Pokemon given = inParty(player, a.get(0)), received = inParty(other, a.get(2));
        party(player).set(mine, received);
        party(other).set(theirs, given);
        Host.event("[trade] " + player.method_7334().getName() + " gave " + given + " for " + other.method_7334().getName() + "'s " + received);
        CobblemonEvents.TRADE_EVENT_POST.post(new TradeEvent.Post(new PlayerTradeParticipant(player), received, new PlayerTradeParticipant(other), given));
    }

    /** harvest apricorn <colour> | harvest berry: the player picks a ripe apricorn from a tree, or harvests a berry bush. */
    static void harvest(class_3222 player, List<String> a) {
        if (a.get(0).equals("apricorn")) {
            Apricorn apricorn = Apricorn.valueOf(a.get(1).toUpperCase());
            Host.show(player, "[harvest] a " + apricorn.name().toLowerCase() + " apricorn");
            CobblemonEvents.APRICORN_HARVESTED.post(new ApricornHarvestEvent(player, apricorn));
        } else if (a.get(0).equals("berry")) {
            Host.show(player, "[harvest] a berry bush");
            CobblemonEvents.BERRY_HARVEST.post(new BerryHarvestEvent(player));
        } else {
            throw new IllegalArgumentException("harvest apricorn <colour> | harvest berry");
        }
    }

    /** walk <blocks> [east|west|north|south]: the player walks, one walking step each server tick. */
    static void walk(class_3222 player, List<String> a) {
        double blocks = Double.parseDouble(a.get(0));
        String dir = a.size() > 1 ? a.get(1) : "east";
        double dx = dir.equals("east") ? 1 : dir.equals("west") ? -1 : 0, dz = dir.equals("south") ? 1 : dir.equals("north") ? -1 : 0;
        if (dx == 0 && dz == 0) throw new IllegalArgumentException("direction: east, west, north or south");
        for (double done = 0; done < blocks; done += WALK_PER_TICK) {
            double step = Math.min(WALK_PER_TICK, blocks - done);
            // The position is set directly at each step, so the player passes through blocks,
            // unlike real movement, which collides with them.
            player.method_5814(player.method_23317() + dx * step, player.method_23318(), player.method_23321() + dz * step);
            Host.server().tick();
            Host.runTasks();
        }
        net.minecraft.class_1959 biome = player.method_37908().method_23753(player.method_24515()).comp_349();
        Host.show(player, "[walk] " + player.method_7334().getName() + " is at " + player.method_24515() + ", biome "
                + player.method_37908().method_30349().method_30530(net.minecraft.class_7924.field_41236).method_10221(biome));
    }
}

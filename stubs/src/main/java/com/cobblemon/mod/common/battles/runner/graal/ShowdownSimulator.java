// Host part of the GraalShowdownService stand-in: the battles the simulator plays. Each side has one active Pokémon (the first of
// its team with health left). A turn: the player's choice, then the wild side's move (chosen at random); the faster goes first.
// Damage uses the main-series formula with every damaging move at power 80 and a random factor 0.85-1 (the stand-in move table
// has no powers or categories). Scripts installed in the JavaScript context can hook the simulator: Showdown.hooks.start,
// .damage and .turn are arrays of functions called with (battle) or (battle, pokemon); battle.add(type, text) writes a protocol
// line ("|type|text"), pokemon.hp can be changed, pokemon.setMoves([...]) replaces the moves. Every turn's lines go back through
// sendFromShowdown, where Cobblemon (and mixins on it) read them.
package com.cobblemon.mod.common.battles.runner.graal;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.instruction.MegaEvolutionEvent;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.graalvm.polyglot.Context;
import org.graalvm.polyglot.Value;

public final class ShowdownSimulator {
    private ShowdownSimulator() {}

    private static final Map<UUID, SimBattle> BATTLES = new ConcurrentHashMap<>();

    /** The JavaScript prelude that gives scripts their hook arrays. */
    static final String PRELUDE = "globalThis.Showdown = globalThis.Showdown || { hooks: { start: [], damage: [], turn: [] } };";

    /** A Pokémon as the simulator (and its scripts) see it. */
    public static final class SimPokemon {
        public final String uuid;
        public final String species;
        public final String side;
        public final String[] misc;
        public int hp;
        public final int maxhp;
        public final int level;
        public List<String> moves;
        final BattlePokemon battlePokemon;

        SimPokemon(BattlePokemon bp, String side, String packed) {
            Pokemon p = bp.getEffectedPokemon();
            this.battlePokemon = bp;
            this.uuid = p.getUuid().toString();
            this.species = p.getSpecies().showdownId();
            this.side = side;
            this.hp = p.getCurrentHealth();
            this.maxhp = p.getMaxHealth();
            this.level = p.getLevel();
            this.moves = new ArrayList<>();
            for (var m : p.getMoveSet()) moves.add(m.getName().replaceAll("[^a-z0-9]", ""));
            String[] fields = packed == null ? new String[0] : packed.split("\\|", -1);
            this.misc = fields.length > 11 ? fields[11].split(",", -1) : new String[0];
        }

        public void setMoves(List<String> moves) { this.moves = new ArrayList<>(moves); }
        public String ident() { return side + "a: " + battlePokemon.getEffectedPokemon().getSpecies().getName(); }
        public String marker(int index) { return index < misc.length ? misc[index] : ""; }
    }

    /** A battle being simulated. */
    public static final class SimBattle {
        public final String id;
        final PokemonBattle battle;
        final GraalShowdownService service;
        final List<SimPokemon> p1 = new ArrayList<>(), p2 = new ArrayList<>();
        final StringBuilder out = new StringBuilder();
        public int turn;
        boolean ended;

        SimBattle(GraalShowdownService service, PokemonBattle battle) {
            this.service = service;
            this.battle = battle;
            this.id = battle.getBattleId().toString();
        }

        public void add(String type, String text) { out.append('|').append(type).append('|').append(text).append('\n'); }
        public void add(String line) { out.append(line.startsWith("|") ? line : "|" + line).append('\n'); }

        public SimPokemon active(String side) {
            for (SimPokemon p : side.equals("p1") ? p1 : p2) if (p.hp > 0) return p;
            return null;
        }

        void flush() {
            if (out.length() == 0) return;
            String message = out.toString();
            out.setLength(0);
            service.sendFromShowdown(id, message);
        }
    }

    static void start(GraalShowdownService service, PokemonBattle battle, String[] messages) {
        SimBattle sim = new SimBattle(service, battle);
        for (BattleActor actor : battle.getActors()) {
            String team = teamOf(messages, actor.getShowdownId());
            String[] packed = team == null ? new String[0] : team.split("\\]", -1);
            List<SimPokemon> side = actor.getShowdownId().equals("p1") ? sim.p1 : sim.p2;
            for (int i = 0; i < actor.getPokemonList().size(); i++) {
                side.add(new SimPokemon(actor.getPokemonList().get(i), actor.getShowdownId(), i < packed.length ? packed[i] : null));
            }
        }
        BATTLES.put(battle.getBattleId(), sim);
        battle.getOnEndHandlers().add(b -> { BATTLES.remove(b.getBattleId()); return kotlin.Unit.INSTANCE; });
        sim.add("start", "");
        for (String side : List.of("p1", "p2")) {
            SimPokemon a = sim.active(side);
            if (a != null) sim.add("switch", a.ident() + "|" + a.species + ", L" + a.level + "|" + a.hp + "/" + a.maxhp);
        }
        hooks(service, "start", sim, null);
        sim.flush();
    }

    private static String teamOf(String[] messages, String showdownId) {
        String prefix = ">player " + showdownId + " ";
        for (String m : messages) {
            if (m != null && m.startsWith(prefix)) {
                int start = m.indexOf("\"team\":\"");
                int end = m.lastIndexOf("\"}");
                if (start >= 0 && end > start) return m.substring(start + 8, end);
            }
        }
        return null;
    }

    /** A choice from a side: ">p1 move 2" (1-based) or ">p1 move <name>". */
    static void receive(GraalShowdownService service, UUID battleId, String message) {
        SimBattle sim = BATTLES.get(battleId);
        if (sim == null || sim.ended) return;
        String[] words = message.trim().split("\\s+");
        // Only a move choice from the p1 side is played; Showdown also accepts switches and other
        // choices, which this stub drops without any reply.
        if (words.length < 3 || !words[0].equals(">p1") || !words[1].equals("move")) return;
        SimPokemon mine = sim.active("p1"), theirs = sim.active("p2");
        if (mine == null || theirs == null) return;
        String myMove = pickMove(mine, words[2]);
        // Struggle here hits like any other move at power 80, without the recoil Showdown gives
        // it.
        String theirMove = theirs.moves.isEmpty() ? "struggle" : theirs.moves.get(host.Host.random().nextInt(theirs.moves.size()));
        sim.turn++;
        sim.add("turn", String.valueOf(sim.turn));
        // A speed tie goes to the player's Pokémon here, whereas Showdown breaks speed ties at
        // random.
        boolean mineFirst = mine.battlePokemon.getEffectedPokemon().getSpeed() >= theirs.battlePokemon.getEffectedPokemon().getSpeed();
        if (mineFirst) {
            if (hit(service, sim, mine, theirs, myMove)) hit(service, sim, theirs, mine, theirMove);
        } else {
            if (hit(service, sim, theirs, mine, theirMove)) hit(service, sim, mine, theirs, myMove);
        }
        hooks(service, "turn", sim, null);
        for (SimPokemon p : sim.p1) p.battlePokemon.getEffectedPokemon().setCurrentHealth(p.hp);
        for (SimPokemon p : sim.p2) p.battlePokemon.getEffectedPokemon().setCurrentHealth(p.hp);
        if (sim.active("p2") == null) {
            sim.add("win", sim.battle.actorOfType(ActorType.PLAYER).getUuid().toString());
            sim.ended = true;
        } else if (sim.active("p1") == null) {
            sim.add("win", sim.battle.actorOfType(ActorType.WILD).getUuid().toString());
            sim.ended = true;
        }
        sim.flush();
    }

    private static String pickMove(SimPokemon p, String choice) {
        if (p.moves.isEmpty()) return "struggle";
        // An out-of-range number is clamped (with four moves, 0 gives the first and 9 the fourth),
        // and an unknown name falls back to the first move; Showdown rejects such a choice with an
        // error instead.
        if (choice.matches("\\d+")) return p.moves.get(Math.max(0, Math.min(p.moves.size(), Integer.parseInt(choice)) - 1));
        String key = choice.toLowerCase().replaceAll("[^a-z0-9]", "");
        return p.moves.contains(key) ? key : p.moves.get(0);
    }

    /** The attacker uses a move on the defender; false when the defender fainted. */
    private static boolean hit(GraalShowdownService service, SimBattle sim, SimPokemon attacker, SimPokemon defender, String move) {
        Pokemon a = attacker.battlePokemon.getEffectedPokemon(), d = defender.battlePokemon.getEffectedPokemon();
        sim.add("move", attacker.ident() + "|" + move + "|" + defender.ident());
        double attack = Math.max(a.getAttack(), a.getSpecialAttack()), defence = Math.max(1, Math.min(d.getDefence(), d.getSpecialDefence()));
        // Type effectiveness, the same-type bonus, critical hits and accuracy play no part here,
        // though Showdown applies them all; every move hits.
        double base = ((2.0 * attacker.level / 5 + 2) * 80 * attack / defence) / 50 + 2;
        // The random factor is continuous here; Showdown draws a whole percentage from 85 to 100.
        int damage = Math.max(1, (int) (base * (0.85 + host.Host.random().nextDouble() * 0.15)));
        defender.hp = Math.max(0, defender.hp - damage);
        hooks(service, "damage", sim, defender);
        sim.add("-damage", defender.ident() + "|" + defender.hp + "/" + defender.maxhp);
        if (defender.hp <= 0) {
            sim.add("faint", defender.ident());
            return false;
        }
        return true;
    }

    private static void hooks(GraalShowdownService service, String name, SimBattle sim, SimPokemon target) {
        Context context = service.getContext();
        if (context == null) return;
        try {
            Value list = context.eval("js", "globalThis.Showdown && Showdown.hooks && Showdown.hooks." + name);
            if (list == null || list.isNull() || !list.hasArrayElements()) return;
            for (long i = 0; i < list.getArraySize(); i++) {
                if (target == null) list.getArrayElement(i).execute(sim); else list.getArrayElement(i).execute(sim, target);
            }
        } catch (Exception e) {
            host.Host.event("[showdown] script error in " + name + " hook: " + e.getMessage());
        }
    }

    /** Cobblemon reads a simulator message for a battle: it shows the lines to the players and acts on the instructions. */
    static void relay(String battleId, String message) {
        PokemonBattle battle = BattleRegistry.getBattle(UUID.fromString(battleId));
        SimBattle sim = BATTLES.get(UUID.fromString(battleId));
        if (battle == null || sim == null) return;
        for (String line : message.split("\n")) {
            if (line.isBlank()) continue;
            String[] parts = line.substring(1).split("\\|", -1);
            for (var player : battle.getPlayers()) host.Host.show(player, "[battle] " + describe(parts));
            if (parts[0].equals("-mega")) {
                SimPokemon p = byIdent(sim, parts[1]);
                if (p != null) CobblemonEvents.MEGA_EVOLUTION.post(new MegaEvolutionEvent(battle, p.battlePokemon));
            }
            if (parts[0].equals("win")) BattleEnd.win(battle, sim, UUID.fromString(parts[1]));
        }
    }

    private static SimPokemon byIdent(SimBattle sim, String ident) {
        for (SimPokemon p : sim.p1) if (p.ident().equals(ident)) return p;
        for (SimPokemon p : sim.p2) if (p.ident().equals(ident)) return p;
        return null;
    }

    private static String describe(String[] parts) {
        return switch (parts[0]) {
            case "start" -> "the battle starts";
            case "switch" -> parts[1] + " (" + parts[2] + ") " + parts[3] + " HP";
            case "turn" -> "turn " + parts[1];
            case "move" -> parts[1] + " used " + parts[2] + " on " + parts[3];
            case "-damage" -> parts[1] + " is at " + parts[2] + " HP";
            case "faint" -> parts[1] + " fainted";
            case "message" -> parts[1];
            case "win" -> "the battle is over";
            case "-mega" -> parts[1] + " mega evolved" + (parts.length > 3 ? " with its " + parts[3] : "");
            case "-terastallize" -> parts[1] + " terastallized into the " + parts[2] + " type";
            default -> String.join(" ", parts);
        };
    }

    static SimBattle get(UUID battleId) { return BATTLES.get(battleId); }
}

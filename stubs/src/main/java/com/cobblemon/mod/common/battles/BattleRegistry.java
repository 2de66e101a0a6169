// Stand-in for Cobblemon's BattleRegistry: the battles going on, by id and by player.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.class_3222;

public final class BattleRegistry {
    public static final BattleRegistry INSTANCE = new BattleRegistry();
    private static final Map<UUID, PokemonBattle> BATTLES = new ConcurrentHashMap<>();

    private BattleRegistry() {}

    public static void startBattle(PokemonBattle battle) {
        BATTLES.put(battle.getBattleId(), battle);
        battle.getOnEndHandlers().add(b -> { BATTLES.remove(b.getBattleId()); return kotlin.Unit.INSTANCE; });
    }

    public static PokemonBattle getBattle(UUID id) { return id == null ? null : BATTLES.get(id); }

    public static PokemonBattle getBattleByParticipatingPlayer(class_3222 player) {
        for (PokemonBattle b : BATTLES.values()) if (b.getPlayers().contains(player)) return b;
        return null;
    }

    /** The team in Showdown's packed format: name|species|item|ability|moves|nature|evs|gender|ivs|shiny|level|happiness,...,teratype
     *  per Pokémon, joined by ']'. */
    public static String packTeam(java.util.List<com.cobblemon.mod.common.battles.pokemon.BattlePokemon> team) {
        java.util.List<String> packed = new java.util.ArrayList<>();
        for (var bp : team) {
            var p = bp.getEffectedPokemon();
            java.util.List<String> moves = new java.util.ArrayList<>();
            for (var m : p.getMoveSet()) moves.add(m.getName().replaceAll("[^a-z0-9]", ""));
            String ivs = java.util.Arrays.stream(p.ivs()).mapToObj(String::valueOf).collect(java.util.stream.Collectors.joining(","));
            // EVs, gender and happiness are always written blank here, unlike Cobblemon's packer,
            // which fills them from the Pokémon.
            packed.add(String.join("|", p.getUuid().toString(), p.getSpecies().showdownId(), bp.getEffectedPokemon().heldItem().method_7960() ? ""
                    : String.valueOf(net.minecraft.class_7923.field_41178.method_10221(p.heldItem().method_7909()).method_12832()).replace("_", ""),
                    p.getAbility().getName(), String.join(",", moves), p.getNature().toString(), "", "", ivs,
                    p.getShiny() ? "S" : "", String.valueOf(p.getLevel()), ",,,,," + p.getTeraType().showdownId()));
        }
        return String.join("]", packed);
    }
}

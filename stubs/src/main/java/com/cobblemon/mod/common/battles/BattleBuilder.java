// Stand-in for Cobblemon's BattleBuilder: starts a player-versus-wild battle with the player's party against a wild Pokémon.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.battles.runner.graal.GraalShowdownService;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.class_3222;

public final class BattleBuilder {
    public static final BattleBuilder INSTANCE = new BattleBuilder();

    private BattleBuilder() {}

    /** The @JvmOverloads form with Cobblemon's defaults (no leading Pokémon, singles, parties not cloned or healed). */
    public BattleStartResult pve(class_3222 player, PokemonEntity pokemonEntity) {
        return pve(player, pokemonEntity, null, BattleFormat.GEN_9_SINGLES, false, false, 32f);
    }

    /**
     * leadingPokemon, cloneParties and fleeDistance are ignored in this stub; in Cobblemon they
     * choose the lead Pokémon, make the sides battle copies of their parties and set how far the
     * player may go before fleeing.
     */
    public BattleStartResult pve(class_3222 player, PokemonEntity pokemonEntity, UUID leadingPokemon, BattleFormat battleFormat,
                                 boolean cloneParties, boolean healFirst, float fleeDistance) {
        if (BattleRegistry.getBattleByParticipatingPlayer(player) != null) return new ErroredBattleStart("already in battle");
        if (pokemonEntity.isBattling()) return new ErroredBattleStart("the Pokémon is already in battle");
        List<BattlePokemon> team = new ArrayList<>();
        for (Pokemon p : Cobblemon.INSTANCE.getStorage().getParty(player)) {
            if (healFirst) p.heal();
            if (p.getCurrentHealth() > 0) team.add(new BattlePokemon(p));
        }
        if (team.isEmpty()) return new ErroredBattleStart("no Pokémon able to battle");
        BattleActor playerActor = new PlayerBattleActor(player.method_5667(), team);
        BattleActor wildActor = new BattleActor(pokemonEntity.method_5667(), ActorType.WILD, List.of(new BattlePokemon(pokemonEntity.getPokemon())));
        PokemonBattle battle = new PokemonBattle(new ArrayList<>(List.of(playerActor, wildActor)), new ArrayList<>(List.of(player)));
        BattleRegistry.startBattle(battle);
        pokemonEntity.setBattle(battle);
        List<String> messages = new ArrayList<>();
        messages.add(">start {\"formatid\":\"gen9" + battleFormat.getIdentifier() + "\"}");
        for (BattleActor actor : battle.getActors()) {
            messages.add(">player " + actor.getShowdownId() + " {\"name\":\"" + actor.getUuid() + "\",\"team\":\"" + BattleRegistry.packTeam(actor.getPokemonList()) + "\"}");
        }
        GraalShowdownService.service().startBattle(battle, messages.toArray(String[]::new));
        return new SuccessfulBattleStart(battle);
    }
}

// Stand-in for Cobblemon's BattleVictoryEvent: a battle ended with these actors winning and these losing.
package com.cobblemon.mod.common.api.events.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import java.util.List;

public class BattleVictoryEvent {
    private final PokemonBattle battle;
    private final List<BattleActor> winners;
    private final List<BattleActor> losers;

    public BattleVictoryEvent(PokemonBattle battle, List<BattleActor> winners, List<BattleActor> losers) {
        this.battle = battle;
        this.winners = winners;
        this.losers = losers;
    }

    public PokemonBattle getBattle() { return battle; }
    public List<BattleActor> getWinners() { return winners; }
    public List<BattleActor> getLosers() { return losers; }
}

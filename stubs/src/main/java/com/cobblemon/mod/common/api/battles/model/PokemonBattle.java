// Stand-in for Cobblemon's PokemonBattle: a battle between actors, with an id, its players and the handlers run when it ends.
package com.cobblemon.mod.common.api.battles.model;

import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import net.minecraft.class_3222;

public class PokemonBattle {
    private final UUID battleId = host.Host.randomUuid();
    private final List<BattleActor> actors;
    private final List<class_3222> players;
    private final List<Function1<PokemonBattle, Unit>> onEndHandlers = new ArrayList<>();
    private boolean ended;

    public PokemonBattle(List<BattleActor> actors, List<class_3222> players) {
        this.actors = actors;
        this.players = players;
        for (int i = 0; i < actors.size(); i++) actors.get(i).setShowdownId("p" + (i + 1));
    }

    public UUID getBattleId() { return battleId; }
    public Iterable<BattleActor> getActors() { return actors; }
    public List<class_3222> getPlayers() { return players; }
    public List<Function1<PokemonBattle, Unit>> getOnEndHandlers() { return onEndHandlers; }
    public boolean getEnded() { return ended; }

    public BattleActor actorOfType(ActorType type) {
        for (BattleActor a : actors) if (a.getType() == type) return a;
        return null;
    }

    /** Ends the battle: the end handlers run once. */
    public void end() {
        if (ended) return;
        ended = true;
        for (var handler : new ArrayList<>(onEndHandlers)) handler.invoke(this);
    }
}

// Stand-in for Cobblemon's BattleStartResult: whether a battle could start.
package com.cobblemon.mod.common.battles;

public abstract class BattleStartResult {
    public BattleStartResult ifSuccessful(kotlin.jvm.functions.Function1<com.cobblemon.mod.common.api.battles.model.PokemonBattle, kotlin.Unit> action) {
        if (this instanceof SuccessfulBattleStart started) action.invoke(started.getBattle());
        return this;
    }

    public BattleStartResult ifErrored(kotlin.jvm.functions.Function1<ErroredBattleStart, kotlin.Unit> action) {
        if (this instanceof ErroredBattleStart errored) action.invoke(errored);
        return this;
    }
}

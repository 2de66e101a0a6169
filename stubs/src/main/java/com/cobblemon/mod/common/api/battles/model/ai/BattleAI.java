// Stand-in for Cobblemon's BattleAI: what chooses a non-player actor's moves.
package com.cobblemon.mod.common.api.battles.model.ai;

public interface BattleAI {}

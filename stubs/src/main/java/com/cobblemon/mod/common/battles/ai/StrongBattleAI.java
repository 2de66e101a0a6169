// Stand-in for Cobblemon's StrongBattleAI: the battle AI with a skill level (1-5).
package com.cobblemon.mod.common.battles.ai;

import com.cobblemon.mod.common.api.battles.model.ai.BattleAI;

public class StrongBattleAI implements BattleAI {
    private final int skill;

    public StrongBattleAI(int skill) { this.skill = skill; }

    public int getSkill() { return skill; }
}

/*
 * Immutable pair of rewards built by BattlePassManager.generateNewTiers. A null reward means that
 * side has nothing to claim, and claimReward refuses it. The has methods are null checks on the
 * same fields that the getters return.
 */
package com.cobblemon.mdks.cobblepass.battlepass;

import com.cobblemon.mdks.cobblepass.data.Reward;

/**
 * Un nivel del pase con su recompensa gratuita y su recompensa premium (cualquiera puede faltar).
 */
public class BattlePassTier {
    private final int level;
    private final Reward freeReward;
    private final Reward premiumReward;

    public BattlePassTier(int level, Reward freeReward, Reward premiumReward) {
        this.level = level;
        this.freeReward = freeReward;
        this.premiumReward = premiumReward;
    }

    public int getLevel() {
        return level;
    }

    public boolean hasFreeReward() {
        return freeReward != null;
    }

    public boolean hasPremiumReward() {
        return premiumReward != null;
    }

    public Reward getFreeReward() {
        return freeReward;
    }

    public Reward getPremiumReward() {
        return premiumReward;
    }
}

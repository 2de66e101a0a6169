// Stand-in for Cobblemon's ErroredBattleStart: the battle could not start, and why.
package com.cobblemon.mod.common.battles;

public class ErroredBattleStart extends BattleStartResult {
    private final String reason;

    public ErroredBattleStart(String reason) { this.reason = reason; }

    public String getReason() { return reason; }
}

// Stand-in for Cobblemon's BattleFormat: the battle format (singles here); Java reaches fromFormatIdentifier through Companion.
package com.cobblemon.mod.common.battles;

public class BattleFormat {
    public static final BattleFormat GEN_9_SINGLES = new BattleFormat("singles");
    public static final CompanionObject Companion = new CompanionObject();

    private final String identifier;

    private BattleFormat(String identifier) { this.identifier = identifier; }

    public String getIdentifier() { return identifier; }

    public static final class CompanionObject {
        private CompanionObject() {}

        public BattleFormat fromFormatIdentifier(String identifier) { return new BattleFormat(identifier); }
    }
}

/*
 * Maps each of five quest kinds to a factory that builds the matching Quest subclass with the
 * given target, XP reward and premium flag, so a caller can resolve a kind by name through
 * fromString and then call createQuest on the constant.
 */
package com.cobblemon.mdks.cobblepass.quest;

import java.util.UUID;

public enum QuestType {
    CATCH {
        @Override
        public Quest createQuest(UUID playerUUID, int required, int rewardXP, boolean premium) {
            return new CatchQuest(playerUUID, required, rewardXP, premium);
        }
    },
    DEFEAT {
        @Override
        public Quest createQuest(UUID playerUUID, int required, int rewardXP, boolean premium) {
            return new DefeatQuest(playerUUID, required, rewardXP, premium);
        }
    },
    EVOLVE {
        @Override
        public Quest createQuest(UUID playerUUID, int required, int rewardXP, boolean premium) {
            return new EvolveQuest(playerUUID, required, rewardXP, premium);
        }
    },
    HATCH {
        @Override
        public Quest createQuest(UUID playerUUID, int required, int rewardXP, boolean premium) {
            return new HatchQuest(playerUUID, required, rewardXP, premium);
        }
    },
    TRADE {
        @Override
        public Quest createQuest(UUID playerUUID, int required, int rewardXP, boolean premium) {
            return new TradeQuest(playerUUID, required, rewardXP, premium);
        }
    };

    // Método abstracto para crear cada tipo de quest
    public abstract Quest createQuest(UUID playerUUID, int required, int rewardXP, boolean premium);

    // Método auxiliar para convertir un string a QuestType
    public static QuestType fromString(String type) {
        // Matching ignores case: "trade" becomes TRADE, while an unknown name such as "fish"
        // returns null, which callers must check. A null argument throws NullPointerException from
        // toUpperCase, since only IllegalArgumentException is caught.
        try {
            return QuestType.valueOf(type.toUpperCase());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

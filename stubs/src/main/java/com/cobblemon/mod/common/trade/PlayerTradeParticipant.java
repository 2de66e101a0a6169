// Stand-in for Cobblemon's PlayerTradeParticipant: a player as one side of a trade.
package com.cobblemon.mod.common.trade;

import java.util.UUID;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

public class PlayerTradeParticipant implements TradeParticipant {
    private final class_3222 player;

    public PlayerTradeParticipant(class_3222 player) { this.player = player; }

    public class_3222 getPlayer() { return player; }
    @Override public UUID getUuid() { return player.method_5667(); }
    @Override public class_5250 getName() { return class_2561.method_43470(player.method_7334().getName()); }
}

// Stand-in for Cobblemon's TradeParticipant: one side of a Pokémon trade.
package com.cobblemon.mod.common.trade;

import java.util.UUID;
import net.minecraft.class_5250;

public interface TradeParticipant {
    UUID getUuid();
    class_5250 getName();
}

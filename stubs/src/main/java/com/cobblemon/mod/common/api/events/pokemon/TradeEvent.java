// Stand-in for Cobblemon's TradeEvent: Post, after two participants have traded one Pokémon each
// (each participant's Pokémon is the one it received).
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.trade.TradeParticipant;

public interface TradeEvent {
    record Post(TradeParticipant tradeParticipant1, Pokemon tradeParticipant1Pokemon,
                TradeParticipant tradeParticipant2, Pokemon tradeParticipant2Pokemon) implements TradeEvent {
        public TradeParticipant getTradeParticipant1() { return tradeParticipant1; }
        public Pokemon getTradeParticipant1Pokemon() { return tradeParticipant1Pokemon; }
        public TradeParticipant getTradeParticipant2() { return tradeParticipant2; }
        public Pokemon getTradeParticipant2Pokemon() { return tradeParticipant2Pokemon; }
    }
}

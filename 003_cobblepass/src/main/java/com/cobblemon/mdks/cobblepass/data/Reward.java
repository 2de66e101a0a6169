package com.cobblemon.mdks.cobblepass.data;

import com.cobblemon.mdks.cobblepass.reward.RewardType;
import com.google.gson.JsonObject;

/**
 * Recompensa de un nivel del pase: un ítem ({id, Count}), un Pokémon ({species, level, shiny})
 * o un comando de consola ({player} se sustituye por el nombre del jugador).
 */
public class Reward {
    private final RewardType type;
    private final JsonObject data;
    private final String command;

    public Reward(RewardType type, JsonObject data, String command) {
        this.type = type;
        this.data = data;
        this.command = command;
    }

    public RewardType getType() {
        return type;
    }

    public JsonObject getData() {
        return data;
    }

    public String getCommand() {
        return command;
    }
}

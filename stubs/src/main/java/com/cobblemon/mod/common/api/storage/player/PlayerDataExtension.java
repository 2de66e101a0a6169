// Stand-in for Cobblemon's PlayerDataExtension: extra data a mod keeps with a player's Cobblemon data, as JSON.
package com.cobblemon.mod.common.api.storage.player;

import com.google.gson.JsonObject;

public interface PlayerDataExtension {
    String name();
    JsonObject serialize();
    PlayerDataExtension deserialize(JsonObject json);
}

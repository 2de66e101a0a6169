// Stand-in for Cobblemon's PlayerBattleActor: a player's side in a battle; its entity is the online player with that UUID.
package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import java.util.List;
import java.util.UUID;
import net.minecraft.class_3222;

public class PlayerBattleActor extends BattleActor {
    public PlayerBattleActor(UUID uuid, List<BattlePokemon> pokemonList) {
        super(uuid, ActorType.PLAYER, pokemonList);
    }

    public class_3222 getEntity() {
        for (class_3222 player : host.Host.server().method_3760().method_14571()) {
            if (player.method_5667().equals(getUuid())) return player;
        }
        return null;
    }
}

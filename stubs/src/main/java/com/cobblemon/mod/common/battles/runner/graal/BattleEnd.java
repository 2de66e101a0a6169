// Host part of the GraalShowdownService stand-in: what Cobblemon does when a simulated battle is won. Against a wild Pokémon:
// the player's Pokémon that battled gain experience (BattleExperienceSource), the fainted wild Pokémon leaves its loot (LOOT_DROPPED,
// the drops land where it stood) and disappears; then BATTLE_VICTORY, and the battle ends.
package com.cobblemon.mod.common.battles.runner.graal;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.drop.DropEntry;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.events.drops.LootDroppedEvent;
import com.cobblemon.mod.common.api.pokemon.experience.BattleExperienceSource;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

final class BattleEnd {
    private BattleEnd() {}

    static void win(PokemonBattle battle, ShowdownSimulator.SimBattle sim, UUID winner) {
        BattleActor player = battle.actorOfType(ActorType.PLAYER), wild = battle.actorOfType(ActorType.WILD);
        if (player == null || wild == null || battle.getEnded()) return;
        boolean playerWon = winner.equals(player.getUuid());
        class_3222 owner = battle.getPlayers().isEmpty() ? null : battle.getPlayers().get(0);
        if (playerWon && owner != null) {
            Pokemon faced = wild.getPokemonList().get(0).getEffectedPokemon();
            // Only the first side-one Pokémon with HP left gains experience here, unlike
            // Cobblemon, which rewards each Pokémon that faced the opponent.
            for (ShowdownSimulator.SimPokemon mine : sim.p1) {
                if (mine.hp <= 0) continue;
                Pokemon p = mine.battlePokemon.getEffectedPokemon();
                p.addExperienceWithPlayer(owner, new BattleExperienceSource(battle, faced), experienceFor(faced));
                break; // the active Pokémon battled
            }
            PokemonEntity entity = faced.getEntity();
            if (entity != null) {
                List<DropEntry> drops = new ArrayList<>();
                CobblemonEvents.LOOT_DROPPED.post(new LootDroppedEvent(owner, entity, drops));
                for (DropEntry drop : drops) {
                    class_1799 stack = drop.stack();
                    if (!stack.method_7960()) entity.method_37908().method_8649(new class_1542(entity.method_37908(), entity.method_23317(), entity.method_23318(), entity.method_23321(), stack));
                }
                entity.method_31472();
            }
        }
        CobblemonEvents.BATTLE_VICTORY.post(new BattleVictoryEvent(battle, List.of(playerWon ? player : wild), List.of(playerWon ? wild : player)));
        battle.end();
    }

    /** Experience for defeating a Pokémon: its base stat total / 5 (standing in for its base experience yield) times its level / 5. */
    static int experienceFor(Pokemon faced) {
        int total = 0;
        for (int s : faced.getSpecies().baseStats()) total += s;
        return Math.max(1, total / 5 * faced.getLevel() / 5);
    }
}

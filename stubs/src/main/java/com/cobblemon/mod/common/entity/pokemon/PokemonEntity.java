// Stand-in for Cobblemon's PokemonEntity: a Pokémon in the world; its owner is the Pokémon's owner (null when wild).
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.UUID;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

public class PokemonEntity extends class_1308 {
    public static final class_1299<PokemonEntity> TYPE = new class_1299<>("cobblemon:pokemon");

    private Pokemon pokemon;

    public PokemonEntity(class_1937 world, Pokemon pokemon) {
        super(TYPE, world);
        this.pokemon = pokemon;
        pokemon.setEntity(this);
        method_5841().method_12778(Companion.ASPECTS, pokemon.getAspects());
    }

    /** The entity now stands for another Pokémon (Cobblemon's spawn replacements do this). */
    public void setPokemon(Pokemon pokemon) {
        this.pokemon = pokemon;
        pokemon.setEntity(this);
        method_5841().method_12778(Companion.ASPECTS, pokemon.getAspects());
    }

    private com.cobblemon.mod.common.api.battles.model.PokemonBattle battle;

    public boolean isBattling() { return battle != null && !battle.getEnded(); }
    public void setBattle(com.cobblemon.mod.common.api.battles.model.PokemonBattle battle) { this.battle = battle; }

    private com.cobblemon.mod.common.client.entity.PokemonClientDelegate clientDelegate;

    /** The entity's client side (Cobblemon's delegate of the client's copy; the host's client shares the server's entity). */
    public com.cobblemon.mod.common.client.entity.PokemonClientDelegate clientDelegate() {
        if (clientDelegate == null) clientDelegate = new com.cobblemon.mod.common.client.entity.PokemonClientDelegate(this);
        return clientDelegate;
    }

    /** The Kotlin companion: PokemonEntity.Companion.getASPECTS() is the synced aspects key. */
    public static final CompanionObject Companion = new CompanionObject();

    public static final class CompanionObject {
        public final net.minecraft.class_2940<java.util.Set<String>> ASPECTS = new net.minecraft.class_2940<>("aspects");

        private CompanionObject() {}

        public net.minecraft.class_2940<java.util.Set<String>> getASPECTS() { return ASPECTS; }
    }

    public PokemonEntity(class_1937 world, Pokemon pokemon, class_1299<? extends PokemonEntity> type) { this(world, pokemon); }

    public Pokemon getPokemon() { return pokemon; }

    /** A player's cosmetic item for this species is worn: one is taken from the stack and its aspects are given. */
    public boolean offerCosmeticItem(net.minecraft.class_1657 player, net.minecraft.class_1799 stack) {
        com.cobblemon.mod.common.pokemon.cosmetic.CosmeticItemDefinition cosmetic =
                com.cobblemon.mod.common.CobblemonCosmeticItems.findValidCosmeticForPokemonAndItem(player.method_56673(), pokemon, stack);
        if (cosmetic == null) return false;
        stack.method_7934(1);
        java.util.Set<String> aspects = new java.util.LinkedHashSet<>(pokemon.getForcedAspects());
        aspects.addAll(cosmetic.getAspects());
        pokemon.setForcedAspects(aspects);
        host.Host.event("[cobblemon] " + pokemon.getSpecies().getName() + " wears " + cosmetic.getConsumedItem() + ": aspects " + pokemon.getAspects());
        return true;
    }

    @Override protected net.minecraft.class_1269 method_5992(net.minecraft.class_1657 player, net.minecraft.class_1268 hand) {
        net.minecraft.class_1799 stack = player.method_5998(hand);
        if (player.method_5667().equals(pokemon.getOwnerUuid()) && !stack.method_7960()
                && com.cobblemon.mod.common.CobblemonCosmeticItems.findValidCosmeticForPokemonAndItem(player.method_56673(), pokemon, stack) != null) {
            return offerCosmeticItem(player, stack) ? net.minecraft.class_1269.field_5812 : net.minecraft.class_1269.field_5814;
        }
        return net.minecraft.class_1269.field_5811;
    }

    public UUID method_6139() { return pokemon.getOwnerUuid(); }

    @Override public class_2561 method_5477() { return pokemon.getDisplayName(); }
}

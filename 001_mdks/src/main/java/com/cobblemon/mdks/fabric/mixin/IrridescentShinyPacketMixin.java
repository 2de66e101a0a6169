/*
 * Intercepts the client handler for entity-attached Snowstorm particle packets. A packet may
 * request one of Cobblemon's two standard shiny ring effects on a Pokémon that
 * IrridescentShinyData marks as a secret shiny. In that case, an equivalent packet naming the
 * iridescent ring is handled instead and the original is cancelled. Every other packet is handled
 * normally.
 */
package com.cobblemon.mdks.fabric.mixin;

import com.cobblemon.mdks.fabric.misc.IrridescentShinyData;
import com.cobblemon.mod.common.client.net.effect.SpawnSnowstormEntityParticleHandler;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.client.effect.SpawnSnowstormEntityParticlePacket;

import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = SpawnSnowstormEntityParticleHandler.class, remap = false)
public abstract class IrridescentShinyPacketMixin {

    @Unique
    private static final Set<class_2960> NORMAL_SHINY_RINGS = Set.of(
        class_2960.method_60655("cobblemon", "shiny_ring"),
        class_2960.method_60655("cobblemon", "wild_shiny_ring")
    );

    @Unique
    private static final class_2960 IRIDESCENT_SHINY_RING = class_2960.method_60655("cca", "iridescent_shiny_ring");

    @Inject(
        method = "handle*(Lcom/cobblemon/mod/common/net/messages/client/effect/SpawnSnowstormEntityParticlePacket;Lnet/minecraft/class_310;)V",
        at = @At("HEAD"),
        cancellable = true,
        remap = false
    )
    private void cca$replaceSecretShinyRing(
        SpawnSnowstormEntityParticlePacket packet,
        class_310 client,
        CallbackInfo ci
    ) {
        // The effect id is checked first, so unrelated particles skip the entity lookup. Without a
        // loaded world, there is nothing to resolve the source entity against.
        if (!NORMAL_SHINY_RINGS.contains(packet.getEffectId()) || client.field_1687 == null) {
            return;
        }

        class_1297 source = client.field_1687.method_8469(packet.getSourceEntityId());
        if (!(source instanceof PokemonEntity pokemon) || !IrridescentShinyData.isSecretShiny(pokemon)) {
            return;
        }

        // The copy keeps the source and target entity ids and locators. Its effect id is not in
        // NORMAL_SHINY_RINGS, so handling it re-enters this hook but returns at once instead of
        // recursing.
        SpawnSnowstormEntityParticlePacket replacement = new SpawnSnowstormEntityParticlePacket(
            IRIDESCENT_SHINY_RING,
            packet.getSourceEntityId(),
            packet.getSourceLocators(),
            packet.getTargetedEntityId(),
            packet.getTargetLocators()
        );
        SpawnSnowstormEntityParticleHandler.INSTANCE.handle(replacement, client);
        ci.cancel();
    }
}

/*
 * Stops a player from giving a cosmetic item to a Pokemon entity when the skin guard reports that
 * the item belongs to a skin, and tells the player the skin's name. The check runs at the head of
 * offerCosmeticItem, so a blocked offer returns false before the original logic runs.
 */
package com.cobblemon.mdks.fabric.mixin;

import com.cobblemon.mdks.fabric.SkinCosmeticItemGuard;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PokemonEntity.class)
public abstract class PokemonEntityMixin {
    @Inject(method = "offerCosmeticItem", at = @At("HEAD"), cancellable = true)
    private void cobblemon_customizables$blockManagedCosmeticItems(
            class_1657 player,
            class_1799 stack,
            CallbackInfoReturnable<Boolean> callbackInfo
    ) {
        // Only server players are checked; any other player falls through to the original method
        // unchanged.
        if (!(player instanceof class_3222 serverPlayer)) {
            return;
        }

        PokemonEntity entity = (PokemonEntity) (Object) this;
        SkinCosmeticItemGuard.blockedSkinName(entity.getPokemon(), serverPlayer, stack).ifPresent(skinName -> {
            serverPlayer.method_43496(class_2561.method_43469(
                    "cobblemon_customizables.message.must_unlock_from_tab",
                    skinName
            ));
            // Setting the return value cancels the original method. An empty result from the guard
            // leaves the call untouched.
            callbackInfo.setReturnValue(false);
        });
    }
}

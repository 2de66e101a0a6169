/*
 * For Pokémon entities that IrridescentShinyData reports as secret shinies, two Entity methods are
 * overridden at their start: the boolean query is forced to true, and the int query returns a
 * colour that cycles through hues. Every other entity falls through to the original methods.
 */
package com.cobblemon.mdks.fabric.mixin;

import com.cobblemon.mdks.fabric.misc.IrridescentShinyData;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.minecraft.class_1297;
import net.minecraft.class_3532;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1297.class)
public abstract class IrridescentShinyOutlineMixin {

    @Inject(method = "method_5851()Z", at = @At("HEAD"), cancellable = true)
    private void cca$iridescentGlow(CallbackInfoReturnable<Boolean> cir) {
        if (((Object) this) instanceof PokemonEntity pokemon && IrridescentShinyData.isSecretShiny(pokemon)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "method_22861()I", at = @At("HEAD"), cancellable = true)
    private void cca$rainbowOutlineColor(CallbackInfoReturnable<Integer> cir) {
        if (((Object) this) instanceof PokemonEntity pokemon && IrridescentShinyData.isSecretShiny(pokemon)) {
            // The hue repeats every 6000 ms of wall-clock time. For example, 1500 ms into a cycle
            // gives 0.25.
            float hue = (System.currentTimeMillis() % 6000L) / 6000.0f;
            cir.setReturnValue(class_3532.method_15369(hue, 1.0f, 1.0f));
        }
    }
}

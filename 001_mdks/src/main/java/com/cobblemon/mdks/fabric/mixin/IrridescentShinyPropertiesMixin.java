/*
 * Redirects the setShiny call inside PokemonProperties.roll so a secret shiny stays shiny. A
 * secret shiny with a rolled false is set to true. A rolled true passes through unchanged either
 * way.
 */
package com.cobblemon.mdks.fabric.mixin;

import com.cobblemon.mdks.fabric.misc.IrridescentShinyData;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Pokemon;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = PokemonProperties.class, remap = false)
public abstract class IrridescentShinyPropertiesMixin {

    @Redirect(
        method = "roll(Lcom/cobblemon/mod/common/pokemon/Pokemon;Lnet/minecraft/class_3222;)V",
        at = @At(
            value = "INVOKE",
            target = "Lcom/cobblemon/mod/common/pokemon/Pokemon;setShiny(Z)V"
        ),
        remap = false
    )
    private void cca$preserveSecretShiny(Pokemon pokemon, boolean rolledShiny) {
        pokemon.setShiny(IrridescentShinyData.isSecretShiny(pokemon) || rolledShiny);
    }
}

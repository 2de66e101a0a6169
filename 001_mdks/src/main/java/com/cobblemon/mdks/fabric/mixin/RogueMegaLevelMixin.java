/*
 * Declares a mixin on Cobblemon's Pokemon class with no members.
 */
package com.cobblemon.mdks.fabric.mixin;

import com.cobblemon.mod.common.pokemon.Pokemon;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(Pokemon.class)
public abstract class RogueMegaLevelMixin {
}

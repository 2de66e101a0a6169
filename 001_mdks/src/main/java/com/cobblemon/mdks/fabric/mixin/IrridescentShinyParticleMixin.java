/*
 * Replaces Cobblemon's client-side shiny particle logic for Pokémon that IrridescentShinyData
 * marks as secret shinies, and keeps the original for all others. Both hooks play cca effects
 * through the delegate's own playShinyEffect. They reuse its timestamp and shined flag, so the
 * iridescent effects follow the same throttling as the originals.
 */
package com.cobblemon.mdks.fabric.mixin;

import com.cobblemon.mdks.fabric.misc.IrridescentShinyData;
import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.client.entity.PokemonClientDelegate;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.minecraft.class_1657;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = PokemonClientDelegate.class, remap = false)
public abstract class IrridescentShinyParticleMixin {

    @Shadow
    public abstract PokemonEntity getCurrentEntity();

    @Shadow
    public abstract float getSecondsSinceLastShinyParticle();

    @Shadow
    public abstract long getLastShinyParticle();

    @Shadow
    public abstract void setLastShinyParticle(long value);

    @Shadow
    public abstract boolean getShined();

    @Shadow
    public abstract void setShined(boolean value);

    @Shadow
    public abstract void playShinyEffect(String effectId);

    @Inject(method = "playWildShinySounds()V", at = @At("HEAD"), cancellable = true, remap = false)
    private void cca$replaceWildShinyParticles(CallbackInfo ci) {
        PokemonEntity entity = this.getCurrentEntity();
        if (!IrridescentShinyData.isSecretShiny(entity)) {
            return;
        }

        class_1657 player = class_310.method_1551().field_1724;
        if (player != null
            && entity.getPokemon().getShiny()
            && entity.method_6139() == null
            && !entity.method_5701()) {
            // Range is the distance between the player and entity positions, compared with the
            // configured shiny notice particle distance.
            boolean withinRange = player.method_19538().method_1022(entity.method_19538())
                <= Cobblemon.INSTANCE.getConfig().getShinyNoticeParticlesDistance();
            if (withinRange) {
                // The ambient sparkle plays at most once every 3.5 seconds, and not while
                // battling. Recording the time restarts that wait.
                if (this.getSecondsSinceLastShinyParticle() > 3.5f && !entity.isBattling()) {
                    this.playShinyEffect("cca:iridescent_shiny_sparkle_ambient");
                    this.setLastShinyParticle(System.currentTimeMillis());
                }

                // The ring plays once per approach. shined stays true while in range and is
                // cleared only when the player leaves range, so re-entering plays the ring again.
                if (!this.getShined() && !player.method_7325()) {
                    this.playShinyEffect("cca:iridescent_shiny_ring");
                    this.setShined(true);
                }
            } else {
                this.setShined(false);
            }
        }

        // This cancels for every secret shiny, even when the checks above fail, so Cobblemon's own
        // particles never play for them.
        ci.cancel();
    }

    @Inject(method = "spawnShinyParticle(Lnet/minecraft/class_1657;)V", at = @At("HEAD"), cancellable = true, remap = false)
    private void cca$replaceLookParticles(class_1657 player, CallbackInfo ci) {
        if (!IrridescentShinyData.isSecretShiny(this.getCurrentEntity())) {
            return;
        }

        // This uses the same 3.5-second throttle and timestamp as the wild hook, so the two cannot
        // stack sparkles.
        if (this.getSecondsSinceLastShinyParticle() > 3.5f) {
            this.playShinyEffect("cca:iridescent_shiny_sparkle_ambient");
            this.setLastShinyParticle(System.currentTimeMillis());
        }
        ci.cancel();
    }
}

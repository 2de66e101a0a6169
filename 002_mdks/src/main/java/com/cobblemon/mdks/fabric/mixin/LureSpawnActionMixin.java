/*
 * Makes the bucket of the SpawnAction being completed available through LuresMain while complete()
 * runs. The HEAD hook sets it, or clears it when the bucket is null or blank. The RETURN hook
 * clears it afterwards, so code reached during complete() can read which bucket produced the
 * spawn.
 */
package com.cobblemon.mdks.fabric.mixin;

import com.cobblemon.mdks.fabric.lures.LuresMain;
import com.cobblemon.mod.common.api.spawning.detail.SpawnAction;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = SpawnAction.class, remap = false)
public abstract class LureSpawnActionMixin {

    /**
     * Shadow of SpawnAction's own bucket field; it is only read here.
     */
    @Shadow
    @Final
    private String bucket;

    @Inject(
            method = "complete()Ljava/lang/Object;",
            at = @At("HEAD"),
            remap = false
    )
    private void cca$setCurrentSpawnBucket(CallbackInfoReturnable<?> cir) {
        if (this.bucket != null && !this.bucket.isBlank()) {
            LuresMain.setCurrentSpawnBucket(this.bucket);
        } else {
            LuresMain.clearCurrentSpawnBucket();
        }
    }

    @Inject(
            method = "complete()Ljava/lang/Object;",
            at = @At("RETURN"),
            remap = false
    )
    private void cca$clearCurrentSpawnBucket(CallbackInfoReturnable<?> cir) {
        // Runs only when complete() returns normally; if it throws, the value stays until the next
        // call's HEAD hook sets or clears it.
        LuresMain.clearCurrentSpawnBucket();
    }
}

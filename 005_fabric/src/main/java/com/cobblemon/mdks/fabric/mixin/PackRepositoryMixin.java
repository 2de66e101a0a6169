package com.cobblemon.mdks.fabric.mixin;

import com.cobblemon.mdks.fabric.SkinPackRepositorySource;

import java.util.LinkedHashSet;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3264;
import net.minecraft.class_3283;
import net.minecraft.class_3285;
import net.minecraft.class_3286;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3283.class)
public abstract class PackRepositoryMixin {

    @Shadow
    @Final
    @Mutable
    private Set<class_3285> field_14227;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void cobblemon_customizables$addSkinPackSource(class_3285[] repositorySources, CallbackInfo callbackInfo) {
        class_3264 packType = this.cobblemon_customizables$detectPackType(repositorySources);
        // On a server manager with no folder source, no skin source is added.
        if (packType == null) {
            return;
        }
        LinkedHashSet<class_3285> updatedSources = new LinkedHashSet<>(this.field_14227);
        updatedSources.add(new SkinPackRepositorySource(packType));
        this.field_14227 = updatedSources;
    }

    // Folder sources mean server data packs; the client pack source means resource packs
    @Unique
    private class_3264 cobblemon_customizables$detectPackType(class_3285[] repositorySources) {
        // The first folder source found decides the type.
        for (class_3285 source : repositorySources) {
            if (source instanceof class_3286) {
                return class_3264.field_14190;
            }
        }
        // The client pack source's Mojang class name never matches under intermediary names: on the client, a manager
        // without the server's data source is the client's resource pack manager
        return FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT ? class_3264.field_14188 : null;
    }
}

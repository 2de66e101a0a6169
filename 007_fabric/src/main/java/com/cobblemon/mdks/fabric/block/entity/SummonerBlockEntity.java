/*
 * Gives a summoner block a GeckoLib animation controller that loops an idle animation and can
 * overlay a triggerable summon animation. Code calls triggerAnimation to start the summon
 * animation and send a block update. The only per-instance state is the animation cache.
 */
package com.cobblemon.mdks.fabric.block.entity;

import com.cobblemon.mdks.fabric.AHMod;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class SummonerBlockEntity extends class_2586 implements GeoBlockEntity {

    /**
     * Created once per instance and handed to GeckoLib through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public static final RawAnimation SUMMON_ANIMATION = RawAnimation.begin().thenPlay("animation.summoner.summon");

    public SummonerBlockEntity(class_2338 pos, class_2680 state) {
        super(AHMod.SUMMONER_BLOCK_ENTITY, pos, state);
    }

    /**
     * No extra data is stored, so both NBT overrides only delegate to the superclass.
     */
    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
    }

    @Nullable
    @Override
    public class_2596<class_2602> method_38235() {
        // Builds the packet from this entity; the raw cast fits it to the declared generic type.
        return (class_2596) class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registries) {
        return this.method_38242(registries);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition length of 0 means no blending between idle and summon; these controller and
        // animation names must match those used in triggerAnimation.
        controllers.add(new AnimationController<>(this, "summoner_controller", 0, this::predicate)
                .triggerableAnim("summon_animation", SUMMON_ANIMATION));
    }
    /**
     * Always returns CONTINUE, so the idle loop never stops.
     */
    private <T extends SummonerBlockEntity> PlayState predicate(AnimationState<T> state) {
        // Loop the idle animation
        state.getController().setAnimation(RawAnimation.begin().thenLoop("animation.summoner.idle"));
        return PlayState.CONTINUE;
    }

    /**
     * Does nothing when no world is set or field_9236 is true; any other name still sends the
     * block update but starts no animation.
     */
    public void triggerAnimation(String animationName) {
        if (this.field_11863 != null && !this.field_11863.field_9236) {
            // A triggered animation is sent to the clients that track the block and plays over the idle loop
            if (animationName.equals("summon_animation"))
                triggerAnim("summoner_controller", "summon_animation");
            // Passes the current state as both old and new, with flag 3.
            this.field_11863.method_8413(this.method_11016(), this.method_11010(), this.method_11010(), 3);
        }
    }


    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}

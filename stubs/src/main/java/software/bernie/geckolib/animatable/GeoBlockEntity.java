// Stand-in for GeckoLib's GeoBlockEntity: an animated block entity.
package software.bernie.geckolib.animatable;

import net.minecraft.class_2586;
import software.bernie.geckolib.animation.AnimationController;

public interface GeoBlockEntity extends GeoAnimatable {
    /** Plays a controller's triggerable animation. GeckoLib sends it to the clients tracking the block; client and server share the block's animation cache here. */
    default void triggerAnim(String controllerName, String animName) {
        AnimationController<?> controller = getAnimatableInstanceCache().getManagerForId(((class_2586) this).method_11016().method_10063())
                .getAnimationControllers().get(controllerName);
        if (controller != null) controller.tryTriggerAnimation(animName);
    }
}

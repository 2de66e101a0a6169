// Stand-in for GeckoLib's AnimatableManager: the named animation controllers of one animatable instance.
package software.bernie.geckolib.animation;

import java.util.LinkedHashMap;
import java.util.Map;
import software.bernie.geckolib.animatable.GeoAnimatable;

/**
 * Its registrar's add takes one controller and returns nothing, while GeckoLib's can also take
 * several and chains.
 */
public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public AnimatableManager(GeoAnimatable animatable) {
        animatable.registerControllers(c -> controllers.put(c.getName(), (AnimationController<T>) c));
    }

    public Map<String, AnimationController<T>> getAnimationControllers() { return controllers; }

    @FunctionalInterface
    public interface ControllerRegistrar {
        void add(AnimationController<?> controller);
    }
}

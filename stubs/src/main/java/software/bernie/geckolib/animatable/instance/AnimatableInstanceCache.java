// Stand-in for GeckoLib's AnimatableInstanceCache: one AnimatableManager per instance id, built from the animatable's controllers.
package software.bernie.geckolib.animatable.instance;

import java.util.HashMap;
import java.util.Map;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;

public abstract class AnimatableInstanceCache {
    protected final GeoAnimatable animatable;
    private final Map<Long, AnimatableManager<?>> managers = new HashMap<>();

    protected AnimatableInstanceCache(GeoAnimatable animatable) { this.animatable = animatable; }

    public AnimatableManager<?> getManagerForId(long uniqueId) {
        // Even the singleton cache here keys managers by id; GeckoLib's ignores it.
        return managers.computeIfAbsent(uniqueId, id -> new AnimatableManager<>(animatable));
    }
}

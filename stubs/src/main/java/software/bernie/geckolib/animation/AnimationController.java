// Stand-in for GeckoLib's AnimationController: asks its handler which animation plays, and holds it.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    private final T animatable;
    private final String name;
    private final AnimationStateHandler<T> handler;
    private RawAnimation current;
    private final java.util.Map<String, RawAnimation> triggerableAnimations = new java.util.HashMap<>();

    /**
     * transitionTicks is ignored in this stub, unlike GeckoLib, which uses it to blend animations.
     */
    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        this.handler = handler;
    }

    public String getName() { return name; }

    public void setAnimation(RawAnimation animation) {
        current = animation;
        if (animation != null) host.Host.event("[animation] " + name + " plays " + animation);
    }

    public RawAnimation getCurrentRawAnimation() { return current; }

    /** An animation that can be played by name. */
    public AnimationController<T> triggerableAnim(String animName, RawAnimation animation) {
        triggerableAnimations.put(animName, animation);
        return this;
    }

    /**
     * Unlike GeckoLib, the triggered animation gets no priority here: the handler may replace it
     * on the next process call.
     */
    public void tryTriggerAnimation(String animName) {
        if (triggerableAnimations.containsKey(animName)) setAnimation(triggerableAnimations.get(animName));
    }

    /** One animation step: the handler picks the animation. */
    public PlayState process() { return handler.handle(new AnimationState<>(animatable, this)); }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}

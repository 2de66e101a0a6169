// Stand-in for GeckoLib's AnimationController: asks its handler which animation plays, and holds it.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    private final T animatable;
    private final String name;
    private final AnimationStateHandler<T> handler;
    private RawAnimation current;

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

    /** Nothing renders in the host, so an animation that does not loop has played out as soon as it is set. */
    public boolean hasAnimationFinished() { return current == null || !current.loops(); }

    /** One animation step: the handler picks the animation. */
    public PlayState process() { return handler.handle(new AnimationState<>(animatable, this)); }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}

// Stand-in for GeckoLib's Animation: only its LoopType is used.
package software.bernie.geckolib.animation;

public final class Animation {
    private Animation() {}

    /**
     * An enum here; in GeckoLib, LoopType is an interface holding these constants.
     */
    public enum LoopType { DEFAULT, PLAY_ONCE, HOLD_ON_LAST_FRAME, LOOP }
}

// Stand-in for GeckoLib's RawAnimation: a queue of named animation stages, each with a loop type.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike GeckoLib's RawAnimation, this stub has no wait stages or play-a-set-number-of-times
 * stages.
 */
public final class RawAnimation {
    private record Stage(String name, Animation.LoopType loop) {}

    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {}

    public static RawAnimation begin() { return new RawAnimation(); }

    public RawAnimation then(String name, Animation.LoopType loop) { stages.add(new Stage(name, loop)); return this; }
    public RawAnimation thenPlay(String name) { return then(name, Animation.LoopType.PLAY_ONCE); }
    public RawAnimation thenLoop(String name) { return then(name, Animation.LoopType.LOOP); }

    @Override public String toString() {
        List<String> parts = new ArrayList<>();
        for (Stage s : stages) parts.add(s.name() + (s.loop() == Animation.LoopType.LOOP ? " (loop)" : ""));
        return String.join(", then ", parts);
    }
}

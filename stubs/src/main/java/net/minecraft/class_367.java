// Stand-in for Minecraft's AdvancementToast (net.minecraft.client.toast.AdvancementToast): the toast an advancement shows.
package net.minecraft;

public class class_367 implements class_368 {
    private final class_8779 advancement;

    public class_367(class_8779 advancement) { this.advancement = advancement; }

    public class_8779 advancement() { return advancement; }

    /** The toast as the player reads it: its header, then the advancement's title and description. */
    @Override public String describe() {
        return advancement.value().display()
                .map(d -> d.method_815().toastText() + " " + d.method_811().getString() + " - " + d.method_817().getString())
                .orElse(advancement.id().toString());
    }
}

// Stand-in for Fabric API's UseItemCallback: a player uses (right-clicks) the item in a hand; a result other than PASS decides it
// and the item's own use does not run.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

@FunctionalInterface
public interface UseItemCallback {
    Event<UseItemCallback> EVENT = EventFactory.createArrayBacked(UseItemCallback.class, ls -> (player, world, hand) -> {
        for (UseItemCallback l : ls) {
            class_1271<class_1799> result = l.interact(player, world, hand);
            if (result.method_5467() != class_1269.field_5811) return result;
        }
        // The real API's fallback pass carries an empty stack.
        return class_1271.method_22430(player.method_5998(hand));
    });

    class_1271<class_1799> interact(class_1657 player, class_1937 world, class_1268 hand);
}

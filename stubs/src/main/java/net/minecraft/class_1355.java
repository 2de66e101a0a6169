// Stand-in for Minecraft's GoalSelector (net.minecraft.entity.ai.goal.GoalSelector): a mob's goals by priority; each tick the
// goals that can start start, and the running ones tick.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class class_1355 {
    private record Entry(int priority, class_1352 goal, boolean[] running) {}

    private final List<Entry> goals = new ArrayList<>();

    public void method_6277(int priority, class_1352 goal) {
        goals.add(new Entry(priority, goal, new boolean[1]));
        goals.sort(Comparator.comparingInt(Entry::priority));
    }

    public void tick() {
        for (Entry e : goals) {
            if (e.running()[0] && !e.goal().method_6266()) { e.goal().method_6270(); e.running()[0] = false; }
            else if (!e.running()[0] && e.goal().method_6264()) { e.goal().method_6269(); e.running()[0] = true; }
            if (e.running()[0]) e.goal().method_6268();
        }
    }
}

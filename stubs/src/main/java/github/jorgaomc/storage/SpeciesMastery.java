// Stand-in for the mastery (research) mod's SpeciesMastery: a player's progress in one species' research tasks.
package github.jorgaomc.storage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SpeciesMastery {
    private final Set<String> completed = new HashSet<>();
    private final Map<String, Integer> progress = new HashMap<>();

    public Set<String> getTaskCompletedSetCopy() { return new HashSet<>(completed); }
    public Map<String, Integer> getTaskProgressMapCopy() { return new HashMap<>(progress); }

    public void addProgress(String taskId, int amount) { progress.merge(taskId, amount, Integer::sum); }
    public void complete(String taskId) { completed.add(taskId); }
}

// Stand-in for Minecraft's Scoreboard (net.minecraft.scoreboard.Scoreboard).
package net.minecraft;

public class class_269 {
    private final java.util.Map<String, class_266> objectives = new java.util.LinkedHashMap<>();
    private final java.util.Map<String, class_268> teams = new java.util.LinkedHashMap<>();
    private final java.util.Map<String, class_268> teamOfHolder = new java.util.HashMap<>();
    private final java.util.Map<class_266, java.util.Map<String, Integer>> scores = new java.util.HashMap<>();

    public class_266 method_1170(String name) { return objectives.get(name); }
    public java.util.Collection<String> method_1163() { return java.util.List.copyOf(objectives.keySet()); }
    public java.util.Collection<String> method_1196() { return java.util.List.copyOf(teams.keySet()); }
    public class_268 method_1153(String name) { return teams.get(name); }

    /** The score of a holder (a player by name, another entity by UUID), or null when it has none. */
    public class_9013 method_55430(class_1297 holder, class_266 objective) {
        Integer value = scores.getOrDefault(objective, java.util.Map.of()).get(holderName(holder));
        return value == null ? null : () -> value;
    }

    // host: what /scoreboard and /team change
    public class_266 addObjective(String name) { return objectives.computeIfAbsent(name, class_266::new); }
    public void setScore(class_1297 holder, class_266 objective, int value) { scores.computeIfAbsent(objective, o -> new java.util.HashMap<>()).put(holderName(holder), value); }
    /**
     * A name already taken gives back the existing team, whereas Minecraft's Scoreboard.addTeam
     * throws for a duplicate name.
     */
    public class_268 addTeam(String name) { return teams.computeIfAbsent(name, n -> new class_268(this, n)); }
    public void joinTeam(class_1297 holder, class_268 team) { teamOfHolder.put(holderName(holder), team); }
    public class_268 teamOf(class_1297 holder) { return teamOfHolder.get(holderName(holder)); }

    private static String holderName(class_1297 holder) {
        return holder instanceof class_1657 player ? player.method_7334().getName() : holder.method_5845();
    }
}

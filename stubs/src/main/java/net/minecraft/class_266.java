// Stand-in for Minecraft's ScoreboardObjective (net.minecraft.scoreboard.ScoreboardObjective): a named objective.
package net.minecraft;

public class class_266 {
    private final String name;

    public class_266(String name) { this.name = name; }

    public String method_1113() { return name; }
}

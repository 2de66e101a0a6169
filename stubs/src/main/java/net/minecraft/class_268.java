// Stand-in for Minecraft's Team (net.minecraft.scoreboard.Team): a named team with a colour.
package net.minecraft;

public class class_268 {
    private final class_269 scoreboard;
    private final String name;
    private class_124 color = class_124.field_1070;

    public class_268(class_269 scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
    }

    public String method_1197() { return name; }
    public void method_1141(class_124 color) { this.color = color; }
    public class_124 method_1202() { return color; }
}

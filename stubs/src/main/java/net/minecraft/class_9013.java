// Stand-in for Minecraft's ReadableScoreboardScore (net.minecraft.scoreboard.ReadableScoreboardScore): a score's value.
package net.minecraft;

public interface class_9013 {
    int method_55397();
}

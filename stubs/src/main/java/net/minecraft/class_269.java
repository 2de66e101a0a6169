// Stand-in for Minecraft's Scoreboard (net.minecraft.scoreboard.Scoreboard).
package net.minecraft;

public class class_269 {}

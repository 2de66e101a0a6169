// Stand-in for Minecraft's ItemRenderer (it renders nothing here).
package net.minecraft;

public class class_918 {}

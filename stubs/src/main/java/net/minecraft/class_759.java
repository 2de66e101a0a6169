// Stand-in for Minecraft's HeldItemRenderer (it renders nothing here).
package net.minecraft;

public class class_759 {}

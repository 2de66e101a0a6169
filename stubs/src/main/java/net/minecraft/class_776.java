// Stand-in for Minecraft's BlockRenderManager (it renders nothing here).
package net.minecraft;

public class class_776 {}

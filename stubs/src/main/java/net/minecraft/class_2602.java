// Stand-in for Minecraft's ClientPlayPacketListener (net.minecraft.network.listener.ClientPlayPacketListener): what play packets are sent to.
package net.minecraft;

public interface class_2602 {}

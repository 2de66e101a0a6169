// Stand-in for Minecraft's PlayerAbilities (net.minecraft.entity.player.PlayerAbilities): creative mode and the like.
package net.minecraft;

public class class_1656 {
    public boolean field_7480;  // invulnerable
    public boolean field_7479;  // flying
    public boolean field_7478;  // allowFlying
    public boolean field_7477;  // creativeMode
}

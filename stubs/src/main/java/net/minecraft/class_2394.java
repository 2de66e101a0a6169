// Stand-in for Minecraft's ParticleEffect (net.minecraft.particle.ParticleEffect): a particle to show, named by id.
package net.minecraft;

public interface class_2394 {
    String particleId();
}

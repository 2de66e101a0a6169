// Stand-in for Minecraft's SimpleParticleType (net.minecraft.particle.SimpleParticleType): a particle without parameters.
package net.minecraft;

public class class_2400 implements class_2394 {
    private final String id;

    public class_2400(String id) { this.id = id; }

    @Override public String particleId() { return id; }
    @Override public String toString() { return id; }
}

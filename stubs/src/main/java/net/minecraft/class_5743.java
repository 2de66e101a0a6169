// Stand-in for Minecraft's DustColorTransitionParticleEffect: a dust particle fading from one colour to another.
package net.minecraft;

import org.joml.Vector3f;

public class class_5743 implements class_2394 {
    private final Vector3f from, to;
    private final float scale;

    public class_5743(Vector3f from, Vector3f to, float scale) {
        this.from = from;
        this.to = to;
        this.scale = scale;
    }

    @Override public String particleId() { return "minecraft:dust_color_transition"; }
}

// Stand-in for Cobblemon's Bone: a model's root part, loaded from a .geo.json model file (kept as its id).
package com.cobblemon.mod.common.client.render.models.blockbench.pose;

import net.minecraft.class_2960;

public class Bone {
    private final class_2960 model;

    public Bone(class_2960 model) { this.model = model; }

    public class_2960 model() { return model; }
}

// Stand-in for Cobblemon's PosableModel: a model with poses (the stand-in game draws no models).
package com.cobblemon.mod.common.client.render.models.blockbench;

public class PosableModel {
    private final com.cobblemon.mod.common.client.render.models.blockbench.pose.Bone root;

    public PosableModel(com.cobblemon.mod.common.client.render.models.blockbench.pose.Bone root) { this.root = root; }

    public com.cobblemon.mod.common.client.render.models.blockbench.pose.Bone getRoot() { return root; }
}

// Stand-in for Minecraft's Structure (net.minecraft.world.gen.structure.Structure): a kind of structure, as its data pack file
// defines it; here only the size of the box it fills when placed.
package net.minecraft;

public class class_3195 {
    private final int sizeX, sizeY, sizeZ;

    public class_3195(int sizeX, int sizeY, int sizeZ) {
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.sizeZ = sizeZ;
    }

    public int sizeX() { return sizeX; }
    public int sizeY() { return sizeY; }
    public int sizeZ() { return sizeZ; }
}

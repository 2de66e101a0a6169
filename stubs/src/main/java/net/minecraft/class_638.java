// Stand-in for Minecraft's ClientWorld: the client's copy of the world its player is in. In single-player the copy is kept
// in step with the server's world, so here blocks, block entities and entities are read from that world.
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638() { super(host.Host.server(), host.Host.player().method_37908().dimensionId(), true); }

    private static class_1937 server() { return host.Host.player().method_37908(); }

    @Override public class_2960 dimensionId() { return server().dimensionId(); }
    @Override public class_2680 method_8320(class_2338 pos) { return server().method_8320(pos); }
    @Override public class_2586 method_8321(class_2338 pos) { return server().method_8321(pos); }
    @Override public java.util.List<class_1297> entities() { return server().entities(); }
    @Override public class_1297 method_8469(int id) { return server().method_8469(id); }

    /** The world's height limits (the overworld's: y -64 to 320). */
    public int method_31607() { return -64; }
    public int method_31600() { return 320; }
}

// Stand-in for Minecraft's LifecycledResourceManagerImpl (net.minecraft.resource.LifecycledResourceManagerImpl): a
// resource manager over a list of open packs.
package net.minecraft;

import java.util.List;
import java.util.stream.Stream;

public class class_6861 implements class_3300, AutoCloseable {
    private final class_3264 type;
    private final List<class_3262> packs;

    public class_6861(class_3264 type, List<class_3262> packs) { this.type = type; this.packs = List.copyOf(packs); }

    @Override public Stream<class_3262> method_29213() { return packs.stream(); }
    @Override public class_3264 type() { return type; }
    @Override public void close() { packs.forEach(class_3262::close); }
}

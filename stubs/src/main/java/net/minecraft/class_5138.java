// Stand-in for Minecraft's StructureAccessor (net.minecraft.world.gen.StructureAccessor): the structures placed in a world.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_5138 {
    private final class_3218 world;
    private final List<class_3449> starts = new CopyOnWriteArrayList<>();

    public class_5138(class_3218 world) { this.world = world; }

    /** Places a structure with its box centred on the position (the /place structure command does this). */
    public class_3449 place(class_3195 structure, class_2338 center) {
        class_3341 box = new class_3341(center.method_10263() - structure.sizeX() / 2, center.method_10264() - structure.sizeY() / 2,
                center.method_10260() - structure.sizeZ() / 2, center.method_10263() + structure.sizeX() / 2,
                center.method_10264() + structure.sizeY() / 2, center.method_10260() + structure.sizeZ() / 2);
        class_3449 start = new class_3449(structure, box);
        starts.add(start);
        return start;
    }

    public List<class_3449> starts() { return starts; }

    /** The placed structure of that kind whose box holds the position, or the empty start. */
    public class_3449 method_38854(class_2338 pos, class_3195 structure) {
        for (class_3449 s : starts) if (s.method_16656() == structure && s.method_14969().method_14662(pos)) return s;
        return class_3449.field_16713;
    }
}

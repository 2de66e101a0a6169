// Stand-in for Minecraft's Blocks (net.minecraft.block.Blocks): the vanilla blocks the jobs touch, registered under minecraft:.
// A cauldron takes a water bucket and becomes a full water cauldron (vanilla CauldronBehavior).
package net.minecraft;

public final class class_2246 {
    private class_2246() {}

    public static final class_2248 field_10124 = register("air", new class_2248(class_4970.class_2251.method_9637().method_9634()));
    public static final class_2248 field_10340 = register("stone", new class_2248(class_4970.class_2251.method_9637().method_9629(1.5f, 6f)));
    public static final class_2248 field_10219 = register("grass_block", new class_2248(class_4970.class_2251.method_9637().method_9632(0.6f)));
    public static final class_2248 field_10382 = register("water", new class_2248(class_4970.class_2251.method_9637().liquid()));
    public static final class_2248 field_10164 = register("lava", new class_2248(class_4970.class_2251.method_9637().liquid()));
    public static final class_2248 field_27097 = register("water_cauldron", new class_5556(class_4970.class_2251.method_9637().method_9632(2f)));
    public static final class_2248 field_10593 = register("cauldron", new class_2248(class_4970.class_2251.method_9637().method_9632(2f)) {
        // Minecraft's empty cauldron also takes lava and powder snow buckets. A fill there also
        // adds to player statistics and emits a fluid-place game event. This stub fills only from
        // a water bucket and does neither.
        @Override protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
            if (!stack.method_31574(class_1802.field_8705)) return class_9062.field_47731;
            world.method_8501(pos, field_27097.method_9564().method_11657(class_5556.field_27206, 3));
            if (!player.method_31549().field_7477) player.method_6122(hand, new class_1799(class_1802.field_8550));
            world.method_8396(null, pos, class_3414.method_47908(class_2960.method_60656("item.bucket.empty")), class_3419.field_15245, 1.0f, 1.0f);
            return class_9062.field_47728;
        }
    });
    public static final class_2248 field_22109 = register("ancient_debris", new class_2248(class_4970.class_2251.method_9637().method_9629(30f, 1200f)));
    public static final class_2248 field_10092 = register("magma_block", new class_2248(class_4970.class_2251.method_9637().method_9632(0.5f)));
    public static final class_2248 OCHRE_FROGLIGHT = register("ochre_froglight", new class_2248(class_4970.class_2251.method_9637().method_9632(0.3f)));
    public static final class_2248 VERDANT_FROGLIGHT = register("verdant_froglight", new class_2248(class_4970.class_2251.method_9637().method_9632(0.3f)));
    public static final class_2248 PEARLESCENT_FROGLIGHT = register("pearlescent_froglight", new class_2248(class_4970.class_2251.method_9637().method_9632(0.3f)));

    private static class_2248 register(String path, class_2248 block) {
        // the vanilla name (the game's own en_us: the id's words, capitalised)
        host.Lang.put("block.minecraft." + path, java.util.Arrays.stream(path.split("_")).map(w -> Character.toUpperCase(w.charAt(0)) + w.substring(1)).collect(java.util.stream.Collectors.joining(" ")));
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(path), block);
    }
}

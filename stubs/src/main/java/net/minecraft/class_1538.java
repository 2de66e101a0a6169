// Stand-in for Minecraft's LightningEntity (net.minecraft.entity.LightningEntity): a lightning bolt; a cosmetic one does no harm.
package net.minecraft;

public class class_1538 extends class_1297 {
    private boolean cosmetic;

    public class_1538(class_1299<? extends class_1538> type, class_1937 world) { super(type, world); }

    public void method_29498(boolean cosmetic) { this.cosmetic = cosmetic; }
    public boolean isCosmetic() { return cosmetic; }

    @Override public class_2561 method_5477() { return class_2561.method_43470(cosmetic ? "Lightning Bolt (cosmetic)" : "Lightning Bolt"); }

    /** A bolt lasts a second. */
    @Override public void method_5773() {
        super.method_5773();
        if (field_6012 >= 20) method_31472();
    }
}

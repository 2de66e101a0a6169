// Stand-in for Minecraft's ArmorItem (net.minecraft.item.ArmorItem): a piece of armour of a material, worn in one slot.
package net.minecraft;

public class class_1738 extends class_1792 {
    private final class_6880<class_1741> material;
    private final class_8051 type;

    public class_1738(class_6880<class_1741> material, class_8051 type, class_1792.class_1793 settings) {
        super(settings.method_7889(1));
        this.material = material;
        this.type = type;
    }

    public class_6880<class_1741> method_7686() { return material; }
    public class_8051 method_48398() { return type; }
    public int method_7687() { return material.comp_349().method_48403(type); }

    /** Right-click: the piece is put on, swapping with what was worn in its slot (ArmorItem.equipAndSwap). */
    @Override public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        int slot = type.method_48399().ordinal();
        class_1799 worn = user.method_31548().field_7548.get(slot);
        user.method_31548().field_7548.set(slot, stack.method_7972());
        class_1799 left = user.method_31549().field_7477 ? stack : worn.method_7960() ? class_1799.field_8037 : worn;
        return class_1271.method_29237(left, world.method_8608());
    }

    /** ArmorItem.Type: HELMET, CHESTPLATE, LEGGINGS, BOOTS, and the slot each is worn in. */
    public enum class_8051 {
        field_41934(class_1304.field_6169), field_41935(class_1304.field_6174), field_41936(class_1304.field_6172), field_41937(class_1304.field_6166);

        private final class_1304 slot;

        class_8051(class_1304 slot) { this.slot = slot; }

        public class_1304 method_48399() { return slot; }
    }
}

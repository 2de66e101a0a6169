// Stand-in for Minecraft's HandledScreen: the client screen of a menu. It draws its background, widgets, the stacks in
// the menu's slots and its title and "Inventory" labels (as recorded text); a click on a slot goes to the server's menu,
// closing it closes the server's menu.
package net.minecraft;

/**
 * Client screen of a menu that draws its slots' stacks and two labels, and passes slot clicks and
 * closing on to the server's menu through the host.
 */
public abstract class class_465<T extends class_1703> extends class_437 {
    static { host.Lang.put("container.inventory", "Inventory"); }

    protected int field_2792 = 176;
    protected int field_2779 = 166;
    protected int field_25267, field_25268, field_25269, field_25270;
    protected final T field_2797;
    protected final class_2561 playerInventoryTitle = class_2561.method_43471("container.inventory");
    protected int field_2776, field_2800;

    public class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
        this.field_25267 = 8;
        this.field_25268 = 6;
        this.field_25269 = 8;
        this.field_25270 = this.field_2779 - 94;
    }

    /** Host: the sync id of the menu this screen shows. */
    public int syncId() { return field_2797.field_7763; }

    @Override protected void method_25426() {
        this.field_2776 = (this.field_22789 - this.field_2792) / 2;
        this.field_2800 = (this.field_22790 - this.field_2779) / 2;
    }

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Reading the client player's inventory here only serves to copy the server's stacks into
        // it each frame, which HandledScreen's own render does not do.
        if (field_22787 != null && field_22787.field_1724 != null) field_22787.field_1724.method_31548(); // the server's inventory sync
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_51448().method_22903();
        context.method_51448().method_46416(field_2776, field_2800, 0);
        for (int i = 0; i < field_2797.slotCount(); i++) {
            class_1735 slot = field_2797.method_7611(i);
            context.method_51427(slot.method_7677(), slot.field_7873, slot.field_7872);
        }
        method_2388(context, mouseX, mouseY);
        context.method_51448().method_22909();
    }

    @Override public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25420(context, mouseX, mouseY, delta);
        method_2389(context, delta, mouseX, mouseY);
    }

    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);

    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_51439(field_22793, field_22785, field_25267, field_25268, 0x404040, false);
        context.method_51439(field_22793, playerInventoryTitle, field_25269, field_25270, 0x404040, false);
    }

    protected void method_2380(class_332 context, int x, int y) {
        class_1735 slot = slotAt(x, y);
        if (field_2797.method_34255().method_7960() && slot != null && slot.method_7681()) {
            context.method_51446(field_22793, slot.method_7677(), x, y);
        }
    }

    private class_1735 slotAt(double x, double y) {
        for (int i = 0; i < field_2797.slotCount(); i++) {
            class_1735 slot = field_2797.method_7611(i);
            double sx = x - field_2776 - slot.field_7873, sy = y - field_2800 - slot.field_7872;
            if (sx >= -1 && sx < 17 && sy >= -1 && sy < 17) return slot;
        }
        return null;
    }

    @Override public boolean method_25402(double mouseX, double mouseY, int button) {
        if (super.method_25402(mouseX, mouseY, button)) return true;
        class_1735 slot = slotAt(mouseX, mouseY);
        if (slot == null) return false;
        // Every click on a slot goes through as its button alone, with none of HandledScreen's
        // shift-click, drag or drop handling, and a click outside any slot is not handled.
        host.Client.clickSlot(syncId(), slot.field_7874, button);
        return true;
    }

    @Override public void method_25419() {
        host.Client.closeMenu(syncId());
        super.method_25419();
    }
}

// Host: shows the menus (screen handlers) the server opens for a player, with their slots, and carries a player's slot clicks
// to the menu's own onSlotClick.
package host;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class Menus {
    private static final java.util.Map<class_1703, String> TITLES = new java.util.WeakHashMap<>();

    private Menus() {}

    static boolean isOpen(class_3222 player) { return player.field_7512 != player.field_7498; }

    public static void opened(class_3222 player, class_1703 menu, class_2561 title) {
        TITLES.put(menu, title.getString());
        show(player);
        Client.menuOpened(player, menu, title);
    }

    public static void closed(class_3222 player, class_1703 menu) {
        Host.show(player, "[menu] closed \"" + TITLES.getOrDefault(menu, "") + "\"");
        Client.menuClosed(player, menu);
    }

    /** The open menu: its title and type, then each non-empty slot that is not one of the player's own inventory slots. */
    public static void show(class_3222 player) {
        class_1703 menu = player.field_7512;
        if (!isOpen(player)) { Host.show(player, "[menu] no menu is open"); return; }
        String type;
        try { type = String.valueOf(menu.method_17358()); } catch (UnsupportedOperationException e) { type = "no type"; }
        int own = 0;
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < menu.slotCount(); i++) {
            class_1735 slot = menu.method_7611(i);
            if (slot.field_7871 instanceof class_1661) { own++; continue; }
            if (slot.method_7681()) lines.add("  slot " + i + ": " + describe(slot.method_7677()));
        }
        Host.show(player, "[menu] \"" + TITLES.getOrDefault(menu, "") + "\" (" + type + "), " + (menu.slotCount() - own) + " slots"
                + (own > 0 ? " + " + own + " of the player's inventory" : "") + (lines.isEmpty() ? ", all empty" : ":"));
        lines.forEach(l -> Host.show(player, l));
        if (!menu.method_34255().method_7960()) Host.show(player, "  cursor: " + describe(menu.method_34255()));
    }

    private static String describe(class_1799 stack) {
        return stack + " \"" + stack.method_7964().getString() + "\"";
    }

    /** A click on a slot of the open menu (button 0 left, 1 right; "shift" moves the stack), as the client sends it. */
    static void click(class_3222 player, int slot, String button) {
        if (!isOpen(player)) { Host.show(player, "[menu] no menu is open"); return; }
        class_1703 menu = player.field_7512;
        if (slot < 0 || slot >= menu.slotCount()) { Host.show(player, "[menu] no slot " + slot); return; }
        boolean shift = "shift".equals(button);
        menu.method_7593(slot, shift ? 0 : Integer.parseInt(button), shift ? class_1713.field_7794 : class_1713.field_7790, player);
        if (player.field_7512 == menu) show(player);
    }
}

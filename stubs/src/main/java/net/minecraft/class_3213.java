// Stand-in for Minecraft's ServerBossBar (net.minecraft.entity.boss.ServerBossBar): a boss bar the server shows to the players added to it.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class class_3213 extends class_1259 {
    private final List<class_3222> players = new ArrayList<>();
    private boolean visible = true;
    private int shownPercent = -1;

    public class_3213(class_2561 name, class_1260 color, class_1261 style) { super(name, color, style); }

    public void method_14088(class_3222 player) {
        if (players.contains(player)) return;
        players.add(player);
        if (visible) show(player, "[bossbar] " + describe());
    }

    public void method_14089(class_3222 player) {
        if (players.remove(player) && visible) show(player, "[bossbar] removed: " + name.getString());
    }

    public void method_14094() { for (class_3222 p : List.copyOf(players)) method_14089(p); }

    /**
     * Only the flag changes here; Minecraft's ServerBossBar also adds or removes the bar for every
     * player when visibility flips, so hidden players get nothing in this stub.
     */
    public void method_14091(boolean visible) { this.visible = visible; }

    public Collection<class_3222> method_14092() { return Collections.unmodifiableList(players); }

    /** The players see the bar change when its fill moves by a whole percent. */
    @Override public void method_5408(float percent) {
        super.method_5408(percent);
        int whole = Math.round(percent * 100);
        if (whole != shownPercent) {
            shownPercent = whole;
            if (visible) for (class_3222 p : players) show(p, "[bossbar] " + describe());
        }
    }

    private String describe() { return name.getString() + " " + Math.round(percent * 100) + "% (" + color + ", " + style + ")"; }

    private static void show(class_3222 player, String line) { host.Host.show(player, line); }
}

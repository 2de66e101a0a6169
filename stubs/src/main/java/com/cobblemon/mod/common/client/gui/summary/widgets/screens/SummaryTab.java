// Stand-in for Cobblemon's SummaryTab: a tab button at the top of the Summary screen; the open tab is marked active.
package com.cobblemon.mod.common.client.gui.summary.widgets.screens;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;

public class SummaryTab extends class_339 {
    private final Runnable onPress;
    private boolean active;

    public SummaryTab(int x, int y, class_2561 label, Runnable onPress) {
        super(x, y, 50, 13, label);
        this.onPress = onPress;
    }

    public void toggleTab(boolean active) { this.active = active; }

    public boolean isActive() { return active; }

    @Override public void method_25348(double mouseX, double mouseY) { onPress.run(); }

    @Override protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        context.widget(method_46426(), method_46427(), class_2561.method_43470(method_25369().getString() + (active ? " *" : "")), null, true);
    }
}

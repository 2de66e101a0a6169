// Stand-in for Minecraft's AdvancementDisplay (net.minecraft.advancement.AdvancementDisplay): icon, title, description
// and frame of an advancement.
package net.minecraft;

import java.util.Optional;

public class class_185 {
    private final class_1799 icon;
    private final class_2561 title;
    private final class_2561 description;
    private final class_189 frame;

    /**
     * The background, toast, chat-announcement and hidden arguments are dropped here, unlike
     * Minecraft, which keeps them for its getters.
     */
    public class_185(class_1799 icon, class_2561 title, class_2561 description, Optional<?> background, class_189 frame,
                     boolean showToast, boolean announceToChat, boolean hidden) {
        this.icon = icon; this.title = title; this.description = description; this.frame = frame;
    }

    public class_1799 method_821() { return icon; }
    public class_2561 method_811() { return title; }
    public class_2561 method_817() { return description; }
    public class_189 method_815() { return frame; }
}

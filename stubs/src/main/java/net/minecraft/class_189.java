// Stand-in for Minecraft's AdvancementFrame (net.minecraft.advancement.AdvancementFrame): an advancement's frame, which
// names the toast's header. The constant's name is not in the Yarn table; field_1254 is the frame the skin toast uses.
package net.minecraft;

public enum class_189 {
    field_1254("Advancement Made!");

    private final String toastText;

    class_189(String toastText) { this.toastText = toastText; }

    public String toastText() { return toastText; }
}

// Stand-in for Minecraft's TeamS2CPacket: tells a client about a team or a team member change.
package net.minecraft;

/**
 * Keeps only a text description, not the team data Minecraft's packet carries.
 */
public class class_5900 implements class_2596 {
    private final String description;

    private class_5900(String description) { this.description = description; }

    public static class_5900 method_34172(class_268 team, boolean add) {
        return new class_5900("team " + team.method_1197() + (add ? " created" : " updated") + " colour " + team.method_1202().displayName());
    }

    public static class_5900 method_34171(class_268 team, String member, class_5901 operation) {
        return new class_5900("team " + team.method_1197() + (operation == class_5901.field_29155 ? " add " : " remove ") + member);
    }

    @Override public String toString() { return description; }

    public enum class_5901 { field_29155, field_29156 }
}

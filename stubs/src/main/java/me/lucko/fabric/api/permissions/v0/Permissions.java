// Stand-in for fabric-permissions-api's Permissions: no permissions mod answers in the host, so a check falls back to its
// default: the permission level to reach, or false when none is given.
package me.lucko.fabric.api.permissions.v0;

import net.minecraft.class_1297;
import net.minecraft.class_2172;

public final class Permissions {
    private Permissions() {}

    /**
     * The permission name is ignored; the real API asks providers first.
     */
    public static boolean check(class_2172 source, String permission, int defaultRequiredLevel) { return source.method_9259(defaultRequiredLevel); }

    public static boolean check(class_1297 entity, String permission, int defaultRequiredLevel) { return entity.method_5687(defaultRequiredLevel); }
    public static boolean check(class_1297 entity, String permission) { return false; }
}

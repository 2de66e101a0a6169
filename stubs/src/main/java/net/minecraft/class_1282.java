// Stand-in for Minecraft's DamageSource (net.minecraft.entity.damage.DamageSource): what hurt an entity, and who (the attacker).
package net.minecraft;

public class class_1282 {
    private final String type;
    private final class_1297 attacker;

    public class_1282(String type, class_1297 attacker) {
        this.type = type;
        this.attacker = attacker;
    }

    /** Host: DamageSources.playerAttack(player). */
    public static class_1282 playerAttack(class_1657 player) { return new class_1282("player", player); }

    /** Host: DamageSources.genericKill() (the /kill command). */
    public static class_1282 genericKill() { return new class_1282("generic_kill", null); }

    public class_1297 method_5529() { return attacker; }
    public String type() { return type; }
}

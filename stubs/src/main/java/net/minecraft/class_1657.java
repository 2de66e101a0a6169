// Stand-in for Minecraft's PlayerEntity (net.minecraft.entity.player.PlayerEntity).
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1309 {
    public static final class_1299<class_1657> TYPE = new class_1299<>("player");

    private final GameProfile profile;

    protected class_1657(class_1937 world, GameProfile profile) {
        super(TYPE, world);
        this.profile = profile;
        this.uuid = profile.getId();
    }

    public GameProfile method_7334() { return profile; }

    private final class_1661 inventory = new class_1661(this);

    public class_1661 method_31548() { return inventory; }

    /** The player's own inventory menu, and the menu open now (the own one when no other is open). */
    public final class_1723 field_7498 = new class_1723(inventory, true, this);
    public class_1703 field_7512 = field_7498;

    /** Opens a menu; only a server player can (see class_3222). */
    public java.util.OptionalInt method_17355(class_3908 factory) { return java.util.OptionalInt.empty(); }

    public void method_7346() { field_7512 = field_7498; }

    // a player's hands are the inventory's selected hotbar slot and its offhand slot
    @Override public class_1799 method_6047() { return inventory.method_7391(); }
    @Override public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5808 ? method_6047() : inventory.field_7544.get(0); }

    @Override public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) inventory.field_7547.set(inventory.field_7545, stack); else inventory.field_7544.set(0, stack);
    }

    /** Gives a stack: it goes into the inventory where it fits (the stack shrinks by what went in). */
    public boolean method_7270(class_1799 stack) { return inventory.method_7394(stack); }

    /** Throws a stack out in front of the player: it lies in the world as an item entity. */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) return null;
        class_1542 item = new class_1542(world, method_23317(), method_23318() + 1.32, method_23321(), stack.method_7972());
        world.method_8649(item);
        return item;
    }

    public abstract void method_7353(class_2561 message, boolean overlay);

    /** A chat message to this player. */
    public void method_43496(class_2561 message) { method_7353(message, false); }

    private final class_1656 abilities = new class_1656();

    public class_1656 method_31549() { return abilities; }

    /** A player who is not flying falls (a block a tick) until standing on a block; the client moves players, the host does it here. */
    @Override public void method_5773() {
        super.method_5773();
        if (!abilities.field_7479 && world != null && !method_24828() && method_23318() > world.method_31607()) {
            method_5814(method_23317(), Math.max(Math.floor(method_23318() - 0.01), world.method_31607()), method_23321());
        }
    }
    /** Sends the abilities to the client (it shows nothing by itself). */
    public void method_7355() {}

    public class_269 method_7327() { return world.method_8503().method_3845(); }

    @Override public class_2561 method_5477() { return class_2561.method_43470(profile.getName()); }
}

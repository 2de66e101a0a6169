// Stand-in for Minecraft's ClientPlayerEntity: the client's copy of its own player. In single-player the copy is kept in
// step with the server's player, so here it reads the current player's name, place and look from it, and its inventory is
// synced from the server's whenever it is read.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.UUID;

public class class_746 extends class_1657 {
    public final class_634 field_3944 = new class_634();

    public class_746(class_638 world) { super(world, host.Host.player().method_7334()); }

    private static class_3222 server() { return host.Host.player(); }

    @Override public GameProfile method_7334() { return server().method_7334(); }
    @Override public UUID method_5667() { return server().method_5667(); }
    @Override public class_2561 method_5477() { return server().method_5477(); }
    @Override public double method_23317() { return server().method_23317(); }
    @Override public double method_23318() { return server().method_23318(); }
    @Override public double method_23321() { return server().method_23321(); }
    @Override public class_2338 method_24515() { return server().method_24515(); }
    @Override public class_243 method_19538() { return server().method_19538(); }
    @Override public class_243 method_5720() { return server().method_5720(); }
    /** The client's own inventory (its player is this client player), holding copies of the server's stacks as last synced. */
    @Override public class_1661 method_31548() {
        class_1661 own = super.method_31548(), synced = server().method_31548();
        for (int i = 0; i < own.method_5439(); i++) own.method_5447(i, synced.method_5438(i).method_7972());
        own.field_7545 = synced.field_7545;
        return own;
    }

    /** A message the client itself shows: chat, or the action bar above the hotbar. */
    @Override public void method_7353(class_2561 message, boolean overlay) {
        host.Host.show(server(), (overlay ? "[actionbar] " : "[chat] ") + message.getString());
    }
}

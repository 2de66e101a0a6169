// Stand-in for Minecraft's ServerPlayerEntity (net.minecraft.server.network.ServerPlayerEntity).
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public final class_3244 field_13987;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        this.field_13995 = server;
        this.field_13987 = new class_3244(this);
    }

    public class_3218 method_51469() { return (class_3218) world; }

    @Override public void method_7353(class_2561 message, boolean overlay) {
        host.Host.show(this, (overlay ? "[actionbar] " : "[chat] ") + message.getString());
    }

    public void method_43496(class_2561 message) { method_7353(message, false); }
}

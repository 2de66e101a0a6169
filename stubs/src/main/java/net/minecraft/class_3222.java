// Stand-in for Minecraft's ServerPlayerEntity (net.minecraft.server.network.ServerPlayerEntity).
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 implements class_2165 {
    public final MinecraftServer field_13995;
    public final class_3244 field_13987;
    public final class_3225 field_13974 = new class_3225();

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        this.field_13995 = server;
        this.field_13987 = new class_3244(this);
        // In Minecraft the login path fills the user cache; here building a player entity alone
        // adds its profile.
        server.method_3793().method_14508(profile); // the server remembers who joined
    }

    public class_3218 method_51469() { return (class_3218) world; }

    @Override public void method_7353(class_2561 message, boolean overlay) {
        host.Host.show(this, (overlay ? "[actionbar] " : "[chat] ") + message.getString());
    }

    public void method_43496(class_2561 message) { method_7353(message, false); }
    public void method_43502(class_2561 message, boolean overlay) { method_7353(message, overlay); }

    /** Moves the player to a position, in another world if need be. */
    public void method_14251(class_3218 target, double x, double y, double z, float yaw, float pitch) {
        if (target != world) {
            world.removeEntity(this);
            world = target;
            target.entities().add(this);
        }
        method_5808(x, y, z, yaw, pitch);
        host.Host.show(this, "[teleport] to " + target.dimensionId() + " at " + method_24515());
    }

    /** Plays a sound that only this player hears (PlayerEntity.playSoundToPlayer). */
    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
        host.Host.show(this, "[sound] " + sound + " (" + category.method_14840() + ", volume " + volume + ", pitch " + pitch + ")");
    }

    private int screenHandlerSyncId;

    /** Opens the menu the factory makes (closing the one open first); the host shows it with its slots. */
    @Override public java.util.OptionalInt method_17355(class_3908 factory) {
        if (factory == null) return java.util.OptionalInt.empty();
        if (field_7512 != field_7498) method_7346();
        screenHandlerSyncId = screenHandlerSyncId % 100 + 1;
        class_1703 handler = factory.createMenu(screenHandlerSyncId, method_31548(), this);
        if (handler == null) return java.util.OptionalInt.empty();
        field_7512 = handler;
        if (factory instanceof net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory<?> ext) { // Fabric: extra opening data
            try { net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType.send(handler.method_17358(), ext.getScreenOpeningData(this)); }
            catch (UnsupportedOperationException ignored) {}
        }
        host.Menus.opened(this, handler, factory.method_5476());
        return java.util.OptionalInt.of(screenHandlerSyncId);
    }

    @Override public void method_7346() {
        class_1703 closing = field_7512;
        closing.method_7595(this);
        super.method_7346();
        if (closing != field_7498) host.Menus.closed(this, closing);
    }

    @Override public int permissionLevel() { return field_13995.permissionLevel(method_7334()); }

    /** Opens the held written book: the client shows the book screen (its title, author and first page). */
    public void method_7315(class_1799 book, class_1268 hand) {
        class_9302 content = book.method_57824(class_9334.field_49606);
        if (content == null) return;
        host.Host.show(this, "[book] \"" + content.title().raw() + "\" by " + content.author() + ", " + content.pages().size() + " pages");
        if (!content.pages().isEmpty()) {
            for (String line : content.pages().get(0).raw().getString().split("\n")) host.Host.show(this, "  " + line);
        }
    }

    private final class_2985 advancementTracker = new class_2985(this);

    public class_2985 method_14236() { return advancementTracker; }
}

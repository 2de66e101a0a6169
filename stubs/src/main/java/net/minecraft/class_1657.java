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

    public abstract void method_7353(class_2561 message, boolean overlay);

    public class_269 method_7327() { return world.method_8503().method_3845(); }

    @Override public class_2561 method_5477() { return class_2561.method_43470(profile.getName()); }
}

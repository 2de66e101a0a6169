// Stand-in for Minecraft's ServerLoginNetworkHandler (net.minecraft.server.network.ServerLoginNetworkHandler):
// one joining connection in the login phase; disconnect records the reason, and the host then refuses the join.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_3248 {
    private final GameProfile profile;
    private class_2561 disconnectReason;

    public class_3248(GameProfile profile) { this.profile = profile; }

    public GameProfile profile() { return profile; }

    public void method_14380(class_2561 reason) {
        if (disconnectReason == null) disconnectReason = reason;
    }

    public class_2561 disconnectReason() { return disconnectReason; }
}

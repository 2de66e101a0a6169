// Stand-in for Fabric API's LoginPacketSender: sends a login query on a channel to the joining client.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

@FunctionalInterface
public interface LoginPacketSender {
    void sendPacket(class_2960 channel, class_2540 buf);
}

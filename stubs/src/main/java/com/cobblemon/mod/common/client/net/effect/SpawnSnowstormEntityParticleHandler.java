// Stand-in for Cobblemon's SpawnSnowstormEntityParticleHandler: the client shows the packet's particle effect on the entity
// (the host prints the effect id).
package com.cobblemon.mod.common.client.net.effect;

import com.cobblemon.mod.common.net.messages.client.effect.SpawnSnowstormEntityParticlePacket;
import net.minecraft.class_310;

public final class SpawnSnowstormEntityParticleHandler {
    public static final SpawnSnowstormEntityParticleHandler INSTANCE = new SpawnSnowstormEntityParticleHandler();

    private SpawnSnowstormEntityParticleHandler() {}

    public void handle(SpawnSnowstormEntityParticlePacket packet, class_310 client) {
        var entity = client.field_1687 == null ? null : client.field_1687.method_8469(packet.getSourceEntityId());
        host.Host.event("[effect] " + packet.getEffectId() + " on " + (entity == null ? "entity " + packet.getSourceEntityId() : entity.describe()));
    }
}

// Stand-in for Cobblemon's SpawnSnowstormEntityParticlePacket: the server asks the client to show a Snowstorm particle effect on
// an entity (between locators of the source and, optionally, a target entity).
package com.cobblemon.mod.common.net.messages.client.effect;

import java.util.List;
import net.minecraft.class_2960;

public class SpawnSnowstormEntityParticlePacket {
    private final class_2960 effectId;
    private final int sourceEntityId;
    private final List<String> sourceLocators;
    private final Integer targetedEntityId;
    private final List<String> targetLocators;

    public SpawnSnowstormEntityParticlePacket(class_2960 effectId, int sourceEntityId, List<String> sourceLocators, Integer targetedEntityId,
                                              List<String> targetLocators) {
        this.effectId = effectId;
        this.sourceEntityId = sourceEntityId;
        this.sourceLocators = sourceLocators;
        this.targetedEntityId = targetedEntityId;
        this.targetLocators = targetLocators;
    }

    public class_2960 getEffectId() { return effectId; }
    public int getSourceEntityId() { return sourceEntityId; }
    public List<String> getSourceLocators() { return sourceLocators; }
    public Integer getTargetedEntityId() { return targetedEntityId; }
    public List<String> getTargetLocators() { return targetLocators; }
}

// Stand-in for Cobblemon's SpawnSnowstormEntityParticlePacket: the server asks the client to show a Snowstorm particle effect on
// an entity (between locators of the source and, optionally, a target entity). A payload with its codec, as Cobblemon's packets are.
package com.cobblemon.mod.common.net.messages.client.effect;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public class SpawnSnowstormEntityParticlePacket implements class_8710 {
    public static final class_8710.class_9154<SpawnSnowstormEntityParticlePacket> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cobblemon", "spawn_snowstorm_entity_particle"));
    public static final class_9139<class_9129, SpawnSnowstormEntityParticlePacket> CODEC =
            class_8710.method_56484(SpawnSnowstormEntityParticlePacket::encode, SpawnSnowstormEntityParticlePacket::decode);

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

    @Override public class_8710.class_9154<SpawnSnowstormEntityParticlePacket> method_56479() { return ID; }

    private void encode(class_9129 buf) {
        buf.method_10814(effectId.toString());
        buf.writeInt(sourceEntityId);
        writeLocators(buf, sourceLocators);
        buf.writeBoolean(targetedEntityId != null);
        if (targetedEntityId != null) buf.writeInt(targetedEntityId);
        writeLocators(buf, targetLocators);
    }

    private static SpawnSnowstormEntityParticlePacket decode(class_9129 buf) {
        class_2960 effectId = class_2960.method_60654(buf.method_19772());
        int source = buf.readInt();
        List<String> sourceLocators = readLocators(buf);
        Integer target = buf.readBoolean() ? buf.readInt() : null;
        return new SpawnSnowstormEntityParticlePacket(effectId, source, sourceLocators, target, readLocators(buf));
    }

    private static void writeLocators(class_9129 buf, List<String> locators) {
        buf.writeInt(locators.size());
        for (String locator : locators) buf.method_10814(locator);
    }

    private static List<String> readLocators(class_9129 buf) {
        List<String> locators = new ArrayList<>();
        for (int n = buf.readInt(); n > 0; n--) locators.add(buf.method_19772());
        return locators;
    }
}

// Stand-in for Cobblemon's BedrockParticleOptionsRepository (a Kotlin object): the Bedrock particle effects of the client's packs.
package com.cobblemon.mod.common.client.particle;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.class_2960;
import net.minecraft.class_3300;

public final class BedrockParticleOptionsRepository {
    public static final BedrockParticleOptionsRepository INSTANCE = new BedrockParticleOptionsRepository();

    private final Set<class_2960> effects = new LinkedHashSet<>();

    private BedrockParticleOptionsRepository() {}

    public void loadEffects(class_3300 manager) {
        effects.clear();
        effects.addAll(manager.find("bedrock/particles", ".json").keySet());
    }

    public Set<class_2960> effects() { return effects; }
}

// Stand-in for Cobblemon's BedrockAnimationRepository (a Kotlin object): the Bedrock animation files of the client's packs.
package com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.class_2960;
import net.minecraft.class_3300;

public final class BedrockAnimationRepository {
    public static final BedrockAnimationRepository INSTANCE = new BedrockAnimationRepository();

    private final Set<class_2960> animationFiles = new LinkedHashSet<>();

    private BedrockAnimationRepository() {}

    public void loadAnimations(class_3300 manager, List<String> directories) {
        animationFiles.clear();
        // Only the file ids are kept here; Cobblemon parses the animations in each file.
        for (String directory : directories) animationFiles.addAll(manager.find(directory, ".json").keySet());
    }

    public Set<class_2960> animationFiles() { return animationFiles; }
}

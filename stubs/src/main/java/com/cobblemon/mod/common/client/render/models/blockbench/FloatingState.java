// Stand-in for Cobblemon's FloatingState: the state of a model drawn outside the world (in a screen), with its aspects.
package com.cobblemon.mod.common.client.render.models.blockbench;

import java.util.LinkedHashSet;
import java.util.Set;

public class FloatingState {
    private Set<String> currentAspects = new LinkedHashSet<>();

    public Set<String> getCurrentAspects() { return currentAspects; }
    public void setCurrentAspects(Set<String> aspects) { this.currentAspects = new LinkedHashSet<>(aspects); }
}

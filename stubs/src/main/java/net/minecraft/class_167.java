// Stand-in for Minecraft's AdvancementProgress (net.minecraft.advancement.AdvancementProgress): which criteria of an
// advancement a player has; done when all are met.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_167 {
    private final Set<String> criteria;
    private final Set<String> obtained = new LinkedHashSet<>();

    public class_167(Set<String> criteria) { this.criteria = criteria; }

    /**
     * Needs every criterion; Minecraft needs one per requirement group.
     */
    public boolean method_740() { return !criteria.isEmpty() && obtained.containsAll(criteria); }

    /** Obtains a criterion; false when the advancement has no such criterion or it was already obtained. */
    public boolean method_743(String name) { return criteria.contains(name) && obtained.add(name); }

    public Set<String> obtained() { return obtained; }
}

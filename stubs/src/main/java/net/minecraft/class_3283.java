// Stand-in for Minecraft's ResourcePackManager (net.minecraft.resource.ResourcePackManager): the packs its providers offer.
// The stand-in game enables every pack it finds (required ones and the folders' packs alike).
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class class_3283 {
    private final Set<class_3285> field_14227;
    private Map<String, class_3288> profiles = new LinkedHashMap<>();

    public class_3283(class_3285... providers) {
        this.field_14227 = new java.util.LinkedHashSet<>(java.util.Arrays.asList(providers));
    }

    /** Asks every provider again (scanPacks). */
    public void scan() {
        Map<String, class_3288> found = new LinkedHashMap<>();
        for (class_3285 provider : field_14227) provider.method_14453(profile -> found.putIfAbsent(profile.info().id(), profile));
        profiles = found;
    }

    public List<class_3288> profiles() { return List.copyOf(profiles.values()); }

    /** The enabled packs, opened (createResourcePacks). */
    public List<class_3262> openEnabled() {
        List<class_3262> packs = new ArrayList<>();
        for (class_3288 profile : profiles.values()) packs.add(profile.open());
        return packs;
    }
}

// Stand-in for Cobblemon's TeraTypes (Kotlin object): every Tera type; Java iterates INSTANCE or calls the static helpers.
package com.cobblemon.mod.common.api.types.tera;

import com.cobblemon.mod.common.api.types.ElementalTypes;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TeraTypes implements Iterable<TeraType> {
    public static final TeraTypes INSTANCE = new TeraTypes();

    private final List<TeraType> types = new ArrayList<>();

    private TeraTypes() {
        for (var type : ElementalTypes.INSTANCE.all()) types.add(new TeraType(type.getName()));
        types.add(new TeraType("stellar"));
    }

    public static TeraType get(String name) {
        for (TeraType t : INSTANCE.types) if (t.showdownId().equalsIgnoreCase(name)) return t;
        return null;
    }

    /** A random Tera type; Stellar only when asked for. */
    public static TeraType random(boolean includeStellar) {
        List<TeraType> pool = new ArrayList<>(INSTANCE.types);
        if (!includeStellar) pool.removeIf(t -> t.showdownId().equals("stellar"));
        return pool.get(host.Host.random().nextInt(pool.size()));
    }

    @Override public Iterator<TeraType> iterator() { return types.iterator(); }
}

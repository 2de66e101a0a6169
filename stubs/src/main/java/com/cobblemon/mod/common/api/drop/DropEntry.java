// Stand-in for Cobblemon's DropEntry: one possible drop of a Pokémon.
package com.cobblemon.mod.common.api.drop;

import net.minecraft.class_1799;

public interface DropEntry {
    /** The stack this entry drops. */
    class_1799 stack();
}

// Stand-in for Cobblemon's PCBox: one box of 30 slots in a player's PC.
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.ArrayList;
import java.util.List;

public class PCBox {
    public static final int SLOTS = 30;

    private final PCStore pc;
    final Pokemon[] slots = new Pokemon[SLOTS];

    public PCBox(PCStore pc) { this.pc = pc; }

    public PCStore getPc() { return pc; }

    public Pokemon get(int slot) { return slots[slot]; }

    public List<Pokemon> getNonEmptySlots() {
        List<Pokemon> present = new ArrayList<>();
        for (Pokemon p : slots) if (p != null) present.add(p);
        return present;
    }
}

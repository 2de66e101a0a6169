// Stand-in for Cobblemon's PCStore: a player's PC, 30 boxes of 30; add puts a Pokémon in the first free slot.
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PCStore {
    private final UUID uuid;
    private final List<PCBox> boxes = new ArrayList<>();

    public PCStore(UUID uuid) {
        this.uuid = uuid;
        for (int i = 0; i < 30; i++) boxes.add(new PCBox(this));
    }

    public UUID getUuid() { return uuid; }
    public List<PCBox> getBoxes() { return boxes; }

    /**
     * This stub only fills the slot and sets the owner; Cobblemon's PC also records the Pokémon's
     * storage position and notifies its observers.
     */
    public boolean add(Pokemon pokemon) {
        for (PCBox box : boxes) {
            for (int i = 0; i < PCBox.SLOTS; i++) {
                if (box.slots[i] == null) {
                    box.slots[i] = pokemon;
                    pokemon.setOwnerUuid(uuid);
                    return true;
                }
            }
        }
        return false;
    }

    public List<Pokemon> all() {
        List<Pokemon> all = new ArrayList<>();
        for (PCBox box : boxes) all.addAll(box.getNonEmptySlots());
        return all;
    }
}

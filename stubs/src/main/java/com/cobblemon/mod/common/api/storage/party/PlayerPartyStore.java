// Stand-in for Cobblemon's PlayerPartyStore: six party slots; iterating skips empty slots.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class PlayerPartyStore implements Iterable<Pokemon> {
    private final UUID playerUUID;
    private final Pokemon[] slots = new Pokemon[6];

    public PlayerPartyStore(UUID playerUUID) { this.playerUUID = playerUUID; }

    public UUID getPlayerUUID() { return playerUUID; }

    public Pokemon get(int slot) { return slot >= 0 && slot < slots.length ? slots[slot] : null; }

    /**
     * This stub only writes the slot and the owner UUID; Cobblemon's party store also records the
     * Pokémon's storage position and notifies its observers of the change.
     */
    public void set(int slot, Pokemon pokemon) {
        slots[slot] = pokemon;
        if (pokemon != null) pokemon.setOwnerUuid(playerUUID);
    }

    /** Puts the Pokémon in the first empty slot; false when the party is full. */
    public boolean add(Pokemon pokemon) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) { set(i, pokemon); return true; }
        }
        return false;
    }

    public int size() { return slots.length; }

    public boolean remove(Pokemon pokemon) {
        for (int i = 0; i < slots.length; i++) if (slots[i] == pokemon) { slots[i] = null; return true; }
        return false;
    }

    public boolean remove(PartyPosition position) {
        Pokemon p = get(position.getSlot());
        return p != null && remove(p);
    }

    @Override public Iterator<Pokemon> iterator() {
        List<Pokemon> present = new ArrayList<>();
        for (Pokemon p : slots) if (p != null) present.add(p);
        return present.iterator();
    }

    public List<Pokemon> toGappyList() { return java.util.Arrays.asList(slots.clone()); }
}

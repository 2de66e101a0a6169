// Stand-in for Cobblemon's Pokemon: species, level, IVs, moves, owner; stats by the main-series formula (neutral nature, no EVs).
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.types.ElementalType;
import java.util.UUID;
import net.minecraft.class_5250;

public class Pokemon {
    private UUID uuid = host.Host.randomUuid();
    private Species species;
    private int level = 5;
    private final int[] ivs = new int[6];
    private final MoveSet moveSet = new MoveSet();
    private UUID ownerUuid;
    private boolean shiny;

    public Pokemon() {}

    public Pokemon(Species species, int level) {
        setSpecies(species);
        this.level = level;
        for (int i = 0; i < 6; i++) ivs[i] = host.Host.random().nextInt(32);
    }

    public UUID getUuid() { return uuid; }
    public Species getSpecies() { return species; }

    public void setSpecies(Species species) {
        this.species = species;
        moveSet.getMoves().clear();
        for (MoveTemplate t : species.defaultMoves()) moveSet.add(new Move(t));
    }

    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public boolean getShiny() { return shiny; }
    public void setShiny(boolean shiny) { this.shiny = shiny; }
    public Iterable<ElementalType> getTypes() { return species.getTypes(); }
    public MoveSet getMoveSet() { return moveSet; }
    public UUID getOwnerUuid() { return ownerUuid; }
    public void setOwnerUuid(UUID ownerUuid) { this.ownerUuid = ownerUuid; }
    public int[] ivs() { return ivs; }

    private int stat(int index) {
        int base = species.baseStats()[index];
        int core = (2 * base + ivs[index]) * level / 100;
        return index == 0 ? core + level + 10 : core + 5;
    }

    public int getHp() { return stat(0); }
    public int getMaxHealth() { return stat(0); }
    public int getAttack() { return stat(1); }
    public int getDefence() { return stat(2); }
    public int getSpecialAttack() { return stat(3); }
    public int getSpecialDefence() { return stat(4); }
    public int getSpeed() { return stat(5); }

    public class_5250 getDisplayName() { return species.getTranslatedName(); }

    @Override public String toString() { return species.getName() + " lv" + level; }
}

// Stand-in for Cobblemon's Pokemon: species, level, IVs, moves, owner; stats by the main-series formula (neutral nature, no EVs).
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import java.util.HashSet;
import java.util.Set;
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
    private final int[] evs = new int[6];
    private Gender gender = Gender.GENDERLESS;
    private Nature nature = new Nature("hardy");
    private Ability ability = new Ability(new AbilityTemplate("none"));
    private final Set<String> forcedAspects = new HashSet<>();

    /** Kotlin companion: Pokemon.Companion.loadFromNBT. */
    public static final Companion Companion = new Companion();

    public Pokemon() {}

    public Pokemon(Species species, int level) {
        setSpecies(species);
        this.level = level;
        for (int i = 0; i < 6; i++) ivs[i] = host.Host.random().nextInt(32);
        // Gender is a coin toss here, even for genderless species, where Cobblemon draws it from
        // the species' male ratio.
        gender = host.Host.random().nextBoolean() ? Gender.MALE : Gender.FEMALE;
        nature = new Nature(Nature.NAMES.get(host.Host.random().nextInt(Nature.NAMES.size())));
        java.util.List<PotentialAbility> pool = new java.util.ArrayList<>();
        species.getAbilities().forEach(pool::add);
        if (!pool.isEmpty()) ability = pool.get(host.Host.random().nextInt(pool.size())).getTemplate().create();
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
    public UUID getOwnerUUID() { return ownerUuid; }
    public void setOwnerUuid(UUID ownerUuid) { this.ownerUuid = ownerUuid; }
    public int[] ivs() { return ivs; }
    public IVs getIvs() { return new IVs(ivs); }
    public EVs getEvs() { return new EVs(evs); }
    public void setIV(Stat stat, int value) { getIvs().set(stat, value); }
    public Gender getGender() { return gender; }
    public void setGender(Gender gender) { this.gender = gender; }
    public Nature getNature() { return nature; }
    public void setNature(Nature nature) { this.nature = nature; }
    public Ability getAbility() { return ability; }
    public void updateAbility(Ability ability) { this.ability = ability; }
    public Set<String> getForcedAspects() { return forcedAspects; }

    /** Writes the Pokémon into the compound, under Cobblemon's keys, and returns it. */
    public net.minecraft.class_2487 saveToNBT(net.minecraft.class_7225.class_7874 registries, net.minecraft.class_2487 nbt) {
        // Held item, experience and current health are not written here, so a loaded Pokémon gets
        // their defaults back, where Cobblemon's save keeps them.
        nbt.method_25927("UUID", uuid);
        nbt.method_10582("Species", species.getResourceIdentifier().toString());
        nbt.method_10569("Level", level);
        nbt.method_10556("Shiny", shiny);
        nbt.method_10582("Gender", gender.name());
        nbt.method_10582("Nature", nature.getName().toString());
        net.minecraft.class_2487 abilityNbt = new net.minecraft.class_2487();
        abilityNbt.method_10582("AbilityName", ability.getName());
        nbt.method_10566("Ability", abilityNbt);
        net.minecraft.class_2487 ivNbt = new net.minecraft.class_2487(), evNbt = new net.minecraft.class_2487();
        for (int i = 0; i < 6; i++) {
            String stat = com.cobblemon.mod.common.api.pokemon.stats.Stats.PERMANENT[i].getIdentifier().toString();
            ivNbt.method_10569(stat, ivs[i]);
            evNbt.method_10569(stat, evs[i]);
        }
        nbt.method_10566("IVs", ivNbt);
        nbt.method_10566("EVs", evNbt);
        net.minecraft.class_2499 moves = new net.minecraft.class_2499();
        for (Move m : moveSet) moves.add(net.minecraft.class_2519.method_23256(m.getName()));
        nbt.method_10566("MoveSet", moves);
        net.minecraft.class_2499 aspects = new net.minecraft.class_2499();
        for (String a : forcedAspects) aspects.add(net.minecraft.class_2519.method_23256(a));
        nbt.method_10566("ForcedAspects", aspects);
        if (ownerUuid != null) nbt.method_25927("PokemonOriginalTrainer", ownerUuid);
        nbt.method_10566("PersistentData", persistentData.method_10707());
        return nbt;
    }

    public static final class Companion {
        private Companion() {}

        /** A Pokémon from the compound saveToNBT wrote; an unknown species is an error. */
        public Pokemon loadFromNBT(net.minecraft.class_7225.class_7874 registries, net.minecraft.class_2487 nbt) {
            String id = nbt.method_10558("Species");
            Species species = com.cobblemon.mod.common.api.pokemon.PokemonSpecies.INSTANCE.getByName(id.substring(id.indexOf(':') + 1));
            if (species == null) throw new IllegalArgumentException("Unknown species: " + id);
            Pokemon p = new Pokemon();
            p.setSpecies(species);
            if (nbt.method_10545("UUID")) p.uuid = nbt.method_25926("UUID");
            p.level = nbt.method_10550("Level");
            p.shiny = nbt.method_10577("Shiny");
            if (nbt.method_10545("Gender")) p.gender = Gender.valueOf(nbt.method_10558("Gender"));
            if (nbt.method_10545("Nature")) {
                String nature = nbt.method_10558("Nature");
                p.nature = new Nature(nature.substring(nature.indexOf(':') + 1));
            }
            p.ability = new Ability(new AbilityTemplate(nbt.method_10562("Ability").method_10558("AbilityName")));
            net.minecraft.class_2487 ivNbt = nbt.method_10562("IVs"), evNbt = nbt.method_10562("EVs");
            for (int i = 0; i < 6; i++) {
                String stat = com.cobblemon.mod.common.api.pokemon.stats.Stats.PERMANENT[i].getIdentifier().toString();
                p.ivs[i] = ivNbt.method_10550(stat);
                p.evs[i] = evNbt.method_10550(stat);
            }
            net.minecraft.class_2499 moves = nbt.method_10554("MoveSet", 8);
            if (!moves.isEmpty()) {
                p.moveSet.getMoves().clear();
                for (int i = 0; i < moves.size(); i++) {
                    String name = moves.method_10608(i);
                    // A saved move comes back only if the species' default moves list it, and
                    // other names are dropped, where Cobblemon looks moves up in its full move
                    // registry.
                    for (MoveTemplate t : species.defaultMoves()) if (t.getName().equals(name)) p.moveSet.add(new Move(t));
                }
            }
            net.minecraft.class_2499 aspects = nbt.method_10554("ForcedAspects", 8);
            for (int i = 0; i < aspects.size(); i++) p.forcedAspects.add(aspects.method_10608(i));
            if (nbt.method_10545("PokemonOriginalTrainer")) p.ownerUuid = nbt.method_25926("PokemonOriginalTrainer");
            net.minecraft.class_2487 data = nbt.method_10562("PersistentData");
            for (String key : data.method_10541()) p.getPersistentData().method_10566(key, data.method_10580(key).method_10707());
            return p;
        }
    }
    /**
     * Aspects here are only the forced ones plus shiny, where Cobblemon also adds aspects from the
     * species' features and from gender.
     */
    public Set<String> getAspects() { Set<String> a = new HashSet<>(forcedAspects); if (shiny) a.add("shiny"); return a; }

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

    // --- form, held item, tera type, persistent data, current health, the entity it is out as (CCA)
    private net.minecraft.class_1799 heldItem = net.minecraft.class_1799.field_8037;
    private com.cobblemon.mod.common.api.types.tera.TeraType teraType;
    private boolean tradeable = true;
    private final net.minecraft.class_2487 persistentData = new net.minecraft.class_2487();
    private Integer currentHealth;
    private com.cobblemon.mod.common.entity.pokemon.PokemonEntity entity;

    public FormData getForm() { return species.getStandardForm(); }
    public net.minecraft.class_2487 getPersistentData() { return persistentData; }
    public com.cobblemon.mod.common.api.types.tera.TeraType getTeraType() {
        if (teraType == null) teraType = com.cobblemon.mod.common.api.types.tera.TeraTypes.get(species.getPrimaryType().getName());
        return teraType;
    }
    public void setTeraType(com.cobblemon.mod.common.api.types.tera.TeraType teraType) { this.teraType = teraType; }
    public boolean getTradeable() { return tradeable; }
    public void setTradeable(boolean tradeable) { this.tradeable = tradeable; }
    public net.minecraft.class_1799 heldItem() { return heldItem; }

    /** Gives the Pokémon a new held item and returns the one it held. */
    public net.minecraft.class_1799 swapHeldItem(net.minecraft.class_1799 stack, boolean decrement, boolean playSound) {
        // playSound is ignored here, where Cobblemon plays a sound when it is true.
        net.minecraft.class_1799 old = heldItem;
        net.minecraft.class_1799 given = stack.method_7972();
        if (decrement) { given.method_7939(1); stack.method_7934(1); }
        heldItem = given;
        return old;
    }

    public boolean isPlayerOwned() { return ownerUuid != null; }
    public boolean isWild() { return ownerUuid == null; }

    public boolean isAlpha() { return forcedAspects.contains("alpha"); }
    public void setAlpha(boolean alpha) { if (alpha) forcedAspects.add("alpha"); else forcedAspects.remove("alpha"); }
    public void setForcedAspects(Set<String> aspects) { forcedAspects.clear(); forcedAspects.addAll(aspects); }

    public int getCurrentHealth() { return currentHealth == null ? getMaxHealth() : currentHealth; }
    public void setCurrentHealth(int health) { currentHealth = Math.max(0, Math.min(getMaxHealth(), health)); }
    public void heal() { currentHealth = null; }

    public com.cobblemon.mod.common.entity.pokemon.PokemonEntity getEntity() { return entity; }
    public void setEntity(com.cobblemon.mod.common.entity.pokemon.PokemonEntity entity) { this.entity = entity; }

    public class_5250 getDisplayName(boolean showTitle) { return getDisplayName(); }

    /** Sends the Pokémon out into the world at a position; the mutation runs on the entity before it spawns. */
    public com.cobblemon.mod.common.entity.pokemon.PokemonEntity sendOut(net.minecraft.class_3218 world, net.minecraft.class_243 position, Object illusion,
            kotlin.jvm.functions.Function1<com.cobblemon.mod.common.entity.pokemon.PokemonEntity, kotlin.Unit> mutation) {
        // The illusion argument is ignored here, where Cobblemon applies it to the entity that is
        // sent out.
        var out = new com.cobblemon.mod.common.entity.pokemon.PokemonEntity(world, this);
        out.method_5814(position.field_1352, position.field_1351, position.field_1350);
        mutation.invoke(out);
        world.method_8649(out);
        return out;
    }

    // --- experience (the medium-fast curve: level n needs n^3): EXPERIENCE_GAINED_EVENT_PRE may change the amount, POST reports it
    private Integer experience;

    public int getExperience() { return experience == null ? level * level * level : experience; }

    public void addExperienceWithPlayer(net.minecraft.class_3222 player, com.cobblemon.mod.common.api.pokemon.experience.ExperienceSource source, int xp) {
        var pre = new com.cobblemon.mod.common.api.events.pokemon.ExperienceGainedEvent.Pre(this, source, xp);
        com.cobblemon.mod.common.api.events.CobblemonEvents.EXPERIENCE_GAINED_EVENT_PRE.post(pre);
        if (pre.isCanceled() || pre.getExperience() <= 0) return;
        int previous = level;
        experience = getExperience() + pre.getExperience();
        while (level < 100 && experience >= (level + 1) * (level + 1) * (level + 1)) level++;
        if (player != null) {
            host.Host.show(player, "[exp] " + species.getName() + " gained " + pre.getExperience() + " experience"
                    + (level > previous ? " and grew to level " + level : ""));
        }
        com.cobblemon.mod.common.api.events.CobblemonEvents.EXPERIENCE_GAINED_EVENT_POST.post(
                new com.cobblemon.mod.common.api.events.pokemon.ExperienceGainedEvent.Post(this, source, pre.getExperience(), previous, level));
    }
}

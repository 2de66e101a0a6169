// Stand-in for Raid Dens' RaidBoss: the boss of a raid den and its tier.
package com.necro.raid.dens.common.data.raid;

public class RaidBoss {
    private final String species;
    private final RaidTier tier;

    public RaidBoss(String species, RaidTier tier) {
        this.species = species;
        this.tier = tier;
    }

    public String getSpecies() { return species; }
    public RaidTier getTier() { return tier; }
}

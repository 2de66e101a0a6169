/*
 * Holds the fixed species names from which the blood moon spawner picks one for each mega spawn.
 */
package com.cobblemon.mdks.fabric.events.bloodmoon;

import java.util.List;

public class BloodMoonMegaList {
    /**
     * List.of makes this immutable; the spawner indexes it with random.method_43048(size), so any
     * of the 43 lowercase ids can be drawn and passed to setSpecies.
     */
    public static final List<String> MEGA_SPECIES = List.of(
            "abomasnow", "absol", "aerodactyl", "aggron", "alakazam", "altaria", "ampharos", "audino",
            "banette", "beedrill", "blastoise", "blaziken", "camerupt", "charizard", "gallade",
            "garchomp", "gardevoir", "gengar", "glalie", "gyarados", "heracross", "houndoom",
            "kangaskhan", "latias", "latios", "lopunny", "lucario", "manectric", "mawile",
            "medicham", "metagross", "pidgeot", "pinsir", "sableye", "salamence", "scizor",
            "sharpedo", "sceptile","slowbro", "steelix", "swampert", "tyranitar", "venusaur"
    );
}

// Stand-in for the other mods and data packs installed with MDKS on its server: the items and the dimension of theirs that the
// project names by id (a chests mod's keys, an "example" mod's legendary egg, MegaShowdown's items, the minecraft:spawn_void
// dimension of the server's data pack). They are plain registry entries under their owners' namespaces; their owners' own
// behaviour is not part of MDKS.
package host;

import java.util.List;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class OtherMods {
    private OtherMods() {}

    /** Mod ids that FabricLoader reports as loaded. */
    public static final List<String> IDS = List.of("chests", "example", "mega_showdown", "cobblemon-economy", "luckperms");

    /** Extra dimensions the server loads besides the vanilla three. */
    public static final List<class_2960> DIMENSIONS = List.of(class_2960.method_60656("spawn_void"));

    /** The ground of spawn_void: a void world, save the floor of the server map's Area Zero arena (grass at y 134 under the
     *  box x -680..-520, z 25..155 that the event spawns in). Null for the other dimensions (the flat world's ground). */
    public static net.minecraft.class_2680 terrain(class_2960 dimension, net.minecraft.class_2338 pos) {
        if (!dimension.equals(DIMENSIONS.get(0))) return null;
        int x = pos.method_10263(), z = pos.method_10260();
        boolean floor = pos.method_10264() == 134 && x >= -680 && x <= -520 && z >= 25 && z <= 155;
        return (floor ? net.minecraft.class_2246.field_10219 : net.minecraft.class_2246.field_10124).method_9564();
    }

    private static final List<String> CHESTS = List.of("ultra_key", "mythic_key", "legendary_key");
    private static final List<String> EXAMPLE = List.of("legendary_egg");
    private static final List<String> MEGA_SHOWDOWN = List.of(
            // form and fusion items (MDKS's balloon drops)
            "dna_splicer", "n_lunalizer", "n_solalizer", "blue_orb", "red_orb", "rusted_sword",
            "rusted_shield", "prison_bottle", "reins_of_unity", "gracidea_flower", "scroll_of_darkness", "scroll_of_waters",
            "wellspring_mask", "cornerstone_mask", "hearthflame_mask",
            // mega stones (the blood-moon capture bonus); a MegaShowdown stand-in registering its own MegaStone items first keeps them
            "abomasite", "absolite", "aerodactylite", "aggronite", "alakazite", "altarianite", "ampharosite", "audinite", "banettite",
            "beedrillite", "blastoisinite", "blazikenite", "cameruptite", "charizardite_x", "charizardite_y", "diancite", "galladite",
            "garchompite", "gardevoirite", "gengarite", "glalitite", "gyaradosite", "heracronite", "houndoominite", "kangaskhanite",
            "latiasite", "latiosite", "lopunnite", "lucarionite", "manectite", "mawilite", "medichamite", "metagrossite", "mewtwonite_x",
            "mewtwonite_y", "pidgeotite", "pinsirite", "sablenite", "salamencite", "scizorite", "sharpedonite", "sceptilite", "slowbronite",
            "steelixite", "swampertite", "tyranitarite", "venusaurite");

    /** Registers the items (an id another stand-in has already registered is left as it is). */
    public static void register() {
        register("chests", CHESTS, 64);
        register("example", EXAMPLE, 64);
        register("mega_showdown", MEGA_SHOWDOWN, 1);
        com.cobblemon.economy.fabric.CobblemonEconomy.onInitialize(); // Cobblemon Economy's commands
    }

    private static void register(String namespace, List<String> paths, int maxCount) {
        for (String path : paths) {
            class_2960 id = class_2960.method_60655(namespace, path);
            if (!class_7923.field_41178.method_10250(id)) {
                class_2378.method_10230(class_7923.field_41178, id, new class_1792(new class_1792.class_1793().method_7889(maxCount)));
            }
        }
    }
}

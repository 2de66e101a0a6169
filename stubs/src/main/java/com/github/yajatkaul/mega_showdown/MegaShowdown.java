// Stand-in for MegaShowdown's own initialisation: it registers its items (the raw mega stone, the tera orb, the blank Z crystal,
// and a MegaStone for each stand-in species that has a mega evolution) before the mods that use them.
package com.github.yajatkaul.mega_showdown;

import com.github.yajatkaul.mega_showdown.gimmick.MegaGimmick;
import com.github.yajatkaul.mega_showdown.item.custom.mega.MegaStone;
import java.util.List;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class MegaShowdown {
    private MegaShowdown() {}

    private static boolean done;

    public static synchronized void initialize() {
        if (done) return;
        done = true;
        for (String path : List.of("mega_stone", "tera_orb", "blank_z")) item(path, new class_1792(new class_1792.class_1793().method_7889(1)));
        // stone id, species, aspect (facts of the games: which species mega-evolve with which stone)
        stone("venusaurite", "venusaur", "mega");
        stone("charizardite_x", "charizard", "mega-x");
        stone("charizardite_y", "charizard", "mega-y");
        stone("blastoisinite", "blastoise", "mega");
        stone("gengarite", "gengar", "mega");
        stone("steelixite", "steelix", "mega");
        stone("sablenite", "sableye", "mega");
        stone("lucarionite", "lucario", "mega");
        stone("mewtwonite_x", "mewtwo", "mega-x");
        stone("mewtwonite_y", "mewtwo", "mega-y");
    }

    private static void stone(String path, String species, String aspect) {
        item(path, new MegaStone(new MegaGimmick(species, new MegaGimmick.AspectConditions(new MegaGimmick.AspectApply(List.of("mega_evolution=" + aspect))))));
    }

    private static void item(String path, class_1792 item) {
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("mega_showdown", path), item);
    }
}

// Stand-in for MegaShowdown's MegaStone: a held item that lets one species mega-evolve.
package com.github.yajatkaul.mega_showdown.item.custom.mega;

import com.github.yajatkaul.mega_showdown.gimmick.MegaGimmick;
import net.minecraft.class_1792;

public class MegaStone extends class_1792 {
    private final MegaGimmick gimmick;

    public MegaStone(MegaGimmick gimmick) {
        super(new class_1793().method_7889(1));
        this.gimmick = gimmick;
    }

    public MegaGimmick getGimmick() { return gimmick; }
}

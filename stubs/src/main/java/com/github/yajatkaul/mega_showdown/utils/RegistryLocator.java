// Stand-in for MegaShowdown's RegistryLocator: finds the MegaShowdown data component of a stack (a mega stone's MegaGimmick).
package com.github.yajatkaul.mega_showdown.utils;

import com.github.yajatkaul.mega_showdown.gimmick.MegaGimmick;
import com.github.yajatkaul.mega_showdown.item.custom.mega.MegaStone;
import net.minecraft.class_1799;

public final class RegistryLocator {
    private RegistryLocator() {}

    public static Object getComponent(Class<?> type, class_1799 stack) {
        if (type == MegaGimmick.class && stack != null && stack.method_7909() instanceof MegaStone stone) return stone.getGimmick();
        return null;
    }
}

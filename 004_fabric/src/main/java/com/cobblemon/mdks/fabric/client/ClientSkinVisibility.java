/*
 * Holds the client's copy of hidden skin IDs. replaceHiddenSkins swaps the whole set and
 * increments version, and a null list clears it. hiddenSkins returns a copy, so callers cannot
 * change the stored set.
 */
package com.cobblemon.mdks.fabric.client;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ClientSkinVisibility {
    private static final Set<String> HIDDEN_SKINS = new LinkedHashSet<>();
    private static int version;

    private ClientSkinVisibility() {
    }

    public static Set<String> hiddenSkins() {
        return new LinkedHashSet<>(HIDDEN_SKINS);
    }

    public static void replaceHiddenSkins(List<String> hiddenSkins) {
        HIDDEN_SKINS.clear();
        if (hiddenSkins != null) {
            HIDDEN_SKINS.addAll(hiddenSkins);
        }
        version++;
    }

    public static int version() {
        return version;
    }
}

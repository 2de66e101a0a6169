/*
 * Holds one identifier, ultratypechart:pagina, and the object built from it; registerSounds,
 * called by the mod initializer, registers that object under that identifier.
 */
package com.cobblemon.mdks.fabric.suoni;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public class Suoni {
    public static final class_2960 PAGINA_ID = class_2960.method_60655("ultratypechart", "pagina");
    public static final class_3414 PAGINA = class_3414.method_47908(PAGINA_ID);

    public static void registerSounds() {
        class_2378.method_10230(class_7923.field_41172, PAGINA_ID, PAGINA);
    }
}

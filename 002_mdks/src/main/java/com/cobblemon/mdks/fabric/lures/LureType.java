/*
 * Lists eighteen lure types, each with a chat color, and derives lower-case ids and a capitalised
 * display name from the constant name; for FIRE these are fire, fire_lure, fire_lure_block and
 * Fire.
 */
package com.cobblemon.mdks.fabric.lures;

import java.util.Locale;

import net.minecraft.class_124;

public enum LureType {
    /**
     * Several types share one color, so getColor cannot tell types apart.
     */
    NORMAL(class_124.field_1080),
    FIRE(class_124.field_1061),
    WATER(class_124.field_1078),
    GRASS(class_124.field_1060),
    ELECTRIC(class_124.field_1054),
    ICE(class_124.field_1075),
    FIGHTING(class_124.field_1079),
    POISON(class_124.field_1064),
    GROUND(class_124.field_1065),
    FLYING(class_124.field_1076),
    PSYCHIC(class_124.field_1076),
    BUG(class_124.field_1060),
    ROCK(class_124.field_1063),
    GHOST(class_124.field_1064),
    DRAGON(class_124.field_1058),
    STEEL(class_124.field_1080),
    DARK(class_124.field_1074),
    FAIRY(class_124.field_1076);

    private final class_124 color;

    LureType(class_124 color) {
        this.color = color;
    }

    public String getId() {
        // Locale.ROOT keeps the ids the same whatever the server's default locale.
        return name().toLowerCase(Locale.ROOT);
    }

    public String getItemId() {
        return getId() + "_lure";
    }

    public String getBlockId() {
        return getId() + "_lure_block";
    }

    public class_124 getColor() {
        return color;
    }
    
    public String getDisplayName() {
        String id = getId();
        return id.substring(0, 1).toUpperCase(Locale.ROOT) + id.substring(1);
    }
}

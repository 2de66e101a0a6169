// Stand-in for Cobblemon's MoveTemplate: a move's name and type.
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.types.ElementalType;

public class MoveTemplate {
    private final String name;
    private final ElementalType elementalType;

    public MoveTemplate(String name, ElementalType elementalType) {
        this.name = name;
        this.elementalType = elementalType;
    }

    public String getName() { return name; }
    public ElementalType getElementalType() { return elementalType; }

    public Move create() { return new Move(this); }

    /** Physical, special or status; the stand-in move table does not say, so it is unknown (null). */
    public Object getDamageCategory() { return null; }
}

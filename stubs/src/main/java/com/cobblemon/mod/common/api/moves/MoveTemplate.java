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
}

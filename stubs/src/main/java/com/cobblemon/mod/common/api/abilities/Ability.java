// Stand-in for Cobblemon's Ability: the ability a Pokémon has.
package com.cobblemon.mod.common.api.abilities;

public class Ability {
    private final AbilityTemplate template;

    public Ability(AbilityTemplate template) { this.template = template; }

    public AbilityTemplate getTemplate() { return template; }
    public String getName() { return template.getName(); }
    public String getDisplayName() { return template.getDisplayName(); }
}

// Stand-in for Cobblemon's AbilityTemplate: an ability's name and translation key.
package com.cobblemon.mod.common.api.abilities;

public class AbilityTemplate {
    private final String name;

    public AbilityTemplate(String name) { this.name = name; }

    public String getName() { return name; }
    public String getDisplayName() { return "cobblemon.ability." + name; }
    public Ability create() { return new Ability(this); }

    /**
     * Ignores forced and priority, which Cobblemon's create passes to the new Ability.
     */
    public Ability create(boolean forced, com.cobblemon.mod.common.api.Priority priority) { return new Ability(this); }
}

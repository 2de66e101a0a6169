// Stand-in for Cobblemon's HiddenAbility: the hidden ability in a species' ability pool.
package com.cobblemon.mod.common.pokemon.abilities;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;

public class HiddenAbility extends PotentialAbility {
    public HiddenAbility(AbilityTemplate template) { super(template); }

    public Priority getPriority() { return Priority.LOW; }
}

// Stand-in for Cobblemon's ExperienceGainedEvent: Pre may change the experience a Pokémon is about to gain; Post reports the gain.
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.api.events.Cancelable;
import com.cobblemon.mod.common.api.pokemon.experience.ExperienceSource;
import com.cobblemon.mod.common.pokemon.Pokemon;

public abstract class ExperienceGainedEvent extends Cancelable {
    private final Pokemon pokemon;
    private final ExperienceSource source;
    protected int experience;

    protected ExperienceGainedEvent(Pokemon pokemon, ExperienceSource source, int experience) {
        this.pokemon = pokemon;
        this.source = source;
        this.experience = experience;
    }

    public Pokemon getPokemon() { return pokemon; }
    public ExperienceSource getSource() { return source; }
    public int getExperience() { return experience; }

    public static class Pre extends ExperienceGainedEvent {
        public Pre(Pokemon pokemon, ExperienceSource source, int experience) { super(pokemon, source, experience); }
        public void setExperience(int experience) { this.experience = experience; }
    }

    public static class Post extends ExperienceGainedEvent {
        private final int previousLevel;
        private final int newLevel;

        public Post(Pokemon pokemon, ExperienceSource source, int experience, int previousLevel, int newLevel) {
            super(pokemon, source, experience);
            this.previousLevel = previousLevel;
            this.newLevel = newLevel;
        }

        public int getPreviousLevel() { return previousLevel; }
        public int getNewLevel() { return newLevel; }
    }
}

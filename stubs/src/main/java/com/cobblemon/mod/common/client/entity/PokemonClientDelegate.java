// Stand-in for Cobblemon's PokemonClientDelegate: the client side of a Pokémon entity. A wild shiny in range shows the shiny
// sparkle now and then and a ring when first seen (Snowstorm effects; the host prints their ids).
package com.cobblemon.mod.common.client.entity;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import net.minecraft.class_1657;
import net.minecraft.class_310;

public class PokemonClientDelegate {
    private final PokemonEntity currentEntity;
    private long lastShinyParticle;
    private boolean shined;

    public PokemonClientDelegate(PokemonEntity entity) { this.currentEntity = entity; }

    public PokemonEntity getCurrentEntity() { return currentEntity; }
    public long getLastShinyParticle() { return lastShinyParticle; }
    public void setLastShinyParticle(long value) { lastShinyParticle = value; }
    public float getSecondsSinceLastShinyParticle() { return (System.currentTimeMillis() - lastShinyParticle) / 1000f; }
    public boolean getShined() { return shined; }
    public void setShined(boolean value) { shined = value; }

    public void playShinyEffect(String effectId) { host.Host.event("[effect] " + effectId + " on " + currentEntity.describe()); }

    /** Each client tick: a wild shiny within the notice distance shows its ring once and a sparkle every few seconds. */
    public void playWildShinySounds() {
        class_1657 player = class_310.method_1551().field_1724;
        if (player == null || !currentEntity.getPokemon().getShiny() || currentEntity.method_6139() != null) return;
        if (player.method_19538().method_1022(currentEntity.method_19538()) > Cobblemon.INSTANCE.getConfig().getShinyNoticeParticlesDistance()) {
            shined = false;
            return;
        }
        if (getSecondsSinceLastShinyParticle() > 3.5f) {
            playShinyEffect("cobblemon:shiny_sparkle_ambient");
            lastShinyParticle = System.currentTimeMillis();
        }
        if (!shined) {
            playShinyEffect("cobblemon:wild_shiny_ring");
            shined = true;
        }
    }

    /** The player looks at the shiny: a sparkle. */
    public void spawnShinyParticle(class_1657 player) {
        if (getSecondsSinceLastShinyParticle() > 3.5f) {
            playShinyEffect("cobblemon:shiny_sparkle_ambient");
            lastShinyParticle = System.currentTimeMillis();
        }
    }
}

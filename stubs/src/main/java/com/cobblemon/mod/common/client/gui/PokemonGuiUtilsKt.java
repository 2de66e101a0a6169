// Stand-in for Cobblemon's PokemonGuiUtils.kt: draws a Pokémon model in a GUI. Nothing is drawn; the place the matrix stack
// puts the model and its species (with its aspects) are recorded, as DrawContext records text.
package com.cobblemon.mod.common.client.gui;

import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import java.util.TreeSet;
import net.minecraft.class_4587;
import org.joml.Quaternionf;

public final class PokemonGuiUtilsKt {
    private PokemonGuiUtilsKt() {}

    public static void drawProfilePokemon(RenderablePokemon pokemon, class_4587 matrices, Quaternionf rotation, PoseType poseType,
                                          FloatingState state, float partialTicks, float scale, boolean applyProfileTransform,
                                          boolean applyBaseScale, float r, float g, float b, float a) {
        String aspects = pokemon.getAspects().isEmpty() ? "" : " " + new TreeSet<>(pokemon.getAspects());
        matrices.note("{model " + pokemon.getSpecies().getName() + aspects + "}");
    }

    /** The form that names the species by id; the aspects are the state's (a skin preview sets them). */
    public static void drawProfilePokemon(net.minecraft.class_2960 species, class_4587 matrices, Quaternionf rotation, PoseType poseType,
                                          FloatingState state, float partialTicks, float scale, boolean applyProfileTransform,
                                          boolean applyBaseScale, boolean applyBaseTranslation, float r, float g, float b, float a,
                                          float headYaw, float headPitch) {
        String aspects = state.getCurrentAspects().isEmpty() ? "" : " " + new TreeSet<>(state.getCurrentAspects());
        matrices.note("{model " + species + aspects + "}");
    }
}

/*
 * Keeps a registry from advancement id to a Pokemon species and one aspect, and draws that
 * species' profile model as a small toast icon. render only finds ids that register has stored.
 * For a stored id it applies the aspect to the entry's own FloatingState and draws the model
 * inside a pushed pose. It falls back to a drawn placeholder when either string is blank or
 * drawing throws.
 */
package com.cobblemon.mdks.fabric.client;

import com.cobblemon.mod.common.client.gui.PokemonGuiUtilsKt;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4587;

import org.joml.Quaternionf;

public final class SkinUnlockToastIcons {
    /**
     * Insertion-ordered static map shared by register and render; registering the same advancement
     * id again replaces the earlier entry and its render state.
     */
    private static final Map<class_2960, IconData> ICONS = new LinkedHashMap<>();

    private SkinUnlockToastIcons() {
    }

    public static void register(class_2960 advancementId, String speciesIdentifier, String appliedAspect) {
        ICONS.put(advancementId, new IconData(speciesIdentifier, appliedAspect, new FloatingState()));
    }

    /**
     * Returns false only for an unregistered id. For every registered id it returns true, whether
     * the model or the placeholder ended up drawn.
     */
    public static boolean render(class_2960 advancementId, class_332 graphics, int x, int y) {
        IconData icon = ICONS.get(advancementId);
        if (icon == null) {
            return false;
        }
        if (icon.speciesIdentifier().isBlank() || icon.appliedAspect().isBlank()) {
            renderFallback(graphics, x, y);
            return true;
        }

        // Records whether the push below has happened, so the catch block pops only when there is
        // a matching push.
        boolean posePushed = false;
        class_4587 matrices = graphics.method_51448();
        try {
            Set<String> aspects = new LinkedHashSet<>();
            aspects.add(icon.appliedAspect());
            // The aspect set is rebuilt on every call and holds just the registered aspect, so
            // each draw uses only that aspect.
            icon.renderState().setCurrentAspects(aspects);

            matrices.method_22903();
            posePushed = true;
            // Moves the model 8 pixels right and 4 up from the icon corner at depth 80, then
            // enlarges it by 16 percent.
            matrices.method_22904(x + 8.0, y - 4.0, 80.0);
            matrices.method_22905(1.16f, 1.16f, 1.16f);

            // Any RuntimeException lands in the catch below after the pose has been pushed,
            // whether it comes from building these arguments (including parsing the species
            // string) or from drawing.
            PokemonGuiUtilsKt.drawProfilePokemon(
                    class_2960.method_60654(icon.speciesIdentifier()),
                    matrices,
                    new Quaternionf().rotationXYZ((float) Math.toRadians(8.0), (float) Math.toRadians(-40.0), 0.0f),
                    PoseType.PROFILE,
                    icon.renderState(),
                    0.0f,
                    9.5f,
                    true,
                    false,
                    false,
                    1.0f,
                    1.0f,
                    1.0f,
                    1.0f,
                    0.0f,
                    0.0f
            );
            matrices.method_22909();
            posePushed = false;
        } catch (RuntimeException exception) {
            // Keep the pose stack balanced and show the placeholder if the model fails to render
            if (posePushed) {
                matrices.method_22909();
            }
            renderFallback(graphics, x, y);
        }
        return true;
    }

    /**
     * Draws a 16 by 16 square at the icon position with two 10 by 2 bars inset 3 pixels from the
     * left, at rows 3 and 10.
     */
    private static void renderFallback(class_332 graphics, int x, int y) {
        graphics.method_25294(x, y, x + 16, y + 16, 0xFF2E6F4B);
        graphics.method_25294(x + 3, y + 3, x + 13, y + 5, 0xFF8DFFB0);
        graphics.method_25294(x + 3, y + 10, x + 13, y + 12, 0xFF8DFFB0);
    }

    /**
     * Pairs the registration strings with one FloatingState per advancement, so the same render
     * state object is reused on every render of that advancement.
     */
    private record IconData(String speciesIdentifier, String appliedAspect, FloatingState renderState) {
    }
}

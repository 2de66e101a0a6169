/*
 * Shows a read-only type chart: the same 8-column grid of sorted type keys as the calculator, with
 * a tooltip for the hovered square. The tooltip is rebuilt every frame from six TypeChartData
 * tables, and it shows a line only for a table that holds a non-empty list for that type. No
 * buttons are created and no clicks are handled, so the only state is the fixed type list.
 */
package com.cobblemon.mdks.fabric.screens;

import com.cobblemon.mdks.fabric.data.TypeChartData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5250;

public class TypeChartScreen extends class_437 {

    // --- Costanti Layout ---
    private static final int BUTTON_SIZE = 40;
    /**
     * The grid step is BUTTON_SIZE + PADDING = 50 pixels, the same values and formula the
     * calculator uses, so both screens place each type at the same spot.
     */
    private static final int PADDING = 10;

    // Tipi mostrati nella griglia
    private final List<String> types;

    public TypeChartScreen() {
        // Titolo tradotto
        super(class_2561.method_43471("gui.ultratypechart.type_chart.title"));
        // Only keys of WEAK_AGAINST become squares, sorted alphabetically.
        this.types = new ArrayList<>(TypeChartData.WEAK_AGAINST.keySet());
        this.types.sort(String::compareTo);
    }

    @Override
    protected void method_25426() {
        // Nessun bottone da creare
    }

    // --- LOGICA DI RENDER ---

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Sfondo scuro
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xAA000000);

        super.method_25394(context, mouseX, mouseY, delta);

        int centerX = this.field_22789 / 2;
        final int startY = 40;
        final int cols = 8;
        // The grid is 8*50-10 = 390 pixels wide, so startX = centerX - 195. On a 480-wide screen
        // the first column starts at x = 45, and index 8 wraps to row 1 at y = 90.
        int gridWidth = cols * (BUTTON_SIZE + PADDING) - PADDING;
        int startX = centerX - (gridWidth / 2);

        // Titolo principale
        context.method_27534(this.field_22793, this.field_22785, centerX, 12, 0xFFFFFF);

        // Disegna la griglia dei tipi
        for (int i = 0; i < types.size(); i++) {
            String typeKey = types.get(i);
            int col = i % cols;
            int row = i / cols;

            int x = startX + (col * (BUTTON_SIZE + PADDING));
            int y = startY + (row * (BUTTON_SIZE + PADDING));

            int color = getColorForType(typeKey);

            context.method_25294(x, y, x + BUTTON_SIZE, y + BUTTON_SIZE, color);
            context.method_27534(this.field_22793, class_2561.method_43471("type.ultratypechart." + typeKey), x + (BUTTON_SIZE / 2), y + (BUTTON_SIZE / 2) - 4, 0xFFFFFF);

            // Tooltip al passaggio del mouse
            if (mouseX >= x && mouseX <= x + BUTTON_SIZE && mouseY >= y && mouseY <= y + BUTTON_SIZE) {
                // Built only for the hovered square. Bounds are inclusive, and the 10-pixel gaps
                // keep any point from matching two squares, so at most one tooltip is issued per
                // frame.
                List<class_2561> tooltipLines = new ArrayList<>();

                // getOrDefault turns a type missing from a table into an empty list, so a missing
                // entry just drops that line. Each list is passed as the argument of its
                // translation key.
                List<String> strong = TypeChartData.STRONG_AGAINST.getOrDefault(typeKey, List.of());
                if (!strong.isEmpty()) {
                    tooltipLines.add(class_2561.method_43469("gui.ultratypechart.type_chart.strong", buildTranslatableTypeList(strong)).method_27692(class_124.field_1060));
                }

                List<String> weak = TypeChartData.WEAK_AGAINST.getOrDefault(typeKey, List.of());
                if (!weak.isEmpty()) {
                    tooltipLines.add(class_2561.method_43469("gui.ultratypechart.type_chart.weak", buildTranslatableTypeList(weak)).method_27692(class_124.field_1061));
                }

                List<String> lessEffective = TypeChartData.POCO_EFFICACE.getOrDefault(typeKey, List.of());
                if (!lessEffective.isEmpty()) {
                    tooltipLines.add(class_2561.method_43469("gui.ultratypechart.type_chart.less_effective", buildTranslatableTypeList(lessEffective)).method_27692(class_124.field_1054));
                }

                List<String> resistant = TypeChartData.RESISTENTE_A.getOrDefault(typeKey, List.of());
                if (!resistant.isEmpty()) {
                    tooltipLines.add(class_2561.method_43469("gui.ultratypechart.type_chart.resistant", buildTranslatableTypeList(resistant)).method_27692(class_124.field_1075));
                }

                List<String> noEffect = TypeChartData.NO_EFFETTO_SU.getOrDefault(typeKey, List.of());
                if (!noEffect.isEmpty()) {
                    tooltipLines.add(class_2561.method_43469("gui.ultratypechart.type_chart.no_effect", buildTranslatableTypeList(noEffect)).method_27692(class_124.field_1064));
                }

                List<String> immune = TypeChartData.IMMUNE_A.getOrDefault(typeKey, List.of());
                if (!immune.isEmpty()) {
                    tooltipLines.add(class_2561.method_43469("gui.ultratypechart.type_chart.immune", buildTranslatableTypeList(immune)).method_27692(class_124.field_1065));
                }

                context.method_51434(this.field_22793, tooltipLines, mouseX, mouseY);
            }
        }
    }

    /**
     * Joins translated names with ", " between neighbours and nothing after the last; an empty
     * list yields empty text.
     */
    private class_2561 buildTranslatableTypeList(List<String> typeKeys) {
        class_5250 typesText = class_2561.method_43473().method_27692(class_124.field_1068);

        for (int i = 0; i < typeKeys.size(); i++) {
            String key = typeKeys.get(i);
            typesText.method_10852(class_2561.method_43471("type.ultratypechart." + key));

            if (i < typeKeys.size() - 1) {
                typesText.method_10852(class_2561.method_43470(", "));
            }
        }
        return typesText;
    }

    /**
     * Types missing from TYPE_COLORS get this fallback color, so an uncolored type still gets a
     * visible square.
     */
    private int getColorForType(String typeKey) {
        return TypeChartData.TYPE_COLORS.getOrDefault(typeKey, 0xFFAAAAAA); // Colore grigio di default
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}

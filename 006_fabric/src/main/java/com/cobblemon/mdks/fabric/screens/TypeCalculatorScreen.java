/*
 * Provides an interactive type calculator with two modes that share one clickable grid of type
 * keys taken from TypeChartData. In profile mode the user picks two types. The screen then lists
 * the attacking types that hit that pair for other than x1, plus each picked type's own offensive
 * lists. In attack mode the user picks an attacking type and one or two defending types and gets
 * one combined multiplier. Clicks go through method_25402 to a per-mode handler, which updates the
 * selection fields and recomputes results only once the required slots are filled; the render
 * methods read those stored results each frame, and switching mode or pressing reset clears every
 * selection and result.
 */
package com.cobblemon.mdks.fabric.screens;

import com.cobblemon.mdks.fabric.data.TypeChartData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5250;

public class TypeCalculatorScreen extends class_437 {

    /**
     * Decides which selection fields the grid highlights and which handler a grid click goes to;
     * the screen starts in PROFILE.
     */
    private enum Mode { PROFILE, ATTACK }
    private Mode currentMode = Mode.PROFILE;

    /**
     * Side of each square grid button in pixels. With PADDING the grid step is 50 pixels in both
     * directions, a value that renderTypeGrid, method_25402 and both panel layouts each recompute
     * on their own.
     */
    private static final int BUTTON_SIZE = 40;
    private static final int PADDING = 10;
    private final List<String> types;
    /**
     * Copy of the sorted key list, iterated by calculateProfileMode as the set of attacking types.
     */
    private List<String> allTypeKeys;

    // --- Campi di stato ---
    private String profileType1 = null;
    /**
     * Profile-mode picks. profileType1 is filled first and profileType2 only with a different
     * type, so when both are set they differ.
     */
    private String profileType2 = null;
    /**
     * Maps each attacking type to its combined multiplier against the profile pair. Entries equal
     * to x1 are left out, so an empty map with both types set means every attacker is neutral.
     */
    private Map<String, Double> defensiveProfile = new HashMap<>();
    /**
     * Keys "strong", "weak" and "immune" hold the TypeChartData lists for profileType1, and
     * offensiveProfile2 does the same for profileType2; drawOffenseLines reads them back by those
     * keys.
     */
    private Map<String, List<String>> offensiveProfile1 = new HashMap<>();
    private Map<String, List<String>> offensiveProfile2 = new HashMap<>();

    /**
     * Attack-mode picks, filled in this order. The click handler never puts the attacking type
     * into a defense slot, nor one defense type into both.
     */
    private String attackType = null;
    private String defenseType1 = null;
    private String defenseType2 = null;
    /**
     * Last combined attack-mode result; kept at 1.0 whenever attackType or defenseType1 is empty.
     */
    private double attackMultiplier = 1.0;

    public TypeCalculatorScreen() {
        super(class_2561.method_43471("gui.ultratypechart.type_calculator.title"));
        // Grid order is the alphabetical order of the WEAK_AGAINST keys, so a type gets a square
        // only if it has an entry there.
        this.types = new ArrayList<>(TypeChartData.WEAK_AGAINST.keySet());
        this.types.sort(String::compareTo);
        this.allTypeKeys = new ArrayList<>(this.types);
    }

    @Override
    protected void method_25426() {
        // Mode toggle at the top right, 100 by 20 at x = width - 110. The label is fetched again
        // after the flip, so it names the mode the next click leads to; in PROFILE mode it shows
        // the mode_attack key.
        this.method_37063(class_4185.method_46430(getModeButtonText(), button -> {
            // Resetta tutto quando si cambia modalità
            this.currentMode = (currentMode == Mode.PROFILE) ? Mode.ATTACK : Mode.PROFILE;
            // Both modes' fields are cleared, so returning to a mode always starts with empty
            // slots.
            resetAllSelections();
            button.method_25355(getModeButtonText());
        }).method_46434(this.field_22789 - 110, 8, 100, 20).method_46431());

        // Reset button centred horizontally at x = width/2 - 50 and 28 pixels above the bottom
        // edge; it clears both modes' state, not just the current one.
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("gui.ultratypechart.type_chart.reset"),
                button -> resetAllSelections()
        ).method_46434(this.field_22789 / 2 - 50, this.field_22790 - 28, 100, 20).method_46431());
    }

    /**
     * Sets every selection back to null, empties the three profile maps and restores the neutral
     * 1.0 attack result; the render methods draw null slots as empty placeholders.
     */
    private void resetAllSelections() {
        this.profileType1 = null;
        this.profileType2 = null;
        this.attackType = null;
        this.defenseType1 = null;
        this.defenseType2 = null;

        this.defensiveProfile.clear();
        this.offensiveProfile1.clear();
        this.offensiveProfile2.clear();
        this.attackMultiplier = 1.0;
    }

    private class_2561 getModeButtonText() {
        return (currentMode == Mode.PROFILE)
                ? class_2561.method_43471("gui.ultratypechart.type_calculator.mode_attack")
                : class_2561.method_43471("gui.ultratypechart.type_calculator.mode_profile");
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Covers the full width and height with the 0xAA000000 color first, so everything drawn
        // afterwards lies on top of it.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xAA000000);
        super.method_25394(context, mouseX, mouseY, delta);

        int centerX = this.field_22789 / 2;
        final int startY = 40;

        context.method_27534(this.field_22793, this.field_22785, centerX, 12, 0xFFFFFF);

        // The grid is shared by both modes; only the panel below it differs.
        renderTypeGrid(context, mouseX, mouseY);

        if (currentMode == Mode.PROFILE) {
            renderProfileMode(context, mouseX, mouseY);
        } else {
            renderAttackMode(context, mouseX, mouseY);
        }
    }

    // --- Logica Grid e Click ---

    private void renderTypeGrid(class_332 context, int mouseX, int mouseY) {
        int centerX = this.field_22789 / 2;
        final int startY = 40;
        // The grid is 8 columns of 40-pixel squares with 10-pixel gaps, 8*50-10 = 390 pixels wide,
        // so startX = centerX - 195. On a 480-wide screen centerX is 240 and startX is 45, and
        // index 9 lands in column 1, row 1, at x = 95, y = 90. method_25402 repeats this
        // arithmetic, and it must stay identical or clicks will miss the drawn squares.
        final int cols = 8;
        int gridWidth = cols * (BUTTON_SIZE + PADDING) - PADDING;
        int startX = centerX - (gridWidth / 2);

        for (int i = 0; i < types.size(); i++) {
            String typeKey = types.get(i);
            int col = i % cols;
            int row = i / cols;
            int x = startX + (col * (BUTTON_SIZE + PADDING));
            int y = startY + (row * (BUTTON_SIZE + PADDING));
            int color = getColorForType(typeKey);

            // Highlighting follows only the current mode's fields, which are the ones the click
            // handler is editing.
            boolean isSelected = false;
            if (currentMode == Mode.PROFILE) {
                isSelected = typeKey.equals(this.profileType1) || typeKey.equals(this.profileType2);
            } else {
                isSelected = typeKey.equals(this.attackType) || typeKey.equals(this.defenseType1) || typeKey.equals(this.defenseType2);
            }

            if (isSelected) {
                // A rectangle 2 pixels larger on every side, in opaque white, goes down before the
                // colored square, leaving a white frame around selected types.
                context.method_25294(x - 2, y - 2, x + BUTTON_SIZE + 2, y + BUTTON_SIZE + 2, 0xFFFFFFFF);
            }

            context.method_25294(x, y, x + BUTTON_SIZE, y + BUTTON_SIZE, color);
            // Label is the translation key type.ultratypechart.<key>, centred horizontally and
            // raised 4 pixels above the vertical middle.
            context.method_27534(this.field_22793, class_2561.method_43471("type.ultratypechart." + typeKey), x + (BUTTON_SIZE / 2), y + (BUTTON_SIZE / 2) - 4, 0xFFFFFF);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The child buttons (mode toggle and reset) get the click first; only a click they leave
        // unconsumed is tested against the grid.
        if (super.method_25402(mouseX, mouseY, button)) {
            return true;
        }

        int centerX = this.field_22789 / 2;
        final int startY = 40;
        final int cols = 8;
        int gridWidth = cols * (BUTTON_SIZE + PADDING) - PADDING;
        int startX = centerX - (gridWidth / 2);

        for (int i = 0; i < types.size(); i++) {
            String typeKey = types.get(i);
            int col = i % cols;
            int row = i / cols;
            int x = startX + (col * (BUTTON_SIZE + PADDING));
            int y = startY + (row * (BUTTON_SIZE + PADDING));

            // Bounds are inclusive on both edges. With a 10-pixel gap between squares no point can
            // match two buttons, so the first hit is the only hit.
            if (mouseX >= x && mouseX <= x + BUTTON_SIZE &&
                    mouseY >= y && mouseY <= y + BUTTON_SIZE)
            {
                if (currentMode == Mode.PROFILE) {
                    mouseClickedProfileMode(typeKey);
                } else {
                    mouseClickedAttackMode(typeKey);
                }
                // Any click on a square is consumed, even when the handler changes nothing, for
                // example a third type clicked while both profile slots are full.
                return true;
            }
        }
        return false;
    }

    /**
     * Treats a profile-mode pick as a two-slot toggle. A new type fills slot 1, then slot 2.
     * Clicking the type in slot 1 moves slot 2 up into it, and clicking the type in slot 2 empties
     * that slot. For example, picking A then B and then clicking A leaves profileType1 = B and
     * profileType2 = null.
     */
    private void mouseClickedProfileMode(String typeKey) {
        if (profileType1 == null) {
            profileType1 = typeKey;
        } else if (profileType2 == null && !typeKey.equals(profileType1)) {
            profileType2 = typeKey;
        } else {
            if (typeKey.equals(profileType1)) {
                profileType1 = profileType2;
                profileType2 = null;
            } else if (typeKey.equals(profileType2)) {
                profileType2 = null;
            }
        }

        // Results exist only for a full pair; with one type or none the maps are emptied, so they
        // never hold results for a different pair.
        if (profileType1 != null && profileType2 != null) {
            calculateProfileMode();
        } else {
            defensiveProfile.clear();
            offensiveProfile1.clear();
            offensiveProfile2.clear();
        }
    }

    // --- Logica di Rendering (Modalità Separata) ---

    private void renderProfileMode(class_332 context, int mouseX, int mouseY) {
        int centerX = this.field_22789 / 2;
        final int startY = 40;
        final int cols = 8;
        // Top of the slot row: one grid row more than the count of full rows, plus 10 pixels. With
        // 18 types, 18/8 = 2, so selectionY = 40 + 3*50 + 10 = 200.
        int selectionY = startY + ((types.size() / cols) + 1) * (BUTTON_SIZE + PADDING) + 10;

        class_2561 instructionText = class_2561.method_43471("gui.ultratypechart.type_calculator.instruction");
        context.method_27534(this.field_22793, instructionText, centerX, selectionY - 12, 0xAAAAAA);

        // The two 40-wide slots at centerX-45 and centerX+5 leave a 10-pixel gap straddling the
        // centre.
        drawTypeSlot(context, profileType1, centerX - 45, selectionY, "Type 1");
        drawTypeSlot(context, profileType2, centerX + 5, selectionY, "Type 2");

        if (profileType1 != null && profileType2 != null) {
            int resultsY = selectionY + 30;
            // The defensive column starts 125 pixels left of centre and the offensive column 5
            // pixels right of it, both 30 pixels below the slots.
            int defensiveX = centerX - 125;
            int offensiveX = centerX + 5;

            drawDefensiveResults(context, defensiveX, resultsY);
            drawOffensiveResults(context, offensiveX, resultsY);
        }
    }

    /**
     * Fills the three profile maps for the current pair. Callers run it only when both slots are
     * set, and the guard makes it do nothing otherwise.
     */
    private void calculateProfileMode() {
        if (profileType1 == null || profileType2 == null) return;

        // --- 1. Calcola Profilo Difensivo ---
        defensiveProfile.clear();
        // Each key in allTypeKeys is tried as an attacker. STRONG_AGAINST, POCO_EFFICACE and
        // NO_EFFETTO_SU are looked up and used with no null check, so every key needs an entry in
        // all three.
        for (String attackType : allTypeKeys) {
            // The multiplier starts neutral. A STRONG_AGAINST listing doubles it, a POCO_EFFICACE
            // listing halves it, and NO_EFFETTO_SU forces 0, which also skips the second type.
            // Strong against both types gives 4.0, strong against one and halved by the other
            // gives 1.0, and halved by both gives 0.25.
            double multiplier = 1.0;
            if (TypeChartData.STRONG_AGAINST.get(attackType).contains(profileType1)) multiplier *= 2.0;
            if (TypeChartData.POCO_EFFICACE.get(attackType).contains(profileType1)) multiplier *= 0.5;
            if (TypeChartData.NO_EFFETTO_SU.get(attackType).contains(profileType1)) multiplier = 0;

            if (multiplier > 0) {
                if (TypeChartData.STRONG_AGAINST.get(attackType).contains(profileType2)) multiplier *= 2.0;
                if (TypeChartData.POCO_EFFICACE.get(attackType).contains(profileType2)) multiplier *= 0.5;
                if (TypeChartData.NO_EFFETTO_SU.get(attackType).contains(profileType2)) multiplier = 0;
            }

            // Neutral results are dropped, so the defensive panel lists only types that differ
            // from x1. Exact comparison works because doubling and halving 1.0 stays exact in a
            // double.
            if (multiplier != 1.0) {
                defensiveProfile.put(attackType, multiplier);
            }
        }

        // --- 2. Calcola Profilo Offensivo (Tipo 1) ---
        offensiveProfile1.clear();
        // Stores the table lists themselves under fixed keys, with no new computation. These show
        // what each picked type hits on its own, apart from the other type.
        offensiveProfile1.put("strong", TypeChartData.STRONG_AGAINST.get(profileType1));
        offensiveProfile1.put("weak", TypeChartData.POCO_EFFICACE.get(profileType1));
        offensiveProfile1.put("immune", TypeChartData.NO_EFFETTO_SU.get(profileType1));

        // --- 3. Calcola Profilo Offensivo (Tipo 2) ---
        offensiveProfile2.clear();
        offensiveProfile2.put("strong", TypeChartData.STRONG_AGAINST.get(profileType2));
        offensiveProfile2.put("weak", TypeChartData.POCO_EFFICACE.get(profileType2));
        offensiveProfile2.put("immune", TypeChartData.NO_EFFETTO_SU.get(profileType2));
    }

    /**
     * Handles an attack-mode pick across three ordered slots. A new type fills attack, then
     * defense 1, then defense 2, and a type already placed is not placed again. Clicking a placed
     * type removes it and shifts the later slots back one place; for example, attack A with
     * defenses B and C, after a click on A, becomes attack B with defense C.
     */
    private void mouseClickedAttackMode(String typeKey) {
        if (attackType == null) {
            attackType = typeKey;
        } else if (defenseType1 == null && !typeKey.equals(attackType)) {
            defenseType1 = typeKey;
        } else if (defenseType2 == null && !typeKey.equals(attackType) && !typeKey.equals(defenseType1)) {
            defenseType2 = typeKey;
        } else {
            // Deselezione: se clicco un tipo già scelto, gli slot successivi scalano indietro
            if (typeKey.equals(attackType)) {
                attackType = defenseType1;
                defenseType1 = defenseType2;
                defenseType2 = null;
            } else if (typeKey.equals(defenseType1)) {
                defenseType1 = defenseType2;
                defenseType2 = null;
            } else if (typeKey.equals(defenseType2)) {
                defenseType2 = null;
            }
            // Se clicco su un tipo non selezionato con tutti gli slot pieni, non fa nulla.
        }

        // A result needs an attacker and at least one defender; defense 2 is optional.
        if (attackType != null && defenseType1 != null) {
            calculateAttackMode();
        } else {
            attackMultiplier = 1.0;
        }
    }

    private void renderAttackMode(class_332 context, int mouseX, int mouseY) {
        int centerX = this.field_22789 / 2;
        final int startY = 40;
        final int cols = 8;
        // Same slot-row position as the profile panel uses.
        int selectionY = startY + ((types.size() / cols) + 1) * (BUTTON_SIZE + PADDING) + 10;

        class_2561 instructionText = class_2561.method_43471("gui.ultratypechart.type_calculator.instruction_attack");
        context.method_27534(this.field_22793, instructionText, centerX, selectionY - 12, 0xAAAAAA);

        // Slot per l'attacco e le due difese
        drawTypeSlot(context, attackType, centerX - 70, selectionY, "Attack");
        // The three 40-wide slots at centerX-70, -20 and +30 span 140 pixels centred on the
        // screen, with 10-pixel gaps.
        drawTypeSlot(context, defenseType1, centerX - 20, selectionY, "Defense 1");
        drawTypeSlot(context, defenseType2, centerX + 30, selectionY, "Defense 2");

        if (attackType != null && defenseType1 != null) {
            int resultsY = selectionY + 30;

            String multiplierString;
            // Fractional results keep two decimals (x0.50, x0.25). Every other value is printed
            // with none, so 4.0 becomes x4 and 0 becomes x0.
            if (attackMultiplier == 0.25 || attackMultiplier == 0.5) {
                multiplierString = String.format("x%.2f", attackMultiplier);
            } else {
                multiplierString = String.format("x%.0f", attackMultiplier);
            }

            class_5250 resultText = class_2561.method_43470(multiplierString);

            // Each known multiplier gets its own format plus a translated label appended after a
            // space. Any other value, such as the neutral x1, keeps only the field_1068 format and
            // gets no label.
            if (attackMultiplier == 4.0) {
                resultText.method_27692(class_124.field_1061).method_10852(class_2561.method_43470(" ").method_10852(class_2561.method_43471("gui.ultratypechart.type_calculator.super_effective_4x")));
            } else if (attackMultiplier == 2.0) {
                resultText.method_27692(class_124.field_1065).method_10852(class_2561.method_43470(" ").method_10852(class_2561.method_43471("gui.ultratypechart.type_calculator.super_effective_2x")));
            } else if (attackMultiplier == 0.5) {
                resultText.method_27692(class_124.field_1060).method_10852(class_2561.method_43470(" ").method_10852(class_2561.method_43471("gui.ultratypechart.type_calculator.not_effective_05x")));
            } else if (attackMultiplier == 0.25) {
                resultText.method_27692(class_124.field_1075).method_10852(class_2561.method_43470(" ").method_10852(class_2561.method_43471("gui.ultratypechart.type_calculator.not_effective_025x")));
            } else if (attackMultiplier == 0) {
                resultText.method_27692(class_124.field_1076).method_10852(class_2561.method_43470(" ").method_10852(class_2561.method_43471("gui.ultratypechart.type_calculator.immune")));
            } else {
                resultText.method_27692(class_124.field_1068);
            }

            context.method_27534(this.field_22793, resultText, centerX, resultsY, 0xFFFFFF);
        }
    }

    /**
     * Combines the attacker against one or two defenders with the same doubling, halving and
     * zeroing rules as calculateProfileMode. The second defender counts only when present and only
     * if the first did not already give 0. For example, strong against defense 1 and listed in
     * POCO_EFFICACE for defense 2 gives 2.0 * 0.5 = 1.0.
     */
    private void calculateAttackMode() {
        if (attackType == null || defenseType1 == null) {
            attackMultiplier = 1.0;
            return;
        }

        double multiplier = 1.0;
        if (TypeChartData.STRONG_AGAINST.get(attackType).contains(defenseType1)) {
            multiplier *= 2.0;
        }
        if (TypeChartData.POCO_EFFICACE.get(attackType).contains(defenseType1)) {
            multiplier *= 0.5;
        }
        if (TypeChartData.NO_EFFETTO_SU.get(attackType).contains(defenseType1)) {
            multiplier = 0;
        }

        if (defenseType2 != null) {
            if (multiplier > 0) {
                if (TypeChartData.STRONG_AGAINST.get(attackType).contains(defenseType2)) {
                    multiplier *= 2.0;
                }
                if (TypeChartData.POCO_EFFICACE.get(attackType).contains(defenseType2)) {
                    multiplier *= 0.5;
                }
                if (TypeChartData.NO_EFFETTO_SU.get(attackType).contains(defenseType2)) {
                    multiplier = 0;
                }
            }
        }

        this.attackMultiplier = multiplier;
    }

    // --- Rendering Helpers ---

    private void drawDefensiveResults(class_332 context, int x, int y) {
        class_2561 title = class_2561.method_43471("gui.ultratypechart.type_calculator.defensive_title")
                .method_27695(class_124.field_1068, class_124.field_1073);
        context.method_27535(this.field_22793, title, x, y, 0xFFFFFF);
        y += 12;

        // Inverts defensiveProfile into a map from multiplier to attacking types, so each
        // multiplier prints as one labelled line.
        Map<Double, List<String>> resultsByMultiplier = defensiveProfile.entrySet().stream()
                .collect(Collectors.groupingBy(Map.Entry::getValue, Collectors.mapping(Map.Entry::getKey, Collectors.toList())));

        List<Double> multipliers = new ArrayList<>(resultsByMultiplier.keySet());
        // Descending order puts the largest weaknesses first: 4.0, 2.0, 0.5, 0.25, then 0.
        multipliers.sort((a, b) -> Double.compare(b, a));

        // An empty map with both types chosen means every attacker was neutral, which is shown as
        // the no_data message.
        if (multipliers.isEmpty() && (profileType1 != null && profileType2 != null)) {
            context.method_27535(this.field_22793, class_2561.method_43471("chat.ultratypechart.profile.no_data").method_27692(class_124.field_1080), x, y, 0xFFFFFF);
            return;
        }

        for (double multiplier : multipliers) {
            String labelKey;
            class_124 format;

            if (multiplier == 4.0) { labelKey = "gui.ultratypechart.type_chart.weak_4x"; format = class_124.field_1061; }
            else if (multiplier == 2.0) { labelKey = "gui.ultratypechart.type_chart.weak_2x"; format = class_124.field_1065; }
            else if (multiplier == 0.5) { labelKey = "gui.ultratypechart.type_chart.resist_05x"; format = class_124.field_1060; }
            else if (multiplier == 0.25) { labelKey = "gui.ultratypechart.type_chart.resist_025x"; format = class_124.field_1075; }
            else if (multiplier == 0) { labelKey = "gui.ultratypechart.type_chart.immune_0x"; format = class_124.field_1076; }
            else { labelKey = "x" + multiplier + ":"; format = class_124.field_1080; }

            // A value outside the five known multipliers gets a literal label built from the
            // number, such as "x1.5:". The leading x is what sends it down the literal-text path
            // instead of the translation-key path.
            class_2561 label = labelKey.startsWith("x") ? class_2561.method_43470(labelKey) : class_2561.method_43471(labelKey);
            context.method_27535(this.field_22793, label.method_27661().method_27692(format), x, y, 0xFFFFFF);
            // Each group takes 22 pixels: 10 for the label and 12 for its type list.
            y += 10;

            class_2561 typeList = buildTranslatableTypeList(resultsByMultiplier.get(multiplier));
            context.method_27535(this.field_22793, typeList, x + 4, y, 0xFFFFFF);
            y += 12;
        }
    }

    private void drawOffensiveResults(class_332 context, int x, int y) {
        class_2561 title = class_2561.method_43471("gui.ultratypechart.type_calculator.offensive_title")
                .method_27695(class_124.field_1068, class_124.field_1073);
        context.method_27535(this.field_22793, title, x, y, 0xFFFFFF);
        y += 12;

        // --- Blocco Tipo 1 ---
        class_2561 type1Title = class_2561.method_43471("type.ultratypechart." + profileType1).method_27692(class_124.field_1054);
        context.method_27535(this.field_22793, type1Title, x, y, 0xFFFFFF);
        y += 10;

        // drawOffenseLines returns the next free y, so the second type's block starts below
        // however many lines the first block used.
        y = drawOffenseLines(context, offensiveProfile1, x + 4, y);
        y += 4; // Spazio extra

        // --- Blocco Tipo 2 ---
        class_2561 type2Title = class_2561.method_43471("type.ultratypechart." + profileType2).method_27692(class_124.field_1054);
        context.method_27535(this.field_22793, type2Title, x, y, 0xFFFFFF);
        y += 10;

        drawOffenseLines(context, offensiveProfile2, x + 4, y);
    }

    // Sotto-helper per non duplicare codice nel conteggio offensivo
    private int drawOffenseLines(class_332 context, Map<String, List<String>> profile, int x, int y) {
        // Missing keys fall back to empty lists, so an empty map draws just the no_data line. Each
        // non-empty category takes 18 pixels, with the label at y and the type list 8 below; a
        // profile with strong and weak entries but no immune ones moves y down by 36.
        List<String> strong = profile.getOrDefault("strong", List.of());
        List<String> weak = profile.getOrDefault("weak", List.of());
        List<String> immune = profile.getOrDefault("immune", List.of());

        boolean hasEntries = false;

        if (!strong.isEmpty()) {
            hasEntries = true;
            context.method_27535(this.field_22793, class_2561.method_43471("gui.ultratypechart.type_calculator.strong").method_27692(class_124.field_1060), x, y, 0xFFFFFF);
            context.method_27535(this.field_22793, buildTranslatableTypeList(strong), x + 4, y + 8, 0xFFFFFF);
            y += 18;
        }
        if (!weak.isEmpty()) {
            hasEntries = true;
            context.method_27535(this.field_22793, class_2561.method_43471("gui.ultratypechart.type_calculator.weak").method_27692(class_124.field_1054), x, y, 0xFFFFFF);
            context.method_27535(this.field_22793, buildTranslatableTypeList(weak), x + 4, y + 8, 0xFFFFFF);
            y += 18;
        }
        if (!immune.isEmpty()) {
            hasEntries = true;
            context.method_27535(this.field_22793, class_2561.method_43471("gui.ultratypechart.type_calculator.no_effect").method_27692(class_124.field_1061), x, y, 0xFFFFFF);
            context.method_27535(this.field_22793, buildTranslatableTypeList(immune), x + 4, y + 8, 0xFFFFFF);
            y += 18;
        }
        if (!hasEntries) {
            context.method_27535(this.field_22793, class_2561.method_43471("chat.ultratypechart.profile.no_data").method_27692(class_124.field_1080), x, y, 0xFFFFFF);
            y += 10;
        }
        return y;
    }

    /**
     * Draws a 40 by 18 slot. When a type is set, it shows that type's color and translated name.
     * Otherwise it shows the 0x80000000 color with the placeholder as literal, untranslated text.
     */
    private void drawTypeSlot(class_332 context, String typeKey, int x, int y, String placeholder) {
        int width = 40;
        int height = 18;
        if (typeKey != null) {
            int color = getColorForType(typeKey);
            context.method_25294(x, y, x + width, y + height, color);
            context.method_27534(this.field_22793, class_2561.method_43471("type.ultratypechart." + typeKey), x + (width / 2), y + (height / 2) - 4, 0xFFFFFF);
        } else {
            context.method_25294(x, y, x + width, y + height, 0x80000000);
            class_2561 placeholderText = class_2561.method_43470(placeholder).method_27692(class_124.field_1063);
            context.method_27534(this.field_22793, placeholderText, x + (width / 2), y + (height / 2) - 4, 0xFFFFFF);
        }
    }

    /**
     * Joins the translated names with ", " between neighbours and nothing after the last, so [a,
     * b, c] gives a, b, c; an empty list gives empty text.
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
     * Types with no TYPE_COLORS entry fall back to 0xFFAAAAAA instead of failing.
     */
    private int getColorForType(String typeKey) {
        return TypeChartData.TYPE_COLORS.getOrDefault(typeKey, 0xFFAAAAAA);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}

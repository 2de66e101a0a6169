// Stand-in for Cobblemon's Summary screen: the party's Pokémon (empty slots are null), one selected; tabs (Info, Moves,
// Stats) switch the main screen; the side screen lists the party (0) or swaps a move (1). The selected Pokémon's model is
// drawn with its aspects; main screens show as text.
package com.cobblemon.mod.common.client.gui.summary;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.client.gui.PokemonGuiUtilsKt;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.SummaryTab;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import org.joml.Quaternionf;

public class Summary extends class_437 {
    public static final int INFO = 0;
    public static final int MOVES = 1;
    public static final int STATS = 2;
    private static final String[] TABS = {"Info", "Moves", "Stats"};

    private final List<SummaryTab> summaryTabs = new ArrayList<>();
    private class_339 mainScreen;
    private ArrayList<Pokemon> party;
    private int selected;
    private int mainScreenIndex = INFO;
    private int sideScreenIndex = 0;
    private final FloatingState modelState = new FloatingState();

    /**
     * editable is ignored in this stub; Cobblemon uses it to allow or block edits such as nickname
     * changes and move swaps.
     */
    public Summary(Collection<Pokemon> party, boolean editable, int selection) {
        super(class_2561.method_43470("Summary"));
        this.party = new ArrayList<>(party);
        this.selected = Math.max(0, Math.min(selection, this.party.size() - 1));
    }

    @Override protected void method_25426() {
        summaryTabs.clear();
        int x = (field_22789 - 331) / 2;
        int y = (field_22790 - 161) / 2;
        for (int i = 0; i < TABS.length; i++) {
            int index = i;
            SummaryTab tab = new SummaryTab(x + 78 + i * 53, y - 1, class_2561.method_43470(TABS[i]), () -> displayMainScreen(index));
            summaryTabs.add(tab);
            method_37063(tab);
        }
        for (int slot = 0; slot < party.size(); slot++) {
            Pokemon pokemon = party.get(slot);
            if (pokemon == null) continue;
            int index = slot;
            method_37063(new class_339(x + 242, y + 12 + slot * 25, 84, 24, pokemon.getDisplayName()) {
                @Override public void method_25348(double mouseX, double mouseY) { selectPokemon(index); }
            });
        }
        displayMainScreen(mainScreenIndex);
    }

    private void selectPokemon(int slot) {
        selected = slot;
        displayMainScreen(mainScreenIndex);
    }

    private void displayMainScreen(int screen) {
        saveActiveMark();
        if (mainScreen != null) method_37066(mainScreen);
        for (int i = 0; i < summaryTabs.size(); i++) summaryTabs.get(i).toggleTab(i == screen);
        mainScreenIndex = screen;
        int x = (field_22789 - 331) / 2;
        int y = (field_22790 - 161) / 2;
        mainScreen = new MainScreen(x + 77, y + 12, screen);
        method_37063(mainScreen);
    }

    private void saveActiveMark() {}

    public Pokemon getSelectedPokemon$common() { return party.get(selected); }

    public int getSideScreenIndex() { return sideScreenIndex; }

    /**
     * Only records the index; the move is ignored and no side screen is drawn, whereas Cobblemon
     * shows the party list or the move-swap screen.
     */
    public void displaySideScreen(int screen, Move move) { sideScreenIndex = screen; }

    /** The selected Pokémon changed (its aspects, say): the model is drawn from it again. */
    public void updatePokemonInfo() { modelState.setCurrentAspects(getSelectedPokemon$common().getAspects()); }

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        Pokemon pokemon = getSelectedPokemon$common();
        updatePokemonInfo();
        context.method_51448().method_22903();
        context.method_51448().method_46416((field_22789 - 331) / 2f + 10, (field_22790 - 161) / 2f + 20, 0);
        PokemonGuiUtilsKt.drawProfilePokemon(pokemon.getSpecies().getResourceIdentifier(), context.method_51448(), new Quaternionf(),
                PoseType.PROFILE, modelState, delta, 20f, true, false, false, 1f, 1f, 1f, 1f, 0f, 0f);
        context.method_51448().method_22909();
        super.method_25394(context, mouseX, mouseY, delta);
    }

    /** The Info, Moves or Stats page of the selected Pokémon, as text. */
    private class MainScreen extends class_339 {
        private final int page;

        MainScreen(int x, int y, int page) {
            super(x, y, 134, 148, class_2561.method_43470(TABS[page]));
            this.page = page;
        }

        @Override protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            Pokemon pokemon = getSelectedPokemon$common();
            List<String> lines = new ArrayList<>();
            switch (page) {
                case INFO -> {
                    lines.add(pokemon.getDisplayName().getString() + " Lv. " + pokemon.getLevel());
                    lines.add("Species: " + pokemon.getSpecies().getResourceIdentifier());
                }
                case MOVES -> pokemon.getMoveSet().getMoves().forEach(move -> lines.add(move.getName()));
                default -> lines.add("HP " + pokemon.getHp() + "  Atk " + pokemon.getAttack() + "  Def " + pokemon.getDefence()
                        + "  SpA " + pokemon.getSpecialAttack() + "  SpD " + pokemon.getSpecialDefence() + "  Spe " + pokemon.getSpeed());
            }
            for (int i = 0; i < lines.size(); i++) {
                context.method_51439(field_22793, class_2561.method_43470(lines.get(i)), method_46426() + 4, method_46427() + 4 + i * 10, 0xFFFFFF, false);
            }
        }
    }
}

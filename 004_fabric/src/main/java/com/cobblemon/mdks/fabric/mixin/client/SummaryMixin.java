/*
 * Adds a skins page to the Cobblemon summary screen as an extra main-screen index, 4. After init,
 * a button is added that calls displayMainScreen with that index. The head of displayMainScreen
 * catches index 4, replaces the main widget with a SkinsSummaryWidget and cancels the original
 * method. Any other index clears the active flag and lets the original method run. The flag is
 * also passed to the button as its active supplier.
 */
package com.cobblemon.mdks.fabric.mixin.client;

import com.cobblemon.mdks.fabric.client.gui.CustomizablesSummaryButton;
import com.cobblemon.mdks.fabric.client.gui.SkinsSummaryWidget;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.client.gui.summary.widgets.screens.SummaryTab;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_339;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Summary.class, remap = false)
public abstract class SummaryMixin extends class_437 {
    @Unique
    private static final int COBBLEMON_CUSTOMIZABLES_SKINS = 4;

    /**
     * True only from a displayMainScreen(4) call until the next call with a different index.
     */
    @Unique private boolean cobblemon_customizables$skinsScreenActive;

    @Shadow @Final private List<SummaryTab> summaryTabs;
    @Shadow private class_339 mainScreen;
    @Shadow private ArrayList<Pokemon> party;

    protected SummaryMixin(class_2561 title) {
        super(title);
    }

    @Shadow private void displayMainScreen(int screen) {
    }

    @Shadow private void saveActiveMark() {
    }

    @Shadow public abstract Pokemon getSelectedPokemon$common();

    @Shadow public abstract int getSideScreenIndex();

    @Shadow public abstract void displaySideScreen(int screen, Move move);

    /**
     * require = 0 lets the mixin apply even if neither method name matches; in that case no button
     * is added.
     */
    @Inject(method = {"init", "method_25426"}, at = @At("TAIL"), require = 0)
    private void cobblemon_customizables$addSkinsButton(CallbackInfo callbackInfo) {
        // Centres the 331x161 summary panel; for example, a 427-wide screen gives x = (427 - 331)
        // / 2 = 48.
        int x = (this.field_22789 - 331) / 2;
        int y = (this.field_22790 - 161) / 2;
        this.method_37063(new CustomizablesSummaryButton(
                x + 35,
                y - 1,
                () -> this.displayMainScreen(COBBLEMON_CUSTOMIZABLES_SKINS),
                () -> this.cobblemon_customizables$skinsScreenActive
        ));
    }

    @Inject(method = "displayMainScreen", at = @At("HEAD"), cancellable = true)
    private void cobblemon_customizables$displaySkinsScreen(int screen, CallbackInfo callbackInfo) {
        if (screen != COBBLEMON_CUSTOMIZABLES_SKINS) {
            this.cobblemon_customizables$skinsScreenActive = false;
            return;
        }

        this.saveActiveMark();
        this.cobblemon_customizables$skinsScreenActive = true;
        if (this.mainScreen != null) {
            // The old main widget is removed so that only the skins page is drawn and receives
            // input.
            this.method_37066(this.mainScreen);
        }

        if (this.getSideScreenIndex() == 1) {
            this.displaySideScreen(0, null);
        }

        for (int index = 0; index < this.summaryTabs.size(); index++) {
            // With screen = 4, every tab is toggled off unless the list has at least five entries,
            // in which case the fifth tab is toggled on.
            this.summaryTabs.get(index).toggleTab(index == screen);
        }

        int x = (this.field_22789 - 331) / 2;
        int y = (this.field_22790 - 161) / 2;
        this.mainScreen = new SkinsSummaryWidget(
                x + 77,
                y + 12,
                (Summary) (Object) this,
                this.getSelectedPokemon$common(),
                this.cobblemon_customizables$selectedPartySlot()
        );
        this.method_37063(this.mainScreen);
        // Cancelling keeps the original displayMainScreen from also handling index 4.
        callbackInfo.cancel();
    }

    // One-based party slot of the selected Pokemon, or -1 when it is not in the party
    @Unique
    private int cobblemon_customizables$selectedPartySlot() {
        Pokemon selected = this.getSelectedPokemon$common();
        int index = this.party.indexOf(selected);
        // indexOf finds the first equal entry, so a Pokemon at list index 2 gives slot 3.
        return index < 0 ? -1 : index + 1;
    }
}

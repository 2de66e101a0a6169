/*
 * Client-side setup that links two server payloads to screens and adds extra tooltip lines to
 * three mod items. onInitializeClient registers one global receiver per payload ID and then the
 * tooltip callback. Each receiver ignores the payload's contents, builds a fresh TypeChartScreen
 * or TypeCalculatorScreen, and passes it to class_310.method_1551().method_1507 inside
 * context.client().execute. The tooltip callback picks which lines to append by which item the
 * stack matches.
 */
package com.cobblemon.mdks.fabric.client;

import com.cobblemon.mdks.fabric.UltraTypeChartMod;
import com.cobblemon.mdks.fabric.network.OpenTypeCalculatorPayload;
import com.cobblemon.mdks.fabric.network.OpenTypeChartPayload;
import com.cobblemon.mdks.fabric.screens.TypeCalculatorScreen;
import com.cobblemon.mdks.fabric.screens.TypeChartScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;

public class ClientMod implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Receiving the packet is enough to trigger this, and every packet constructs a new
        // screen, so each opening starts from a newly built instance.
        ClientPlayNetworking.registerGlobalReceiver(OpenTypeChartPayload.ID, (payload, context) -> {
            // Construction and hand-off run inside the task given to context.client().execute, not
            // directly in the receiver call.
            context.client().execute(() -> class_310.method_1551().method_1507(new TypeChartScreen()));
        });

        ClientPlayNetworking.registerGlobalReceiver(OpenTypeCalculatorPayload.ID, (payload, context) -> {
            context.client().execute(() -> class_310.method_1551().method_1507(new TypeCalculatorScreen()));
        });

        // Registered once at startup; the callback then runs for every stack's tooltip, not only
        // for this mod's items, and filters by item itself.
        registerItemTooltips();
    }

    private void registerItemTooltips() {
        // The branches are exclusive and checked in order. A stack matching none of the three
        // items gets nothing added, and lines are appended after whatever the list already holds.
        ItemTooltipCallback.EVENT.register((stack, context, type, tooltip) -> {

            // --- TACTICAL VISOR (TMC) ---
            if (stack.method_31574(UltraTypeChartMod.TACTICAL_VISOR)) {
                tooltip.add(class_2561.method_43471("item.mdks.tactical_visor.tooltip.flavor").method_27692(class_124.field_1080));
                tooltip.add(class_2561.method_43470(""));
                tooltip.add(class_2561.method_43471("item.mdks.tactical_visor.tooltip.func1").method_27692(class_124.field_1054));
                tooltip.add(class_2561.method_43471("item.mdks.tactical_visor.tooltip.func2").method_27692(class_124.field_1054));
                tooltip.add(class_2561.method_43471("item.mdks.tactical_visor.tooltip.func3").method_27692(class_124.field_1054));
                // This cooldown line is styled through method_27695 with two class_124 values,
                // where the lines above pass one to method_27692.
                tooltip.add(class_2561.method_43471("item.mdks.tactical_visor.tooltip.cooldown").method_27695(class_124.field_1065, class_124.field_1056));

            // --- TYPE CALCULATOR ---
            } else if (stack.method_31574(UltraTypeChartMod.TYPE_CALCULATOR_ITEM)) {
                // Descrizione
                tooltip.add(class_2561.method_43471("item.mdks.type_calculator.tooltip.desc").method_27692(class_124.field_1080));
                tooltip.add(class_2561.method_43470(""));

                // Flavor Text
                tooltip.add(class_2561.method_43471("item.mdks.type_calculator.tooltip.flavor").method_27692(class_124.field_1054));
                tooltip.add(class_2561.method_43470(""));

                // Modalità 1
                tooltip.add(class_2561.method_43471("item.mdks.type_calculator.tooltip.mode1.title").method_27692(class_124.field_1061));
                tooltip.add(class_2561.method_43471("item.mdks.type_calculator.tooltip.mode1.desc").method_27692(class_124.field_1054));

                // Modalità 2
                tooltip.add(class_2561.method_43471("item.mdks.type_calculator.tooltip.mode2.title").method_27692(class_124.field_1061));
                tooltip.add(class_2561.method_43471("item.mdks.type_calculator.tooltip.mode2.desc").method_27692(class_124.field_1054));

                // Controlli
                tooltip.add(class_2561.method_43470(""));
                // Uses the same two-value styling as the visor's cooldown line.
                tooltip.add(class_2561.method_43471("item.mdks.type_calculator.tooltip.toggle").method_27695(class_124.field_1065, class_124.field_1056));

            // --- TYPE CHART ---
            } else if (stack.method_31574(UltraTypeChartMod.TYPE_CHART_ITEM)) {
                // These keys are bare names such as Tabella1 rather than item.mdks.* paths, so
                // searching for that prefix will not find them.
                tooltip.add(class_2561.method_43471("TabellaDesc").method_27692(class_124.field_1080));
                tooltip.add(class_2561.method_43470(""));
                tooltip.add(class_2561.method_43471("Tabella1").method_27692(class_124.field_1061));
                tooltip.add(class_2561.method_43471("Tabella2").method_27692(class_124.field_1054));
                tooltip.add(class_2561.method_43471("Tabella3").method_27692(class_124.field_1061));
                tooltip.add(class_2561.method_43471("Tabella4").method_27692(class_124.field_1054));
            }
        });
    }
}

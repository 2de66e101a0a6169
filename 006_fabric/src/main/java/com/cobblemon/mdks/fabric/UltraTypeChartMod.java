/*
 * The mod entry point. It builds four items and an item group when the class loads. onInitialize
 * then registers the items under ultratypechart identifiers, calls Suoni.registerSounds, registers
 * two server-to-client payload types and loads type data. Base types always load; the
 * gravels_extended_battles compatibility types load only when that mod is present, and a failure
 * there is logged without stopping the rest.
 */
package com.cobblemon.mdks.fabric;

import com.cobblemon.mdks.fabric.data.TypeChartData;
import com.cobblemon.mdks.fabric.items.TacticalVisorItem;
import com.cobblemon.mdks.fabric.items.TypeCalculatorItem;
import com.cobblemon.mdks.fabric.items.TypeChartItem;
import com.cobblemon.mdks.fabric.network.OpenTypeCalculatorPayload;
import com.cobblemon.mdks.fabric.network.OpenTypeChartPayload;
import com.cobblemon.mdks.fabric.suoni.Suoni;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UltraTypeChartMod implements ModInitializer {
    public static final String MOD_ID = "ultratypechart";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public static final String GRAVEL_MOD_ID = "gravels_extended_battles";

    /**
     * The item objects are created when the class loads but enter the registry only in
     * onInitialize.
     */
    public static final class_1792 TYPE_CHART_ITEM = new TypeChartItem(new class_1792.class_1793().method_7889(1));
    public static final class_1792 TYPE_CALCULATOR_ITEM = new TypeCalculatorItem(new class_1792.class_1793().method_7889(1));
    public static final class_1792 MULTITYPE_STONE = new class_1792(new class_1792.class_1793());
    public static final class_1792 TACTICAL_VISOR = new TacticalVisorItem(new class_1792.class_1793().method_7889(1));

    /**
     * Registered during static initialization, which runs before onInitialize, so the group exists
     * before the items are registered. Its icon and entries lambdas refer to the item fields and
     * are only stored here, not run.
     */
    public static final class_1761 TYPECHART_GROUP = class_2378.method_10230(
            class_7923.field_44687,
            class_2960.method_60655(MOD_ID, "typechart_tab"),
            FabricItemGroup.builder()
                    .method_47321(class_2561.method_43471("itemGroup.ultratypechart.typechart_tab"))
                    .method_47320(() -> new class_1799(MULTITYPE_STONE))
                    .method_47317((context, entries) -> {
                        // Entries are added to the group in this order.
                        entries.method_45421(TYPE_CHART_ITEM);
                        entries.method_45421(TYPE_CALCULATOR_ITEM);
                        entries.method_45421(MULTITYPE_STONE);
                        entries.method_45421(TACTICAL_VISOR);
                    })
                    .method_47324()
    );

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing UltraTypeChart Mod!");
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(MOD_ID, "type_chart"), TYPE_CHART_ITEM);
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(MOD_ID, "type_calculator"), TYPE_CALCULATOR_ITEM);
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(MOD_ID, "multitype_stone"), MULTITYPE_STONE);
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(MOD_ID, "tactical_visor"), TACTICAL_VISOR);
        Suoni.registerSounds();
        // Both payload types are registered for the server-to-client direction, so the server can
        // send them and clients can decode them.
        PayloadTypeRegistry.playS2C().register(OpenTypeChartPayload.ID, OpenTypeChartPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenTypeCalculatorPayload.ID, OpenTypeCalculatorPayload.CODEC);

        loadTypeData();
    }

    private void loadTypeData() {
        // Base types load first and unconditionally, so they are in place whatever happens in the
        // compatibility step.
        TypeChartData.registerBaseTypes();
        LOGGER.info("Dati dei tipi base caricati.");

        if (FabricLoader.getInstance().isModLoaded(GRAVEL_MOD_ID)) {
            try {
                // Catching Throwable also covers errors such as NoClassDefFoundError; a failure is
                // only logged, and the base types stay registered.
                GravelCompat.registerGravelTypes();
                LOGGER.info("Compatibilità con gravels_extended_battles caricata con successo.");
            } catch (Throwable e) {
                LOGGER.error("[UltraTypeChart] Fallimento nel caricamento della compatibilità con gravels_extended_battles!", e);
            }
        } else {
            LOGGER.info("[UltraTypeChart] gravels_extended_battles non trovato. Caricamento standard completato.");
        }
    }
}

/*
 * Offers the skin pack folder's loadable packs to Minecraft's pack repository as packs of the pack
 * type given at construction. Each call prepares the load root through SkinPackFolder and walks it
 * with a validator that accepts any path. It drops paths that are not active, gives each remaining
 * one an id and title from its file name, and passes every pack that is created to the consumer.
 * An IOException from preparing or walking the root is logged, and no further packs are offered.
 */
package com.cobblemon.mdks.fabric;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3264;
import net.minecraft.class_3279;
import net.minecraft.class_3285;
import net.minecraft.class_3288;
import net.minecraft.class_5352;
import net.minecraft.class_8580;
import net.minecraft.class_9224;
import net.minecraft.class_9225;

public final class SkinPackRepositorySource implements class_3285 {
    /**
     * Every pack this source creates shares these selection settings.
     */
    private static final class_9225 REQUIRED_SELECTION = new class_9225(true, class_3288.class_3289.field_14280, false);

    private final class_3264 packType;

    public SkinPackRepositorySource(class_3264 packType) {
        this.packType = packType;
    }

    @Override
    public void method_14453(Consumer<class_3288> packConsumer) {
        try {
            Path loadRoot = SkinPackFolder.prepareLoadablePacks();

            class_3279.method_45271(loadRoot, VALIDATOR, (path, resourcesSupplier) -> {
                if (!SkinPackFolder.isActiveLoadablePack(path)) {
                    return;
                }

                class_9224 location = createLocation(path);
                class_3288 pack = class_3288.method_45275(location, resourcesSupplier, packType, REQUIRED_SELECTION);

                // A null result from pack creation is skipped without logging.
                if (pack != null) {
                    packConsumer.accept(pack);
                }
            });
        } catch (IOException exception) {
            FabricMod.LOGGER.warn("Could not load skin packs as Minecraft packs", exception);
        }
    }

    /**
     * The file name becomes both the id suffix and the title. A root entry named "shiny.zip" gets
     * the id "cobblemon_customizables/shiny.zip" and the title "Skin pack: shiny.zip", so ids stay
     * distinct only as long as file names do.
     */
    private class_9224 createLocation(Path path) {
        String fileName = path.getFileName().toString();
        String id = "cobblemon_customizables/" + fileName;
        class_2561 title = class_2561.method_43470("Skin pack: " + fileName);
        return new class_9224(id, title, SOURCE, Optional.empty());
    }

    /**
     * Prefixes each pack title with "Cobblemon Customizables - ", with the field_1080 formatting
     * applied to that prefix.
     */
    private static final class_5352 SOURCE = class_5352.method_45281(
            title -> class_2561.method_43470("Cobblemon Customizables")
                    .method_27692(class_124.field_1080)
                    .method_10852(class_2561.method_43470(" - "))
                    .method_10852(title),
            true
    );

    /**
     * Accepts every path, so the only filtering comes from isActiveLoadablePack in the walk
     * callback.
     */
    private static final class_8580 VALIDATOR = new class_8580(path -> true);
}

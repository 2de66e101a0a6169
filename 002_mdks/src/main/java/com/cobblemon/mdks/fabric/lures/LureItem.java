/*
 * Generic lure item bound to one effect, a display name and a color. Using it on the server clears
 * every lure effect listed by LureType and applies its own effect for
 * LuresData.LURE_DURATION_TICKS. It then tells the player and spends one item unless in creative
 * mode, so using a lure replaces any earlier one.
 */
package com.cobblemon.mdks.fabric.lures;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_6880;

public class LureItem extends class_1792 {

    /**
     * Read on each use, not at construction, so the holder is resolved when the item is used.
     */
    private final Supplier<class_6880<class_1291>> effectHolderSupplier;
    private final String typeDisplayName;
    private final class_124 color;

    public LureItem(class_1792.class_1793 properties, Supplier<class_6880<class_1291>> effectHolderSupplier, String typeDisplayName, class_124 color) {
        super(properties);
        this.effectHolderSupplier = effectHolderSupplier;
        this.typeDisplayName = typeDisplayName;
        this.color = color;
    }

    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 itemStack = player.method_5998(hand);
        if (!level.field_9236) {
            // 1. Remove ALL other lure effects first
            for (LureType type : LureType.values()) {
                // Types where getHolderForType returns null are skipped; this loop also removes
                // the effect about to be applied, so reusing the same lure restarts its full
                // duration.
                class_6880<class_1291> holder = LuresMain.getHolderForType(type);
                if (holder != null && player.method_6059(holder)) {
                    player.method_6016(holder);
                }
            }

            // 2. Apply the new effect
            class_6880<class_1291> newEffectHolder = effectHolderSupplier.get();
            // A null holder skips both the effect and the message, though the earlier lures are
            // already cleared and the stack is still spent below.
            if (newEffectHolder != null) {
                // Lasts 6000 ticks, the same as the alpha lure; the instance starts fresh because
                // any old one was removed above.
                player.method_6092(new class_1293(newEffectHolder, LuresData.LURE_DURATION_TICKS, 0, false, true, true));
                
                player.method_43496(class_2561.method_43470("§7Applied ")
                        .method_10852(class_2561.method_43470(typeDisplayName + " Lure").method_27692(color))
                        .method_27693("§7! Previous lures cleared."));
            }

            if (!player.method_31549().field_7477) {
                itemStack.method_7934(1);
            }
        }
        return class_1271.method_29237(itemStack, level.method_8608());
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // Both lines use this item's own name and color; super then appends whatever the base item
        // adds.
        tooltipComponents.add(class_2561.method_43470("Attracts ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(typeDisplayName + " Pokémon").method_27692(color)));
        tooltipComponents.add(class_2561.method_43470("Boosts Shiny Rate slightly.").method_27692(class_124.field_1065));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}

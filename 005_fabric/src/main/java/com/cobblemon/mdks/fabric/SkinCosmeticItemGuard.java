/*
 * Decides whether using a held item as a cosmetic on a Pokémon would apply a skin that still has
 * unlock requirements, and if so returns that skin's display name. blockedSkinName looks up the
 * cosmetic definition that matches the player, Pokémon and stack. It loads the unlock rules and
 * skin metadata once, then tests each of the cosmetic's aspects in order with
 * blockedSkinNameForAspect, and the first blocked aspect wins. That helper checks the aspect by
 * its own name first, then checks every scanned pack skin that carries the same aspect.
 */
package com.cobblemon.mdks.fabric;

import com.cobblemon.mod.common.CobblemonCosmeticItems;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.cosmetic.CosmeticItemDefinition;

import java.io.IOException;
import java.util.Optional;

import net.minecraft.class_1799;
import net.minecraft.class_3222;

public final class SkinCosmeticItemGuard {
    private SkinCosmeticItemGuard() {
    }

    /**
     * Returns empty for a null stack, for a stack that fails the method_7960 check, when no
     * cosmetic matches, or when no aspect has requirements.
     */
    public static Optional<String> blockedSkinName(Pokemon pokemon, class_3222 player, class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return Optional.empty();
        }

        CosmeticItemDefinition cosmeticItem = CobblemonCosmeticItems.findValidCosmeticForPokemonAndItem(
                player.method_56673(),
                pokemon,
                stack
        );

        if (cosmeticItem == null) {
            return Optional.empty();
        }

        // The loaded rules and metadata are shared by every aspect of the cosmetic. An IOException
        // from loading or from the pack scan is only logged, and the method falls through to
        // empty, so the item is not blocked.
        try {
            SkinUnlockRules.Rules unlockRules = SkinUnlockRules.load();
            SkinMetadataConfig.Metadata metadata = SkinMetadataConfig.load();

            for (String aspect : cosmeticItem.getAspects()) {
                Optional<String> blocked = blockedSkinNameForAspect(aspect, unlockRules, metadata);
                if (blocked.isPresent()) {
                    return blocked;
                }
            }
        } catch (IOException exception) {
            FabricMod.LOGGER.warn("Could not check cosmetic item skin rules", exception);
        }

        return Optional.empty();
    }

    /**
     * Aspects are matched by their trimmed text, so " gold " and "gold" select the same rule and
     * metadata entry. Blank or null aspects never block.
     */
    private static Optional<String> blockedSkinNameForAspect(
            String aspect,
            SkinUnlockRules.Rules unlockRules,
            SkinMetadataConfig.Metadata metadata
    ) throws IOException {
        if (aspect == null || aspect.isBlank()) {
            return Optional.empty();
        }

        String cleanAspect = aspect.trim();

        // The same cleaned key goes to both ruleFor and questFor, and only whether the combined
        // quest has requirements matters here.
        if (metadata.questFor(cleanAspect, unlockRules.ruleFor(cleanAspect)).hasRequirements()) {
            return Optional.of(metadata.displayNameFor(cleanAspect));
        }

        // The aspect may also belong to a pack skin whose id carries the unlock rule.
        for (SkinPackFolder.SkinPack pack : SkinPackFolder.scan()) {
            // The match is exact and case-sensitive against skin.aspect(). The rule and display
            // name then come from the skin id, not from the aspect, and the first qualifying skin
            // in scan order is reported.
            for (SkinPackFolder.SkinEntry skin : pack.skins()) {
                if (cleanAspect.equals(skin.aspect()) && metadata.questFor(skin.id(), unlockRules.ruleFor(skin.id()))
                        .hasRequirements()) {
                    return Optional.of(metadata.displayNameFor(skin.id()));
                }
            }
        }

        return Optional.empty();
    }
}

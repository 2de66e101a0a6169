/*
 * Decides whether applying an item to a Pokémon as a cosmetic should be refused because the
 * resulting skin still has unlock requirements. It finds the cosmetic definition that is valid for
 * that Pokémon and stack, then checks each of its aspects against the unlock rules, skin metadata
 * and scanned skin packs. The display name of the first blocked skin is returned. Configuration
 * read failures are logged and treated as not blocked.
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
     * Returns empty for a null or empty stack, when no cosmetic matches, or when no aspect is
     * blocked. Rules and metadata are loaded once per call and shared by all aspects.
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
        try {
            SkinUnlockRules.Rules rules = SkinUnlockRules.load();
            SkinMetadataConfig.Metadata metadata = SkinMetadataConfig.load();
            for (String aspect : cosmeticItem.getAspects()) {
                Optional<String> blockedName = blockedSkinNameForAspect(aspect, rules, metadata);
                if (blockedName.isPresent()) {
                    return blockedName;
                }
            }
        } catch (IOException exception) {
            // After logging, control falls through to the empty result, so a read failure lets the
            // item through.
            FabricMod.LOGGER.warn("Could not check cosmetic item skin rules", exception);
        }
        return Optional.empty();
    }

    /**
     * Checks run in order: the aspect itself disabled in the rules, the aspect's own quest having
     * requirements, then each pack skin whose aspect equals it, tested by that skin's id. The skin
     * folders are rescanned for each aspect that reaches the loop.
     */
    private static Optional<String> blockedSkinNameForAspect(
            String aspect,
            SkinUnlockRules.Rules rules,
            SkinMetadataConfig.Metadata metadata
    ) throws IOException {
        if (aspect == null || aspect.isBlank()) {
            return Optional.empty();
        }
        // Trimming lets " gold " match a rule or a pack entry for "gold".
        String cleanAspect = aspect.trim();
        if (rules.isMetadataQuestDisabled(cleanAspect)) {
            return Optional.of(metadata.displayNameFor(cleanAspect));
        }
        if (metadata.questFor(cleanAspect, rules.ruleFor(cleanAspect)).hasRequirements()) {
            return Optional.of(metadata.displayNameFor(cleanAspect));
        }
        for (SkinPackFolder.SkinPack pack : SkinPackFolder.scan()) {
            for (SkinPackFolder.SkinEntry skin : pack.skins()) {
                if (cleanAspect.equals(skin.aspect()) && rules.isMetadataQuestDisabled(skin.id())) {
                    return Optional.of(metadata.displayNameFor(skin.id()));
                }
                if (cleanAspect.equals(skin.aspect()) && metadata.questFor(skin.id(), rules.ruleFor(skin.id())).hasRequirements()) {
                    return Optional.of(metadata.displayNameFor(skin.id()));
                }
            }
        }
        return Optional.empty();
    }
}

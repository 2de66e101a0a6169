/*
 * Server-to-client packet carrying the skin catalogue, with each skin's unlock requirements, plus
 * the ids of skins the receiving player may use. write and writeSkinInfo must mirror read and
 * readSkinInfo field for field: each list is sent as a count followed by its entries, and each
 * string has a length cap. Changing the order or a cap on one side without the other breaks
 * decoding. Decoded lists are wrapped with List.copyOf, so a received payload cannot be modified.
 */
package com.cobblemon.mdks.fabric;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SkinConfigPayload(List<SkinConfigPayload.SkinInfo> skins, List<String> usableSkins) implements class_8710 {
    /**
     * Length cap used only for display names and descriptions. Ids, items, objectives, tags and
     * teams use 128, and tier and economy fields use 64.
     */
    private static final int MAX_TEXT = 32767;
    /**
     * Packet id cobblemon_customizables:skin_config, which both sides must register under the same
     * name.
     */
    public static final class_8710.class_9154<SkinConfigPayload> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("cobblemon_customizables", "skin_config")
    );
    /**
     * Pairs the instance write method with the static read factory for the networking layer.
     */
    public static final class_9139<class_9129, SkinConfigPayload> CODEC = class_8710.method_56484(
            SkinConfigPayload::write,
            SkinConfigPayload::read
    );

    /**
     * Registers the type for the server-to-client direction, which must happen before the packet
     * is sent.
     */
    public static void registerS2C() {
        PayloadTypeRegistry.playS2C().register(TYPE, CODEC);
    }

    /**
     * Wire order is the skin count, each skin, the usable-id count, then each usable id capped at
     * 128 characters. The lists are presized from the counts read off the wire.
     */
    private static SkinConfigPayload read(class_9129 buffer) {
        int skinCount = buffer.method_10816();
        List<SkinInfo> skins = new ArrayList<>(skinCount);
        for (int index = 0; index < skinCount; index++) {
            skins.add(readSkinInfo(buffer));
        }
        int usableCount = buffer.method_10816();
        List<String> usableSkins = new ArrayList<>(usableCount);
        for (int index = 0; index < usableCount; index++) {
            usableSkins.add(buffer.method_10800(128));
        }
        return new SkinConfigPayload(List.copyOf(skins), List.copyOf(usableSkins));
    }

    private void write(class_9129 buffer) {
        buffer.method_10804(skins.size());
        for (SkinInfo skin : skins) {
            writeSkinInfo(buffer, skin);
        }
        buffer.method_10804(usableSkins.size());
        for (String skin : usableSkins) {
            buffer.method_10788(skin, 128);
        }
    }

    /**
     * Field order is id, display name, description and tier, followed by five counted lists: item
     * costs, score requirements, economy costs, tags and teams.
     */
    private static SkinInfo readSkinInfo(class_9129 buffer) {
        String skinId = buffer.method_10800(128);
        String displayName = buffer.method_10800(MAX_TEXT);
        String description = buffer.method_10800(MAX_TEXT);
        String tier = buffer.method_10800(64);
        int itemCount = buffer.method_10816();
        List<SkinUnlockRules.ItemCost> itemCosts = new ArrayList<>(itemCount);
        for (int index = 0; index < itemCount; index++) {
            // Java evaluates constructor arguments left to right, so the item string is read
            // before its count, matching the order writeSkinInfo writes them.
            itemCosts.add(new SkinUnlockRules.ItemCost(
                    buffer.method_10800(128),
                    buffer.method_10816()
            ));
        }
        int scoreCount = buffer.method_10816();
        List<SkinUnlockRules.ScoreRequirement> scores = new ArrayList<>(scoreCount);
        for (int index = 0; index < scoreCount; index++) {
            scores.add(new SkinUnlockRules.ScoreRequirement(
                    buffer.method_10800(128),
                    buffer.method_10816()
            ));
        }
        int economyCount = buffer.method_10816();
        List<SkinUnlockRules.EconomyCost> economyCosts = new ArrayList<>(economyCount);
        for (int index = 0; index < economyCount; index++) {
            // Currency and amount travel as raw text, capped at 64 characters each, and are not
            // validated here.
            economyCosts.add(new SkinUnlockRules.EconomyCost(
                    buffer.method_10800(64),
                    buffer.method_10800(64)
            ));
        }
        int tagCount = buffer.method_10816();
        List<String> tags = new ArrayList<>(tagCount);
        for (int index = 0; index < tagCount; index++) {
            tags.add(buffer.method_10800(128));
        }
        int teamCount = buffer.method_10816();
        List<String> teams = new ArrayList<>(teamCount);
        for (int index = 0; index < teamCount; index++) {
            teams.add(buffer.method_10800(128));
        }
        return new SkinInfo(skinId, displayName, description, tier, List.copyOf(itemCosts), List.copyOf(scores), List.copyOf(economyCosts), List.copyOf(tags), List.copyOf(teams));
    }

    /**
     * Mirror of readSkinInfo. Any new field must be added at the same position and with the same
     * cap in both methods.
     */
    private static void writeSkinInfo(class_9129 buffer, SkinInfo skin) {
        buffer.method_10788(skin.skinId(), 128);
        buffer.method_10788(skin.displayName(), MAX_TEXT);
        buffer.method_10788(skin.description(), MAX_TEXT);
        buffer.method_10788(skin.tier(), 64);
        buffer.method_10804(skin.itemCosts().size());
        for (SkinUnlockRules.ItemCost itemCost : skin.itemCosts()) {
            buffer.method_10788(itemCost.item(), 128);
            buffer.method_10804(itemCost.count());
        }
        buffer.method_10804(skin.scores().size());
        for (SkinUnlockRules.ScoreRequirement score : skin.scores()) {
            buffer.method_10788(score.objective(), 128);
            buffer.method_10804(score.minimum());
        }
        buffer.method_10804(skin.economyCosts().size());
        for (SkinUnlockRules.EconomyCost cost : skin.economyCosts()) {
            buffer.method_10788(cost.currency(), 64);
            buffer.method_10788(cost.amount(), 64);
        }
        buffer.method_10804(skin.tags().size());
        for (String tag : skin.tags()) {
            buffer.method_10788(tag, 128);
        }
        buffer.method_10804(skin.teams().size());
        for (String team : skin.teams()) {
            buffer.method_10788(team, 128);
        }
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        // Returns the shared TYPE so this payload is matched with the codec registered for it.
        return TYPE;
    }

    public record SkinInfo(
            String skinId,
            String displayName,
            String description,
            String tier,
            List<SkinUnlockRules.ItemCost> itemCosts,
            List<SkinUnlockRules.ScoreRequirement> scores,
            List<SkinUnlockRules.EconomyCost> economyCosts,
            List<String> tags,
            List<String> teams
    ) {
        /**
         * Rebuilds an unlock rule from the transferred lists, passing true as the final flag.
         */
        public SkinUnlockRules.Rule rule() {
            return new SkinUnlockRules.Rule(itemCosts, scores, economyCosts, tags, teams, true);
        }
    }
}

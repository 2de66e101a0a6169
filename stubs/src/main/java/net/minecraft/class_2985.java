// Stand-in for Minecraft's PlayerAdvancementTracker (net.minecraft.advancement.PlayerAdvancementTracker): a player's progress in
// each advancement; completing one is announced to the player, and the progress is kept in world/advancements/<uuid>.json.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class class_2985 {
    private final class_3222 owner;
    private final Map<class_2960, class_167> progress = new HashMap<>();
    private boolean loaded;

    public class_2985(class_3222 owner) { this.owner = owner; }

    private Path file() { return Path.of("world", "advancements", owner.method_5845() + ".json"); }

    private void load() {
        if (loaded) return;
        loaded = true;
        try {
            if (!Files.exists(file())) return;
            JsonObject root = JsonParser.parseString(Files.readString(file())).getAsJsonObject();
            for (String id : root.keySet()) {
                class_8779 entry = owner.field_13995.method_3851().method_12896(class_2960.method_60654(id));
                if (entry == null) continue;
                class_167 p = method_12882(entry);
                root.getAsJsonArray(id).forEach(c -> p.method_743(c.getAsString()));
            }
        } catch (Exception e) {
            host.Host.event("[host] could not read " + file() + ": " + e);
        }
    }

    private void save() {
        try {
            JsonObject root = new JsonObject();
            progress.forEach((id, p) -> {
                JsonArray a = new JsonArray();
                p.obtained().forEach(a::add);
                root.add(id.toString(), a);
            });
            Files.createDirectories(file().getParent());
            Files.writeString(file(), root.toString());
        } catch (Exception e) {
            host.Host.event("[host] could not write " + file() + ": " + e);
        }
    }

    public class_167 method_12882(class_8779 advancement) {
        load();
        return progress.computeIfAbsent(advancement.id(), id -> new class_167(advancement.value().criteria().keySet()));
    }

    /** Grants a criterion; when it completes the advancement the player is told. */
    public boolean method_12878(class_8779 advancement, String criterion) {
        class_167 p = method_12882(advancement);
        boolean wasDone = p.method_740();
        if (!p.method_743(criterion)) return false;
        save();
        // Every completion is announced, even one with no display, and no rewards are given;
        // Minecraft announces only when the display asks for it and the announceAdvancements rule
        // is on, and hands out rewards.
        if (!wasDone && p.method_740()) {
            String title = advancement.value().display().map(d -> d.method_811().getString()).orElse(advancement.id().toString());
            host.Host.show(owner, "[advancement] " + owner.method_7334().getName() + " has made the advancement [" + title + "]");
        }
        return true;
    }
}

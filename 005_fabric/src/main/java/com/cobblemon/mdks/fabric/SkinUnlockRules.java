/*
 * Keeps per-skin unlock rules in a JSON file: item costs with counts, minimum scoreboard scores,
 * required tags and teams, plus an ignore flag for detected item costs. Each public mutator reads
 * and normalizes the whole file through loadData, edits the RuleData for one trimmed skin ID,
 * writes through save only when something changed, and returns whether it did. A rule left with
 * nothing in it is removed from the map, both by removeIfEmpty and by normalize. load returns a
 * Rules snapshot whose per-skin lists are unmodifiable copies, used to look up a skin's Rule and
 * to ask whether it has any requirement.
 */
package com.cobblemon.mdks.fabric;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

public final class SkinUnlockRules {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final Path PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("cobblemon_customizables")
            .resolve("unlock_rules.json");

    private SkinUnlockRules() {
    }

    public static Path getPath() {
        return PATH;
    }

    /**
     * A missing file is created holding an empty skins map. An existing file is left alone.
     */
    public static void ensureExists() throws IOException {
        Files.createDirectories(PATH.getParent());
        if (Files.notExists(PATH)) {
            save(new Data());
        }
    }

    public static Rules load() throws IOException {
        Data data = loadData();
        return new Rules(copyRules(data.skins));
    }

    /**
     * The count is checked before the file is read, so a count below 1 never causes a read or a
     * write. An existing cost for the same item has its count replaced.
     */
    public static boolean addItemCost(String skinId, String itemId, int count) throws IOException {
        if (count < 1) {
            throw new IllegalArgumentException("Item count must be at least 1");
        }
        Data data = loadData();
        // ruleFor adds an empty rule for a new skin ID. The cost added below keeps that rule from
        // being dropped by normalize when it is saved.
        RuleData rule = data.ruleFor(clean(skinId));
        ItemCost cost = new ItemCost(clean(itemId), count);
        boolean changed = replaceItemCost(rule.itemCosts, cost);
        if (changed) {
            save(data);
        }
        return changed;
    }

    public static boolean removeItemCost(String skinId, String itemId) throws IOException {
        Data data = loadData();
        RuleData rule = data.skins.get(clean(skinId));
        if (rule == null) {
            return false;
        }
        // The item ID is cleaned inside the predicate, once per stored cost. A blank item ID
        // therefore throws only when the rule holds at least one cost; otherwise the method
        // returns false.
        boolean changed = rule.itemCosts.removeIf(cost -> cost.item.equals(clean(itemId)));
        if (changed) {
            data.removeIfEmpty(clean(skinId));
            save(data);
        }
        return changed;
    }

    public static boolean clearItemCosts(String skinId) throws IOException {
        Data data = loadData();
        RuleData rule = data.skins.get(clean(skinId));
        if (rule == null || rule.itemCosts.isEmpty()) {
            return false;
        }
        rule.itemCosts.clear();
        data.removeIfEmpty(clean(skinId));
        save(data);
        return true;
    }

    /**
     * Any int is accepted as the minimum, including zero and negatives, and normalize keeps it as
     * given. Adding an objective again replaces its minimum.
     */
    public static boolean addScoreRequirement(String skinId, String objective, int minimum) throws IOException {
        Data data = loadData();
        RuleData rule = data.ruleFor(clean(skinId));
        ScoreRequirement requirement = new ScoreRequirement(clean(objective), minimum);
        boolean changed = replaceScoreRequirement(rule.scores, requirement);
        if (changed) {
            save(data);
        }
        return changed;
    }

    public static boolean removeScoreRequirement(String skinId, String objective) throws IOException {
        Data data = loadData();
        RuleData rule = data.skins.get(clean(skinId));
        if (rule == null) {
            return false;
        }
        boolean changed = rule.scores.removeIf(score -> score.objective.equals(clean(objective)));
        if (changed) {
            data.removeIfEmpty(clean(skinId));
            save(data);
        }
        return changed;
    }

    public static boolean clearScoreRequirements(String skinId) throws IOException {
        Data data = loadData();
        RuleData rule = data.skins.get(clean(skinId));
        if (rule == null || rule.scores.isEmpty()) {
            return false;
        }
        rule.scores.clear();
        data.removeIfEmpty(clean(skinId));
        save(data);
        return true;
    }

    public static boolean addTagRequirement(String skinId, String tag) throws IOException {
        // The tag is cleaned before the file is read, so a blank tag throws without any I/O. Tags
        // and teams share the helpers below, which pick the list by RequirementType.
        return addStringRequirement(skinId, clean(tag), RequirementType.TAG);
    }

    public static boolean removeTagRequirement(String skinId, String tag) throws IOException {
        return removeStringRequirement(skinId, clean(tag), RequirementType.TAG);
    }

    public static boolean clearTagRequirements(String skinId) throws IOException {
        return clearStringRequirements(skinId, RequirementType.TAG);
    }

    public static boolean addTeamRequirement(String skinId, String team) throws IOException {
        return addStringRequirement(skinId, clean(team), RequirementType.TEAM);
    }

    public static boolean removeTeamRequirement(String skinId, String team) throws IOException {
        return removeStringRequirement(skinId, clean(team), RequirementType.TEAM);
    }

    public static boolean clearTeamRequirements(String skinId) throws IOException {
        return clearStringRequirements(skinId, RequirementType.TEAM);
    }

    /**
     * Clears all four requirement lists but not ignoreDetectedItemCosts, so a rule with that flag
     * set stays in the file. The return value reflects only the lists: a rule holding just the
     * flag yields false, and nothing is saved.
     */
    public static boolean clearAllRequirements(String skinId) throws IOException {
        Data data = loadData();
        RuleData rule = data.skins.get(clean(skinId));
        if (rule == null) {
            return false;
        }
        boolean changed = !rule.itemCosts.isEmpty()
                || !rule.scores.isEmpty()
                || !rule.tags.isEmpty()
                || !rule.teams.isEmpty();
        rule.itemCosts.clear();
        rule.scores.clear();
        rule.tags.clear();
        rule.teams.clear();
        data.removeIfEmpty(clean(skinId));
        if (changed) {
            save(data);
        }
        return changed;
    }

    /** Marks this skin so that detected item costs are ignored. */
    public static boolean ignoreDetectedItemCosts(String skinId) throws IOException {
        // Creates the rule if needed. The flag alone keeps a rule from counting as empty, so the
        // entry is saved even with no requirements. This class only ever sets the flag to true.
        Data data = loadData();
        RuleData rule = data.ruleFor(clean(skinId));
        if (rule.ignoreDetectedItemCosts) {
            return false;
        }
        rule.ignoreDetectedItemCosts = true;
        save(data);
        return true;
    }

    private static boolean addStringRequirement(String skinId, String value, RequirementType type) throws IOException {
        Data data = loadData();
        RuleData rule = data.ruleFor(clean(skinId));
        // Any type other than TAG selects the teams list, so the enum's two values map to the two
        // lists.
        List<String> values = type == RequirementType.TAG ? rule.tags : rule.teams;
        if (values.contains(value)) {
            return false;
        }
        values.add(value);
        save(data);
        return true;
    }

    private static boolean removeStringRequirement(String skinId, String value, RequirementType type) throws IOException {
        Data data = loadData();
        RuleData rule = data.skins.get(clean(skinId));
        if (rule == null) {
            return false;
        }
        List<String> values = type == RequirementType.TAG ? rule.tags : rule.teams;
        boolean changed = values.remove(value);
        if (changed) {
            data.removeIfEmpty(clean(skinId));
            save(data);
        }
        return changed;
    }

    private static boolean clearStringRequirements(String skinId, RequirementType type) throws IOException {
        Data data = loadData();
        RuleData rule = data.skins.get(clean(skinId));
        if (rule == null) {
            return false;
        }
        List<String> values = type == RequirementType.TAG ? rule.tags : rule.teams;
        if (values.isEmpty()) {
            return false;
        }
        values.clear();
        data.removeIfEmpty(clean(skinId));
        save(data);
        return true;
    }

    private enum RequirementType {
        TAG,
        TEAM
    }

    /**
     * Keeps at most one cost per item. With [diamond x2], adding diamond x2 returns false and
     * leaves the list unchanged; diamond x5 replaces the entry in place, keeping its position, and
     * returns true; emerald x1 is appended.
     */
    private static boolean replaceItemCost(List<ItemCost> costs, ItemCost replacement) {
        for (int index = 0; index < costs.size(); index++) {
            ItemCost existing = costs.get(index);
            if (existing.item.equals(replacement.item)) {
                if (existing.count == replacement.count) {
                    return false;
                }
                costs.set(index, replacement);
                return true;
            }
        }

        costs.add(replacement);
        return true;
    }

    /**
     * Follows the same replace-in-place rule as item costs, keyed by objective and comparing the
     * minimum.
     */
    private static boolean replaceScoreRequirement(List<ScoreRequirement> requirements, ScoreRequirement replacement) {
        for (int index = 0; index < requirements.size(); index++) {
            ScoreRequirement existing = requirements.get(index);
            if (existing.objective.equals(replacement.objective)) {
                if (existing.minimum == replacement.minimum) {
                    return false;
                }
                requirements.set(index, replacement);
                return true;
            }
        }

        requirements.add(replacement);
        return true;
    }

    /**
     * Every operation re-reads the file, so hand edits take effect on the next call. A JSON syntax
     * error surfaces as an IOException that names the file.
     */
    private static Data loadData() throws IOException {
        ensureExists();
        Data data;
        try (Reader reader = Files.newBufferedReader(PATH, StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, Data.class);
        } catch (JsonSyntaxException exception) {
            throw new IOException("Invalid unlock_rules.json: " + exception.getMessage(), exception);
        }
        // An empty file parses to null and is treated as having no rules.
        if (data == null) {
            data = new Data();
        }
        data.normalize();
        return data;
    }

    private static void save(Data data) throws IOException {
        data.normalize();
        try (Writer writer = Files.newBufferedWriter(PATH, StandardCharsets.UTF_8)) {
            GSON.toJson(data, writer);
        }
    }

    private static Map<String, Rule> copyRules(Map<String, RuleData> rules) {
        Map<String, Rule> copy = new LinkedHashMap<>();
        rules.forEach((skin, rule) -> copy.put(skin, rule.toRule()));
        return copy;
    }

    private static String clean(String value) {
        if (value == null || value.isBlank()) {
            throw new IllegalArgumentException("Value cannot be blank");
        }
        return value.trim();
    }

    public static final class Data {
        public Map<String, RuleData> skins = new LinkedHashMap<>();

        /**
         * Creates and stores an empty RuleData for an unknown skin ID. Methods that only read or
         * remove use skins.get instead, so a lookup never adds an entry.
         */
        private RuleData ruleFor(String skinId) {
            return skins.computeIfAbsent(skinId, ignored -> new RuleData());
        }

        private void removeIfEmpty(String skinId) {
            RuleData rule = skins.get(skinId);
            if (rule != null && rule.isEmpty()) {
                skins.remove(skinId);
            }
        }

        /**
         * Null maps from hand-edited JSON become empty. Entries with blank keys or null rules are
         * dropped, keys are trimmed, and rules left empty after cleaning are removed. If two keys
         * trim to the same ID, the later rule wins.
         */
        private void normalize() {
            if (skins == null) {
                skins = new LinkedHashMap<>();
                return;
            }

            Map<String, RuleData> cleanRules = new LinkedHashMap<>();
            skins.forEach((skin, rule) -> {
                if (skin == null || skin.isBlank() || rule == null) {
                    return;
                }
                rule.normalize();
                if (!rule.isEmpty()) {
                    cleanRules.put(skin.trim(), rule);
                }
            });
            skins = cleanRules;
        }
    }

    /**
     * Mutable form that Gson fills from the file and writes back. Its lists can arrive null from
     * JSON until normalize replaces them.
     */
    public static final class RuleData {
        public List<ItemCost> itemCosts = new ArrayList<>();
        public List<ScoreRequirement> scores = new ArrayList<>();
        public List<String> tags = new ArrayList<>();
        public List<String> teams = new ArrayList<>();
        public boolean ignoreDetectedItemCosts;

        private Rule toRule() {
            return new Rule(List.copyOf(itemCosts), List.copyOf(scores), List.copyOf(tags), List.copyOf(teams), ignoreDetectedItemCosts);
        }

        /**
         * A rule with only the ignore flag set still counts as non-empty, so it is kept in the
         * file.
         */
        private boolean isEmpty() {
            return itemCosts.isEmpty() && scores.isEmpty() && tags.isEmpty() && teams.isEmpty() && !ignoreDetectedItemCosts;
        }

        private void normalize() {
            itemCosts = cleanItemCosts(itemCosts);
            scores = cleanScores(scores);
            tags = cleanStrings(tags);
            teams = cleanStrings(teams);
        }
    }

    /**
     * Drops null entries, blank item IDs and counts below 1, and trims IDs. Duplicates are merged
     * by item: the last count wins while the first position is kept, e.g. [a x1, b x2, a x3]
     * becomes [a x3, b x2].
     */
    private static List<ItemCost> cleanItemCosts(List<ItemCost> costs) {
        Map<String, ItemCost> clean = new LinkedHashMap<>();
        if (costs != null) {
            for (ItemCost cost : costs) {
                if (cost != null && cost.item != null && !cost.item.isBlank() && cost.count > 0) {
                    clean.put(cost.item.trim(), new ItemCost(cost.item.trim(), cost.count));
                }
            }
        }
        return new ArrayList<>(clean.values());
    }

    /**
     * Cleans the same way as item costs, keyed by objective, except that every minimum is kept,
     * including zero and negatives.
     */
    private static List<ScoreRequirement> cleanScores(List<ScoreRequirement> scores) {
        Map<String, ScoreRequirement> clean = new LinkedHashMap<>();
        if (scores != null) {
            for (ScoreRequirement score : scores) {
                if (score != null && score.objective != null && !score.objective.isBlank()) {
                    clean.put(score.objective.trim(), new ScoreRequirement(score.objective.trim(), score.minimum));
                }
            }
        }
        return new ArrayList<>(clean.values());
    }

    private static List<String> cleanStrings(List<String> values) {
        Set<String> clean = new LinkedHashSet<>();
        if (values != null) {
            for (String value : values) {
                if (value != null && !value.isBlank()) {
                    clean.add(value.trim());
                }
            }
        }
        return new ArrayList<>(clean);
    }

    public record Rules(Map<String, Rule> skins) {
        /**
         * Unknown skin IDs get the shared EMPTY rule rather than null, so callers can read its
         * lists directly.
         */
        public Rule ruleFor(String skinId) {
            return skins.getOrDefault(skinId, Rule.EMPTY);
        }

        /**
         * Relies on hasRequirements, so a skin whose rule holds only the ignore flag is not
         * unlockable.
         */
        public boolean isUnlockable(String skinId) {
            return ruleFor(skinId).hasRequirements();
        }

        /**
         * Only skins that have a rule in the file appear here.
         */
        public Set<String> skinIds() {
            return skins.keySet();
        }
    }

    public record Rule(List<ItemCost> itemCosts, List<ScoreRequirement> scores, List<String> tags, List<String> teams, boolean ignoreDetectedItemCosts) {
        public static final Rule EMPTY = new Rule(List.of(), List.of(), List.of(), List.of(), false);

        public boolean hasRequirements() {
            return !itemCosts.isEmpty() || !scores.isEmpty() || !tags.isEmpty() || !teams.isEmpty();
        }
    }

    public record ItemCost(String item, int count) {
    }

    public record ScoreRequirement(String objective, int minimum) {
    }
}

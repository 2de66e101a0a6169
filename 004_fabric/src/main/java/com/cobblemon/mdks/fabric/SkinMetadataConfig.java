/*
 * Keeps a JSON file of per-skin display metadata and unlock requirements in the loader's config
 * directory and turns it into a lookup value for the rest of the mod. ensureExists either creates
 * the file from a built-in example set or reads the existing file, normalizes it and writes it
 * back only when example entries had to be added. load goes through ensureExists, parses the file
 * again, normalizes the mutable Gson-bound Data, SkinData and QuestData objects, and converts them
 * into Metadata, SkinInfo and SkinUnlockRules.Rule values. Metadata answers per-skin questions by
 * exact id first, then by the id SkinPackFolder.baseSkinId returns, then by global defaults. Every
 * read and write path runs normalize first, so later code can count on non-null, trimmed,
 * de-duplicated fields.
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

/**
 * Static-only holder: the private constructor blocks instances, and all state lives in the file on
 * disk, so each load reads it again instead of caching a result.
 */
public final class SkinMetadataConfig {
    /**
     * Pretty printing keeps the file easy to edit by hand; with HTML escaping disabled, characters
     * such as apostrophes, '<' and '&' in descriptions are written as they are instead of as
     * unicode escapes.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    /**
     * Resolved once when the class loads, so the loader must be available by then; the file sits
     * in a subfolder of the config directory, which ensureExists creates on demand.
     */
    private static final Path PATH = FabricLoader.getInstance().getConfigDir()
            .resolve("cobblemon_customizables")
            .resolve("skin_metadata.json");

    private SkinMetadataConfig() {
    }

    /**
     * Returns the fixed location without touching disk; call ensureExists or load when the file
     * must actually be present.
     */
    public static Path getPath() {
        return PATH;
    }

    /**
     * Guarantees the file exists and holds every built-in entry. A missing file is written from
     * the full example set and the method returns without reading it back; an existing file is
     * parsed, normalized and rewritten only when mergeDefaults reports an addition. Filesystem
     * errors and malformed JSON both surface as IOException.
     */
    public static void ensureExists() throws IOException {
        // Created first so the save below never fails on a missing parent folder on first launch.
        Files.createDirectories(PATH.getParent());
        if (Files.notExists(PATH)) {
            save(Data.example());
            return;
        }

        Data data;
        // Reading with explicit UTF-8 matches the writer in save, so non-ASCII text round-trips
        // regardless of the platform charset.
        try (Reader reader = Files.newBufferedReader(PATH, StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, Data.class);
        } catch (JsonSyntaxException exception) {
            // Wrapping the Gson parse error keeps the signature to a single checked exception and
            // prefixes the message with the file name, so callers can report it directly.
            throw new IOException("Invalid skin_metadata.json: " + exception.getMessage(), exception);
        }

        // Gson returns null for an empty document, so an empty file becomes a blank Data that
        // mergeDefaults then fills with every example skin and saves.
        if (data == null) {
            data = new Data();
        }
        // Rewriting only on additions means a file that merely needed trimming or lowercasing
        // stays as written on disk; those fixes are redone in memory on each read.
        if (mergeDefaults(data)) {
            save(data);
        }
    }

    /**
     * Adds back anything from the example set that the file lacks and reports whether it did.
     * Matching is by skin id only: an existing entry is never merged field by field, so an edited
     * cost or tier survives, but a deleted example skin is restored on the next call. Example: a
     * file holding only cafe_snivy with a custom cost keeps that cost and gains every other
     * example id.
     */
    private static boolean mergeDefaults(Data data) {
        // Normalizing first trims ids, so a key written as ' cafe_snivy ' already counts as
        // present and isn't added a second time.
        data.normalize();
        // A fresh example set on each call, so the SkinData objects moved into the user's map
        // below aren't shared with any other Data.
        Data defaults = Data.example();
        boolean changed = false;

        if (data.defaultTier == null || data.defaultTier.isBlank()) {
            data.defaultTier = defaults.defaultTier;
            changed = true;
        }

        // Iterates in the example's insertion order, so missing entries are appended after the
        // user's own ones, in the order the example lists them.
        for (Map.Entry<String, SkinData> entry : defaults.skins.entrySet()) {
            if (!data.skins.containsKey(entry.getKey())) {
                data.skins.put(entry.getKey(), entry.getValue());
                changed = true;
            }
        }

        return changed;
    }

    /**
     * Builds the read-side view: each stored skin becomes a SkinInfo and the global default quest
     * becomes a Rule. Each call goes back to disk, through ensureExists and a second parse, and
     * may rewrite the file.
     */
    public static Metadata load() throws IOException {
        Data data = loadData();
        Map<String, SkinInfo> skins = new LinkedHashMap<>();
        // A LinkedHashMap keeps the file's entry order in the lookup map.
        data.skins.forEach((skinId, info) -> skins.put(skinId, info.toSkinInfo()));
        // The default tier arrives lowercased and never blank, because cleanTier falls back to
        // 'common'.
        return new Metadata(cleanTier(data.defaultTier), data.defaultQuest.toRule(), skins);
    }

    /**
     * Shares the parse and error handling of ensureExists but always normalizes afterwards. When
     * the file already exists it is parsed twice per call, once inside ensureExists and once here,
     * so the result reflects anything ensureExists just wrote.
     */
    private static Data loadData() throws IOException {
        ensureExists();
        Data data;
        try (Reader reader = Files.newBufferedReader(PATH, StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, Data.class);
        } catch (JsonSyntaxException exception) {
            throw new IOException("Invalid skin_metadata.json: " + exception.getMessage(), exception);
        }
        if (data == null) {
            data = new Data();
        }
        // This normalization is what lets toRule and toSkinInfo use List.copyOf and plain string
        // access without null checks.
        data.normalize();
        return data;
    }

    /**
     * Normalizes before writing so the saved JSON never contains null lists, blank ids or
     * duplicate entries.
     */
    private static void save(Data data) throws IOException {
        data.normalize();
        // With no open options, the writer creates the file or truncates an existing one, so the
        // whole document is replaced each time.
        try (Writer writer = Files.newBufferedWriter(PATH, StandardCharsets.UTF_8)) {
            GSON.toJson(data, writer);
        }
    }

    /**
     * Maps null to the empty string so callers can test isBlank without a null check; any other
     * value is only trimmed.
     */
    private static String clean(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * Blank or missing tiers become 'common'; anything else is trimmed and lowercased with
     * Locale.ROOT so the result doesn't change with the JVM's default locale. Example: ' Rare '
     * gives 'rare', null gives 'common'.
     */
    private static String cleanTier(String value) {
        String tier = clean(value);
        return tier.isBlank() ? "common" : tier.toLowerCase(java.util.Locale.ROOT);
    }

    /**
     * De-duplicates costs by trimmed item id. Null entries, blank ids and counts of zero or less
     * are dropped. A later duplicate replaces the earlier count but keeps the earlier position, as
     * LinkedHashMap.put does for an existing key: [wheat×2, sand×1, wheat×5] becomes [wheat×5,
     * sand×1]. A null list yields an empty list.
     */
    private static List<SkinUnlockRules.ItemCost> cleanItemCosts(List<SkinUnlockRules.ItemCost> costs) {
        Map<String, SkinUnlockRules.ItemCost> clean = new LinkedHashMap<>();
        if (costs != null) {
            for (SkinUnlockRules.ItemCost cost : costs) {
                if (cost == null || cost.item() == null || cost.item().isBlank() || cost.count() <= 0) {
                    continue;
                }
                // A new ItemCost is built so the stored id is the trimmed one; the count is copied
                // as is.
                clean.put(cost.item().trim(), new SkinUnlockRules.ItemCost(cost.item().trim(), cost.count()));
            }
        }
        return new ArrayList<>(clean.values());
    }

    /**
     * Same scheme as cleanItemCosts, keyed by trimmed objective name, but the minimum is never
     * checked, so zero or negative minimums are kept.
     */
    private static List<SkinUnlockRules.ScoreRequirement> cleanScores(List<SkinUnlockRules.ScoreRequirement> scores) {
        Map<String, SkinUnlockRules.ScoreRequirement> clean = new LinkedHashMap<>();
        if (scores != null) {
            for (SkinUnlockRules.ScoreRequirement score : scores) {
                if (score == null || score.objective() == null || score.objective().isBlank()) {
                    continue;
                }
                clean.put(score.objective().trim(), new SkinUnlockRules.ScoreRequirement(score.objective().trim(), score.minimum()));
            }
        }
        return new ArrayList<>(clean.values());
    }

    /**
     * Keyed by trimmed currency; an entry needs both a currency and a non-blank amount. The amount
     * stays a string and is only trimmed, never parsed here, so any text passes.
     */
    private static List<SkinUnlockRules.EconomyCost> cleanEconomyCosts(List<SkinUnlockRules.EconomyCost> costs) {
        Map<String, SkinUnlockRules.EconomyCost> clean = new LinkedHashMap<>();
        if (costs != null) {
            for (SkinUnlockRules.EconomyCost cost : costs) {
                if (cost == null || cost.currency() == null || cost.currency().isBlank()
                        || cost.amount() == null || cost.amount().isBlank()) {
                    continue;
                }
                clean.put(cost.currency().trim(), new SkinUnlockRules.EconomyCost(cost.currency().trim(), cost.amount().trim()));
            }
        }
        return new ArrayList<>(clean.values());
    }

    /**
     * Trims, drops null and blank values and removes duplicates, keeping the first occurrence's
     * position; matching is case-sensitive, so 'Red' and 'red' both survive.
     */
    private static List<String> cleanStrings(List<String> values) {
        Set<String> clean = new LinkedHashSet<>();
        if (values != null) {
            for (String value : values) {
                if (value == null || value.isBlank()) {
                    continue;
                }
                clean.add(value.trim());
            }
        }
        return new ArrayList<>(clean);
    }

    /**
     * Read-side view returned by load. Each per-skin getter goes through infoFor, so an id with no
     * entry of its own falls back to its base id's entry and then to global defaults.
     */
    public record Metadata(String defaultTier, SkinUnlockRules.Rule defaultQuest, Map<String, SkinInfo> skins) {
        public SkinInfo infoFor(String skinId) {
            SkinInfo exact = skins.get(skinId);
            if (exact != null) {
                return exact;
            }

            // The fallback applies only when SkinPackFolder.baseSkinId returns a different id; if
            // it returns the same id, the exact lookup above already missed and a second lookup
            // would miss again.
            String baseSkinId = SkinPackFolder.baseSkinId(skinId);
            if (!baseSkinId.equals(skinId)) {
                return skins.getOrDefault(baseSkinId, SkinInfo.EMPTY);
            }
            return SkinInfo.EMPTY;
        }

        /**
         * Uses the configured name when it isn't blank; otherwise builds one from the base id, so
         * a skin with no entry still gets a readable label.
         */
        public String displayNameFor(String skinId) {
            String displayName = infoFor(skinId).displayName();
            return displayName.isBlank() ? humanize(SkinPackFolder.baseSkinId(skinId)) : displayName;
        }

        public String descriptionFor(String skinId) {
            return infoFor(skinId).description();
        }

        /**
         * A blank per-skin tier means inherit: SkinData.toSkinInfo leaves an unset tier as the
         * empty string, so defaultTier, already lowercased by cleanTier, applies.
         */
        public String tierFor(String skinId) {
            String tier = infoFor(skinId).tier();
            return tier.isBlank() ? defaultTier : tier;
        }

        /**
         * Picks one rule from three sources in priority order: the caller's configured rule, the
         * skin's own quest (exact or base id), then defaultQuest. The last constructor argument is
         * true when the configured rule's ignoreDetectedItemCosts() is true or when the chosen
         * metadata quest has requirements.
         */
        public SkinUnlockRules.Rule questFor(String skinId, SkinUnlockRules.Rule configuredRule) {
            // A configured rule with requirements wins outright and is returned unchanged, its own
            // flag included.
            if (configuredRule.hasRequirements()) {
                return configuredRule;
            }

            SkinUnlockRules.Rule skinQuest = infoFor(skinId).quest();
            // A skin quest with no requirements counts as unset, so an empty quest block in the
            // file still inherits defaultQuest.
            SkinUnlockRules.Rule baseQuest = skinQuest.hasRequirements() ? skinQuest : defaultQuest;
            // When neither the skin quest nor defaultQuest has requirements this is false, and the
            // returned rule copies the empty defaultQuest with only the configured rule's flag
            // deciding the last argument.
            boolean metadataQuestOverridesDetectedCosts = baseQuest.hasRequirements();
            return new SkinUnlockRules.Rule(
                    baseQuest.itemCosts(),
                    baseQuest.scores(),
                    baseQuest.economyCosts(),
                    baseQuest.tags(),
                    baseQuest.teams(),
                    configuredRule.ignoreDetectedItemCosts() || metadataQuestOverridesDetectedCosts
            );
        }

        /**
         * Turns an id into a title: hyphens and underscores become spaces, whitespace runs split
         * words, and each word's first character is uppercased while the rest stays as written.
         * Example: 'red_wool-hat' gives 'Red Wool Hat', and 'ABC_def' gives 'ABC Def'.
         */
        private static String humanize(String skinId) {
            // Trimming before the split avoids a leading empty token; an input made only of
            // separators, such as '__', still yields a single empty word.
            String[] words = skinId.replace('-', ' ').replace('_', ' ').trim().split("\\s+");
            StringBuilder text = new StringBuilder();
            for (String word : words) {
                // Skips that empty token, which is also why text can still be empty after the
                // loop.
                if (word.isBlank()) {
                    continue;
                }
                if (!text.isEmpty()) {
                    text.append(' ');
                }
                text.append(Character.toUpperCase(word.charAt(0)));
                if (word.length() > 1) {
                    text.append(word.substring(1));
                }
            }
            // If nothing printable remained, the original id is returned: '__' comes back as '__'
            // instead of as an empty name.
            return text.isEmpty() ? skinId : text.toString();
        }
    }

    /**
     * Per-skin values as exposed to callers: strings are trimmed and never null after toSkinInfo,
     * and an empty string means the field is unset.
     */
    public record SkinInfo(String displayName, String description, String tier, SkinUnlockRules.Rule quest) {
        /**
         * Shared no-entry value; its empty strings and Rule.EMPTY make every getter in Metadata
         * fall through to its default.
         */
        public static final SkinInfo EMPTY = new SkinInfo("", "", "", SkinUnlockRules.Rule.EMPTY);
    }

    /**
     * Gson-bound, mutable mirror of the JSON file. Its implicit no-arg constructor lets Gson run
     * these field initializers, so keys absent from the file keep these values; keys present with
     * an explicit null still arrive as null and are repaired by normalize.
     */
    public static final class Data {
        public String defaultTier = "common";
        public QuestData defaultQuest = new QuestData();
        public Map<String, SkinData> skins = new LinkedHashMap<>();

        /**
         * Built-in entries written to a new file and merged into existing ones by mergeDefaults.
         * Each entry has a display name, description, tier and exactly one item cost, and
         * insertion order here becomes the order of the saved JSON. Putting an id that is already
         * present replaces its earlier entry.
         */
        private static Data example() {
            Data data = new Data();
            data.defaultTier = "common";
            data.skins.put("cafe_arctozolt", skin("Cafe Arctozolt", "A cozy cafe outfit tailored for Arctozolt.", "rare", item("minecraft:blue_ice", 8)));
            data.skins.put("cafe_braixen", skin("Cafe Braixen", "A cozy cafe outfit tailored for Braixen.", "uncommon", item("minecraft:blaze_powder", 6)));
            data.skins.put("cafe_chikorita", skin("Cafe Chikorita", "A cozy cafe outfit tailored for Chikorita.", "common", item("minecraft:wheat", 16)));
            data.skins.put("cafe_cleffa", skin("Cafe Cleffa", "A cozy cafe outfit tailored for Cleffa.", "common", item("minecraft:glow_berries", 8)));
            data.skins.put("cafe_cutiefly", skin("Cafe Cutiefly", "A cozy cafe outfit tailored for Cutiefly.", "common", item("minecraft:honey_bottle", 4)));
            data.skins.put("cafe_cyndaquil", skin("Cafe Cyndaquil", "A cozy cafe outfit tailored for Cyndaquil.", "common", item("minecraft:coal", 16)));
            data.skins.put("cafe_dedenne", skin("Cafe Dedenne", "A cozy cafe outfit tailored for Dedenne.", "common", item("minecraft:copper_ingot", 12)));
            data.skins.put("cafe_delphox", skin("Cafe Delphox", "A refined cafe outfit tailored for Delphox.", "rare", item("minecraft:blaze_rod", 4)));
            data.skins.put("cafe_dracozolt", skin("Cafe Dracozolt", "A cozy cafe outfit tailored for Dracozolt.", "rare", item("minecraft:redstone", 24)));
            data.skins.put("cafe_dragonite", skin("Cafe Dragonite", "A premium cafe outfit tailored for Dragonite.", "epic", item("minecraft:emerald", 8)));
            data.skins.put("cafe_eevee", skin("Cafe Eevee", "A cozy cafe outfit tailored for Eevee.", "uncommon", item("minecraft:gold_nugget", 16)));
            data.skins.put("cafe_fennekin", skin("Cafe Fennekin", "A cozy cafe outfit tailored for Fennekin.", "common", item("minecraft:sweet_berries", 12)));
            data.skins.put("cafe_floragato", skin("Cafe Floragato", "A cozy cafe outfit tailored for Floragato.", "uncommon", item("minecraft:emerald", 4)));
            data.skins.put("cafe_flygon", skin("Cafe Flygon", "A desert cafe outfit tailored for Flygon.", "rare", item("minecraft:sandstone", 32)));
            data.skins.put("cafe_fuecoco", skin("Cafe Fuecoco", "A cozy cafe outfit tailored for Fuecoco.", "common", item("minecraft:baked_potato", 8)));
            data.skins.put("cafe_gogoat", skin("Cafe Gogoat", "A cozy cafe outfit tailored for Gogoat.", "uncommon", item("minecraft:hay_block", 4)));
            data.skins.put("cafe_inteleon", skin("Cafe Inteleon", "A sleek cafe outfit tailored for Inteleon.", "rare", item("minecraft:spyglass", 1)));
            data.skins.put("cafe_kirlia", skin("Cafe Kirlia", "A cozy cafe outfit tailored for Kirlia.", "uncommon", item("minecraft:amethyst_shard", 8)));
            data.skins.put("cafe_lilligant", skin("Cafe Lilligant", "A floral cafe outfit tailored for Lilligant.", "rare", item("minecraft:spore_blossom", 1)));
            data.skins.put("cafe_litten", skin("Cafe Litten", "A cozy cafe outfit tailored for Litten.", "common", item("minecraft:cookie", 8)));
            data.skins.put("cafe_mawile", skin("Cafe Mawile", "A cozy cafe outfit tailored for Mawile.", "uncommon", item("minecraft:iron_ingot", 12)));
            data.skins.put("cafe_meowscarada", skin("Cafe Meowscarada", "A stylish cafe outfit tailored for Meowscarada.", "rare", item("minecraft:emerald", 6)));
            data.skins.put("cafe_milotic", skin("Cafe Milotic", "An elegant cafe outfit tailored for Milotic.", "epic", item("minecraft:prismarine_crystals", 12)));
            data.skins.put("cafe_minccino", skin("Cafe Minccino", "A tidy cafe outfit tailored for Minccino.", "common", item("minecraft:string", 16)));
            data.skins.put("cafe_noibat", skin("Cafe Noibat", "A cozy cafe outfit tailored for Noibat.", "uncommon", item("minecraft:echo_shard", 1)));
            data.skins.put("cafe_quilava", skin("Cafe Quilava", "A cozy cafe outfit tailored for Quilava.", "uncommon", item("minecraft:charcoal", 12)));
            data.skins.put("cafe_rowlet", skin("Cafe Rowlet", "A cozy cafe outfit tailored for Rowlet.", "common", item("minecraft:feather", 12)));
            data.skins.put("cafe_salamence", skin("Cafe Salamence", "A premium cafe outfit tailored for Salamence.", "epic", item("minecraft:diamond", 4)));
            data.skins.put("cafe_serperior", skin("Cafe Serperior", "A refined cafe outfit tailored for Serperior.", "rare", item("minecraft:vine", 16)));
            data.skins.put("cafe_slurpuff", skin("Cafe Slurpuff", "A sweet cafe outfit tailored for Slurpuff.", "uncommon", item("minecraft:cake", 1)));
            data.skins.put("cafe_snivy", skin("Cafe Snivy", "A cozy cafe outfit tailored for Snivy.", "common", item("minecraft:vine", 8)));
            data.skins.put("cafe_spheal", skin("Cafe Spheal", "A cozy cafe outfit tailored for Spheal.", "common", item("minecraft:snowball", 16)));
            data.skins.put("cafe_sprigatito", skin("Cafe Sprigatito", "A cozy cafe outfit tailored for Sprigatito.", "common", item("minecraft:wheat_seeds", 16)));
            data.skins.put("cafe_swirlix", skin("Cafe Swirlix", "A sweet cafe outfit tailored for Swirlix.", "common", item("minecraft:sugar", 16)));
            data.skins.put("cafe_sylveon", skin("Cafe Sylveon", "A charming cafe outfit tailored for Sylveon.", "rare", item("minecraft:pink_dye", 16)));
            data.skins.put("cafe_trapinch", skin("Cafe Trapinch", "A cozy cafe outfit tailored for Trapinch.", "common", item("minecraft:sand", 32)));
            data.skins.put("cafe_tropius", skin("Cafe Tropius", "A tropical cafe outfit tailored for Tropius.", "rare", item("minecraft:melon", 8)));
            data.skins.put("cafe_umbreon", skin("Cafe Umbreon", "A moonlit cafe outfit tailored for Umbreon.", "rare", item("minecraft:ender_pearl", 4)));
            data.skins.put("cafe_vibrava", skin("Cafe Vibrava", "A cozy cafe outfit tailored for Vibrava.", "uncommon", item("minecraft:green_dye", 12)));
            data.skins.put("cafe_vulpix_kanto", skin("Cafe Vulpix", "A cozy cafe outfit tailored for Kanto Vulpix.", "uncommon", item("minecraft:sweet_berries", 16)));
            data.skins.put("cafe_whimsicott", skin("Cafe Whimsicott", "A soft cafe outfit tailored for Whimsicott.", "rare", item("minecraft:white_wool", 16)));
            data.skins.put("festive_deino", skin("Festive Deino", "A festive seasonal look for Deino.", "rare", item("minecraft:gold_nugget", 24)));
            data.skins.put("festive_latias", skin("Festive Latias", "A festive seasonal look for Latias.", "epic", item("minecraft:gold_ingot", 12)));
            data.skins.put("festive_latios", skin("Festive Latios", "A festive seasonal look for Latios.", "epic", item("minecraft:gold_ingot", 12)));
            data.skins.put("festive_marill", skin("Festive Marill", "A festive seasonal look for Marill.", "uncommon", item("minecraft:gold_nugget", 16)));
            data.skins.put("kimono_mew", skin("Kimono Mew", "An elegant kimono style for Mew.", "epic", item("minecraft:amethyst_shard", 24)));
            data.skins.put("lunar_rayquaza", skin("Lunar Rayquaza", "A moonlit celebration outfit for Rayquaza.", "legendary", item("minecraft:nether_star", 1)));
            data.skins.put("lunar_scolipede", skin("Lunar Scolipede", "A moonlit celebration outfit for Scolipede.", "epic", item("minecraft:gold_ingot", 16)));
            data.skins.put("lunar_zebstrika", skin("Lunar Zebstrika", "A moonlit celebration outfit for Zebstrika.", "epic", item("minecraft:gold_ingot", 16)));
            data.skins.put("popstar_espeon", skin("Popstar Espeon", "A bright stage outfit for Espeon.", "rare", item("minecraft:jukebox", 1)));
            data.skins.put("popstar_flareon", skin("Popstar Flareon", "A bright stage outfit for Flareon.", "rare", item("minecraft:jukebox", 1)));
            data.skins.put("popstar_glaceon", skin("Popstar Glaceon", "A bright stage outfit for Glaceon.", "rare", item("minecraft:jukebox", 1)));
            data.skins.put("popstar_jolteon", skin("Popstar Jolteon", "A bright stage outfit for Jolteon.", "rare", item("minecraft:jukebox", 1)));
            data.skins.put("popstar_leafeon", skin("Popstar Leafeon", "A bright stage outfit for Leafeon.", "rare", item("minecraft:jukebox", 1)));
            // Appended after the inline entries, so in a freshly written file these groups appear
            // last, one after the other.
            addFireFitsDefaults(data);
            addLucarioOverhaulDefaults(data);
            return data;
        }

        /**
         * One group of example entries, added through putSkin. Several ids here are short words
         * with no suffix; infoFor can still reach them from a longer id whenever
         * SkinPackFolder.baseSkinId maps that id to one of them.
         */
        private static void addFireFitsDefaults(Data data) {
            putSkin(data, "cafe", "Cafe Fire Cat", "A cafe uniform for the Litten line.", "common", item("minecraft:red_wool", 8));
            putSkin(data, "cafe_uniform", "Cafe Uniform Incineroar", "A cafe uniform tailored for Incineroar.", "uncommon", item("minecraft:red_wool", 16));
            putSkin(data, "champion", "Champion Fire Cat", "A champion look for the Litten line.", "uncommon", item("minecraft:gold_nugget", 16));
            putSkin(data, "mystery_dungeon_blue", "Blue Mystery Dungeon Fire Cat", "A blue dungeon explorer look for the Litten line.", "common", item("minecraft:blue_wool", 12));
            putSkin(data, "mystery_dungeon_green", "Green Mystery Dungeon Fire Cat", "A green dungeon explorer look for the Litten line.", "common", item("minecraft:green_wool", 12));
            putSkin(data, "astronaut", "Astronaut Incineroar", "A space suit built for Incineroar.", "rare", item("minecraft:firework_rocket", 16));
            putSkin(data, "band", "Band Incineroar", "A stage-ready band outfit for Incineroar.", "rare", item("minecraft:note_block", 8));
            putSkin(data, "bionicle", "Bionicle Incineroar", "A mechanical armor style for Incineroar.", "rare", item("minecraft:blaze_rod", 6));
            putSkin(data, "construction", "Construction Incineroar", "A construction outfit for Incineroar.", "uncommon", item("minecraft:iron_ingot", 16));
            putSkin(data, "dancer", "Dancer Incineroar", "A dancer outfit for Incineroar.", "rare", item("minecraft:jukebox", 1));
            putSkin(data, "detective", "Detective Incineroar", "A detective outfit for Incineroar.", "rare", item("minecraft:spyglass", 1));
            putSkin(data, "el_brave", "El Brave Incineroar", "A heroic wrestling outfit for Incineroar.", "rare", item("minecraft:red_dye", 16));
            putSkin(data, "fortnite", "Fortnite Incineroar", "A battle royale outfit for Incineroar.", "rare", item("minecraft:emerald", 6));
            putSkin(data, "pirate", "Pirate Incineroar", "A pirate outfit for Incineroar.", "rare", item("minecraft:spyglass", 1));
            putSkin(data, "rivalsofaether", "Rivals of Aether Incineroar", "A crossover-inspired look for Incineroar.", "rare", item("minecraft:torch", 32));
            putSkin(data, "royal_mask", "Royal Mask Incineroar", "A masked royal wrestling look for Incineroar.", "rare", item("minecraft:black_dye", 16));
            putSkin(data, "santa", "Santa Incineroar", "A festive winter outfit for Incineroar.", "uncommon", item("minecraft:snowball", 32));
            putSkin(data, "summer", "Summer Incineroar", "A sunny summer outfit for Incineroar.", "uncommon", item("minecraft:melon_slice", 16));
            putSkin(data, "tekken", "Tekken Incineroar", "A martial tournament outfit for Incineroar.", "rare", item("minecraft:scaffolding", 16));
            putSkin(data, "tmnt", "TMNT Incineroar", "A turtle-inspired hero outfit for Incineroar.", "rare", item("minecraft:turtle_helmet", 1));
            putSkin(data, "ace_pride", "Ace Pride Incineroar", "An ace pride outfit for Incineroar.", "uncommon", item("minecraft:purple_banner", 1));
            putSkin(data, "bi_pride", "Bi Pride Incineroar", "A bi pride outfit for Incineroar.", "uncommon", item("minecraft:pink_banner", 1));
            putSkin(data, "gay_pride", "Pride Incineroar", "A pride outfit for Incineroar.", "uncommon", item("minecraft:red_banner", 1));
            putSkin(data, "pan_pride", "Pan Pride Incineroar", "A pan pride outfit for Incineroar.", "uncommon", item("minecraft:yellow_banner", 1));
            putSkin(data, "trans_pride", "Trans Pride Incineroar", "A trans pride outfit for Incineroar.", "uncommon", item("minecraft:cyan_banner", 1));
            putSkin(data, "team_magma", "Team Magma Incineroar", "A Team Magma outfit for Incineroar.", "rare", item("minecraft:magma_block", 16));
            putSkin(data, "team_magma_oras", "Team Magma ORAS Incineroar", "An ORAS Team Magma outfit for Incineroar.", "rare", item("minecraft:magma_cream", 8));
            putSkin(data, "team_rainbow_anime", "Anime Team Rocket Incineroar", "An anime Team Rocket outfit for Incineroar.", "rare", item("minecraft:black_banner", 1));
            putSkin(data, "team_rainbow_rocket", "Rainbow Rocket Incineroar", "A Rainbow Rocket outfit for Incineroar.", "rare", item("minecraft:ender_pearl", 8));
            putSkin(data, "team_rocket", "Team Rocket Incineroar", "A Team Rocket outfit for Incineroar.", "rare", item("minecraft:tnt", 8));
            putSkin(data, "team_skull", "Team Skull Incineroar", "A Team Skull outfit for Incineroar.", "rare", item("minecraft:skeleton_skull", 1));
            putSkin(data, "cafe_uniform_litten", "Cafe Uniform Litten", "A cafe uniform tailored for Litten.", "common", item("minecraft:red_wool", 8));
            putSkin(data, "cafe_uniform_litten_shiny", "Shiny Cafe Uniform Litten", "A cafe uniform tailored for shiny Litten.", "uncommon", item("minecraft:red_wool", 12));
            putSkin(data, "cafe_torracat", "Cafe Torracat", "A cafe uniform tailored for Torracat.", "common", item("minecraft:red_wool", 10));
            putSkin(data, "cafe_torracat_shiny", "Shiny Cafe Torracat", "A cafe uniform tailored for shiny Torracat.", "uncommon", item("minecraft:red_wool", 16));
            putSkin(data, "cafe_incineroar", "Cafe Incineroar", "A cafe uniform tailored for Incineroar.", "uncommon", item("minecraft:red_wool", 16));
            putSkin(data, "cafe_incineroar_shiny", "Shiny Cafe Incineroar", "A cafe uniform tailored for shiny Incineroar.", "rare", item("minecraft:red_wool", 24));
            putSkin(data, "champion_litten", "Champion Litten", "A champion look for Litten.", "uncommon", item("minecraft:gold_nugget", 12));
            putSkin(data, "champion_litten_shiny", "Shiny Champion Litten", "A champion look for shiny Litten.", "rare", item("minecraft:gold_ingot", 2));
            putSkin(data, "champion_torracat", "Champion Torracat", "A champion look for Torracat.", "uncommon", item("minecraft:gold_nugget", 18));
            putSkin(data, "champion_torracat_shiny", "Shiny Champion Torracat", "A champion look for shiny Torracat.", "rare", item("minecraft:gold_ingot", 3));
            putSkin(data, "champion_incineroar", "Champion Incineroar", "A champion look for Incineroar.", "rare", item("minecraft:gold_ingot", 4));
            putSkin(data, "champion_incineroar_shiny", "Shiny Champion Incineroar", "A champion look for shiny Incineroar.", "epic", item("minecraft:gold_ingot", 8));
            putSkin(data, "mystery_dungeon_litten", "Mystery Dungeon Litten", "A dungeon explorer look for Litten.", "common", item("minecraft:blue_wool", 8));
            putSkin(data, "mystery_dungeon_litten_blue_shiny", "Shiny Blue Mystery Dungeon Litten", "A blue dungeon explorer look for shiny Litten.", "uncommon", item("minecraft:blue_wool", 12));
            putSkin(data, "mystery_dungeon_litten_green_shiny", "Shiny Green Mystery Dungeon Litten", "A green dungeon explorer look for shiny Litten.", "uncommon", item("minecraft:green_wool", 12));
            putSkin(data, "mystery_dungeon_torracat", "Mystery Dungeon Torracat", "A dungeon explorer look for Torracat.", "common", item("minecraft:green_wool", 10));
            putSkin(data, "mystery_dungeon_torracat_blue_shiny", "Shiny Blue Mystery Dungeon Torracat", "A blue dungeon explorer look for shiny Torracat.", "uncommon", item("minecraft:blue_wool", 16));
            putSkin(data, "mystery_dungeon_torracat_green_shiny", "Shiny Green Mystery Dungeon Torracat", "A green dungeon explorer look for shiny Torracat.", "uncommon", item("minecraft:green_wool", 16));
            putSkin(data, "mystery_dungeon_incineroar", "Mystery Dungeon Incineroar", "A dungeon explorer look for Incineroar.", "uncommon", item("minecraft:green_wool", 16));
            putSkin(data, "mystery_dungeon_incineroar_blue_shiny", "Shiny Blue Mystery Dungeon Incineroar", "A blue dungeon explorer look for shiny Incineroar.", "rare", item("minecraft:blue_wool", 24));
            putSkin(data, "mystery_dungeon_incineroar_green_shiny", "Shiny Green Mystery Dungeon Incineroar", "A green dungeon explorer look for shiny Incineroar.", "rare", item("minecraft:green_wool", 24));
            putSkin(data, "astronaut_incineroar", "Astronaut Incineroar", "A space suit built for Incineroar.", "rare", item("minecraft:firework_rocket", 16));
            putSkin(data, "astronaut_incineroar_shiny", "Shiny Astronaut Incineroar", "A space suit built for shiny Incineroar.", "epic", item("minecraft:firework_rocket", 32));
            putSkin(data, "band_incineroar", "Band Incineroar", "A stage-ready band outfit for Incineroar.", "rare", item("minecraft:note_block", 8));
            putSkin(data, "band_incineroar_shiny", "Shiny Band Incineroar", "A stage-ready band outfit for shiny Incineroar.", "epic", item("minecraft:jukebox", 1));
            putSkin(data, "bionicle_incineroar", "Bionicle Incineroar", "A mechanical armor style for Incineroar.", "rare", item("minecraft:blaze_rod", 6));
            putSkin(data, "bionicle_incineroar_shiny", "Shiny Bionicle Incineroar", "A mechanical armor style for shiny Incineroar.", "epic", item("minecraft:blaze_rod", 12));
            putSkin(data, "construction_incineroar", "Construction Incineroar", "A construction outfit for Incineroar.", "uncommon", item("minecraft:iron_ingot", 16));
            putSkin(data, "construction_incineroar_shiny", "Shiny Construction Incineroar", "A construction outfit for shiny Incineroar.", "rare", item("minecraft:iron_ingot", 32));
            putSkin(data, "detective_incineroar", "Detective Incineroar", "A detective outfit for Incineroar.", "rare", item("minecraft:spyglass", 1));
            putSkin(data, "detective_incineroar_shiny", "Shiny Detective Incineroar", "A detective outfit for shiny Incineroar.", "epic", item("minecraft:spyglass", 2));
            putSkin(data, "el_brave_incineroar", "El Brave Incineroar", "A heroic wrestling outfit for Incineroar.", "rare", item("minecraft:red_dye", 16));
            putSkin(data, "el_brave_incineroar_shiny", "Shiny El Brave Incineroar", "A heroic wrestling outfit for shiny Incineroar.", "epic", item("minecraft:red_dye", 32));
            putSkin(data, "incineroar_fortnite", "Fortnite Incineroar", "A battle royale outfit for Incineroar.", "rare", item("minecraft:emerald", 6));
            putSkin(data, "incineroar_fortnite_shiny", "Shiny Fortnite Incineroar", "A battle royale outfit for shiny Incineroar.", "epic", item("minecraft:emerald", 12));
            putSkin(data, "pirate_incineroar", "Pirate Incineroar", "A pirate outfit for Incineroar.", "rare", item("minecraft:spyglass", 1));
            putSkin(data, "pirate_incineroar_shiny", "Shiny Pirate Incineroar", "A pirate outfit for shiny Incineroar.", "epic", item("minecraft:gold_ingot", 8));
            putSkin(data, "rivals_of_aether_incineroar", "Rivals of Aether Incineroar", "A crossover-inspired look for Incineroar.", "rare", item("minecraft:torch", 32));
            putSkin(data, "rivals_of_aether_incineroar_shiny", "Shiny Rivals of Aether Incineroar", "A crossover-inspired look for shiny Incineroar.", "epic", item("minecraft:torch", 64));
            putSkin(data, "royal_mask_incineroar", "Royal Mask Incineroar", "A masked royal wrestling look for Incineroar.", "rare", item("minecraft:black_dye", 16));
            putSkin(data, "royal_mask_incineroar_shiny", "Shiny Royal Mask Incineroar", "A masked royal wrestling look for shiny Incineroar.", "epic", item("minecraft:black_dye", 32));
            putSkin(data, "santa_incineroar", "Santa Incineroar", "A festive winter outfit for Incineroar.", "uncommon", item("minecraft:snowball", 32));
            putSkin(data, "santa_incineroar_shiny", "Shiny Santa Incineroar", "A festive winter outfit for shiny Incineroar.", "rare", item("minecraft:snow_block", 16));
            putSkin(data, "summer_incineroar", "Summer Incineroar", "A sunny summer outfit for Incineroar.", "uncommon", item("minecraft:melon_slice", 16));
            putSkin(data, "summer_incineroar_shiny", "Shiny Summer Incineroar", "A sunny summer outfit for shiny Incineroar.", "rare", item("minecraft:melon", 8));
            putSkin(data, "tekken_incineroar", "Tekken Incineroar", "A martial tournament outfit for Incineroar.", "rare", item("minecraft:scaffolding", 16));
            putSkin(data, "tekken_incineroar_shiny", "Shiny Tekken Incineroar", "A martial tournament outfit for shiny Incineroar.", "epic", item("minecraft:scaffolding", 32));
            putSkin(data, "tmnt_incineroar", "TMNT Incineroar", "A turtle-inspired hero outfit for Incineroar.", "rare", item("minecraft:turtle_scute", 4));
            putSkin(data, "tmnt_incineroar_shiny", "Shiny TMNT Incineroar", "A turtle-inspired hero outfit for shiny Incineroar.", "epic", item("minecraft:turtle_helmet", 1));
            putSkin(data, "zootopia_dancer_incineroar", "Dancer Incineroar", "A dancer outfit for Incineroar.", "rare", item("minecraft:jukebox", 1));
            putSkin(data, "zootopia_dancer_incineroar_shiny", "Shiny Dancer Incineroar", "A dancer outfit for shiny Incineroar.", "epic", item("minecraft:jukebox", 2));
            putSkin(data, "pride_incineroar", "Pride Incineroar", "A pride outfit for Incineroar.", "uncommon", item("minecraft:red_banner", 1));
            putSkin(data, "pride_incineroar_shiny", "Shiny Pride Incineroar", "A pride outfit for shiny Incineroar.", "rare", item("minecraft:red_banner", 2));
            putSkin(data, "pride_incineroar_ace", "Ace Pride Incineroar", "An ace pride outfit for Incineroar.", "uncommon", item("minecraft:purple_banner", 1));
            putSkin(data, "pride_incineroar_ace_shiny", "Shiny Ace Pride Incineroar", "An ace pride outfit for shiny Incineroar.", "rare", item("minecraft:purple_banner", 2));
            putSkin(data, "pride_incineroar_bi_shiny", "Shiny Bi Pride Incineroar", "A bi pride outfit for shiny Incineroar.", "rare", item("minecraft:pink_banner", 2));
            putSkin(data, "pride_incineroar_pan_shiny", "Shiny Pan Pride Incineroar", "A pan pride outfit for shiny Incineroar.", "rare", item("minecraft:yellow_banner", 2));
            putSkin(data, "pride_incineroar_trans", "Trans Pride Incineroar", "A trans pride outfit for Incineroar.", "uncommon", item("minecraft:cyan_banner", 1));
            putSkin(data, "pride_incineroar_trans_shiny", "Shiny Trans Pride Incineroar", "A trans pride outfit for shiny Incineroar.", "rare", item("minecraft:cyan_banner", 2));
            putSkin(data, "team_magma_incineroar", "Team Magma Incineroar", "A Team Magma outfit for Incineroar.", "rare", item("minecraft:magma_block", 16));
            putSkin(data, "team_magma_incineroar_shiny", "Shiny Team Magma Incineroar", "A Team Magma outfit for shiny Incineroar.", "epic", item("minecraft:magma_block", 32));
            putSkin(data, "team_oras_magma_incineroar", "Team Magma ORAS Incineroar", "An ORAS Team Magma outfit for Incineroar.", "rare", item("minecraft:magma_cream", 8));
            putSkin(data, "team_oras_magma_incineroar_shiny", "Shiny Team Magma ORAS Incineroar", "An ORAS Team Magma outfit for shiny Incineroar.", "epic", item("minecraft:magma_cream", 16));
            putSkin(data, "team_rocket_incineroar", "Team Rocket Incineroar", "A Team Rocket outfit for Incineroar.", "rare", item("minecraft:tnt", 8));
            putSkin(data, "team_rocket_incineroar_shiny", "Shiny Team Rocket Incineroar", "A Team Rocket outfit for shiny Incineroar.", "epic", item("minecraft:tnt", 16));
            putSkin(data, "team_rainbow_rocket_incineroar_shiny", "Shiny Rainbow Rocket Incineroar", "A Rainbow Rocket outfit for shiny Incineroar.", "epic", item("minecraft:ender_pearl", 8));
            putSkin(data, "team_rocket_anime_incineroar", "Anime Team Rocket Incineroar", "An anime Team Rocket outfit for Incineroar.", "rare", item("minecraft:black_banner", 1));
            putSkin(data, "team_rocket_anime_incineroar_shiny", "Shiny Anime Team Rocket Incineroar", "An anime Team Rocket outfit for shiny Incineroar.", "epic", item("minecraft:black_banner", 2));
            putSkin(data, "team_skull_incineroar", "Team Skull Incineroar", "A Team Skull outfit for Incineroar.", "rare", item("minecraft:skeleton_skull", 1));
            putSkin(data, "team_skull_incineroar_shiny", "Shiny Team Skull Incineroar", "A Team Skull outfit for shiny Incineroar.", "epic", item("minecraft:skeleton_skull", 2));
        }

        /**
         * Another example group whose ids start with 'skin-'; since each entry sets displayName,
         * humanize is never used for them, which would otherwise keep 'Skin' as the first word of
         * the name.
         */
        private static void addLucarioOverhaulDefaults(Data data) {
            putSkin(data, "skin-riolu_pmd", "PMD Riolu", "A Mystery Dungeon style for Riolu.", "common", item("minecraft:blue_wool", 8));
            putSkin(data, "skin-riolu_psmd", "PSMD Riolu", "A Super Mystery Dungeon style for Riolu.", "uncommon", item("minecraft:green_wool", 12));
            putSkin(data, "skin-lucario_cafe", "Cafe Lucario", "A cafe outfit for Lucario.", "common", item("minecraft:cookie", 8));
            putSkin(data, "skin-lucario_captain", "Captain Lucario", "A captain outfit for Lucario.", "rare", item("minecraft:spyglass", 1));
            putSkin(data, "skin-lucario_chef", "Chef Lucario", "A chef outfit for Lucario.", "uncommon", item("minecraft:cake", 1));
            putSkin(data, "skin-lucario_concert", "Concert Lucario", "A concert outfit for Lucario.", "rare", item("minecraft:note_block", 12));
            putSkin(data, "skin-lucario_holiday", "Holiday Lucario", "A festive holiday outfit for Lucario.", "uncommon", item("minecraft:snow_block", 8));
            putSkin(data, "skin-lucario_martialarts", "Martial Arts Lucario", "A martial arts outfit for Lucario.", "rare", item("minecraft:iron_ingot", 16));
            putSkin(data, "skin-lucario_party", "Costume Party Lucario", "A costume party outfit for Lucario.", "rare", item("minecraft:purple_wool", 16));
            putSkin(data, "skin-lucario_pmd", "PMD Lucario", "A Mystery Dungeon style for Lucario.", "uncommon", item("minecraft:blue_wool", 16));
            putSkin(data, "skin-lucario_psmd", "PSMD Lucario", "A Super Mystery Dungeon style for Lucario.", "rare", item("minecraft:green_wool", 24));
            putSkin(data, "skin-lucario_ruins", "Ruins Lucario", "An ancient ruins style for Lucario.", "rare", item("minecraft:chiseled_stone_bricks", 24));
            putSkin(data, "skin-lucario_space", "Space Lucario", "A space suit for Lucario.", "epic", item("minecraft:firework_rocket", 32));
        }

        /**
         * Wrapper over skin() that also stores the result under the given id; a later call with
         * the same id replaces the earlier entry.
         */
        private static void putSkin(Data data, String id, String displayName, String description, String tier,
                SkinUnlockRules.ItemCost cost) {
            data.skins.put(id, skin(displayName, description, tier, cost));
        }

        /**
         * Builds one example SkinData whose quest holds just the given item cost; the score,
         * economy, tag and team lists start empty.
         */
        private static SkinData skin(String displayName, String description, String tier, SkinUnlockRules.ItemCost cost) {
            SkinData skin = new SkinData();
            skin.displayName = displayName;
            skin.description = description;
            skin.tier = tier;
            // The fresh QuestData from the field initializer supplies a mutable list to add to.
            skin.quest.itemCosts.add(cost);
            return skin;
        }

        /**
         * Shorthand for the ItemCost constructor; every count passed in the example set is
         * positive, so cleanItemCosts keeps them all.
         */
        private static SkinUnlockRules.ItemCost item(String item, int count) {
            return new SkinUnlockRules.ItemCost(item, count);
        }

        /**
         * Repairs whatever Gson produced: defaultTier goes through cleanTier, a null defaultQuest
         * or skins map is replaced, and every skin is normalized. The skins map is rebuilt instead
         * of edited in place, which drops bad entries and trims keys in one pass.
         */
        private void normalize() {
            defaultTier = cleanTier(defaultTier);
            if (defaultQuest == null) {
                defaultQuest = new QuestData();
            }
            defaultQuest.normalize();
            // A null map has no entries to clean, so returning early is enough.
            if (skins == null) {
                skins = new LinkedHashMap<>();
                return;
            }

            Map<String, SkinData> cleanSkins = new LinkedHashMap<>();
            skins.forEach((skinId, skin) -> {
                // Entries with a null or blank id or a null value are dropped silently instead of
                // failing the load.
                if (skinId == null || skinId.isBlank() || skin == null) {
                    return;
                }
                skin.normalize();
                // Keys are trimmed here; if two keys trim to the same id, the later value replaces
                // the earlier one at the earlier position, e.g. 'a' then ' a ' leaves one 'a'
                // holding the second entry.
                cleanSkins.put(skinId.trim(), skin);
            });
            skins = cleanSkins;
        }
    }

    /**
     * Per-skin JSON record. Empty strings are the unset markers, and these initial values match
     * what normalize produces for null fields.
     */
    public static final class SkinData {
        public String displayName = "";
        public String description = "";
        public String tier = "";
        public QuestData quest = new QuestData();

        /**
         * Converts to the read-side record; the tier is lowercased only here, so the file keeps
         * its capitalization while lookups see lowercase, e.g. 'Epic' on disk gives 'epic'. Unlike
         * cleanTier, a blank tier stays blank so Metadata.tierFor can apply the global default.
         */
        private SkinInfo toSkinInfo() {
            return new SkinInfo(
                    clean(displayName),
                    clean(description),
                    clean(tier).toLowerCase(java.util.Locale.ROOT),
                    quest.toRule()
            );
        }

        /**
         * Trims strings, turns nulls into empty strings and replaces a null quest, so toSkinInfo
         * and the saved file never see null fields.
         */
        private void normalize() {
            displayName = clean(displayName);
            description = clean(description);
            tier = clean(tier);
            if (quest == null) {
                quest = new QuestData();
            }
            quest.normalize();
        }
    }

    /**
     * Unlock requirement lists as stored in JSON; any list Gson leaves null becomes an empty list
     * after normalize.
     */
    public static final class QuestData {
        public List<SkinUnlockRules.ItemCost> itemCosts = new ArrayList<>();
        public List<SkinUnlockRules.ScoreRequirement> scores = new ArrayList<>();
        public List<SkinUnlockRules.EconomyCost> economyCosts = new ArrayList<>();
        public List<String> tags = new ArrayList<>();
        public List<String> teams = new ArrayList<>();

        /**
         * Copies each list with List.copyOf, which rejects null lists and null elements, so this
         * expects normalize to have run first, as loadData does. The final false means a stored
         * quest never sets that flag itself; Metadata.questFor computes it.
         */
        private SkinUnlockRules.Rule toRule() {
            return new SkinUnlockRules.Rule(
                    List.copyOf(itemCosts),
                    List.copyOf(scores),
                    List.copyOf(economyCosts),
                    List.copyOf(tags),
                    List.copyOf(teams),
                    false
            );
        }

        /**
         * Each list is replaced by a new filtered and de-duplicated ArrayList; running this again
         * on the result gives the same lists, so repeated normalization changes nothing further.
         */
        private void normalize() {
            itemCosts = cleanItemCosts(itemCosts);
            scores = cleanScores(scores);
            economyCosts = cleanEconomyCosts(economyCosts);
            tags = cleanStrings(tags);
            teams = cleanStrings(teams);
        }
    }
}

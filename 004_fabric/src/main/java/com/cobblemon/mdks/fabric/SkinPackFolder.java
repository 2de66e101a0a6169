/*
 * Scans the skin pack folders into per-pack maps: skin aspect to species ids, and aspect to unlock
 * item ids. The skin, species, preview and unlock-item queries are all answered through scanned(),
 * which caches the result in a static list until invalidateCache clears it. Callers that change
 * the folders must call invalidateCache, or queries keep returning the earlier scan.
 * prepareLoadablePacks separately mirrors the server and downloaded packs into the load folder
 * under the names loadablePacks gives them. Cache access and preparation synchronize on the class,
 * so a scan and a reset never interleave.
 */
package com.cobblemon.mdks.fabric;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.fabricmc.loader.api.FabricLoader;

// The skin pack folders, and what the packs in them hold. A skin pack is a Cobblemon resource pack, a folder or a .zip:
// - its species resolvers, assets/cobblemon/bedrock/pokemon/resolvers/**.json ({"species": "cobblemon:litten",
//   "variations": [{"aspects": ["cafe_litten"], ...}]}), name the skins: each aspect is a skin, its id is the aspect;
// - its Cobblemon cosmetic items, data/cobblemon/cosmetic_items/*.json ({"pokemon": [...], "cosmeticItems":
//   [{"consumedItem": "minecraft:red_wool", "aspects": ["cafe_litten"]}]}), name the items that unlock a skin.
// Folders: config/cobblemon_customizables/skinpacks (the server's packs), remote_skinpacks (the .zip packs a client
// downloaded from a server) and loaded_skinpacks (what is registered as Minecraft packs: the server's packs as they are,
// the downloaded ones as remote_<name>).
public final class SkinPackFolder {
    private static final String RESOLVERS = "assets/cobblemon/bedrock/pokemon/resolvers/";
    private static final String COSMETIC_ITEMS = "data/cobblemon/cosmetic_items/";
    private static final String REMOTE_PREFIX = "remote_";
    /**
     * Null until the first scanned() call and again after invalidateCache; otherwise an
     * unmodifiable list of every server pack plus the downloaded packs not already present as
     * server packs.
     */
    private static List<ScannedPack> cache;

    private SkinPackFolder() {
    }

    private static Path base() {
        return FabricLoader.getInstance().getConfigDir().resolve("cobblemon_customizables");
    }

    public static Path getRoot() {
        return base().resolve("skinpacks");
    }

    public static Path getRemoteRoot() {
        return base().resolve("remote_skinpacks");
    }

    public static Path getLoadRoot() {
        return base().resolve("loaded_skinpacks");
    }

    /**
     * Creates only the server pack folder. prepareLoadablePacks creates the load folder itself,
     * and a missing downloaded-pack folder just yields no packs in listPacks.
     */
    public static void ensureExists() throws IOException {
        Files.createDirectories(getRoot());
    }

    public static synchronized void invalidateCache() {
        cache = null;
    }

    // Copies the server's packs and the downloaded packs into the load folder and drops what is no longer there
    public static synchronized Path prepareLoadablePacks() throws IOException {
        // Stale entries are removed first, then each wanted pack is brought up to date, and the
        // load folder is returned for the caller to register.
        Path loadRoot = getLoadRoot();
        Files.createDirectories(loadRoot);
        Map<String, Path> wanted = loadablePacks();
        try (Stream<Path> files = Files.list(loadRoot)) {
            for (Path existing : files.toList()) {
                // Matching is on the exact file name. For example, when a downloaded pack.zip is
                // gone, the copy remote_pack.zip is deleted here.
                if (!wanted.containsKey(existing.getFileName().toString())) {
                    deleteTree(existing);
                }
            }
        }
        for (Map.Entry<String, Path> pack : wanted.entrySet()) {
            Path target = loadRoot.resolve(pack.getKey());
            if (Files.isDirectory(pack.getValue())) {
                // Folder packs are deleted and copied anew on every run, since no per-file change
                // check is made; deleting first keeps files removed from the source from lingering
                // in the copy.
                deleteTree(target);
                copyTree(pack.getValue(), target);
            } else if (Files.notExists(target) || Files.size(target) != Files.size(pack.getValue())
                    || Files.getLastModifiedTime(target).compareTo(Files.getLastModifiedTime(pack.getValue())) < 0) {
                // COPY_ATTRIBUTES carries the source's modification time over, so on the next run
                // the times compare equal and an unchanged zip is skipped.
                Files.copy(pack.getValue(), target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        return loadRoot;
    }

    public static boolean isActiveLoadablePack(Path path) {
        // True only for a path whose parent is the load folder (both made absolute) and whose name
        // is a current loadable pack name; an I/O error while listing the source folders counts as
        // false.
        try {
            Path parent = path.toAbsolutePath().getParent();
            return parent != null && parent.equals(getLoadRoot().toAbsolutePath())
                    && loadablePacks().containsKey(path.getFileName().toString());
        } catch (IOException exception) {
            return false;
        }
    }

    public static List<SkinPack> scan() throws IOException {
        return scanned().stream().map(ScannedPack::pack).toList();
    }

    public static Set<String> detectedSkinIds() throws IOException {
        // Ids come from every scanned pack, valid or not, deduplicated in first-seen order. Each
        // SkinEntry holds the aspect as both id and aspect, so this set and detectedAppliedAspects
        // hold the same strings.
        Set<String> ids = new LinkedHashSet<>();
        for (ScannedPack pack : scanned()) {
            pack.pack().skins().forEach(skin -> ids.add(skin.id()));
        }
        return ids;
    }

    public static Set<String> detectedAppliedAspects() throws IOException {
        Set<String> aspects = new LinkedHashSet<>();
        for (ScannedPack pack : scanned()) {
            pack.pack().skins().forEach(skin -> aspects.add(skin.aspect()));
        }
        return aspects;
    }

    public static SkinSearchResult findSkin(String id) throws IOException {
        // The first pack in scan order wins: server packs sorted by name, then downloaded ones.
        // The id must match exactly, including case, and the result is null when no resolver names
        // the aspect.
        for (ScannedPack pack : scanned()) {
            if (pack.species().containsKey(id)) {
                return new SkinSearchResult(pack.pack().name());
            }
        }
        return null;
    }

    public static SkinSpeciesResult findSkinForSpecies(String id, String speciesId) throws IOException {
        // Only the species is normalized, so "Litten" and "cobblemon:litten" both match, while the
        // aspect id must match exactly.
        String species = speciesKey(speciesId);
        for (ScannedPack pack : scanned()) {
            if (pack.species().getOrDefault(id, Set.of()).contains(species)) {
                return new SkinSpeciesResult(id, pack.pack().name() + " (" + species + " resolver)");
            }
        }
        return null;
    }

    public static List<SkinSpeciesSkin> findSkinsForSpecies(String speciesId) throws IOException {
        String species = speciesKey(speciesId);
        // Collects every aspect resolved for the species, one entry per pack, so an aspect defined
        // by two packs appears twice; the list is empty when none match.
        List<SkinSpeciesSkin> skins = new ArrayList<>();
        for (ScannedPack pack : scanned()) {
            pack.species().forEach((id, speciesSet) -> {
                if (speciesSet.contains(species)) {
                    skins.add(new SkinSpeciesSkin(id, id, pack.pack().name()));
                }
            });
        }
        return skins;
    }

    public static SkinPreview findPreviewForSkin(String id) throws IOException {
        return findAllSkinPreviews().get(id);
    }

    public static Map<String, SkinPreview> findAllSkinPreviews() throws IOException {
        // Built fresh on each call. putIfAbsent keeps the first pack's entry, and the species
        // shown is the first one recorded for that aspect in that pack, in file read order.
        Map<String, SkinPreview> previews = new LinkedHashMap<>();
        for (ScannedPack pack : scanned()) {
            pack.species().forEach((id, speciesSet) -> {
                if (!speciesSet.isEmpty()) {
                    previews.putIfAbsent(id, new SkinPreview(speciesSet.iterator().next(), id));
                }
            });
        }
        return previews;
    }

    public static Collection<String> findUnlockItemsForSkin(String id) throws IOException {
        // An unknown aspect gives an empty immutable list rather than null.
        return findAllSkinUnlockItems().getOrDefault(id, List.of());
    }

    public static Map<String, List<String>> findAllSkinUnlockItems() throws IOException {
        // Lists are merged across packs without duplicates, keeping the order items were first
        // seen; a new map is built on each call.
        Map<String, List<String>> items = new LinkedHashMap<>();
        for (ScannedPack pack : scanned()) {
            pack.unlockItems().forEach((id, packItems) -> {
                List<String> list = items.computeIfAbsent(id, ignored -> new ArrayList<>());
                packItems.stream().filter(item -> !list.contains(item)).forEach(list::add);
            });
        }
        return items;
    }

    // A shiny variant shares the metadata of its base skin: "cafe_litten_shiny" -> "cafe_litten"
    public static String baseSkinId(String id) {
        // Null becomes an empty string and the id is trimmed. The suffix test ignores case, but
        // the cut keeps the original letters: "Cafe_Litten_SHINY" gives "Cafe_Litten". Only one
        // suffix is removed, and an id that is only the suffix, "_shiny", is returned unchanged.
        String clean = id == null ? "" : id.trim();
        for (String suffix : List.of("_shiny", "-shiny")) {
            if (clean.toLowerCase(Locale.ROOT).endsWith(suffix) && clean.length() > suffix.length()) {
                return clean.substring(0, clean.length() - suffix.length());
            }
        }
        return clean;
    }

    private static String speciesKey(String speciesId) {
        // Trims and lowercases, and adds the cobblemon namespace only when none is given: "
        // Litten" becomes "cobblemon:litten" and "mymod:Foo" becomes "mymod:foo".
        String clean = speciesId == null ? "" : speciesId.trim().toLowerCase(Locale.ROOT);
        return clean.contains(":") ? clean : "cobblemon:" + clean;
    }

    // Pack name in the load folder -> where it comes from
    private static Map<String, Path> loadablePacks() throws IOException {
        // Server packs keep their names and may be folders or zips. Downloaded packs must be zips
        // and get the remote_ prefix, so a cafe.zip in both folders yields the two keys cafe.zip
        // and remote_cafe.zip.
        Map<String, Path> packs = new LinkedHashMap<>();
        for (Path pack : listPacks(getRoot(), true)) {
            packs.put(pack.getFileName().toString(), pack);
        }
        for (Path pack : listPacks(getRemoteRoot(), false)) {
            packs.put(REMOTE_PREFIX + pack.getFileName(), pack);
        }
        return packs;
    }

    private static List<Path> listPacks(Path root, boolean folders) throws IOException {
        if (!Files.isDirectory(root)) {
            return List.of();
        }
        try (Stream<Path> files = Files.list(root)) {
            // Because && binds tighter than ||, the filter keeps directories only when folders is
            // true but keeps .zip files, in any case, in both modes. Results are sorted by
            // lowercase name.
            return files.filter(path -> folders && Files.isDirectory(path)
                            || Files.isRegularFile(path) && path.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".zip"))
                    .sorted(Comparator.comparing(path -> path.getFileName().toString().toLowerCase(Locale.ROOT)))
                    .toList();
        }
    }

    // The server's packs, then the downloaded ones that are not a copy of a server pack (single-player shares the folders)
    private static synchronized List<ScannedPack> scanned() throws IOException {
        if (cache == null) {
            List<ScannedPack> packs = new ArrayList<>();
            Set<String> names = new LinkedHashSet<>();
            for (Path pack : listPacks(getRoot(), true)) {
                // A server folder named cafe counts as cafe.zip here, so a downloaded cafe.zip is
                // left out of the scan. prepareLoadablePacks still copies it as remote_cafe.zip.
                names.add(zipName(pack.getFileName().toString()));
                packs.add(scanPack(pack, pack.getFileName().toString()));
            }
            for (Path pack : listPacks(getRemoteRoot(), false)) {
                if (!names.contains(zipName(pack.getFileName().toString()))) {
                    packs.add(scanPack(pack, REMOTE_PREFIX + pack.getFileName()));
                }
            }
            cache = List.copyOf(packs);
        }
        return cache;
    }

    private static String zipName(String name) {
        return name.toLowerCase(Locale.ROOT).endsWith(".zip") ? name : name + ".zip";
    }

    private static ScannedPack scanPack(Path pack, String name) {
        Map<String, Set<String>> species = new LinkedHashMap<>();
        Map<String, List<String>> unlockItems = new LinkedHashMap<>();
        List<String> errors = new ArrayList<>();
        // Per-file failures are collected instead of thrown, so one bad file does not stop the
        // rest, and an I/O error reading the pack is recorded the same way. The maps keep whatever
        // was read even when the pack ends up invalid.
        try {
            for (Map.Entry<String, byte[]> file : readJsonFiles(pack).entrySet()) {
                try {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(
                            new java.io.ByteArrayInputStream(file.getValue()), StandardCharsets.UTF_8)).getAsJsonObject();
                    // isScannedJson admits only these two prefixes, so any file not under
                    // RESOLVERS is a cosmetic items file.
                    if (file.getKey().startsWith(RESOLVERS)) {
                        readResolver(json, species);
                    } else {
                        readCosmeticItems(json, unlockItems);
                    }
                } catch (RuntimeException exception) {
                    errors.add(file.getKey() + ": " + exception.getMessage());
                }
            }
        } catch (IOException exception) {
            errors.add(exception.getMessage());
        }
        // Each aspect becomes one skin whose id and aspect are the same string.
        List<SkinEntry> skins = species.keySet().stream().map(id -> new SkinEntry(id, id)).toList();
        Set<String> speciesNames = new LinkedHashSet<>();
        species.values().forEach(speciesNames::addAll);
        // Valid only with no errors and at least one aspect. The message is the joined errors,
        // else the missing-aspects note, else a count such as "2 species: cobblemon:litten,
        // cobblemon:eevee".
        boolean valid = errors.isEmpty() && !skins.isEmpty();
        String message = !errors.isEmpty() ? String.join("; ", errors)
                : skins.isEmpty() ? "no skin aspects in " + RESOLVERS
                : speciesNames.size() + " species: " + String.join(", ", speciesNames);
        return new ScannedPack(new SkinPack(name, valid, message, skins), species, unlockItems);
    }

    private static void readResolver(JsonObject json, Map<String, Set<String>> species) {
        // Read before the variations check, so a resolver without "species" fails even when it has
        // no variations.
        String speciesId = speciesKey(json.get("species").getAsString());
        if (!json.has("variations")) {
            return;
        }
        for (JsonElement variation : json.getAsJsonArray("variations")) {
            JsonObject object = variation.getAsJsonObject();
            if (!object.has("aspects")) {
                continue;
            }
            for (JsonElement aspect : object.getAsJsonArray("aspects")) {
                // An aspect used in resolvers for two species collects both, in the order the
                // files were read.
                species.computeIfAbsent(aspect.getAsString(), ignored -> new LinkedHashSet<>()).add(speciesId);
            }
        }
    }

    private static void readCosmeticItems(JsonObject json, Map<String, List<String>> unlockItems) {
        // Entries lacking either key are skipped silently, and an item listed twice for the same
        // aspect is stored once.
        if (!json.has("cosmeticItems")) {
            return;
        }
        for (JsonElement element : json.getAsJsonArray("cosmeticItems")) {
            JsonObject item = element.getAsJsonObject();
            if (!item.has("consumedItem") || !item.has("aspects")) {
                continue;
            }
            String itemId = item.get("consumedItem").getAsString();
            for (JsonElement aspect : item.getAsJsonArray("aspects")) {
                List<String> items = unlockItems.computeIfAbsent(aspect.getAsString(), ignored -> new ArrayList<>());
                if (!items.contains(itemId)) {
                    items.add(itemId);
                }
            }
        }
    }

    // The resolver and cosmetic item files of a pack, by their path inside it
    private static Map<String, byte[]> readJsonFiles(Path pack) throws IOException {
        Map<String, byte[]> files = new LinkedHashMap<>();
        if (Files.isDirectory(pack)) {
            try (Stream<Path> walk = Files.walk(pack)) {
                for (Path file : walk.filter(Files::isRegularFile).sorted().toList()) {
                    // Folder paths are made relative and given forward slashes so the prefix tests
                    // match on every platform. Folder files are read in sorted path order, zip
                    // entries in the zip's own order.
                    String entry = pack.relativize(file).toString().replace('\\', '/');
                    if (isScannedJson(entry)) {
                        files.put(entry, Files.readAllBytes(file));
                    }
                }
            }
            return files;
        }
        try (ZipFile zip = new ZipFile(pack.toFile())) {
            for (ZipEntry entry : zip.stream().filter(entry -> !entry.isDirectory()).toList()) {
                if (isScannedJson(entry.getName())) {
                    try (InputStream input = zip.getInputStream(entry)) {
                        files.put(entry.getName(), input.readAllBytes());
                    }
                }
            }
        }
        return files;
    }

    private static boolean isScannedJson(String entry) {
        // The .json test is case-sensitive, so a file ending in .JSON is not read.
        return entry.endsWith(".json") && (entry.startsWith(RESOLVERS) || entry.startsWith(COSMETIC_ITEMS));
    }

    private static void copyTree(Path source, Path target) throws IOException {
        // Files.walk visits a directory before its contents, so each folder exists before its
        // files are copied into it.
        try (Stream<Path> walk = Files.walk(source)) {
            for (Path path : walk.toList()) {
                Path destination = target.resolve(source.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(destination);
                } else {
                    Files.copy(path, destination, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private static void deleteTree(Path path) throws IOException {
        if (Files.notExists(path)) {
            return;
        }
        try (Stream<Path> walk = Files.walk(path)) {
            // Reverse order puts a/b before a, so contents are deleted before their folder; a
            // missing path is a no-op.
            for (Path file : walk.sorted(Comparator.reverseOrder()).toList()) {
                Files.delete(file);
            }
        }
    }

    /**
     * species maps each aspect to its species ids; unlockItems maps each aspect to the item ids
     * that unlock it.
     */
    private record ScannedPack(SkinPack pack, Map<String, Set<String>> species, Map<String, List<String>> unlockItems) {
    }

    /**
     * valid and message are set by scanPack from the errors and aspects it found.
     */
    public record SkinPack(String name, boolean valid, String message, List<SkinEntry> skins) {
    }

    public record SkinEntry(String id, String aspect) {
    }

    public record SkinSearchResult(String packName) {
    }

    public record SkinSpeciesResult(String aspect, String source) {
    }

    public record SkinSpeciesSkin(String id, String aspect, String packName) {
    }

    public record SkinPreview(String speciesIdentifier, String appliedAspect) {
    }
}

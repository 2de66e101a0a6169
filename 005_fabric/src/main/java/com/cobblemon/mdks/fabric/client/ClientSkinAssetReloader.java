/*
 * Loads Pokemon skin assets from remote skin packs into the running client without a full resource
 * reload. Each active pack whose name starts with remote_, folder or zip, is opened and appended
 * after the client's current packs in a temporary client resource manager. Its PNG textures are
 * registered straight into the texture manager, and then Cobblemon's particle, animation and model
 * repositories are reloaded from that manager. The model repository maps are copied first and put
 * back if the reload throws or leaves no variations, and the opened remote packs are closed once
 * the attempt ends.
 */
package com.cobblemon.mdks.fabric.client;

import com.cobblemon.mdks.fabric.FabricMod;
import com.cobblemon.mdks.fabric.SkinPackFolder;
import com.cobblemon.mod.common.client.particle.BedrockParticleOptionsRepository;
import com.cobblemon.mod.common.client.render.VaryingRenderableResolver;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableModel;
import com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.BedrockAnimationRepository;
import com.cobblemon.mod.common.client.render.models.blockbench.pose.Bone;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.VaryingModelRepository;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import kotlin.jvm.functions.Function1;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3258;
import net.minecraft.class_3259;
import net.minecraft.class_3262;
import net.minecraft.class_3264;
import net.minecraft.class_5352;
import net.minecraft.class_6861;
import net.minecraft.class_9224;

public final class ClientSkinAssetReloader {
    private ClientSkinAssetReloader() {
    }

    /**
     * Returns quietly when no remote pack is found; throws IOException when the reload fails or
     * produces no variations, after the earlier model maps have been put back.
     */
    public static void reloadRemoteSkinAssets() throws IOException {
        SkinPackFolder.invalidateCache();
        List<class_3262> extraPacks = openRemotePacks();
        // With no remote packs nothing is reloaded, so the repositories keep whatever they already
        // hold.
        if (extraPacks.isEmpty()) {
            return;
        }

        class_310 client = class_310.method_1551();
        // The client's enabled packs come first and the remote packs are appended last, so where
        // paths collide the remote files take precedence.
        List<class_3262> packs = new ArrayList<>(client.method_1478().method_29213().toList());
        packs.addAll(extraPacks);

        class_6861 manager = new class_6861(class_3264.field_14188, packs);
        // Captured before any repository is touched, so restore returns the maps to their
        // pre-reload contents.
        MapSnapshot fallback = MapSnapshot.capture();
        try {
            // Steps run in this order: textures, particle effects, animations, then models; the
            // animation load takes its folders from the model repository.
            registerRemoteTextures(client);
            BedrockParticleOptionsRepository.INSTANCE.loadEffects(manager);
            BedrockAnimationRepository.INSTANCE.loadAnimations(manager, VaryingModelRepository.INSTANCE.getAnimationDirectories());
            VaryingModelRepository.INSTANCE.reload(manager);
            // An empty variation map counts as failure: the snapshot is restored before throwing,
            // so the client keeps its previous models.
            if (VaryingModelRepository.INSTANCE.getVariations().isEmpty()) {
                fallback.restore();
                throw new IOException("Remote skin asset reload produced no Cobblemon variations");
            }
            FabricMod.LOGGER.info("Remote Pokemon skin assets loaded without a full resource reload");
        } catch (RuntimeException exception) {
            fallback.restore();
            FabricMod.LOGGER.warn("Remote Pokemon skin asset reload failed; keeping the previous Cobblemon model repository", exception);
            throw new IOException("Remote Pokemon skin asset reload failed", exception);
        } finally {
            // Only the remote packs opened by this class are closed; the client's own packs in the
            // combined list stay open.
            for (class_3262 pack : extraPacks) {
                pack.close();
            }
        }
    }

    /**
     * Keeps folders and .zip files that SkinPackFolder marks active and whose names start with
     * remote_, sorted by lower-cased name, which sets their order in the combined list. Returns an
     * empty list when the load root is not a directory.
     */
    private static List<class_3262> openRemotePacks() throws IOException {
        Path loadRoot = SkinPackFolder.prepareLoadablePacks();
        if (!Files.isDirectory(loadRoot)) {
            return List.of();
        }

        List<class_3262> packs = new ArrayList<>();
        try (Stream<Path> stream = Files.list(loadRoot)) {
            for (Path pack : stream
                    .filter(ClientSkinAssetReloader::isPack)
                    .filter(SkinPackFolder::isActiveLoadablePack)
                    .filter(path -> path.getFileName().toString().startsWith("remote_"))
                    .sorted(Comparator.comparing(path -> path.getFileName().toString().toLowerCase(Locale.ROOT)))
                    .toList()) {
                packs.add(openPack(pack));
            }
        }
        return packs;
    }

    /**
     * Folders become directory packs and anything else is opened as a zip-backed pack, each under
     * the id cobblemon_customizables/remote/ followed by the file name.
     */
    private static class_3262 openPack(Path pack) {
        class_9224 location = new class_9224(
                "cobblemon_customizables/remote/" + pack.getFileName(),
                class_2561.method_43470("Remote skin pack: " + pack.getFileName()),
                class_5352.field_25350,
                Optional.empty()
        );
        if (Files.isDirectory(pack)) {
            return new class_3259(location, pack);
        }
        return new class_3258.class_8615(pack).method_52424(location);
    }

    /**
     * A path counts as a pack when it is a folder or its name ends in .zip in any letter case, so
     * SKINS.ZIP qualifies.
     */
    private static boolean isPack(Path path) {
        return Files.isDirectory(path) || path.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".zip");
    }

    /**
     * Runs after openRemotePacks has called prepareLoadablePacks and walks getLoadRoot with the
     * same filters and sort order; it only logs the total number of textures registered.
     */
    private static void registerRemoteTextures(class_310 client) throws IOException {
        Path loadRoot = SkinPackFolder.getLoadRoot();
        if (!Files.isDirectory(loadRoot)) {
            return;
        }

        int registered = 0;
        try (Stream<Path> stream = Files.list(loadRoot)) {
            for (Path pack : stream
                    .filter(ClientSkinAssetReloader::isPack)
                    .filter(SkinPackFolder::isActiveLoadablePack)
                    .filter(path -> path.getFileName().toString().startsWith("remote_"))
                    .sorted(Comparator.comparing(path -> path.getFileName().toString().toLowerCase(Locale.ROOT)))
                    .toList()) {
                registered += Files.isDirectory(pack)
                        ? registerDirectoryTextures(client, pack)
                        : registerZipTextures(client, pack);
            }
        }
        FabricMod.LOGGER.info("Loaded {} remote skin texture(s) into the texture manager", registered);
    }

    /**
     * Walks every regular file below the folder and passes its path relative to the folder, with
     * backslashes turned into slashes, to textureId, so only files under
     * assets/<namespace>/textures/ are registered.
     */
    private static int registerDirectoryTextures(class_310 client, Path pack) throws IOException {
        int count = 0;
        try (Stream<Path> stream = Files.walk(pack)) {
            for (Path file : stream
                    .filter(Files::isRegularFile)
                    .filter(ClientSkinAssetReloader::isPng)
                    .toList()) {
                class_2960 id = textureId(pack.relativize(file).toString().replace('\\', '/'));
                if (id == null) {
                    continue;
                }
                try (InputStream input = Files.newInputStream(file)) {
                    registerTexture(client, id, input);
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Zip entry names are already relative to the archive root and go to textureId unchanged;
     * entries that are directories or not .png in any case are skipped.
     */
    private static int registerZipTextures(class_310 client, Path pack) throws IOException {
        int count = 0;
        try (ZipFile zip = new ZipFile(pack.toFile())) {
            for (ZipEntry entry : zip.stream()
                    .filter(entry -> !entry.isDirectory())
                    .toList()) {
                if (!entry.getName().toLowerCase(Locale.ROOT).endsWith(".png")) {
                    continue;
                }
                class_2960 id = textureId(entry.getName());
                if (id == null) {
                    continue;
                }
                try (InputStream input = zip.getInputStream(entry)) {
                    registerTexture(client, id, input);
                    count++;
                }
            }
        }
        return count;
    }

    private static boolean isPng(Path path) {
        return path.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".png");
    }

    /**
     * Maps a pack-relative path to a texture id. For example,
     * assets/cobblemon/textures/pokemon/a.png gives namespace cobblemon and path
     * textures/pokemon/a.png. It returns null without the assets/ prefix, with no slash after the
     * namespace, with nothing after that slash (as in assets/cobblemon/), or when the rest is not
     * textures/…png.
     */
    private static class_2960 textureId(String entryName) {
        String normalized = entryName.replace('\\', '/');
        if (!normalized.startsWith("assets/")) {
            return null;
        }
        int namespaceStart = "assets/".length();
        int namespaceEnd = normalized.indexOf('/', namespaceStart);
        if (namespaceEnd < 0 || namespaceEnd + 1 >= normalized.length()) {
            return null;
        }
        String namespace = normalized.substring(namespaceStart, namespaceEnd);
        String path = normalized.substring(namespaceEnd + 1);
        if (!path.startsWith("textures/") || !path.endsWith(".png")) {
            return null;
        }
        return class_2960.method_43902(namespace, path);
    }

    /**
     * The id is released from the texture manager before the decoded image is registered under it,
     * so a later sync replaces the earlier texture for the same id.
     */
    private static void registerTexture(class_310 client, class_2960 id, InputStream input) throws IOException {
        client.method_1531().method_4615(id);
        client.method_1531().method_4616(id, new class_1043(class_1011.method_4309(input)));
    }

    // Copy of the model repository maps, put back when a reload fails.
    private record MapSnapshot(
            Map<class_2960, Function1<Bone, PosableModel>> posers,
            Map<class_2960, VaryingRenderableResolver> variations,
            Map<class_2960, Bone> texturedModels
    ) {
        /**
         * Copies go into new LinkedHashMaps, so the snapshot keeps entry order and is unaffected
         * when the reload changes the live maps.
         */
        private static MapSnapshot capture() {
            return new MapSnapshot(
                    new LinkedHashMap<>(VaryingModelRepository.INSTANCE.getPosers()),
                    new LinkedHashMap<>(VaryingModelRepository.INSTANCE.getVariations()),
                    new LinkedHashMap<>(VaryingModelRepository.INSTANCE.getTexturedModels())
            );
        }

        /**
         * Clears and refills the repository's own maps in place rather than swapping them, so any
         * code holding those map references sees the restored contents.
         */
        private void restore() {
            VaryingModelRepository.INSTANCE.getPosers().clear();
            VaryingModelRepository.INSTANCE.getPosers().putAll(this.posers);
            VaryingModelRepository.INSTANCE.getVariations().clear();
            VaryingModelRepository.INSTANCE.getVariations().putAll(this.variations);
            VaryingModelRepository.INSTANCE.getTexturedModels().clear();
            VaryingModelRepository.INSTANCE.getTexturedModels().putAll(this.texturedModels);
        }
    }
}

/*
 * Client side of a three-step pack sync. A start message lists packs with SHA-256 hashes; the
 * client decides which local copies under the remote root are missing or stale, deletes files that
 * are not listed, and requests the rest. Chunk messages rebuild each requested pack in memory and
 * write it once every chunk has arrived. The end message schedules an asset reload on the client.
 * activeSyncId ties the steps together: chunks and end messages carrying a different sync ID are
 * dropped. All of this static state is shared by the three handlers and reset by each start.
 */
package com.cobblemon.mdks.fabric.client;

import com.cobblemon.mdks.fabric.FabricMod;
import com.cobblemon.mdks.fabric.SkinPackFolder;
import com.cobblemon.mdks.fabric.SkinPackSyncChunkPayload;
import com.cobblemon.mdks.fabric.SkinPackSyncEndPayload;
import com.cobblemon.mdks.fabric.SkinPackSyncRequestPayload;
import com.cobblemon.mdks.fabric.SkinPackSyncStartPayload;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class ClientSkinPackSync {
    private static String activeSyncId = "";
    private static Set<String> expectedPacks = Set.of();
    private static final Map<String, PendingPack> pendingPacks = new HashMap<>();
    private static boolean resourcesChanged;

    private ClientSkinPackSync() {
    }

    public static void registerReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(SkinPackSyncStartPayload.TYPE, (payload, context) -> {
            try {
                start(payload);
            } catch (IOException exception) {
                FabricMod.LOGGER.warn("Could not start remote skin pack sync", exception);
            }
        });
        ClientPlayNetworking.registerGlobalReceiver(SkinPackSyncChunkPayload.TYPE, (payload, context) -> {
            try {
                receiveChunk(payload);
            } catch (IOException exception) {
                FabricMod.LOGGER.warn("Could not receive remote skin pack chunk", exception);
            }
        });
        ClientPlayNetworking.registerGlobalReceiver(SkinPackSyncEndPayload.TYPE, (payload, context) -> {
            // An end message from an earlier sync must not trigger a reload for the current one.
            if (!payload.syncId().equals(activeSyncId)) {
                return;
            }
            // finish is deferred through the client's execute rather than run inside the handler.
            context.client().execute(ClientSkinPackSync::finish);
        });
    }

    private static void start(SkinPackSyncStartPayload payload) throws IOException {
        activeSyncId = payload.syncId();
        // A new start replaces the manifest and throws away partly received packs from the
        // previous sync.
        expectedPacks = new HashSet<>();
        pendingPacks.clear();
        resourcesChanged = false;

        List<String> neededPacks = new ArrayList<>();
        for (SkinPackSyncStartPayload.PackEntry pack : payload.packs()) {
            String safeName = safePackName(pack.name());
            // Names that are not .zip files become blank and are skipped completely, so they are
            // neither expected nor requested.
            if (safeName.isBlank()) {
                continue;
            }
            expectedPacks.add(safeName);
            Path localPack = SkinPackFolder.getRemoteRoot().resolve(safeName);
            // sha256 returns lowercase hex, so the server's hash is compared ignoring case. Each
            // existing pack is read in full to be hashed.
            if (Files.notExists(localPack) || !sha256(localPack).equalsIgnoreCase(pack.sha256())) {
                neededPacks.add(safeName);
            }
        }
        FabricMod.LOGGER.info("Remote skin pack manifest received: {} pack(s), {} need download",
                payload.packs().size(), neededPacks.size());

        Files.createDirectories(SkinPackFolder.getRemoteRoot());
        // The listing is collected with toList before any deletion, and try-with-resources closes
        // the directory stream.
        try (Stream<Path> files = Files.list(SkinPackFolder.getRemoteRoot())) {
            for (Path file : files.toList()) {
                // Only regular files are removed; subdirectories stay. For example, with a
                // manifest of a.zip and a folder holding a.zip and old.zip, old.zip is deleted and
                // resourcesChanged becomes true.
                if (Files.isRegularFile(file) && !expectedPacks.contains(file.getFileName().toString())) {
                    Files.deleteIfExists(file);
                    resourcesChanged = true;
                }
            }
        }

        // The request is sent even when no pack needs downloading, and it carries the sync ID so
        // the server can match it.
        ClientPlayNetworking.send(new SkinPackSyncRequestPayload(activeSyncId, neededPacks));
    }

    private static void receiveChunk(SkinPackSyncChunkPayload payload) throws IOException {
        if (!payload.syncId().equals(activeSyncId)) {
            return;
        }
        String packName = safePackName(payload.packName());
        // A chunk is accepted if its pack is in the manifest, whether or not that pack was
        // requested.
        if (packName.isBlank() || !expectedPacks.contains(packName)) {
            return;
        }

        // This keeps chunkIndex within 0 to totalChunks - 1 before it is used as a map key.
        if (payload.totalChunks() <= 0 || payload.chunkIndex() < 0 || payload.chunkIndex() >= payload.totalChunks()) {
            return;
        }
        // The first chunk fixes the pack's total. A later chunk claiming a different total, such
        // as 5 after 4, is ignored.
        PendingPack pending = pendingPacks.computeIfAbsent(packName, ignored -> new PendingPack(payload.totalChunks()));
        if (pending.totalChunks() != payload.totalChunks()) {
            return;
        }
        pending.add(payload.chunkIndex(), payload.data());
        if (pending.complete()) {
            Files.createDirectories(SkinPackFolder.getRemoteRoot());
            // Files.write replaces any existing file of that name with the assembled bytes.
            Files.write(SkinPackFolder.getRemoteRoot().resolve(packName), pending.bytes());
            pendingPacks.remove(packName);
            resourcesChanged = true;
        }
    }

    private static void finish() {
        // Returns without a reload when the manifest had no valid pack names, even if stale files
        // were deleted in start.
        if (expectedPacks.isEmpty()) {
            FabricMod.LOGGER.info("No remote skin packs are available to reload");
            return;
        }
        try {
            // The reload runs whenever packs are expected; resourcesChanged only chooses the log
            // message. Packs still downloading are not checked here.
            ClientSkinAssetReloader.reloadRemoteSkinAssets();
            if (resourcesChanged) {
                FabricMod.LOGGER.info("Remote skin packs synced; Pokemon skin assets reloaded");
            } else {
                FabricMod.LOGGER.info("Remote skin packs already up to date; Pokemon skin assets reloaded");
            }
        } catch (IOException exception) {
            FabricMod.LOGGER.warn("Could not reload remote Pokemon skin assets after sync", exception);
        }
    }

    // Keeps only the bare file name of a .zip pack and replaces unsafe characters; anything else yields "".
    private static String safePackName(String packName) {
        // Only the last path element is kept, so "../x/My Pack!.zip" becomes "My Pack!.zip" and
        // then "My Pack_.zip". The ".zip" check ignores case.
        String fileName = Path.of(packName).getFileName().toString();
        if (!fileName.toLowerCase(Locale.ROOT).endsWith(".zip")) {
            return "";
        }
        return fileName.replaceAll("[^A-Za-z0-9._ -]", "_");
    }

    private static String sha256(Path file) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(Files.readAllBytes(file));
            StringBuilder text = new StringBuilder(hash.length * 2);
            for (byte value : hash) {
                // %02x on a byte prints two lowercase hex digits, giving 64 characters for a
                // SHA-256 hash.
                text.append(String.format("%02x", value));
            }
            return text.toString();
        } catch (NoSuchAlgorithmException exception) {
            throw new IOException("SHA-256 is not available", exception);
        }
    }

    /**
     * Holds the chunks of one pack by index until the number of distinct indexes received equals
     * the total.
     */
    private static final class PendingPack {
        private final int totalChunks;
        private final Map<Integer, byte[]> chunks;
        private int received;

        private PendingPack(int totalChunks) {
            this.totalChunks = totalChunks;
            this.chunks = new HashMap<>();
        }

        private int totalChunks() {
            return totalChunks;
        }

        private void add(int index, byte[] data) {
            // A repeated index replaces the stored data but is not counted twice, so received
            // counts distinct indexes.
            if (chunks.get(index) == null) {
                received++;
            }
            chunks.put(index, data);
        }

        private boolean complete() {
            return received == totalChunks;
        }

        private byte[] bytes() throws IOException {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            for (int index = 0; index < totalChunks; index++) {
                byte[] chunk = chunks.get(index);
                // Chunks are joined in index order; this guards against an index that is absent
                // from the map.
                if (chunk == null) {
                    throw new IOException("Missing remote skin pack chunk");
                }
                output.write(chunk);
            }
            return output.toByteArray();
        }
    }
}

/*
 * Sends the server's skin packs to a client in a three-message exchange. syncTo reads each pack
 * (zipping folder packs in memory) and hashes it with SHA-256. It stores the list under the
 * player's UUID plus a fresh random sync id, then sends a start manifest of names and hashes. When
 * the client replies with a request naming packs, sendRequestedPacks runs on the server thread. It
 * removes the stored list, sends each named pack as numbered chunks, then sends an end message.
 * registerPayloads has to run first so the four payload types and the request receiver exist.
 */
package com.cobblemon.mdks.fabric;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

public final class SkinPackSync {
    // Manifests waiting for the client's request, keyed by player UUID and sync id.
    private static final Map<String, List<PackBytes>> ACTIVE_SYNCS = new ConcurrentHashMap<>();

    private SkinPackSync() {
    }

    /**
     * The receiver hands its work to the server thread with execute, so ACTIVE_SYNCS lookups and
     * all sends happen there rather than on the network thread.
     */
    public static void registerPayloads() {
        SkinPackSyncStartPayload.registerS2C();
        SkinPackSyncChunkPayload.registerS2C();
        SkinPackSyncEndPayload.registerS2C();
        SkinPackSyncRequestPayload.registerC2S();

        ServerPlayNetworking.registerGlobalReceiver(
                SkinPackSyncRequestPayload.TYPE,
                (payload, context) -> context.server().execute(() -> sendRequestedPacks(context.player(), payload))
        );
    }

    /**
     * A sync runs only when the client can receive all three server-to-client payload types;
     * otherwise nothing is stored or sent. Each call makes a new sync id, and its entry stays in
     * ACTIVE_SYNCS until a request with that id arrives. Because loadPacksForSync throws before
     * the put, a read failure leaves no entry behind.
     */
    public static void syncTo(class_3222 player) {
        if (!ServerPlayNetworking.canSend(player, SkinPackSyncStartPayload.TYPE)
                || !ServerPlayNetworking.canSend(player, SkinPackSyncChunkPayload.TYPE)
                || !ServerPlayNetworking.canSend(player, SkinPackSyncEndPayload.TYPE)) {
            FabricMod.LOGGER.debug("Skipping skin pack sync for {}; client does not support it", player.method_7334().getName());
            return;
        }

        try {
            List<PackBytes> packs = loadPacksForSync();
            String syncId = UUID.randomUUID().toString();
            // The entry is stored before the manifest goes out, so a request answering it can
            // always find it.
            ACTIVE_SYNCS.put(sessionKey(player, syncId), packs);
            ServerPlayNetworking.send(
                    player,
                    new SkinPackSyncStartPayload(syncId, packs.stream()
                            .map(pack -> new SkinPackSyncStartPayload.PackEntry(pack.name(), pack.sha256()))
                            .toList())
            );
            FabricMod.LOGGER.info("Sent skin pack manifest with {} pack(s) to {}", packs.size(), player.method_7334().getName());
        } catch (IOException exception) {
            FabricMod.LOGGER.warn("Could not sync skin packs to {}", player.method_7334().getName(), exception);
        }
    }

    /**
     * Removing the entry means each sync id is served once, and a repeated or unknown request
     * returns silently with no end message. Requested names that are not in the stored list are
     * skipped, and a name requested twice is sent twice. The end message is still sent when no
     * names matched.
     */
    private static void sendRequestedPacks(class_3222 player, SkinPackSyncRequestPayload request) {
        List<PackBytes> packs = ACTIVE_SYNCS.remove(sessionKey(player, request.syncId()));
        if (packs == null) {
            return;
        }

        // If two packs end up with the same safe name, the later one in sorted order replaces the
        // earlier one here, although the manifest listed both. For example, a folder "a#b" becomes
        // "a_b.zip", which collides with a file "a_b.zip".
        Map<String, PackBytes> byName = new HashMap<>();
        for (PackBytes pack : packs) {
            byName.put(pack.name(), pack);
        }

        int sent = 0;
        for (String requestedName : request.packNames()) {
            PackBytes pack = byName.get(requestedName);
            if (pack == null) {
                continue;
            }
            sendPack(player, request.syncId(), pack);
            sent++;
        }
        ServerPlayNetworking.send(player, new SkinPackSyncEndPayload(request.syncId()));
        FabricMod.LOGGER.info("Sent {} changed skin pack(s) to {}", sent, player.method_7334().getName());
    }

    /**
     * Only direct children of the root are considered, sorted by lowercased file name so the
     * manifest order does not depend on letter case. The full bytes of every pack are held in
     * memory until the sync is served. A missing root yields an empty manifest.
     */
    private static List<PackBytes> loadPacksForSync() throws IOException {
        SkinPackFolder.ensureExists();
        Path sourceRoot = SkinPackFolder.getRoot();
        if (!Files.isDirectory(sourceRoot)) {
            return List.of();
        }

        List<PackBytes> packs = new ArrayList<>();
        try (Stream<Path> files = Files.list(sourceRoot)) {
            for (Path pack : files
                    .filter(SkinPackSync::isSyncablePack)
                    .sorted(Comparator.comparing(path -> path.getFileName().toString().toLowerCase(Locale.ROOT)))
                    .toList()) {
                String name = safePackName(syncFileName(pack));
                byte[] bytes = bytesForPack(pack);
                packs.add(new PackBytes(name, bytes, sha256(bytes)));
            }
        }
        return packs;
    }

    /**
     * Accepts any directory, or a file whose name ends in ".zip" in any letter case, such as
     * "Pack.ZIP".
     */
    private static boolean isSyncablePack(Path path) {
        return Files.isDirectory(path) || path.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".zip");
    }

    /**
     * Folder "Gold" is announced as "Gold.zip", while file "Gold.ZIP" keeps its name.
     */
    private static String syncFileName(Path pack) {
        String name = pack.getFileName().toString();
        return name.toLowerCase(Locale.ROOT).endsWith(".zip") ? name : name + ".zip";
    }

    /**
     * getFileName drops any directory part, then every character other than ASCII letters, digits,
     * dot, underscore, space and hyphen becomes an underscore, so "é skin.zip" becomes "_
     * skin.zip".
     */
    private static String safePackName(String packName) {
        return Path.of(packName).getFileName().toString().replaceAll("[^A-Za-z0-9._ -]", "_");
    }

    private static byte[] bytesForPack(Path pack) throws IOException {
        if (Files.isRegularFile(pack)) {
            return Files.readAllBytes(pack);
        }
        // Folder packs are zipped in memory so they can be sent like archive packs.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Only regular files become entries, so empty directories are left out. Entry names are
        // relative with forward slashes: pack/assets/x.png becomes "assets/x.png". Entries follow
        // the walk order, which is not sorted here, and carry the files' modification times, so
        // the hash can change even when file contents do not.
        try (ZipOutputStream zip = new ZipOutputStream(bytes);
             Stream<Path> files = Files.walk(pack)) {
            for (Path file : files.filter(candidate -> Files.isRegularFile(candidate)).toList()) {
                String entryName = pack.relativize(file).toString().replace('\\', '/');
                ZipEntry entry = new ZipEntry(entryName);
                entry.setTime(Files.getLastModifiedTime(file).toMillis());
                zip.putNextEntry(entry);
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        // The try block has already closed the zip stream, which writes the archive's closing
        // records before the bytes are taken.
        return bytes.toByteArray();
    }

    /**
     * Splits the pack using ceiling division with at least one chunk, so an empty pack still sends
     * one empty chunk. A 65,000-byte pack gives (65,000 + 29,999) / 30,000 = 3 chunks of 30,000,
     * 30,000 and 5,000 bytes, each carrying its index and the total.
     */
    private static void sendPack(class_3222 player, String syncId, PackBytes pack) {
        int totalChunks = Math.max(1, (pack.bytes().length + SkinPackSyncChunkPayload.MAX_CHUNK_BYTES - 1)
                / SkinPackSyncChunkPayload.MAX_CHUNK_BYTES);
        for (int chunkIndex = 0; chunkIndex < totalChunks; chunkIndex++) {
            int start = chunkIndex * SkinPackSyncChunkPayload.MAX_CHUNK_BYTES;
            int end = Math.min(pack.bytes().length, start + SkinPackSyncChunkPayload.MAX_CHUNK_BYTES);
            byte[] chunk = new byte[end - start];
            System.arraycopy(pack.bytes(), start, chunk, 0, chunk.length);
            ServerPlayNetworking.send(
                    player,
                    new SkinPackSyncChunkPayload(syncId, pack.name(), chunkIndex, totalChunks, chunk)
            );
        }
    }

    /**
     * Produces 64 lowercase hex characters, which fits the 64-character hash field of the start
     * manifest. A missing algorithm is rethrown as IOException so that syncTo's handler logs it.
     */
    private static String sha256(byte[] bytes) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(bytes);
            StringBuilder text = new StringBuilder(hash.length * 2);
            for (byte value : hash) {
                text.append(String.format("%02x", value));
            }
            return text.toString();
        } catch (NoSuchAlgorithmException exception) {
            throw new IOException("SHA-256 is not available", exception);
        }
    }

    private record PackBytes(String name, byte[] bytes, String sha256) {
    }

    /**
     * Keying by "<uuid>:<syncId>" ties a sync id to the player it was made for, so the same id
     * arriving from another player matches nothing.
     */
    private static String sessionKey(class_3222 player, String syncId) {
        return player.method_5667() + ":" + syncId;
    }
}

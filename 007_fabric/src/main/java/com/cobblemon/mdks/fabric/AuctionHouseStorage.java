/*
 * Reads and writes the auction list with Gson as one pretty-printed JSON array in a single file,
 * with Instant fields stored as whole epoch seconds through InstantAdapter. save replaces the file
 * with the list it is given. load turns the file back into a list and returns an empty list when
 * the file is missing, unreadable or not valid JSON. An invalid file is moved aside before the
 * empty list is returned.
 */
package com.cobblemon.mdks.fabric;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

public class AuctionHouseStorage {
    private final Gson gson;
    private final Path saveFile;

    public AuctionHouseStorage(Path saveFile) {
        this.saveFile = saveFile;
        // Registering the adapter for Instant makes those fields plain numbers in the file instead
        // of reflected objects.
        this.gson = new GsonBuilder()
                .setPrettyPrinting()
                .registerTypeAdapter(Instant.class, new InstantAdapter())
                .create();
    }
    /**
     * Files.newBufferedWriter creates or truncates the file, so each call replaces the previous
     * contents. It fails if the parent directory does not exist, and any IOException is only
     * printed, so callers do not learn that the save failed.
     */
    public void save(List<AuctionItem> auctions) {
        try (Writer writer = Files.newBufferedWriter(saveFile)) {
            gson.toJson(auctions, writer);
            System.out.println("DEBUG: Auctions saved successfully to " + saveFile.toString());
        } catch (IOException e) {
            System.err.println("ERROR: IO error while saving auctions to " + saveFile.toString());
            e.printStackTrace();
        }
    }

    public List<AuctionItem> load() {
        if (!Files.exists(saveFile)) {
            System.out.println("DEBUG: Auction file does not exist: " + saveFile.toString() + ". Returning empty list.");
            return new ArrayList<>();
        }

        try (Reader reader = Files.newBufferedReader(saveFile)) {
            System.out.println("DEBUG: Attempting to load auctions from file: " + saveFile.toString());
            Type listType = new TypeToken<List<AuctionItem>>() {}.getType();
            // Gson returns null for an empty file, which is turned into an empty list below.
            List<AuctionItem> auctions = gson.fromJson(reader, listType);
            System.out.println("DEBUG: Auctions loaded successfully. Count: " + (auctions != null ? auctions.size() : 0));
            return auctions != null ? auctions : new ArrayList<>();
        } catch (IOException e) {
            System.err.println("ERROR: IO error while loading auctions from file: " + saveFile.toString());
            e.printStackTrace();
            return new ArrayList<>();
        } catch (JsonSyntaxException e) {
            System.err.println("ERROR: JSON syntax error while loading auctions. File '" + saveFile.toString() + "' is corrupted or empty.");
            System.err.println("Attempting to move the corrupted file aside so a new, valid one can be created.");
            try {
                // The current millisecond time is appended after .corrupted-, so each failed load
                // keeps its own copy; after the move, the next save writes a fresh file at the
                // original path.
                Path backupFile = saveFile.resolveSibling(saveFile.getFileName().toString() + ".corrupted-" + System.currentTimeMillis());
                Files.move(saveFile, backupFile, StandardCopyOption.REPLACE_EXISTING);
                System.out.println("DEBUG: Corrupted auction file moved to " + backupFile.toString());
            } catch (IOException deleteException) {
                System.err.println("ERROR: Failed to move corrupted auction file aside.");
                deleteException.printStackTrace();
            }
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Stores an Instant as epoch seconds and drops the nanosecond part. For example, an Instant
     * 90.7 seconds after the epoch is written as 90 and read back as exactly 90 seconds. Null is
     * written and read as JSON null.
     */
    private static class InstantAdapter extends TypeAdapter<Instant> {
        @Override
        public void write(JsonWriter out, Instant value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value.getEpochSecond());
            }
        }

        @Override
        public Instant read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return Instant.ofEpochSecond(in.nextLong());
        }
    }
}

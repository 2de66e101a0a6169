package com.cobblemon.mdks.fabric;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import net.minecraft.class_2487;
import net.minecraft.class_2505;
import net.minecraft.class_2507;

/**
 * Turns an NBT compound into a Base64 string and back, for storing Pokemon and ItemStack NBT in auction listings
 * (AuctionItem's "...NbtBase64" fields, saved to JSON and sent in packets).
 */
public final class NbtUtils {
    private NbtUtils() {}

    /** The compound as gzip-compressed binary NBT, Base64-encoded; null for a null compound or on failure. */
    public static String serializeCompoundTag(class_2487 tag) {
        if (tag == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            class_2507.method_10634(tag, bytes);
            return Base64.getEncoder().encodeToString(bytes.toByteArray());
        } catch (Exception e) {
            AHMod.LOGGER.error("Failed to serialize NBT: {}", e.getMessage());
            return null;
        }
    }

    /** The compound a string from serializeCompoundTag holds; null when the string is empty or does not decode. */
    public static class_2487 deserializeCompoundTag(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        try {
            byte[] bytes = Base64.getDecoder().decode(base64);
            return class_2507.method_10629(new ByteArrayInputStream(bytes), class_2505.method_53898());
        } catch (Exception e) {
            AHMod.LOGGER.error("Failed to deserialize NBT: {}", e.getMessage());
            return null;
        }
    }
}

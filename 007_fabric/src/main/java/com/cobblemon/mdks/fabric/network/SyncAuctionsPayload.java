/*
 * Carries a list of AuctionItem entries in one packet. The codec writes the list length as an int
 * and then each item through AuctionItem.writeToPacket. Decoding reads that count and calls
 * AuctionItem.readFromPacket that many times, so the two AuctionItem methods must consume exactly
 * the bytes the other produces. The buffer type here is class_9129, unlike the class_2540 used by
 * the other payloads.
 */
package com.cobblemon.mdks.fabric.network;

import com.cobblemon.mdks.fabric.AuctionItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public class SyncAuctionsPayload implements class_8710 {
    // Identyfikator kanału w formacie mod:nazwa
    public static final class_2960 ID = class_2960.method_12829("mdks:sync_auctions");
    public static final class_8710.class_9154<SyncAuctionsPayload> TYPE = new class_8710.class_9154<>(ID);

    // Wysyłane aukcje
    private final List<AuctionItem> items;

    public SyncAuctionsPayload(List<AuctionItem> items) {
        // The caller's list is kept by reference, not copied, so any change to it before encoding
        // shows up in what is sent.
        this.items = items;
    }

    public List<AuctionItem> getItems() {
        return items;
    }

    // Kodek pakietu: liczba aukcji, a po niej kolejne aukcje
    public static final class_9139<class_9129, SyncAuctionsPayload> CODEC = new class_9139<class_9129, SyncAuctionsPayload>() {
        @Override
        public SyncAuctionsPayload decode(class_9129 buf) {
            // With a count of 3 this calls readFromPacket three times. A count of 0, or a negative
            // count, skips the loop and yields an empty list.
            int size = buf.readInt();
            List<AuctionItem> items = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                items.add(AuctionItem.readFromPacket(buf));
            }
            return new SyncAuctionsPayload(items);
        }

        @Override
        public void encode(class_9129 buf, SyncAuctionsPayload payload) {
            // The size written must equal the number of items that follow. For example, a list of
            // 2 writes 2 and then two items, and decode loops exactly twice.
            buf.method_53002(payload.items.size());
            for (AuctionItem item : payload.items) {
                item.writeToPacket(buf);
            }
        }
    };

    @Override
    public class_8710.class_9154<SyncAuctionsPayload> method_56479() {
        return TYPE;
    }
}

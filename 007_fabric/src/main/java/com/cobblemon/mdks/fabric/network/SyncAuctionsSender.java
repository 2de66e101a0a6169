/*
 * Builds a SyncAuctionsPayload from a list and sends it either to one player or to every player
 * returned by server.method_3760().method_14571().
 */
package com.cobblemon.mdks.fabric.network;

import com.cobblemon.mdks.fabric.AuctionItem;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class SyncAuctionsSender {

    // Metoda wysyłająca do jednego gracza
    public static void send(class_3222 player, List<AuctionItem> items) {
        SyncAuctionsPayload payload = new SyncAuctionsPayload(items);
        ServerPlayNetworking.send(player, payload);
    }
    
    // Metoda wysyłająca do wszystkich graczy
    public static void sendAllPlayers(MinecraftServer server, List<AuctionItem> items) {
        // A null server logs to standard error and returns before anything is sent. The items list
        // itself is not checked before items.size() is called.
        if (server == null) {
            System.err.println("ERROR: Nie można wysłać aukcji do wszystkich graczy, instancja serwera jest null.");
            return;
        }
        
        System.out.println("DEBUG: Wysyłanie " + items.size() + " aukcji do wszystkich graczy.");
        // One payload object is built and reused for every recipient, so all players get the same
        // list instance encoded.
        SyncAuctionsPayload payload = new SyncAuctionsPayload(items);
        
        for (class_3222 player : server.method_3760().method_14571()) {
            ServerPlayNetworking.send(player, payload);
        }
    }
}

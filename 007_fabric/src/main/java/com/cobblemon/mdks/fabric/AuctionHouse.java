/*
 * Keeps the server's auction listings in two concurrent maps keyed by auction ID, one for active
 * listings and one for expired ones. Both maps are written to one JSON file through
 * AuctionHouseStorage whenever they change. The single INSTANCE loads that file when it is
 * created. setServer must be called before players can be synced, goods can be returned on join,
 * or the periodic check can do any work. A background scheduler passes checkAuctions to the server
 * thread, which moves timed-out listings to the expired map and hands them back to online sellers;
 * handlePlayerJoin does the same for a seller who logs in.
 */
package com.cobblemon.mdks.fabric;

import com.cobblemon.mdks.fabric.network.SyncAuctionsSender;
import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCBox;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class AuctionHouse {

    /**
     * Created when the class loads, so the constructor's loadAuctions reads the file before
     * setServer runs or any listener exists.
     */
    public static final AuctionHouse INSTANCE = new AuctionHouse();

    /**
     * Active listings; getAuctions and every sync send these values to players.
     */
    private final Map<UUID, AuctionItem> activeAuctions = new ConcurrentHashMap<>();
    /**
     * Listings whose time ran out but whose goods have not been handed back yet. They stay here,
     * and in the saved file, until tryReturnItem returns true or removeAuction drops them.
     */
    private final Map<UUID, AuctionItem> expiredAuctions = new ConcurrentHashMap<>();

    /**
     * A relative path, so the file goes in config/ under the server's working directory; both maps
     * are saved into this one file as a single list.
     */
    private final AuctionHouseStorage storage = new AuctionHouseStorage(Path.of("config/ah_auctions.json"));
    /**
     * Null until setServer runs; while it is null, syncs are skipped and checkAuctions returns at
     * once.
     */
    private MinecraftServer server;
    private ScheduledExecutorService scheduler;


    /**
     * Public, but the file path is fixed, so any further instance reads and writes the same file
     * as INSTANCE.
     */
    public AuctionHouse() {
        loadAuctions();
    }

    public void setServer(MinecraftServer server) {
        this.server = server;
        // The listener hands handlePlayerJoin to the server thread via execute, so party, PC and
        // inventory changes happen on that thread.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, serverInstance) -> {
            serverInstance.execute(() -> handlePlayerJoin(handler.field_14140));
        });
    }


    /**
     * A scheduler is only created when none exists or the old one was shut down, so repeated calls
     * do not stack timers. The first run comes five minutes after start. The task only queues
     * checkAuctions on the server thread; if server is still null it calls checkAuctions directly,
     * which then just logs and returns. RuntimeException is caught because an uncaught exception
     * would cancel all later runs of scheduleAtFixedRate.
     */
    public void startExpirationCheckScheduler() {
        if (scheduler == null || scheduler.isShutdown()) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleAtFixedRate(() -> {
                try {
                    MinecraftServer currentServer = server;
                    if (currentServer != null) {
                        currentServer.execute(this::checkAuctions);
                    } else {
                        checkAuctions();
                    }
                } catch (RuntimeException e) {
                    System.err.println("AuctionHouse: Auction check failed: " + e);
                }
            }, 5, 5, TimeUnit.MINUTES); // כל 5 דקות
            System.out.println("AuctionHouse: Started auction check scheduler.");
        }
    }


    /**
     * Waits up to five seconds for a running task, then forces shutdownNow. If interrupted, it
     * also forces shutdown and restores the thread's interrupt flag. After this,
     * startExpirationCheckScheduler builds a fresh executor because this one reports isShutdown.
     */
    public void stopExpirationCheckScheduler() {
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();
            try {
                if (!scheduler.awaitTermination(5, TimeUnit.SECONDS)) {
                    scheduler.shutdownNow();
                }
            } catch (InterruptedException e) {
                scheduler.shutdownNow();
                Thread.currentThread().interrupt();
            }
            System.out.println("AuctionHouse: Stopped auction check scheduler.");
        }
    }
    /**
     * Runs in two passes. The first pass moves each expired active listing into expiredAuctions.
     * The second tries to return every expired listing whose seller is online, including ones
     * moved earlier in the same run. For example, if a listing expires while its seller is online
     * with party space, it leaves both maps in one run. When tryReturnItem returns false the
     * listing stays and is retried later; one save and one sync cover all changes.
     */
    private synchronized void checkAuctions() {
        if (server == null) {
            System.err.println("AuctionHouse: Server instance is null, cannot check auctions.");
            return;
        }
        System.out.println("AuctionHouse: Running scheduled auction check...");

        boolean activeChanged = false;
        boolean expiredChanged = false;

        Iterator<Map.Entry<UUID, AuctionItem>> activeIterator = activeAuctions.entrySet().iterator();
        while (activeIterator.hasNext()) {
            Map.Entry<UUID, AuctionItem> entry = activeIterator.next();
            AuctionItem item = entry.getValue();
            if (item.isExpired()) {
                System.out.println("Auction " + item.getAuctionId() + " (" + item.getDisplayName() + ") has expired. Moving to expired list.");
                // Removing through the iterator is supported by ConcurrentHashMap and does not
                // disturb the loop.
                activeIterator.remove();
                expiredAuctions.put(item.getAuctionId(), item);
                activeChanged = true;
                expiredChanged = true;
            }
        }

        Iterator<Map.Entry<UUID, AuctionItem>> expiredIterator = expiredAuctions.entrySet().iterator();
        while (expiredIterator.hasNext()) {
            Map.Entry<UUID, AuctionItem> entry = expiredIterator.next();
            AuctionItem item = entry.getValue();

            // The lookup is by seller UUID; a null result leaves the listing for handlePlayerJoin
            // or a later run.
            class_3222 seller = server.method_3760().method_14602(item.getSellerId());

            if (seller != null) {
                System.out.println("Seller " + item.getSellerName() + " (" + item.getSellerId() + ") for expired auction " + item.getAuctionId() + " is online. Attempting to return.");
                if (tryReturnItem(seller, item)) {
                    expiredIterator.remove();
                    expiredChanged = true;
                }
            }
        }

        // A change to the expired map alone also triggers a full active-list sync.
        if (activeChanged || expiredChanged) {
            saveAuctions();
            SyncAuctionsSender.sendAllPlayers(server, new ArrayList<>(activeAuctions.values()));
        }
        System.out.println("AuctionHouse: Auction check completed. Active auctions: " + activeAuctions.size() + ", Expired auctions: " + expiredAuctions.size());
    }

    /**
     * Scans all expired listings for ones owned by the joining player and tries each return;
     * successful ones are removed and the store is saved. No sync is sent because active listings
     * are untouched.
     */
    private void handlePlayerJoin(class_3222 player) {
        System.out.println("Player " + player.method_5477().getString() + " joined. Checking for expired auctions to return.");
        boolean changed = false;
        Iterator<Map.Entry<UUID, AuctionItem>> iterator = expiredAuctions.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, AuctionItem> entry = iterator.next();
            AuctionItem item = entry.getValue();
            if (item.getSellerId().equals(player.method_5667())) {
                if (tryReturnItem(player, item)) {
                    iterator.remove();
                    changed = true;
                }
            }
        }
        if (changed) {
            saveAuctions();
        }
    }

    /**
     * Returns true when the listing should leave expiredAuctions. That happens after a successful
     * hand-back, and also when the stored Pokemon or item cannot be rebuilt; in that case the
     * player is told it may be lost. Returns false only when there was no room, so the listing
     * stays queued. Every branch sets returnMessage, so exactly one message is sent per call.
     */
    private boolean tryReturnItem(class_3222 player, AuctionItem item) {
        boolean returnedSuccessfully = false;
        class_2561 returnMessage;
        if (item.getType() == AuctionItem.Type.POKEMON) {
            // A null result from rebuilding the stored Pokemon takes the error branch below.
            Pokemon pokemonToReturn = item.getPokemon(player.method_56673());
            if (pokemonToReturn != null) {
                PlayerPartyStore partyStore = Cobblemon.INSTANCE.getStorage().getParty(player);
                if (partyStore.add(pokemonToReturn)) {
                    returnMessage = class_2561.method_43470("§eYour Pokemon: " + item.getDisplayName() + " has been returned to your party from an expired auction.");
                    returnedSuccessfully = true;
                } else {
                    // The PC is tried only after party.add fails; the PC is reached through the
                    // first box, and its add decides the placement.
                    PCBox pcBox = (PCBox) Cobblemon.INSTANCE.getStorage().getPC(player).getBoxes().getFirst();
                    if (pcBox.getPc().add(pokemonToReturn)) {
                        returnMessage = class_2561.method_43470("§eYour Pokemon: " + item.getDisplayName() + " has been returned to your PC from an expired auction (party full).");
                        returnedSuccessfully = true;
                    } else {
                        returnMessage = class_2561.method_43470("§cYour expired Pokemon: " + item.getDisplayName() + " could not be returned (party/PC full)! Clear space to receive it.");
                    }
                }
            } else {
                returnMessage = class_2561.method_43470("§cAn error occurred processing your Pokemon '" + item.getDisplayName() + "' for return. It might be lost. Contact an admin.");
                returnedSuccessfully = true;
            }
        } else {
            // ITEM listings are rebuilt the same way; method_7960 returning true is handled like a
            // failed rebuild.
            class_1799 itemToReturn = item.getItem(player.method_56673());
            if (!itemToReturn.method_7960()) {
                // If method_7394 returns false, the listing stays queued for a later attempt.
                if (player.method_31548().method_7394(itemToReturn)) {
                    returnMessage = class_2561.method_43470("§eYour item: " + itemToReturn.method_7964().getString() + " has been returned to your inventory from an expired auction.");
                    returnedSuccessfully = true;
                } else {
                    returnMessage = class_2561.method_43470("§cYour expired item: " + itemToReturn.method_7964().getString() + " could not be returned (inventory full)! Clear space to receive it.");
                }
            } else {
                returnMessage = class_2561.method_43470("§cAn error occurred processing your item '" + item.getDisplayName() + "' for return. It might be lost. Contact an admin.");
                returnedSuccessfully = true;
            }
        }
        player.method_43496(returnMessage);
        return returnedSuccessfully;
    }


    /**
     * Rejects listings whose payload field for their type is null, then listings without an ID. An
     * ID already in activeAuctions is replaced, not duplicated. The whole store is then saved, and
     * the full active list is sent to all players if a server is set.
     */
    public synchronized void addAuction(AuctionItem auction) {
        if ((auction.getType() == AuctionItem.Type.POKEMON && auction.getPokemonNbtBase64() == null) ||
                (auction.getType() == AuctionItem.Type.ITEM && auction.getItemStackNbtBase64() == null)) {
            System.out.println("⚠️ Attempt to add empty auction - skipped.");
            return;
        }

        if (auction.getAuctionId() == null) {
            System.out.println("⚠️ Attempt to add auction with null AuctionId - skipped.");
            return;
        }
        activeAuctions.put(auction.getAuctionId(), auction);
        saveAuctions();
        if (server != null) {
            SyncAuctionsSender.sendAllPlayers(server, new ArrayList<>(activeAuctions.values()));
        }
    }

    /**
     * Looks in active first, then expired, so the same call can cancel a live listing or discard a
     * pending return. It saves and syncs only when something was removed, and it syncs even when
     * the removed entry was expired.
     */
    public synchronized void removeAuction(UUID auctionId) {
        AuctionItem removedItem = activeAuctions.remove(auctionId);
        if (removedItem == null) {
            removedItem = expiredAuctions.remove(auctionId);
        }

        if (removedItem != null) {
            System.out.println("DEBUG: Removed auction with ID: " + auctionId);
            saveAuctions();
            if (server != null) {
                SyncAuctionsSender.sendAllPlayers(server, new ArrayList<>(activeAuctions.values()));
            }
        } else {
            System.out.println("DEBUG: Attempt to remove non-existent auction with ID: " + auctionId);
        }
    }

    /**
     * The result may be an expired listing that is waiting to be returned.
     */
    public synchronized AuctionItem getAuctionById(UUID auctionId) {
        AuctionItem item = activeAuctions.get(auctionId);
        if (item == null) {
            item = expiredAuctions.get(auctionId);
        }
        return item;
    }

    public synchronized List<AuctionItem> getAuctions() {
        // Returns a copy, so callers can iterate it or change it without affecting the map.
        return new ArrayList<>(activeAuctions.values());
    }

    /**
     * Counts only active listings; expired ones waiting to be returned are not included.
     */
    public int getAuctionCountForPlayer(UUID playerUUID) {
        return (int) activeAuctions.values().stream()
                .filter(item -> item.getSellerId().equals(playerUUID))
                .count();
    }

    /**
     * Active and expired listings are written together; load rebuilds the split from each item's
     * isExpired, so no separate flag is stored.
     */
    private synchronized void saveAuctions() {
        List<AuctionItem> allAuctions = new ArrayList<>();
        allAuctions.addAll(activeAuctions.values());
        allAuctions.addAll(expiredAuctions.values());
        storage.save(allAuctions);
    }
    /**
     * Clears both maps first, so a load replaces the whole state. Entries missing an ID or
     * creation time are skipped and disappear at the next save, because save writes only what is
     * in the maps.
     */
    private synchronized void loadAuctions() {
        List<AuctionItem> loaded = storage.load();
        activeAuctions.clear();
        expiredAuctions.clear();
        for (AuctionItem item : loaded) {
            if (item != null && item.getAuctionId() != null && item.getCreationTime() != null) {
                if (item.isExpired()) {
                    expiredAuctions.put(item.getAuctionId(), item);
                } else {
                    activeAuctions.put(item.getAuctionId(), item);
                }
            } else {
                System.err.println("WARNING: Loaded auction item is null or missing UUID/creationTime. Skipped.");
            }
        }
        System.out.println("Loaded " + activeAuctions.size() + " active auctions and " + expiredAuctions.size() + " expired auctions.");
    }
}

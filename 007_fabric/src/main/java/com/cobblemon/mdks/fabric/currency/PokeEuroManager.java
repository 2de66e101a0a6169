package com.cobblemon.mdks.fabric.currency;

import com.mojang.authlib.GameProfile;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_26;
import net.minecraft.class_3222;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Manages the PokeEuro currency balances for all players on the server.
 * It extends `PersistentState` to ensure balances are saved to disk and loaded correctly.
 */
public class PokeEuroManager extends class_18 {
    // Logger for this class
    private static final Logger LOGGER = LogManager.getLogger();

    // The key used to store and retrieve this manager's data from the world save file
    private static final String DATA_NAME = "pokeeuro_balances";
    // The default balance for new players
    private static final long DEFAULT_STARTING_BALANCE = 0L;

    // A thread-safe map to store balances, associating player UUIDs with their PokeEuro amounts
    private final Map<UUID, Long> balances = new ConcurrentHashMap<>();

    // Private constructor used by `FACTORY` to create a fresh state
    private PokeEuroManager() {
    }

    // Private constructor used by `FACTORY` for deserialization
    private PokeEuroManager(class_2487 tag, class_7225.class_7874 provider) {
        // load clears the map before reading, so a state built from a tag holds exactly the
        // entries of the tag that load accepts.
        this();
        load(tag);
    }

    // The `PersistentState.Type` instance for this state, enabling proper serialization and deserialization
    public static final class_18.class_8645<PokeEuroManager> FACTORY =
        new class_18.class_8645<>(
            PokeEuroManager::new,
            (nbt, provider) -> new PokeEuroManager(nbt, provider),
            class_4284.field_19212
        );

    /**
     * Retrieves or creates the singleton instance of PokeEuroManager for the server.
     * The instance is tied to the server's overworld persistent state.
     * @param server The active Minecraft server.
     * @return The PokeEuroManager instance.
     */
    public static PokeEuroManager getInstance(MinecraftServer server) {
        // The state is stored in the data storage of the world returned by method_30002 under
        // DATA_NAME, so every call with the same server gets the same instance. Renaming DATA_NAME
        // points at a different entry, and balances saved under the old name are no longer read.
        class_26 dataStorage = server.method_30002().method_17983();
        return dataStorage.method_17924(FACTORY, DATA_NAME);
    }

    /**
     * Gets the current balance for a player.
     * If the player has no entry, it returns the default starting balance.
     * @param playerUuid The UUID of the player.
     * @return The player's PokeEuro balance.
     */
    public long getBalance(UUID playerUuid) {
        // A player with no entry reads as 0 and is not added to the map. Entries are only created
        // by setBalance.
        return balances.getOrDefault(playerUuid, DEFAULT_STARTING_BALANCE);
    }

    /**
     * Sets a player's balance to a specific amount.
     * If the provided amount is negative, it defaults to 0 and logs a warning.
     * Automatically marks the manager as dirty to ensure data is saved.
     * @param playerUuid The UUID of the player.
     * @param amount The new balance amount.
     */
    public void setBalance(UUID playerUuid, long amount) {
        // Negative amounts are clamped rather than rejected, so the map never stores a negative
        // balance.
        if (amount < 0) {
            LOGGER.warn("Attempted to set negative balance for player {}. Setting to 0.", playerUuid);
            amount = 0;
        }
        balances.put(playerUuid, amount);
        this.method_80(); // Mark state as changed and needing to be saved
    }

    /**
     * Adds a specified amount to a player's current balance.
     * Handles potential overflow where balance would exceed Long.MAX_VALUE.
     * Automatically marks the manager as dirty on success.
     * @param playerUuid The UUID of the player.
     * @param amount The amount to deposit. Must be a positive number.
     * @return True if the deposit was successful, false otherwise.
     */
    public boolean deposit(UUID playerUuid, long amount) {
        if (amount <= 0) {
            return false; // Deposit amount must be positive
        }
        long currentBalance = getBalance(playerUuid);
        // This works because amount is positive here, so a sum that wraps past Long.MAX_VALUE
        // comes out smaller than the current balance. For example, Long.MAX_VALUE - 5 plus 10
        // wraps to a negative value. On overflow the stored balance stays unchanged.
        if (currentBalance + amount < currentBalance) {
            // Check for long overflow
            LOGGER.error("Deposit for player {} caused balance overflow. Current: {}, Amount: {}", playerUuid, currentBalance, amount);
            return false;
        }
        long newBalance = currentBalance + amount;
        setBalance(playerUuid, newBalance); // setBalance marks state as dirty
        return true;
    }

    /**
     * Subtracts a specified amount from a player's current balance.
     * Ensures the balance does not go below zero.
     * Automatically marks the manager as dirty on success.
     * @param playerUuid The UUID of the player.
     * @param amount The amount to withdraw. Must be a positive number.
     * @return True if the withdrawal was successful, false otherwise.
     */
    public boolean withdraw(UUID playerUuid, long amount) {
        if (amount <= 0) {
            return false; // Withdrawal amount must be positive
        }
        long currentBalance = getBalance(playerUuid);
        // Withdrawing exactly the whole balance is allowed and leaves 0.
        if (currentBalance >= amount) {
            // Sufficient funds
            long newBalance = currentBalance - amount;
            setBalance(playerUuid, newBalance); // setBalance marks state as dirty
            return true;
        }
        // Insufficient funds
        return false;
    }
    
    /**
     * Transfers funds from a sender to a receiver.
     * @param senderUuid The UUID of the sender.
     * @param receiverUuid The UUID of the receiver.
     * @param amount The amount to transfer.
     * @return True if the transfer was successful, false otherwise.
     */
    public boolean transfer(UUID senderUuid, UUID receiverUuid, long amount) {
        // Both checks run before any balance is touched, so a rejected transfer changes nothing.
        if (senderUuid.equals(receiverUuid)) {
            return false; // Cannot send to self
        }
        if (amount <= 0) {
            return false;
        }
        
        // The sender is debited first, so the receiver is credited only when the sender held at
        // least amount.
        if (withdraw(senderUuid, amount)) {
            deposit(receiverUuid, amount);
            return true;
        }
        return false;
    }


    /**
     * Serializes the balances map into an NBT tag for saving to disk.
     * @param tag The NBT compound tag to write data into.
     * @param provider The wrapper lookup provider, used for registry-dependent operations.
     * @return The modified NBT compound tag.
     */
    @Override
    public class_2487 method_75(class_2487 tag,
                                      class_7225.class_7874 provider) {
        // Create an NBT list to store all player balance entries
        class_2499 balanceList = new class_2499();
        // Iterate through each entry in the balances map
        for (Map.Entry<UUID, Long> entry : balances.entrySet()) {
            // The "UUID" string and "Balance" long keys must match the ones load reads, or saved
            // balances are skipped or read as defaults.
            class_2487 entryTag = new class_2487();
            // Store the player's UUID as a string
            entryTag.method_10582("UUID", entry.getKey().toString());
            // Store the balance as a long
            entryTag.method_10544("Balance", entry.getValue());
            // Add this entry to the list
            balanceList.add(entryTag);
        }
        // Add the list of balances to the main tag with the key "Balances"
        tag.method_10566("Balances", balanceList);
        LOGGER.info("Saving PokeEuro balances. Total entries: {}", balances.size());
        return tag;
    }

    /**
     * Deserializes balances from an NBT tag when the world is loaded.
     * Clears any existing in-memory balances before loading.
     * @param tag The NBT compound tag to read data from.
     */
    public void load(class_2487 tag) {
        // Entries held in memory but absent from the tag are dropped, not merged.
        balances.clear(); // Clear current data to ensure a fresh load

        // Check if the "Balances" list exists and is of the correct type (list tag)
        if (tag.method_10573("Balances", 9)) { // 9 is the type ID for TAG_List
            // A missing "Balances" key leaves the map empty. The list is requested with element
            // type 10 to match the compounds written by method_75.
            class_2499 balanceList = tag.method_10554("Balances", 10); // 10 is TAG_Compound
            for (int i = 0; i < balanceList.size(); i++) {
                class_2487 entryTag = balanceList.method_10602(i);
                try {
                    // Re-create the UUID and read the balance from the entry tag
                    UUID uuid = UUID.fromString(entryTag.method_10558("UUID"));
                    long balance = entryTag.method_10537("Balance");
                    balances.put(uuid, balance);
                } catch (IllegalArgumentException e) {
                    // Handle entries with malformed UUID strings gracefully
                    LOGGER.warn("Failed to load balance for entry {}: Invalid UUID format. Skipping.", i);
                }
            }
        }
        LOGGER.info("Loaded PokeEuro balances. Total entries: {}", balances.size());
    }

    /**
     * Helper method to look up a player's UUID by their username.
     * Checks online players first, then falls back to the UserCache for offline players.
     * @param server The active Minecraft server.
     * @param playerName The name of the player to look up.
     * @return The UUID if the player is found, otherwise null.
     */
    public UUID getUuidFromName(MinecraftServer server, String playerName) {
        // First, try to find an online player
        class_3222 player = server.method_3760().method_14566(playerName);
        if (player != null) {
            return player.method_5667();
        }
        
        // If not found, check the user cache for offline players
        GameProfile profile = server.method_3793().method_14515(playerName).orElse(null);
        if (profile != null) {
            return profile.getId();
        }

        return null; // Player UUID not found
    }

    /**
     * Helper method to look up a player's name by their UUID.
     * Checks online players first, then the UserCache for offline players.
     * @param server The active Minecraft server.
     * @param uuid The UUID of the player.
     * @return The player's name if found, otherwise a generated fallback string.
     */
    public String getNameFromUuid(MinecraftServer server, UUID uuid) {
        // First, check for an online player
        class_3222 player = server.method_3760().method_14602(uuid);
        if (player != null) {
            return player.method_7334().getName();
        }
        
        // If not found, check the user cache for offline players
        GameProfile profile = server.method_3793().method_14512(uuid).orElse(null);
        if (profile != null) {
            return profile.getName();
        }

        // As a last resort, return a placeholder name
        return "Unknown player (" + uuid.toString().substring(0, 8) + "...)";
    }
}

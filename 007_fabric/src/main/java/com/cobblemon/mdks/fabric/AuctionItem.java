/*
 * Holds one auction listing, either a Pokemon or an item stack, plus its price, seller, display
 * name and creation time. The listed object is stored only as a Base64 string made by NbtUtils
 * from an NBT compound. The public constructors encode the object once, and getPokemon and getItem
 * decode it again, with registry access, each time they are called. getDisplayStack, preview and
 * getPokemonLoreText build GUI stacks and text from that decoded object. A listing expires three
 * days after creationTime. writeToPacket and readFromPacket carry listings over the network, while
 * toNbt and fromNbt carry them to and from saved data.
 */
package com.cobblemon.mdks.fabric;

import com.cobblemon.mod.common.CobblemonItems;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.stat.CobblemonStatProvider;

import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5455;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

/**
 * Represents an item listed for auction.
 */
public class AuctionItem {
    /**
     * writeToPacket sends the ordinal and toNbt saves the name, so reordering the constants
     * changes how packets decode and renaming them breaks fromNbt on saved data.
     */
    public enum Type {
        POKEMON,
        ITEM
    }

    private UUID auctionId;
    private Type type;
    /**
     * Set by the Pokemon constructor and null for ITEM listings; writeToPacket sends null as ""
     * and readFromPacket turns "" back into null.
     */
    private String pokemonNbtBase64;
    /**
     * Set by the item constructor and null for POKEMON listings, with the same null-to-"" mapping
     * on the wire as the Pokemon field.
     */
    private String itemStackNbtBase64;

    private int price;
    private UUID sellerId;
    private String sellerName;
    /**
     * Computed once when the listing is created and never refreshed, so it keeps the text it had
     * at creation time.
     */
    private String displayName;
    
    /**
     * Start of the three-day listing window; both persistence paths store it as epoch
     * milliseconds, so anything finer than a millisecond is lost on a round trip.
     */
    private Instant creationTime;
    
    /**
     * Leaves every field null or zero; readFromPacket assigns all nine fields itself afterwards.
     */
    public AuctionItem() {
        // Empty constructor used by readFromPacket
    }

    /**
     * If saveToNBT throws, the listing is still built, but from an empty compound, so its Base64
     * decodes to a tag without "Species" and getPokemon has nothing useful to load.
     */
    public AuctionItem(UUID auctionId, Pokemon pokemon, int price, UUID sellerId, String sellerName, class_5455 registryAccess) {
        this.auctionId = auctionId;
        this.type = Type.POKEMON;
        class_2487 tag = new class_2487();
        
        System.out.println("DEBUG: Always using pokemon.saveToNBT for Pokemon " + pokemon.getSpecies().getName());
        try {
            // saveToNBT is handed a fresh compound, and its return value replaces the placeholder
            // made above.
            tag = pokemon.saveToNBT(registryAccess, new class_2487());
            System.out.println("DEBUG: Used pokemon.saveToNBT for Pokemon " + pokemon.getSpecies().getName());
        } catch (Exception e) {
            System.err.println("ERROR: Exception during saveToNBT call: " + e.getMessage());
            e.printStackTrace();
            // Resets the tag so a partial result from the failed call is never encoded.
            tag = new class_2487(); // Ensure it's an empty tag on error
        }

        System.out.println("DEBUG: NBT Tag after serialization attempt for Pokemon " + pokemon.getSpecies().getName() + ":");
        System.out.println(tag.toString());
        System.out.println("DEBUG: NBT Tag is empty? " + tag.method_33133());
        System.out.println("DEBUG: NBT Tag contains 'Species'? " + tag.method_10545("Species"));

        this.pokemonNbtBase64 = NbtUtils.serializeCompoundTag(tag);
        // The item field stays null so that only the field matching Type.POKEMON carries data.
        this.itemStackNbtBase64 = null; // Ensure item NBT is null for Pokemon listings

        this.price = price;
        this.sellerId = sellerId;
        this.sellerName = sellerName;
        // Appends " §6Shiny" to the translated species name for shiny Pokemon, so a shiny listing
        // shows the species name followed by that colour-coded word.
        this.displayName = pokemon.getSpecies().getTranslatedName().getString() + (pokemon.getShiny() ? " §6Shiny" : "");
        // Uses the current clock when the listing is made, and isExpired and getFormattedTimeLeft
        // measure from this instant.
        this.creationTime = Instant.now();
        System.out.println("DEBUG: Final pokemonNbtBase64 length: " + (pokemonNbtBase64 != null ? pokemonNbtBase64.length() : "null"));
    }

    /**
     * Unlike the Pokemon constructor, this one has no try block, so an exception from method_57358
     * or NbtUtils reaches the caller and no listing is made.
     */
    public AuctionItem(UUID auctionId, class_1799 item, int price, UUID sellerId, String sellerName, class_5455 registryAccess) {
        this.auctionId = auctionId;
        this.type = Type.ITEM;
        
        // The result of method_57358 is cast to class_2487 before it is encoded.
        class_2487 tag = (class_2487) item.method_57358(registryAccess);
        this.itemStackNbtBase64 = NbtUtils.serializeCompoundTag(tag);
        this.pokemonNbtBase64 = null;

        this.price = price;
        this.sellerId = sellerId;
        this.sellerName = sellerName;
        // Takes the stack's name text once, at listing time.
        this.displayName = item.method_7964().getString();
        this.creationTime = Instant.now();
    }
    
    /**
     * Constructor for deserialization from NBT
     */
    private AuctionItem(UUID auctionId, Type type, String pokemonNbtBase64, String itemStackNbtBase64, int price, 
                      UUID sellerId, String sellerName, String displayName, Instant creationTime) {
        // Used by fromNbt to restore a saved listing field for field, with no re-encoding.
        this.auctionId = auctionId;
        this.type = type;
        this.pokemonNbtBase64 = pokemonNbtBase64;
        this.itemStackNbtBase64 = itemStackNbtBase64;
        this.price = price;
        this.sellerId = sellerId;
        this.sellerName = sellerName;
        this.displayName = displayName;
        this.creationTime = creationTime;
    }
    
    public UUID getAuctionId() {
        return auctionId;
    }
    
    public String getDisplayName() {
        return displayName;
    }

    public Type getType() {
        return type;
    }
    
    /**
     * Changing the type alone doesn't move data between the two Base64 fields, so getDisplayStack
     * and preview will then read the field that matches the new type.
     */
    public void setType(Type type) {
        this.type = type;
    }
    
    public String getPokemonNbtBase64() {
        return pokemonNbtBase64;
    }
    
    public void setPokemonNbtBase64(String pokemonNbtBase64) {
        this.pokemonNbtBase64 = pokemonNbtBase64;
    }

    public String getItemStackNbtBase64() {
        return itemStackNbtBase64;
    }
    
    public void setItemStackNbtBase64(String itemStackNbtBase64) {
        this.itemStackNbtBase64 = itemStackNbtBase64;
    }
    
    public int getPrice() {
        return price;
    }
    
    /**
     * The value is stored as given and is written as an int by both writeToPacket and toNbt.
     */
    public void setPrice(int price) {
        this.price = price;
    }
    
    public UUID getSellerId() {
        return sellerId;
    }

    public void setSellerId(UUID sellerId) {
        this.sellerId = sellerId;
    }
    
    public String getSellerName() {
        return sellerName;
    }
    
    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }
    
    public Instant getCreationTime() {
        return creationTime;
    }
    
    /**
     * Check if this auction has expired (3 days)
     */
    public boolean isExpired() {
        // The comparison is strict: a listing created at noon stays unexpired through noon three
        // days later and expires at any instant after it.
        Instant expirationTime = creationTime.plus(3, ChronoUnit.DAYS);
        return Instant.now().isAfter(expirationTime);
    }

    /**
     * Returns the Pokemon associated with this auction, if applicable.
     */
    public Pokemon getPokemon(class_5455 registryAccess) {
        // Returns null in three cases: an empty or missing string, a null tag from NbtUtils, or an
        // exception from loadFromNBT. getDisplayStack and preview turn that null into an error
        // display.
        if (pokemonNbtBase64 != null && !pokemonNbtBase64.isEmpty()) {
            // Math.min caps the logged prefix at 100 characters, so strings shorter than that
            // don't make substring throw.
            System.out.println("DEBUG: Deserializing NBT for getPokemon. Base64 (first 100 chars): " + pokemonNbtBase64.substring(0, Math.min(pokemonNbtBase64.length(), 100)) + "...");
            class_2487 tag = NbtUtils.deserializeCompoundTag(pokemonNbtBase64);
            if (tag == null) {
                System.err.println("ERROR: NbtUtils.deserializeCompoundTag returned null for Base64: " + pokemonNbtBase64.substring(0, Math.min(pokemonNbtBase64.length(), 100)) + "...");
                return null;
            }
            // A missing "Species" key only triggers a warning; loading is still attempted and may
            // throw, which the catch below handles.
            if (!tag.method_10545("Species")) {
                System.err.println("WARNING: Deserialized Pokemon NBT tag does not contain 'Species' key. Tag content (first 200 chars): " + tag.toString().substring(0, Math.min(tag.toString().length(), 200)) + "...");
            } else {
                 System.out.println("DEBUG: Deserialized Pokemon NBT tag contains Species: " + tag.method_10558("Species"));
            }
            try {
                class_2487 cobblemonTag = tag;

                // The Pokemon is rebuilt from the stored string on every call, so changes made to
                // the returned object are never written back into pokemonNbtBase64.
                Pokemon pokemon = Pokemon.Companion.loadFromNBT(registryAccess, cobblemonTag);
                System.out.println("DEBUG: Pokemon loaded from NBT: " + pokemon.getSpecies().getName() + " (UUID: " + pokemon.getUuid() + ")");
                return pokemon;
            } catch (Exception e) {
                System.err.println("ERROR: Failed to load Pokemon from NBT for Base64: " + pokemonNbtBase64.substring(0, Math.min(pokemonNbtBase64.length(), 100)) + "...");
                e.printStackTrace();
                return null;
            }
        }
        System.err.println("DEBUG: pokemonNbtBase64 is null or empty. Cannot load Pokemon.");
        return null;
    }

    /**
     * Retrieves the ItemStack from the stored NBT data, if the listing type is ITEM.
     * @param registryAccess Registry access for deserialization.
     * @return The ItemStack, or ItemStack.EMPTY if not an item listing or on error.
     */
    public class_1799 getItem(class_5455 registryAccess) {
        // Returns field_8037 on any of four failures: a null or empty string, a null or empty tag,
        // an exception while parsing, or a parsed stack that method_7960 reports as empty.
        System.out.println("CLIENT DEBUG: getItem called. itemStackNbtBase64 length: " + (itemStackNbtBase64 != null ? itemStackNbtBase64.length() : "NULL"));
        if (itemStackNbtBase64 != null && !itemStackNbtBase64.isEmpty()) {
            System.out.println("CLIENT DEBUG: getItem - Deserializing NBT. Base64 (first 100 chars): " + itemStackNbtBase64.substring(0, Math.min(itemStackNbtBase64.length(), 100)) + "...");
            class_2487 tag = NbtUtils.deserializeCompoundTag(itemStackNbtBase64);
            // method_33133 is the same emptiness test the Pokemon constructor logs, so a tag that
            // encodes an empty compound is rejected here before parsing.
            if (tag == null || tag.method_33133()) {
                System.err.println("CLIENT ERROR: getItem - Deserialized NBT tag is NULL or EMPTY from Base64: " + itemStackNbtBase64.substring(0, Math.min(itemStackNbtBase64.length(), 100)) + "...");
                return class_1799.field_8037; // Return EMPTY immediately if tag is invalid
            }

            System.out.println("CLIENT DEBUG: getItem - Deserialized NBT tag content: " + tag.toString().substring(0, Math.min(tag.toString().length(), 500)) + "...");
            
            class_1799 stack;
            try {
                // The "id" and "Count" checks feed only the log line and don't affect parsing.
                System.out.println("CLIENT DEBUG: getItem - Attempting ItemStack.parse with NBT tag. Tag contains 'id': " + tag.method_10545("id") + ", 'Count': " + tag.method_10545("Count") + "...");
                // method_57360 gives an Optional, and orElse substitutes field_8037 when parsing
                // produced no stack.
                stack = (class_1799) class_1799.method_57360(registryAccess, tag).orElse(class_1799.field_8037);
            } catch (Exception e) { // Catch any unexpected exceptions during parsing
                System.err.println("CLIENT ERROR: getItem - An unexpected exception occurred during ItemStack parsing for NBT: " + tag.toString().substring(0, Math.min(tag.toString().length(), 200)) + "... Error: " + e.getMessage());
                e.printStackTrace();
                // Setting the fallback instead of returning here sends the exception and an empty
                // parse result through the single check below.
                stack = class_1799.field_8037; // Fall through to the empty-stack handling below
            }

            if (stack.method_7960()) {
                System.err.println("CLIENT ERROR: getItem - Parsed ItemStack is EMPTY. This means either NBT was invalid, or parsing failed after ItemStack.parse. Base64: " + itemStackNbtBase64.substring(0, Math.min(itemStackNbtBase64.length(), 100)) + "...");
                System.err.println("CLIENT ERROR: getItem - Problematic NBT tag (full, if not too long): " + tag.toString());
                return class_1799.field_8037; // Explicitly return EMPTY
            } else {
                System.out.println("CLIENT DEBUG: getItem - ItemStack loaded successfully: " + stack.method_7964().getString() + " (Count: " + stack.method_7947() + ", Item Type: " + stack.method_7909().method_7876() + ")");
                System.out.println("CLIENT DEBUG: getItem - Loaded ItemStack components: " + stack.method_57353().toString());
                return stack;
            }
        }
        System.err.println("CLIENT ERROR: getItem - itemStackNbtBase64 is null or empty. Cannot load ItemStack. Returning ItemStack.EMPTY.");
        return class_1799.field_8037;
    }

    /**
     * Calculate time left and format as days, hours, minutes and (under a minute) seconds
     */
    public String getFormattedTimeLeft() {
        // Uses the same three-day deadline as isExpired.
        Instant expirationTime = creationTime.plus(3, ChronoUnit.DAYS);
        Duration duration = Duration.between(Instant.now(), expirationTime);
        
        // Any time past the deadline gives "§cExpired"; a duration of exactly zero is not negative
        // and falls through to "§c<1s".
        if (duration.isNegative()) {
            return "§cExpired";
        }

        // The hours, minutes and seconds are remainders within their larger unit, and zero units
        // are left out. For example, 1 day 0 h 5 min 30 s prints "1d 5m", and 45 s prints "45s".
        long days = duration.toDays();
        long hours = duration.toHours() % 24;
        long minutes = duration.toMinutes() % 60;
        long seconds = duration.getSeconds() % 60;

        List<String> parts = new ArrayList<>();
        if (days > 0) parts.add(days + "d");
        if (hours > 0) parts.add(hours + "h");
        if (minutes > 0) parts.add(minutes + "m");
        // Seconds appear only when no larger unit is non-zero, so the output never has more than
        // three parts.
        if (seconds > 0 && days == 0 && hours == 0 && minutes == 0) parts.add(seconds + "s");
        
        // Only a remaining time under one second leaves every part empty.
        if (parts.isEmpty()) {
            return "§c<1s";
        }
        
        return String.join(" ", parts);
    }

    /**
     * Builds the tooltip lines in a fixed order: level, gender, nature, ability, IVs, EVs, then
     * price, seller and time left. The empty-string lines are spacers. Level, nature and stats
     * come from the pokemon argument, while the ability is read from this listing's stored NBT.
     */
    public List<class_2561> getPokemonLoreText(Pokemon pokemon) {
        List<class_2561> lore = new ArrayList<>();

        // === Level and Gender Section ===
        lore.add(class_2561.method_43470("§f[Lv. " + pokemon.getLevel() + "]"));
        lore.add(class_2561.method_43470(""));
        if (pokemon.getGender() == Gender.MALE) {
            lore.add(class_2561.method_43470("§9♂ MALE")); // Blue for male
        } else if (pokemon.getGender() == Gender.FEMALE) {
            lore.add(class_2561.method_43470("§d♀ FEMALE")); // Pink for female
        } else {
            lore.add(class_2561.method_43470("§7- Genderless")); // Gray
        }
        lore.add(class_2561.method_43470(""));

        // === Nature Section ===
        if (pokemon.getNature() != null) {
            String natureId = pokemon.getNature().getName().toString();
            // A "cobblemon:" prefix is stripped and the first letter is then capitalised.
            // "cobblemon:adamant" becomes "Adamant", while an id with another namespace keeps it,
            // lowercased after the first letter.
            String natureName = natureId.startsWith("cobblemon:") ? natureId.substring("cobblemon:".length()) : natureId;
            natureName = natureName.substring(0,1).toUpperCase() + natureName.substring(1).toLowerCase();
            lore.add(class_2561.method_43470("§eNature: " + natureName)); // Yellow for nature
        } else {
            lore.add(class_2561.method_43470("§7Nature: None"));
        }

        // === Ability Section ===
        String abilityDisplayName = "None"; // Default if no ability found or error
        try {
            // Decodes the stored Base64 again instead of asking the Pokemon object. The 10 and 8
            // arguments require a compound and a string tag; if either key is missing or has
            // another type, the ability stays "None".
            class_2487 pokemonRawNbt = NbtUtils.deserializeCompoundTag(pokemonNbtBase64);
            if (pokemonRawNbt != null && pokemonRawNbt.method_10573("Ability", 10)) { // 10 is for TAG_Compound
                class_2487 abilityTag = pokemonRawNbt.method_10562("Ability");
                if (abilityTag.method_10573("AbilityName", 8)) { // 8 is for TAG_String
                    String abilityResourceId = abilityTag.method_10558("AbilityName");
                    String formattedAbilityName = abilityResourceId.startsWith("cobblemon:") ? abilityResourceId.substring("cobblemon:".length()) : abilityResourceId;
                    // Underscores are kept, so "cobblemon:swift_swim" shows as "Swift_swim".
                    formattedAbilityName = formattedAbilityName.substring(0,1).toUpperCase() + formattedAbilityName.substring(1).toLowerCase();
                    abilityDisplayName = formattedAbilityName;
                }
            }
        } catch (Exception e) {
            System.err.println("Error processing ability from NBT for " + pokemon.getSpecies().getName() + ": " + e.getMessage());
            e.printStackTrace();
            // Any exception while reading the ability is caught, and the lore still gets its
            // ability line, with this text in it.
            abilityDisplayName = "Error Loading Ability";
        }
        lore.add(class_2561.method_43470("§bAbility: " + abilityDisplayName)); // Light blue for ability
        lore.add(class_2561.method_43470("")); // Empty line for spacing

        // === IVs Section ===
        lore.add(class_2561.method_43470("§aIVs:")); // Green for IVs
        // fromIdentifierOrThrow is outside any try block, so an identifier the provider doesn't
        // know throws out of getPokemonLoreText and stops the whole lore list.
        lore.add(class_2561.method_43470("  HP: " + pokemon.getIvs().get(CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:hp")))));
        lore.add(class_2561.method_43470("  Atk: " + pokemon.getIvs().get(CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:attack")))));
        lore.add(class_2561.method_43470("  Def: " + pokemon.getIvs().get(CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:defence")))));
        lore.add(class_2561.method_43470("  SpA: " + pokemon.getIvs().get(CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:special_attack")))));
        lore.add(class_2561.method_43470("  SpD: " + pokemon.getIvs().get(CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:special_defence")))));
        lore.add(class_2561.method_43470("  Spe: " + pokemon.getIvs().get(CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:speed")))));
        lore.add(class_2561.method_43470("")); // Empty line for spacing

        // === EVs Section ===
        lore.add(class_2561.method_43470("§cEVs:")); // Red for EVs
        // EVs use the same six stat identifiers, in the same order, as the IVs above.
        lore.add(class_2561.method_43470("  HP: " + pokemon.getEvs().get(CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:hp")))));
        lore.add(class_2561.method_43470("  Atk: " + pokemon.getEvs().get(CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:attack")))));
        lore.add(class_2561.method_43470("  Def: " + pokemon.getEvs().get(CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:defence")))));
        lore.add(class_2561.method_43470("  SpA: " + pokemon.getEvs().get(CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:special_attack")))));
        lore.add(class_2561.method_43470("  SpD: " + pokemon.getEvs().get(CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:special_defence")))));
        lore.add(class_2561.method_43470("  Spe: " + pokemon.getEvs().get(CobblemonStatProvider.INSTANCE.fromIdentifierOrThrow(class_2960.method_60654("cobblemon:speed")))));
        lore.add(class_2561.method_43470("")); // Empty line for spacing

        // === Auction Info Section ===
        lore.add(class_2561.method_43470("§fPrice: §a" + price + "§f")); // White for general info, price green
        // sellerName is null after readFromPacket when the seller name was empty on the wire. The
        // fallback shows the first 8 characters of the seller UUID followed by "...".
        if (sellerName != null && !sellerName.isEmpty()) {
            lore.add(class_2561.method_43470("§7Seller: " + sellerName)); // Gray
        } else {
            lore.add(class_2561.method_43470("§7Seller: " + sellerId.toString().substring(0, 8) + "...")); // Gray
        }
        // The time left is computed at call time, so the lore is a snapshot and must be rebuilt to
        // update.
        lore.add(class_2561.method_43470("§fTime left: §e" + getFormattedTimeLeft())); // White for general info, time yellow

        return lore;
    }

    /**
     * Returns an ItemStack representing this auction listing in the GUI.
     * If the listing is a Pokemon, it returns a named item carrying the Pokemon's lore.
     * If the listing is an Item, it returns the actual ItemStack.
     * @param registryAccess Registry access for deserialization.
     * @return An ItemStack for display.
     */
    public class_1799 getDisplayStack(class_5455 registryAccess) {
        // A failed Pokemon load or an empty item both give a class_1802.field_8077 stack named
        // with a red error text. A good Pokemon gives a POKE_BALL stack carrying displayName and
        // the lore lines; a good item gives the decoded stack itself.
        if (this.type == Type.POKEMON) {
            Pokemon pokemon = getPokemon(registryAccess);
            if (pokemon == null) {
                // Fallback for corrupted Pokemon data
                class_1799 errorStack = new class_1799(class_1802.field_8077);
                errorStack.method_57379(class_9334.field_49631, class_2561.method_43470("§c[Error: Unknown Pokemon]"));
                return errorStack;
            }

            class_1799 displayStack = new class_1799(CobblemonItems.POKE_BALL);
            
            // Set custom name (displayName)
            displayStack.method_57379(class_9334.field_49631, class_2561.method_43470(displayName));
            
            // Set lore
            displayStack.method_57379(class_9334.field_49632, new class_9290(getPokemonLoreText(pokemon)));
            return displayStack;
        } else if (this.type == Type.ITEM) {
            // Return the actual item stack for display
            class_1799 displayStack = getItem(registryAccess);
            if (displayStack.method_7960()) { // If item stack is empty due to error in getItem
                class_1799 errorStack = new class_1799(class_1802.field_8077);
                errorStack.method_57379(class_9334.field_49631, class_2561.method_43470("§c[Error: Unknown Item]"));
                return errorStack;
            }
            return displayStack;
        }
        // Reached only when type is null, since both enum constants return above.
        return class_1799.field_8037; // Should not happen
    }

    /**
     * For Pokemon, the text is displayName on the first line, then each lore line as plain text,
     * with the § colour codes left in and no trailing newline. For items, it is a single line
     * built from the stored fields.
     */
    public String preview(class_5455 registryAccess) {
        if (this.type == Type.POKEMON) {
            Pokemon pokemon = getPokemon(registryAccess);
            if (pokemon == null) {
                return "§c[Error: Unknown Pokemon]";
            }

            // Use the consolidated lore text method
            List<class_2561> loreComponents = getPokemonLoreText(pokemon);
            StringBuilder sb = new StringBuilder();
            sb.append(this.displayName).append("\n"); // Add the auction's display name as the first line
            
            for (class_2561 component : loreComponents) {
                sb.append(component.getString()).append("\n");
            }
            // Remove the last newline character if not empty, to avoid an extra blank line
            if (sb.length() > 0) {
                sb.setLength(sb.length() - 1);
            }
            return sb.toString();
        } else if (this.type == Type.ITEM) {
            getItem(registryAccess);
            // For items, return simpler text representation
            return "Item: " + displayName + " (Price: " + price + ") Time Left: " + getFormattedTimeLeft();
        }
        return "Unknown auction type";
    }

    /**
     * Serialize to network packet format
     */
    public void writeToPacket(class_2540 buf) {
        // The write order is ID, type ordinal, Pokemon Base64, item Base64, price, seller ID,
        // seller name, display name, creation millis. readFromPacket reads in exactly this order,
        // so the two methods must change together.
        buf.method_10797(auctionId);
        buf.method_53002(type.ordinal());
        // Nulls travel as "", since the string write is always given a non-null value;
        // readFromPacket maps "" back to null.
        buf.method_10814(pokemonNbtBase64 == null ? "" : pokemonNbtBase64);
        buf.method_10814(itemStackNbtBase64 == null ? "" : itemStackNbtBase64);
        buf.method_53002(price);
        buf.method_10797(sellerId);
        buf.method_10814(sellerName == null ? "" : sellerName);
        buf.method_10814(displayName == null ? "" : displayName);
        buf.method_52974(creationTime.toEpochMilli());
    }
    
    /**
     * Deserialize from network packet format
     */
    public static AuctionItem readFromPacket(class_2540 buf) {
        // A listing whose seller name or display name was really "" also comes back with null,
        // because empty and missing are the same on the wire.
        AuctionItem item = new AuctionItem();
        item.auctionId = buf.method_10790();
        int typeOrdinal = buf.readInt();
        // An ordinal outside 0 to 1 throws ArrayIndexOutOfBoundsException from the values()
        // lookup.
        item.type = Type.values()[typeOrdinal];
        
        String pokemonNbt = buf.method_19772();
        item.pokemonNbtBase64 = pokemonNbt.isEmpty() ? null : pokemonNbt;
        
        String itemStackNbt = buf.method_19772();
        item.itemStackNbtBase64 = itemStackNbt.isEmpty() ? null : itemStackNbt;
        
        item.price = buf.readInt();
        item.sellerId = buf.method_10790();
        item.sellerName = buf.method_19772();
        if (item.sellerName.isEmpty()) item.sellerName = null;
        item.displayName = buf.method_19772();
        if (item.displayName.isEmpty()) item.displayName = null;
        item.creationTime = Instant.ofEpochMilli(buf.readLong());
        System.out.println("[CLIENT] AuctionItem read from packet. ID: " + item.auctionId + ", Type: " + item.type + ", DisplayName: " + item.displayName);
        // This block only logs for ITEM listings and doesn't change the returned object.
        if (item.type == Type.ITEM) {
            System.out.println("[CLIENT]   ItemStack NBT Base64 length after packet read: " + (item.itemStackNbtBase64 != null ? item.itemStackNbtBase64.length() : "NULL"));
            if (item.itemStackNbtBase64 != null && item.itemStackNbtBase64.length() > 0) {
                 System.out.println("[CLIENT]   ItemStack NBT Base64 snippet: " + item.itemStackNbtBase64.substring(0, Math.min(item.itemStackNbtBase64.length(), 100)));
                 // Deserialize here only for this debug log; the result is not stored
                 try {
                     class_2487 debugTag = NbtUtils.deserializeCompoundTag(item.itemStackNbtBase64);
                     if (debugTag == null || debugTag.method_33133()) {
                         System.err.println("[CLIENT ERROR] Debug deserialized tag is NULL or EMPTY from Base64.");
                     } else {
                         System.out.println("[CLIENT]   Debug deserialized tag (first 100 chars): " + debugTag.toString().substring(0, Math.min(debugTag.toString().length(), 100)));
                     }
                 } catch (Exception e) {
                     System.err.println("[CLIENT ERROR] Failed to deserialize NBT Base64 during packet read debug: " + e.getMessage());
                 }
            }
        }
        return item;
    }

    /**
     * The two Base64 keys are left out when their field is null, which fromNbt reads as null. The
     * type is saved by name and the creation time as an epoch-millisecond long.
     */
    public class_2487 toNbt() {
        class_2487 nbt = new class_2487();
        nbt.method_10582("auctionId", auctionId.toString());
        nbt.method_10582("type", type.name());
        if (pokemonNbtBase64 != null) {
            nbt.method_10582("pokemonNbtBase64", pokemonNbtBase64);
        }
        if (itemStackNbtBase64 != null) {
            nbt.method_10582("itemStackNbtBase64", itemStackNbtBase64);
        }
        nbt.method_10569("price", price);
        nbt.method_10582("sellerId", sellerId.toString());
        nbt.method_10582("sellerName", sellerName);
        nbt.method_10582("displayName", displayName);
        nbt.method_10544("creationTime", creationTime.toEpochMilli());
        return nbt;
    }

    /**
     * Any exception, such as a malformed UUID string or a type name with no matching constant, is
     * caught and logged, and null is returned, so callers must handle a null listing.
     */
    public static AuctionItem fromNbt(class_2487 nbt) {
        try {
            UUID auctionId = UUID.fromString(nbt.method_10558("auctionId"));
            Type type = Type.valueOf(nbt.method_10558("type"));
            // A missing Base64 key restores that field as null, which reverses toNbt leaving the
            // key out.
            String pokemonNbtBase64 = nbt.method_10545("pokemonNbtBase64") ? nbt.method_10558("pokemonNbtBase64") : null;
            String itemStackNbtBase64 = nbt.method_10545("itemStackNbtBase64") ? nbt.method_10558("itemStackNbtBase64") : null;
            int price = nbt.method_10550("price");
            UUID sellerId = UUID.fromString(nbt.method_10558("sellerId"));
            String sellerName = nbt.method_10558("sellerName");
            String displayName = nbt.method_10558("displayName");
            Instant creationTime = Instant.ofEpochMilli(nbt.method_10537("creationTime"));
            return new AuctionItem(auctionId, type, pokemonNbtBase64, itemStackNbtBase64, price, sellerId, sellerName, displayName, creationTime);
        } catch (Exception e) {
            // Log or handle error if NBT data is corrupted/missing keys
            System.err.println("ERROR: Failed to parse AuctionItem from NBT. Possibly corrupted data: " + nbt.toString());
            e.printStackTrace();
            return null;
        }
    }
}

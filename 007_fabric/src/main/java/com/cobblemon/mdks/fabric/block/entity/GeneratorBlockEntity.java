/*
 * A block entity that earns PokeEuro over time for its owner and is levelled from 1 to 35 by
 * paying currency and giving up a party Pokémon. The static tick runs on the server. Every 20 game
 * ticks it adds one step's rate to a fractional accumulator and moves whole units into
 * generatedMoney, which stays on the block until collectMoney pays it to the owner's balance.
 * tryUpgrade looks up the next level's conditions in a static table, checks the chosen party
 * Pokémon, withdraws the cost and then removes the Pokémon. The setters, upgrade, collect and tick
 * paths mark the entity changed and, on the server, send a block update. The update tag adds
 * derived values (rate, next cost, requirement text) for the client.
 */
package com.cobblemon.mdks.fabric.block.entity;

import com.cobblemon.mdks.fabric.AHMod;
import com.cobblemon.mdks.fabric.currency.PokeEuroManager;
import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.PokemonStoreManager;
import com.cobblemon.mod.common.api.storage.party.PartyPosition;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class GeneratorBlockEntity extends class_2586 implements GeoBlockEntity {
    /**
     * Current level; starts at 1. The upgrade paths cap it at MAX_GENERATOR_LEVEL, but
     * setGeneratorLevel and loading do not.
     */
    private int generatorLevel;
    private long generatedMoney; // Integer count of PokeEuro
    /**
     * Fractional PokeEuro not yet moved into generatedMoney; each production step floors it off,
     * leaving it in [0, 1).
     */
    private double accumulatedProduction;
    /**
     * Game time of the last production step. A fresh entity holds 0, so it produces on its first
     * tick once world time reaches 20.
     */
    private long lastProductionGameTick;

    /**
     * Null means unowned: production adds nothing and collectMoney does nothing, though the
     * interval timer still advances.
     */
    private UUID ownerUuid;
    private String ownerName;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Highest level. tryUpgrade and upgradeGenerator refuse to go past it, and
     * calculateUpgradeCost returns 0 for targets above it.
     */
    public static final int MAX_GENERATOR_LEVEL = 35;
    /**
     * Game ticks between production steps. Each step adds one second's worth of the rate, so at 20
     * ticks per second the rate matches real seconds.
     */
    public static final int PRODUCTION_INTERVAL_TICKS = 20;

    // Production curve configuration constants
    private static final double STARTING_PRODUCTION_PER_SECOND = 0.1; // At Level 1
    /**
     * Per-level increment for levels 2 to 25. With the 0.1 start, level 25 gives 0.1 + 0.10 * 24 =
     * 2.5.
     */
    private static final double LINEAR_GROWTH_PHASE1_PER_LEVEL = 0.10;
    private static final int PHASE1_MAX_LEVEL = 25;
    /**
     * Per-level increment above level 25, added on top of the 2.5 phase-one end, so level 35 gives
     * 2.5 + 0.25 * 10 = 5.0.
     */
    private static final double LINEAR_GROWTH_PHASE2_PER_LEVEL = 0.25;
    /**
     * Price of reaching level 2; each later level multiplies it by UPGRADE_COST_GROWTH_FACTOR.
     */
    private static final long BASE_UPGRADE_COST = 1000;
    private static final double UPGRADE_COST_GROWTH_FACTOR = 1.1;

    // Map to store upgrade requirements for each target generator level.
    private static final Map<Integer, UpgradeRequirements> LEVEL_UPGRADE_REQUIREMENTS = new HashMap<>();

    static {
        // Populate LEVEL_UPGRADE_REQUIREMENTS
        // Level 2-10
        LEVEL_UPGRADE_REQUIREMENTS.put(2, new UpgradeRequirements(Set.of("fire"), false, false, false, false, null, "Requires any Fire type Pokémon."));
        LEVEL_UPGRADE_REQUIREMENTS.put(3, new UpgradeRequirements(Set.of("water"), false, false, false, false, null, "Requires any Water type Pokémon."));
        LEVEL_UPGRADE_REQUIREMENTS.put(4, new UpgradeRequirements(Set.of("grass"), false, false, false, false, null, "Requires any Grass type Pokémon."));
        LEVEL_UPGRADE_REQUIREMENTS.put(5, new UpgradeRequirements(Set.of("flying", "normal"), false, false, false, false, null, "Requires Flying or Normal type Pokémon."));
        LEVEL_UPGRADE_REQUIREMENTS.put(6, new UpgradeRequirements(null, true, false, false, false, null, "Requires a Shiny Pokémon."));
        LEVEL_UPGRADE_REQUIREMENTS.put(7, new UpgradeRequirements(Set.of("electric"), false, false, false, false, null, "Requires any Electric type Pokémon."));
        LEVEL_UPGRADE_REQUIREMENTS.put(8, new UpgradeRequirements(Set.of("ground"), false, false, false, false, null, "Requires any Ground type Pokémon."));
        LEVEL_UPGRADE_REQUIREMENTS.put(9, new UpgradeRequirements(Set.of("rock"), false, false, false, false, null, "Requires any Rock type Pokémon."));
        LEVEL_UPGRADE_REQUIREMENTS.put(10, new UpgradeRequirements(Set.of("bug", "poison"), false, false, false, false, null, "Requires Bug or Poison type Pokémon."));

        // Level 11-15
        LEVEL_UPGRADE_REQUIREMENTS.put(11, new UpgradeRequirements(null, true, false, false, false, null, "Requires a Shiny Pokémon."));
        LEVEL_UPGRADE_REQUIREMENTS.put(12, new UpgradeRequirements(Set.of("fighting"), false, false, false, false, null, "Requires any Fighting type Pokémon."));
        LEVEL_UPGRADE_REQUIREMENTS.put(13, new UpgradeRequirements(Set.of("psychic"), false, false, false, false, null, "Requires any Psychic type Pokémon."));
        LEVEL_UPGRADE_REQUIREMENTS.put(14, new UpgradeRequirements(Set.of("ice"), false, false, false, false, null, "Requires any Ice type Pokémon."));
        LEVEL_UPGRADE_REQUIREMENTS.put(15, new UpgradeRequirements(Set.of("dragon", "fairy"), false, false, false, false, null, "Requires Dragon or Fairy type Pokémon."));

        // Level 16-20
        LEVEL_UPGRADE_REQUIREMENTS.put(16, new UpgradeRequirements(Set.of("normal"), false, false, false, false, null, "Requires any Normal type Pokémon."));
        LEVEL_UPGRADE_REQUIREMENTS.put(17, new UpgradeRequirements(Set.of("ghost"), false, false, false, false, null, "Requires any Ghost type Pokémon."));
        LEVEL_UPGRADE_REQUIREMENTS.put(18, new UpgradeRequirements(Set.of("dark"), false, false, false, false, null, "Requires any Dark type Pokémon."));
        LEVEL_UPGRADE_REQUIREMENTS.put(19, new UpgradeRequirements(Set.of("steel"), false, false, false, false, null, "Requires any Steel type Pokémon."));
        LEVEL_UPGRADE_REQUIREMENTS.put(20, new UpgradeRequirements(Set.of("ground", "rock"), false, false, false, false, null, "Requires Ground or Rock type Pokémon."));

        // Level 21-25
        LEVEL_UPGRADE_REQUIREMENTS.put(21, new UpgradeRequirements(Set.of("bug", "flying"), false, false, false, false, null, "Requires Bug or Flying type Pokémon."));
        LEVEL_UPGRADE_REQUIREMENTS.put(22, new UpgradeRequirements(Set.of("poison", "fighting"), false, false, false, false, null, "Requires Poison or Fighting type Pokémon."));
        LEVEL_UPGRADE_REQUIREMENTS.put(23, new UpgradeRequirements(Set.of("grass", "electric"), false, false, false, false, null, "Requires Grass or Electric type Pokémon."));
        LEVEL_UPGRADE_REQUIREMENTS.put(24, new UpgradeRequirements(Set.of("fire", "water"), false, false, false, false, null, "Requires Fire or Water type Pokémon."));

        // First entry with a species id: it sets the legendary flag and names one species, with no
        // type set (stored as an empty set). How flags, types and species combine is decided by
        // UpgradeRequirementChecker.
        LEVEL_UPGRADE_REQUIREMENTS.put(25, new UpgradeRequirements(null, false, false, true, false, class_2960.method_60654("cobblemon:mewtwo"), "Requires a Legendary Pokémon (Mewtwo).")); // Specific species

        // Legendary/Mythical (Level 26-35)
        LEVEL_UPGRADE_REQUIREMENTS.put(26, new UpgradeRequirements(Set.of("grass"), false, false, false, true, null, "Requires a Mythical Grass type Pokémon."));
        LEVEL_UPGRADE_REQUIREMENTS.put(27, new UpgradeRequirements(Set.of("electric"), false, false, false, true, null, "Requires a Mythical Electric type Pokémon."));
        LEVEL_UPGRADE_REQUIREMENTS.put(28, new UpgradeRequirements(Set.of("fire"), false, false, false, true, null, "Requires a Mythical Fire type Pokémon."));
        LEVEL_UPGRADE_REQUIREMENTS.put(29, new UpgradeRequirements(Set.of("water"), false, false, false, true, null, "Requires a Mythical Water type Pokémon."));
        LEVEL_UPGRADE_REQUIREMENTS.put(30, new UpgradeRequirements(null, false, false, true, true, null, "Requires a Legendary or Mythical Pokémon."));
        LEVEL_UPGRADE_REQUIREMENTS.put(31, new UpgradeRequirements(Set.of("ground"), false, false, true, false, null, "Requires a Legendary Ground type Pokémon."));
        LEVEL_UPGRADE_REQUIREMENTS.put(32, new UpgradeRequirements(Set.of("fire"), false, false, true, false, null, "Requires a Legendary Fire type Pokémon."));
        LEVEL_UPGRADE_REQUIREMENTS.put(33, new UpgradeRequirements(Set.of("water"), false, false, true, false, null, "Requires a Legendary Water type Pokémon."));
        LEVEL_UPGRADE_REQUIREMENTS.put(34, new UpgradeRequirements(null, true, false, true, false, null, "Requires a Shiny Legendary Pokémon."));
        // The table has entries for target levels 2 to 35 only, so lookups for 1 or lower and for
        // 36 or higher return null.
        LEVEL_UPGRADE_REQUIREMENTS.put(35, new UpgradeRequirements(null, false, false, false, true, class_2960.method_60654("cobblemon:arceus"), "Requires a Mythical Pokémon (Arceus).")); // Specific species
    }

    /**
     * New entities start at level 1, with nothing earned or accumulated, no owner and the display
     * name "Unknown".
     */
    public GeneratorBlockEntity(class_2338 pos, class_2680 state) {
        super(AHMod.GENERATOR_BLOCK_ENTITY, pos, state);
        this.generatorLevel = 1;
        this.generatedMoney = 0L;
        this.accumulatedProduction = 0.0;
        this.lastProductionGameTick = 0L;
        this.ownerUuid = null;
        this.ownerName = "Unknown";
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        // Keys must match those written in method_11007. The owner fields are only overwritten
        // when their keys exist, so data without them keeps the current owner.
        this.generatorLevel = nbt.method_10550("GeneratorLevel");
        this.generatedMoney = nbt.method_10537("GeneratedMoney");
        this.accumulatedProduction = nbt.method_10574("AccumulatedProduction");
        this.lastProductionGameTick = nbt.method_10537("LastProductionGameTick");
        if (nbt.method_10545("OwnerUuid")) {
            this.ownerUuid = UUID.fromString(nbt.method_10558("OwnerUuid"));
        }
        if (nbt.method_10545("OwnerName")) {
            this.ownerName = nbt.method_10558("OwnerName");
        }
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        nbt.method_10569("GeneratorLevel", this.generatorLevel);
        nbt.method_10544("GeneratedMoney", this.generatedMoney);
        nbt.method_10549("AccumulatedProduction", this.accumulatedProduction);
        nbt.method_10544("LastProductionGameTick", this.lastProductionGameTick);
        if (this.ownerUuid != null) {
            nbt.method_10582("OwnerUuid", this.ownerUuid.toString());
        }
        if (this.ownerName != null) {
            nbt.method_10582("OwnerName", this.ownerName);
        }
    }

    // Method for loading data from an ItemStack's custom NBT component
    public void loadDataFromItem(class_2487 nbt, class_7225.class_7874 registries) {
        // Uses the same reader as world loading, so the item tag must use the same keys, and owner
        // fields absent from it leave the entity's owner as it was.
        this.method_11014(nbt, registries); // Re-use the core loading logic
        this.method_5431(); // Mark as changed so it saves/syncs
    }


    @Nullable
    @Override
    public class_2596<class_2602> method_38235() {
        return (class_2596) class_2622.method_38585(this);
    }

    /**
     * Builds the tag sent to clients. It carries the saved level, money and accumulator plus
     * values derived here for display, and leaves out the production timestamp.
     */
    @Override
    public class_2487 method_16887(class_7225.class_7874 registries) {
        class_2487 nbt = new class_2487();
        nbt.method_10569("GeneratorLevel", this.generatorLevel);
        nbt.method_10544("GeneratedMoney", this.generatedMoney);
        nbt.method_10549("ProductionPerSecond", getProductionPerSecond());
        // Price of the next level, e.g. 1000 at level 1 and 1100 at level 2. At level 35 the
        // target 36 is past the max, so this is 0.
        nbt.method_10544("NextLevelCost", calculateUpgradeCost(this.generatorLevel + 1));
        nbt.method_10549("AccumulatedProduction", this.accumulatedProduction);

        UpgradeRequirements nextLevelReqs = getUpgradeRequirementsForLevel(this.generatorLevel + 1);
        if (nextLevelReqs != null) {
            nbt.method_10582("NextLevelRequirementsText", nextLevelReqs.requirementsText());
        } else {
            // Reached when the next level is outside the table, i.e. at level 35 or above, or 0 or
            // below.
            nbt.method_10582("NextLevelRequirementsText", "N/A");
        }

        if (this.ownerUuid != null) {
            nbt.method_10582("OwnerUuid", this.ownerUuid.toString());
        }
        if (this.ownerName != null) {
            nbt.method_10582("OwnerName", this.ownerName);
        }
        return nbt;
    }

    /**
     * Static per-tick hook that receives the entity as an argument.
     */
    public static void tick(class_1937 level, class_2338 pos, class_2680 state, GeneratorBlockEntity blockEntity) {
        if (level.method_8608()) {
            return; // Logic runs only on the server
        }

        long currentTick = level.method_8510();
        // One step per gap of at least 20 ticks; a longer gap, say 100 ticks, still credits a
        // single step's rate.
        if (currentTick - blockEntity.lastProductionGameTick >= PRODUCTION_INTERVAL_TICKS) {
            if (blockEntity.ownerUuid != null) {
                // Accumulate fractional production based on per-second rate
                blockEntity.accumulatedProduction += blockEntity.getProductionPerSecond();

                // Whole units move into generatedMoney only when the world is a server world.
                if (level instanceof class_3218 serverLevel) {
                    MinecraftServer server = serverLevel.method_8503();
                    PokeEuroManager pokeEuroManager = PokeEuroManager.getInstance(server);

                    // Flooring leaves the fraction in the accumulator, so slow rates still add up;
                    // at level 1 (0.1 per step) a unit appears after about ten steps.
                    long pokeEuroToDeposit = (long) Math.floor(blockEntity.accumulatedProduction);

                    if (pokeEuroToDeposit > 0) {
                        // Held in generatedMoney until the owner collects it (Collect/Take).
                        blockEntity.generatedMoney += pokeEuroToDeposit;
                        blockEntity.accumulatedProduction -= pokeEuroToDeposit;
                    }
                }
            }
            // The timer advances and the update is sent even when unowned or when nothing whole
            // was produced, so clients get a fresh update tag every interval.
            blockEntity.lastProductionGameTick = currentTick;
            blockEntity.method_5431();
            // Old and new block state are the same; the call only signals a change at this
            // position.
            level.method_8413(pos, state, state, 3);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The single controller loops the working animation unconditionally, so the block animates
        // whether it is producing or not.
        controllers.add(new AnimationController<>(this, "generator_controller", 0,
                state -> state.setAndContinue(RawAnimation.begin().thenLoop("animation.generator.working"))));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Rate in PokeEuro per production step; level 0 or below yields 0.
     */
    public double getProductionPerSecond() {
        // Using the curve: Level 1 = 0.1, then increases.
        double production = 0;
        if (generatorLevel <= 0) return 0;

        if (generatorLevel <= PHASE1_MAX_LEVEL) {
            // Phase 1: Linear growth from 0.1, up to ~2.5 at level 25
            production = STARTING_PRODUCTION_PER_SECOND + (LINEAR_GROWTH_PHASE1_PER_LEVEL * (generatorLevel - 1));
        } else {
            // Phase 2: Fixed linear growth on top of the Phase 1 end value.
            double productionAtEndOfPhase1 = STARTING_PRODUCTION_PER_SECOND + (LINEAR_GROWTH_PHASE1_PER_LEVEL * (PHASE1_MAX_LEVEL - 1));
            // Level 30 gives 2.5 + 0.25 * 5 = 3.75.
            production = productionAtEndOfPhase1 + (LINEAR_GROWTH_PHASE2_PER_LEVEL * (generatorLevel - PHASE1_MAX_LEVEL));
        }
        return production;
    }

    /**
     * Price of reaching levelToUpgradeTo, or 0 outside 2 to 35; tryUpgrade treats 0 as no upgrade
     * available.
     */
    public long calculateUpgradeCost(int levelToUpgradeTo) {
        if (levelToUpgradeTo <= 1) return 0; // No cost for level 1
        if (levelToUpgradeTo > MAX_GENERATOR_LEVEL) return 0; // Cannot upgrade beyond max level

        // Cost to upgrade TO levelToUpgradeTo
        // e.g. upgrading to level 2 costs BASE_UPGRADE_COST
        long cost = (long) (BASE_UPGRADE_COST * Math.pow(UPGRADE_COST_GROWTH_FACTOR, levelToUpgradeTo - 2));
        return cost;
    }

    /**
     * Replaces the owner with no check of who owned it before; a null uuid stops production.
     */
    public void setOwner(UUID uuid, String name) {
        this.ownerUuid = uuid;
        this.ownerName = name;
        this.method_5431();
        if (this.field_11863 != null && !this.field_11863.method_8608()) {
            this.field_11863.method_8413(this.method_11016(), this.method_11010(), this.method_11010(), 3);
        }
    }

    public UUID getOwnerUuid() {
        return ownerUuid;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public int getGeneratorLevel() {
        return generatorLevel;
    }

    /**
     * Stores the level without a range check. At 0 or below production is 0; at 35 or above the
     * next cost is 0 and the next requirements are missing.
     */
    public void setGeneratorLevel(int newLevel) {
        this.generatorLevel = newLevel;
        this.method_5431();
        if (this.field_11863 != null && !this.field_11863.method_8608()) {
            this.field_11863.method_8413(this.method_11016(), this.method_11010(), this.method_11010(), 3);
        }
    }

    /**
     * Raises the level by one, paid with the Pokémon in zero-based pokemonSlot of the player's
     * party. Each failing check messages the player and returns before any currency or Pokémon is
     * taken.
     */
    public void tryUpgrade(class_3222 player, int pokemonSlot) {
        if (this.field_11863 == null || this.field_11863.method_8608()) return; // Should be on server

        if (generatorLevel >= MAX_GENERATOR_LEVEL) {
            player.method_43496(class_2561.method_43470("§cGenerator is already at max level!"));
            return;
        }

        // Keyed by target level, so a level-1 generator checks entry 2 (a Fire type).
        UpgradeRequirements requirements = getUpgradeRequirementsForLevel(generatorLevel + 1);
        if (requirements == null) {
            player.method_43496(class_2561.method_43470("§cNo upgrade requirements defined for the next level."));
            return;
        }

        PokemonStoreManager pokemonStoreManager = Cobblemon.INSTANCE.getStorage();
        PlayerPartyStore playerParty = pokemonStoreManager.getParty(player);
        if (playerParty == null) {
            player.method_43496(class_2561.method_43470("§cCould not retrieve your Pokémon party."));
            return;
        }

        // Slot must lie within the party store's size; an empty slot inside that range is caught
        // by the null check next.
        if (pokemonSlot < 0 || pokemonSlot >= playerParty.size()) {
            player.method_43496(class_2561.method_43470("§cInvalid party slot. (Party has " + playerParty.size() + " slots)"));
            return;
        }

        Pokemon pokemon = playerParty.get(pokemonSlot);
        if (pokemon == null) {
            player.method_43496(class_2561.method_43470("§cNo Pokémon found in that party slot."));
            return;
        }

        if (!UpgradeRequirementChecker.checkPokemonMeetsUpgradeRequirements(pokemon, requirements)) {
            player.method_43496(class_2561.method_43470("§cYour Pokémon does not meet the upgrade requirements: " + requirements.requirementsText()));
            return;
        }

        // For targets 2 to 35 the price is at least 1000, so this branch only catches targets
        // outside that range.
        long upgradeCost = calculateUpgradeCost(generatorLevel + 1);
        if (upgradeCost <= 0) { // No cost defined for this level
            player.method_43496(class_2561.method_43470("§cThere is no upgrade available or the cost is zero for this level."));
            return;
        }
        PokeEuroManager pokeEuroManager = PokeEuroManager.getInstance(player.method_5682());

        // Currency is taken before the level changes or the Pokémon is removed; if withdraw
        // reports failure, nothing else changes.
        if (!pokeEuroManager.withdraw(player.method_5667(), upgradeCost)) {
            player.method_43496(class_2561.method_43470("§cYou don't have enough PokeEuro for this upgrade! Cost: " + upgradeCost));
            return;
        }

        // If all checks pass:
        this.generatorLevel++;
        // Removes the Pokemon at the specified party position.
        playerParty.remove(new PartyPosition(pokemonSlot));


        player.method_43496(class_2561.method_43470("§aGenerator upgraded to level " + generatorLevel + "! Pokémon consumed."));
        // Marked changed and then updated, so the new level, cost and requirement text reach
        // clients through the update tag.
        method_5431();
        // Notify client
        this.field_11863.method_8413(this.method_11016(), this.method_11010(), this.method_11010(), 3);
    }


    /**
     * Raises the level by one with no requirement or cost check; at the max level it changes
     * nothing and sends no update.
     */
    public void upgradeGenerator() {
        if (generatorLevel < MAX_GENERATOR_LEVEL) {
            generatorLevel++;
            this.method_5431();
            if (this.field_11863 != null && !this.field_11863.method_8608()) {
                this.field_11863.method_8413(this.method_11016(), this.method_11010(), this.method_11010(), 3);
            }
        }
    }


    public long getGeneratedMoney() {
        return generatedMoney;
    }

    /**
     * Pays ownerUuid, not whoever calls it. It does nothing on the client, when unowned, or with
     * nothing stored.
     */
    public void collectMoney() {
        // Deposits the stored generatedMoney to the owner and resets it.
        if (this.field_11863 != null && !this.field_11863.method_8608() && ownerUuid != null && generatedMoney > 0) {
            MinecraftServer server = ((class_3218) this.field_11863).method_8503();
            PokeEuroManager.getInstance(server).deposit(ownerUuid, generatedMoney);
            // Cleared right after the deposit, so each stored amount is paid out once.
            generatedMoney = 0;
            this.method_5431();
            this.field_11863.method_8413(this.method_11016(), this.method_11010(), this.method_11010(), 3);
        }
    }

    /**
     * Null for targets outside 2 to 35.
     */
    @Nullable
    public UpgradeRequirements getUpgradeRequirementsForLevel(int targetLevel) {
        return LEVEL_UPGRADE_REQUIREMENTS.get(targetLevel);
    }

    // --- Inner Class for Upgrade Requirements ---
    public record UpgradeRequirements(
            @Nullable Set<String> requiredPokemonTypes, // Types should be Strings e.g. "fire", "water"
            boolean requiredShiny,
            boolean requiredHiddenAbility,
            boolean requiredLegendary,
            boolean requiredMythical,
            @Nullable class_2960 requiredSpeciesId,
            String requirementsText
    ) {
        // Compact constructor to copy the set and provide a default for a null set
        public UpgradeRequirements {
            // Copies any given set into an unmodifiable one and turns null into an empty set.
            // After construction the accessor never yields null, and later edits to the caller's
            // set do not reach the record.
            if (requiredPokemonTypes != null) {
                requiredPokemonTypes = Collections.unmodifiableSet(new HashSet<>(requiredPokemonTypes));
            } else {
                requiredPokemonTypes = Collections.emptySet(); // Default to empty set
            }
        }

        // Requirements with no special conditions
        public static UpgradeRequirements empty() {
            // A record with no type, flag or species conditions.
            return new UpgradeRequirements(Collections.emptySet(), false, false, false, false, null, "No special requirements.");
        }


        // Required types as an immutable set (made so by the compact constructor)
        public @Nullable Set<String> requiredPokemonTypes() {
            return requiredPokemonTypes;
        }

        public @Nullable class_2960 requiredSpeciesId() {
            return requiredSpeciesId;
        }
    }
}

/*
 * Server-side entry point for the mod. While the class loads, it registers blocks, items, block
 * entity types and one entity type in the game registries. onInitialize then registers network
 * payload types and their receivers, chat commands, three server-tick handlers and the start and
 * stop lifecycle hooks. The auction house runs through sellCommand, which charges a listing fee
 * and lists a party Pokémon or the held item, and through receivers that move money between buyer
 * and seller and hand the goods over, undoing the money transfer when delivery fails. Server start
 * loads saved data and starts schedulers, and server stop saves the data and shuts those
 * schedulers down.
 */
package com.cobblemon.mdks.fabric;

import com.cobblemon.mdks.fabric.abilities.FlightAbilityManager;
import com.cobblemon.mdks.fabric.areazero.AreaZeroEvent;
import com.cobblemon.mdks.fabric.block.GeneratorBlock;
import com.cobblemon.mdks.fabric.block.SummonerBlock;
import com.cobblemon.mdks.fabric.block.entity.GeneratorBlockEntity;
import com.cobblemon.mdks.fabric.block.entity.SummonerBlockEntity;
import com.cobblemon.mdks.fabric.commands.CrystalCommands;
import com.cobblemon.mdks.fabric.commands.GemshopCommand;
import com.cobblemon.mdks.fabric.commands.KitCommands;
import com.cobblemon.mdks.fabric.commands.LuckPermsHelper;
import com.cobblemon.mdks.fabric.commands.PokeEuroCommands;
import com.cobblemon.mdks.fabric.commands.PokemonGuessingGameCommands;
import com.cobblemon.mdks.fabric.commands.RTPCommands;
import com.cobblemon.mdks.fabric.commands.SpawnCommands;
import com.cobblemon.mdks.fabric.core.PokedexRewardService;
import com.cobblemon.mdks.fabric.currency.PokeEuroManager;
import com.cobblemon.mdks.fabric.data.PokedexRewardFileStorage;
import com.cobblemon.mdks.fabric.entity.BaloonEntity;
import com.cobblemon.mdks.fabric.event.BloodMoonCaptureHandler;
import com.cobblemon.mdks.fabric.event.PokemonGuessingGameEvent;
import com.cobblemon.mdks.fabric.events.LegendaryCatchAnnouncer;
import com.cobblemon.mdks.fabric.events.PlotProtectionListener;
import com.cobblemon.mdks.fabric.events.PokemonChatFormatter;
import com.cobblemon.mdks.fabric.events.bloodmoon.BloodMoonSpawner;
import com.cobblemon.mdks.fabric.items.CustomArmor;
import com.cobblemon.mdks.fabric.items.GoldCapItem;
import com.cobblemon.mdks.fabric.items.PlotItem;
import com.cobblemon.mdks.fabric.items.RandomPokemonEggItem;
import com.cobblemon.mdks.fabric.items.SilverCapItem;
import com.cobblemon.mdks.fabric.menus.RankShopScreenHandler;
import com.cobblemon.mdks.fabric.network.BuyAuctionC2SPayload;
import com.cobblemon.mdks.fabric.network.BuyItemC2SPayload;
import com.cobblemon.mdks.fabric.network.FlightDataS2CPayload;
import com.cobblemon.mdks.fabric.network.GemshopPayloads;
import com.cobblemon.mdks.fabric.network.GeneratorPayloads;
import com.cobblemon.mdks.fabric.network.PlotActionC2SPayloads;
import com.cobblemon.mdks.fabric.network.PlotActionHandler;
import com.cobblemon.mdks.fabric.network.PlotPlayerManagementHandler;
import com.cobblemon.mdks.fabric.network.PlotPlayerManagementPayload;
import com.cobblemon.mdks.fabric.network.PlotS2CPayloads;
import com.cobblemon.mdks.fabric.network.PokedexRewardC2SPayloads;
import com.cobblemon.mdks.fabric.network.PokedexS2CPayloads;
import com.cobblemon.mdks.fabric.network.PokemonGuessingGamePacketsC2S;
import com.cobblemon.mdks.fabric.network.PokemonGuessingGameS2CPayloads;
import com.cobblemon.mdks.fabric.network.RemoveAuctionC2SPayload;
import com.cobblemon.mdks.fabric.network.ServerPacketHandler;
import com.cobblemon.mdks.fabric.network.ShopS2CPayloads;
import com.cobblemon.mdks.fabric.network.ShopTransactionHandler;
import com.cobblemon.mdks.fabric.network.ShopTransactionPayload;
import com.cobblemon.mdks.fabric.network.SilverCapC2SPayloads;
import com.cobblemon.mdks.fabric.network.SilverCapS2CPayloads;
import com.cobblemon.mdks.fabric.network.SyncAuctionsPayload;
import com.cobblemon.mdks.fabric.network.SyncAuctionsSender;
import com.cobblemon.mdks.fabric.networking.BalanceUpdatePayload;
import com.cobblemon.mdks.fabric.networking.CrystalBalancePayload;
import com.cobblemon.mdks.fabric.networking.PacketHandler;
import com.cobblemon.mdks.fabric.networking.PlayerRankPayload;
import com.cobblemon.mdks.fabric.plot.PlotData;
import com.cobblemon.mdks.fabric.plot.PlotManager;
import com.cobblemon.mdks.fabric.screens.ModMenus;
import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCBox;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2591;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3620;
import net.minecraft.class_3917;
import net.minecraft.class_4970;
import net.minecraft.class_5134;
import net.minecraft.class_5218;
import net.minecraft.class_5250;
import net.minecraft.class_5251;
import net.minecraft.class_5455;
import net.minecraft.class_5819;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One instance serves as the mod initializer. Its instance fields (the flight manager, the
 * broadcast counter and index, the info messages) are captured by the tick handlers and lifecycle
 * callbacks registered from onInitialize, so they live as long as that instance.
 */
public class AHMod implements ModInitializer {
    public static final String MOD_ID = "mdks";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * Menu type for the rank shop, built from the RankShopScreenHandler constructor reference with
     * null as the second argument.
     */
    public static final class_3917<RankShopScreenHandler> RANK_SHOP_MENU_TYPE = new class_3917<>(RankShopScreenHandler::new, null);
    /**
     * sellCommand compares the seller's current listing count against this cap before any fee is
     * taken. A player who already has 7 listings is refused and keeps their money.
     */
    private static final int MAX_AUCTIONS_PER_PLAYER = 7;
    /**
     * sellCommand applies this rate to every listing, item or Pokémon, and rounds the fee up.
     * Example: a price of 101 gives 5.05, which becomes a fee of 6.
     */
    private static final double POKEMON_SELL_FEE_PERCENTAGE = 0.05;
    /**
     * Gem shop catalogue, priced in PURE_GEM. LinkedHashMap keeps insertion order, so the index a
     * client sends in BuyItemC2SPayload always maps to the same entry: 0 is the gold cap, 1 the
     * silver cap, and so on in the order of the static block. The keys are template stacks that
     * are copied before being handed out.
     */
    private static final Map<class_1799, Integer> ITEMS_TO_BUY = new LinkedHashMap<>();
    /**
     * Assigned in onServerStarted and then used by the repeating task scheduled there. It stays
     * null until the server has started.
     */
    private static PokemonGuessingGameEvent pokemonGuessingGameEvent;
    /**
     * Created anew on each server start. It stays null before that, which is why onServerStopping
     * checks it before clearing flight data.
     */
    private FlightAbilityManager flightAbilityManager;

    /**
     * Static, and set on every server start through onServerStarted. getCurrentServerInstance
     * returns null until the first start.
     */
    private static MinecraftServer currentServerInstance;

    /**
     * Single-thread executor shared through getScheduledExecutor. onServerStopping calls
     * shutdownNow on it, and onServerStarted replaces it when it is found shut down, so a
     * restarted server gets a working executor.
     */
    private static ScheduledExecutorService scheduledExecutor;

    /**
     * One flag for all worlds. The blood moon tick handler sets and clears it, and other code can
     * read or write it because it is public.
     */
    public static boolean isBloodMoonActive = false;
    private static long bloodMoonDuration = 0;

    /**
     * Registered under the mod namespace as crystal_block. The block item below reuses the same id
     * in the item registry (field_41178), which is a separate registry from the block registry
     * (field_41175).
     */
    public static final class_2248 CRYSTAL_BLOCK = class_2378.method_10230(class_7923.field_41175, class_2960.method_60655(MOD_ID, "crystal_block"),
            new class_2248(class_4970.class_2251.method_9637()
                    .method_31710(class_3620.field_16014)
                    .method_29292()
                    .method_9629(3.0f, 6.0f)
                    .method_9626(class_2498.field_27197)
                    .method_9631(state -> 5)
            ));

    /**
     * Must be declared after CRYSTAL_BLOCK, because static fields are initialized in textual order
     * and this item wraps that block instance.
     */
    public static final class_1792 CRYSTAL_BLOCK_ITEM = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(MOD_ID, "crystal_block"),
            new class_1747(CRYSTAL_BLOCK, new class_1792.class_1793())
    );

    /**
     * Same item class as RANDOM_POKEMON_EGG. The boolean true passed to the constructor is what
     * sets this shiny variant apart.
     */
    public static final class_1792 RANDOM_SHINY_POKEMON_EGG = class_2378.method_10230(class_7923.field_41178,
            class_2960.method_60655(MOD_ID, "random_shiny_pokemon_egg"),
            new RandomPokemonEggItem(new class_1792.class_1793(), true)
    );

    /**
     * Non-shiny counterpart of RANDOM_SHINY_POKEMON_EGG; the constructor receives false.
     */
    public static final class_1792 RANDOM_POKEMON_EGG = class_2378.method_10230(class_7923.field_41178,
            class_2960.method_60655(MOD_ID, "random_pokemon_egg"),
            new RandomPokemonEggItem(new class_1792.class_1793(), false)
    );

    /**
     * method_7889 sets the stack limit, 64 here. Listed in the gem shop at 5 gems.
     */
    public static final class_1792 SILVER_CAP = class_2378.method_10230(class_7923.field_41178,
            class_2960.method_60655(MOD_ID, "silver_cap"),
            new SilverCapItem(new class_1792.class_1793().method_7889(64))
    );

    /**
     * Stacks to 64 and costs 15 pure gems, the most expensive gem shop entry.
     */
    public static final class_1792 GOLD_CAP = class_2378.method_10230(class_7923.field_41178,
            class_2960.method_60655(MOD_ID, "gold_cap"),
            new GoldCapItem(new class_1792.class_1793().method_7889(64))
    );

    /**
     * Limited to one per stack by method_7889(1). Costs 3 pure gems in the shop.
     */
    public static final class_1792 PLOT_ITEM = class_2378.method_10230(class_7923.field_41178,
            class_2960.method_60655(MOD_ID, "plot_item"),
            new PlotItem(new class_1792.class_1793().method_7889(1))
    );

    /**
     * Currency of the gem shop. The BuyItem receiver counts and removes stacks of this item to pay
     * for a purchase.
     */
    public static final class_1792 PURE_GEM = class_2378.method_10230(class_7923.field_41178,
            class_2960.method_60655(MOD_ID, "pure_gem"),
            new class_1792(new class_1792.class_1793().method_7889(64))
    );

    /**
     * Plain item with no behaviour of its own in this class. Stacks to 64, like the fragment items
     * below.
     */
    public static final class_1792 BLOODMOON_TEAR = class_2378.method_10230(class_7923.field_41178,
            class_2960.method_60655(MOD_ID, "bloodmoon_tear"),
            new class_1792(new class_1792.class_1793().method_7889(64))
    );

    public static final class_1792 DARKRAI_ORB = class_2378.method_10230(class_7923.field_41178,
            class_2960.method_60655(MOD_ID, "darkrai_orb"),
            new class_1792(new class_1792.class_1793().method_7889(64))
    );

    public static final class_1792 ZAPDOS_FRAG = class_2378.method_10230(class_7923.field_41178,
            class_2960.method_60655(MOD_ID, "zapdos_frag"),
            new class_1792(new class_1792.class_1793().method_7889(64))
    );

    public static final class_1792 ARTICUNO_FRAG = class_2378.method_10230(class_7923.field_41178,
            class_2960.method_60655(MOD_ID, "articuno_frag"),
            new class_1792(new class_1792.class_1793().method_7889(64))
    );

    public static final class_1792 MOLTRES_FRAG = class_2378.method_10230(class_7923.field_41178,
            class_2960.method_60655(MOD_ID, "moltres_frag"),
            new class_1792(new class_1792.class_1793().method_7889(64))
    );


    /**
     * Each summon item stacks to 1, while the fragments above stack to 64.
     */
    public static final class_1792 ZAPDOS_SUMMON = class_2378.method_10230(class_7923.field_41178,
            class_2960.method_60655(MOD_ID, "zapdos_summon"),
            new class_1792(new class_1792.class_1793().method_7889(1))
    );
    public static final class_1792 ARTICUNO_SUMMON = class_2378.method_10230(class_7923.field_41178,
            class_2960.method_60655(MOD_ID, "articuno_summon"),
            new class_1792(new class_1792.class_1793().method_7889(1))
    );
    public static final class_1792 MOLTRES_SUMMON = class_2378.method_10230(class_7923.field_41178,
            class_2960.method_60655(MOD_ID, "moltres_summon"),
            new class_1792(new class_1792.class_1793().method_7889(1))
    );

    /**
     * Uses the same settings chain as SUMMONER_BLOCK. Only the block class differs.
     */
    public static final class_2248 GENERATOR_BLOCK = class_2378.method_10230(
            class_7923.field_41175,
            class_2960.method_60655(MOD_ID, "generator_block"),
            new GeneratorBlock(
                    class_4970.class_2251.method_9637()
                            .method_31710(class_3620.field_16005)
                            .method_29292()
                            .method_22488()
                            .method_42327()
                            .method_36557(-1.0F)
            )
    );

    /**
     * Item form of the generator block, under the same id. The gem shop static block makes a stack
     * from GENERATOR_BLOCK itself, not from this field.
     */
    public static final class_1792 GENERATOR_BLOCK_ITEM = class_2378.method_10230(
            class_7923.field_41178,
            class_2960.method_60655(MOD_ID, "generator_block"),
            new class_1747(GENERATOR_BLOCK, new class_1792.class_1793())
    );

    /**
     * Bound to GENERATOR_BLOCK, so that block must already be initialized. This field's place
     * after it in the class makes sure of that. The type is built with null passed to
     * method_11034.
     */
    public static final class_2591<GeneratorBlockEntity> GENERATOR_BLOCK_ENTITY = class_2378.method_10230(
            class_7923.field_41181,
            class_2960.method_60655(MOD_ID, "generator_block_entity"),
            class_2591.class_2592.method_20528(GeneratorBlockEntity::new, GENERATOR_BLOCK).method_11034(null)
    );

    public static final class_2248 SUMMONER_BLOCK = class_2378.method_10230(
            class_7923.field_41175,
            class_2960.method_60655(MOD_ID, "summoner_block"),
            new SummonerBlock(
                    class_4970.class_2251.method_9637()
                            .method_31710(class_3620.field_16005)
                            .method_29292()
                            .method_22488()
                            .method_42327()
                            .method_36557(-1.0F)
            )
    );

    /**
     * Item form of SUMMONER_BLOCK, declared after it for the same initialization-order reason as
     * the generator block item.
     */
    public static final class_1792 SUMMONER_BLOCK_ITEM = class_2378.method_10230(
            class_7923.field_41178,
            class_2960.method_60655(MOD_ID, "summoner_block"),
            new class_1747(SUMMONER_BLOCK, new class_1792.class_1793())
    );

    /**
     * Block entity type tied to SUMMONER_BLOCK and created through the SummonerBlockEntity
     * constructor reference.
     */
    public static final class_2591<SummonerBlockEntity> SUMMONER_BLOCK_ENTITY = class_2378.method_10230(
            class_7923.field_41181,
            class_2960.method_60655(MOD_ID, "summoner_block_entity"),
            class_2591.class_2592.method_20528(SummonerBlockEntity::new, SUMMONER_BLOCK).method_11034(null)
    );
    /**
     * Entity type spawned by the balloon timer in the end-of-tick handler. method_17687 gives it a
     * 0.5 by 1.5 size. onInitialize registers its default attributes separately, which must happen
     * before any instance is created.
     */
    public static final class_1299<BaloonEntity> BALOON = class_2378.method_10230(
            class_7923.field_41177,
            class_2960.method_60655(MOD_ID, "baloon"),
            class_1299.class_1300.method_5903(BaloonEntity::new, class_1311.field_6294)
                    .method_17687(0.5f, 1.5f)
                    .method_5905("baloon")
    );

    static {
        // This static block runs after the item and block fields above, because Java runs static
        // initializers in textual order. Placed above them, it would build stacks from null
        // references. Each value is a price in pure gems.
        ITEMS_TO_BUY.put(new class_1799(GOLD_CAP), 15);
        ITEMS_TO_BUY.put(new class_1799(SILVER_CAP), 5);
        ITEMS_TO_BUY.put(new class_1799(RANDOM_POKEMON_EGG), 5);
        ITEMS_TO_BUY.put(new class_1799(RANDOM_SHINY_POKEMON_EGG), 10);
        ITEMS_TO_BUY.put(new class_1799(PLOT_ITEM), 3);
        ITEMS_TO_BUY.put(new class_1799(GENERATOR_BLOCK), 5);
    }

    /**
     * Filled by logMixin. It is a plain ArrayList, so concurrent appends from different threads
     * are not coordinated.
     */
    public static final List<String> mixinLogs = new ArrayList<>();
    /**
     * Used only by the balloon timer and findSpawnPosition. The blood moon and broadcast handlers
     * use the separate RANDOM below.
     */
    private static final Random random = new Random();
    /**
     * Maps a player UUID to the absolute server tick at which that player's next balloon roll
     * happens. The tick handler adds an entry on first sight, and the unload handlers remove it.
     */
    private static final Map<UUID, Long> playerSpawnTimers = new HashMap<>();
    /**
     * At 20 ticks per second, 20 * 60 * 5 is 6000 ticks (five minutes). MAX_SPAWN_TICKS is 7200
     * (six minutes), so each deadline falls 6000 to 7200 ticks ahead.
     */
    private static final int MIN_SPAWN_TICKS = 20 * 60 * 5;
    private static final int MAX_SPAWN_TICKS = 20 * 60 * 6;

    private static final Random RANDOM = new Random();
    /**
     * The info broadcast cycles through these in order using infoIndex, wrapping back to the first
     * after the fourth.
     */
    private final List<String> infoMessages = List.of(
            "Did you know that you can use Pure gems in /gemshop?",
            "Have a bird trio fragments? Trade them into summons at /warp ghosttown",
            "You can use /ranks to purchase ranks!",
            "Visit /shop to buy or sell items!"
    );

    /**
     * Each broadcast type appends one of these three characters as the final element of its
     * message.
     */
    private final String UNICODE_DISCORD = "\uE012";
    private final String UNICODE_WEBSTORE = "\uE013";
    private final String UNICODE_INFO = "\uE014";

    /**
     * Counts server ticks since the last broadcast. registerAutoBroadcasts resets it to 0 when it
     * registers its handler and again after each broadcast.
     */
    private int tickCounter = 0;
    private int infoIndex = 0;

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing AHMod (Common/Server)...");
        // Created here so that code running before the first server start can already reach an
        // executor. onServerStarted replaces it only if it has been shut down.
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        // SyncAuctionsPayload is registered in both directions. The client sends it to ask for a
        // refresh, and the server answers with the same type carrying the listings, as registered
        // again for S2C below.
        PayloadTypeRegistry.playC2S().register(SyncAuctionsPayload.TYPE, SyncAuctionsPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(BuyAuctionC2SPayload.TYPE, BuyAuctionC2SPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RemoveAuctionC2SPayload.TYPE, RemoveAuctionC2SPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(PokemonGuessingGamePacketsC2S.GuessPokemonPayload.ID, PokemonGuessingGamePacketsC2S.GuessPokemonPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SilverCapC2SPayloads.MaxIVRequestPayload.TYPE, SilverCapC2SPayloads.MaxIVRequestPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SilverCapC2SPayloads.MaxAllIVsRequestPayload.TYPE, SilverCapC2SPayloads.MaxAllIVsRequestPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(GeneratorPayloads.OpenGeneratorRequestPayload.TYPE, GeneratorPayloads.OpenGeneratorRequestPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(GeneratorPayloads.UpgradeGeneratorPayload.TYPE, GeneratorPayloads.UpgradeGeneratorPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(GeneratorPayloads.CollectMoneyPayload.TYPE, GeneratorPayloads.CollectMoneyPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(GeneratorPayloads.TakeGeneratorPayload.TYPE, GeneratorPayloads.TakeGeneratorPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(GeneratorPayloads.UpgradeGeneratorPokemonPayload.TYPE, GeneratorPayloads.UpgradeGeneratorPokemonPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ShopTransactionPayload.TYPE, ShopTransactionPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(PokedexRewardC2SPayloads.POKEDEX_REWARD_REQUEST_PAYLOAD_TYPE, PokedexRewardC2SPayloads.PokedexRewardRequestPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(PlotActionC2SPayloads.PLOT_ACTION_PAYLOAD_TYPE, PlotActionC2SPayloads.PlotActionPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(PlotPlayerManagementPayload.TYPE, PlotPlayerManagementPayload.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(BuyItemC2SPayload.TYPE, BuyItemC2SPayload.CODEC);

        // Server-to-client payload types. All of them must be registered before any
        // ServerPlayNetworking.send below can encode them.
        PayloadTypeRegistry.playS2C().register(FlightDataS2CPayload.TYPE, FlightDataS2CPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SyncAuctionsPayload.TYPE, SyncAuctionsPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PokemonGuessingGameS2CPayloads.OpenGuessingGUIPayload.ID, PokemonGuessingGameS2CPayloads.OpenGuessingGUIPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PokemonGuessingGameS2CPayloads.CloseGuessingGUIPayload.ID, PokemonGuessingGameS2CPayloads.CloseGuessingGUIPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PokemonGuessingGameS2CPayloads.CountdownUpdatePayload.ID, PokemonGuessingGameS2CPayloads.CountdownUpdatePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PokemonGuessingGameS2CPayloads.GuessResultPayload.ID, PokemonGuessingGameS2CPayloads.GuessResultPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PokemonGuessingGameS2CPayloads.TriggerRewardAnimationPayload.ID, PokemonGuessingGameS2CPayloads.TriggerRewardAnimationPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SilverCapS2CPayloads.OpenPokemonSelectionGUIPayload.TYPE, SilverCapS2CPayloads.OpenPokemonSelectionGUIPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(GeneratorPayloads.DisplayGeneratorScreenPayload.TYPE, GeneratorPayloads.DisplayGeneratorScreenPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ShopS2CPayloads.OpenShopGUIPayload.TYPE, ShopS2CPayloads.OpenShopGUIPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PokedexS2CPayloads.OpenPokedexGUIPayload.TYPE, PokedexS2CPayloads.OpenPokedexGUIPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PokedexS2CPayloads.ChatComponentPayload.TYPE, PokedexS2CPayloads.ChatComponentPayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(PlotS2CPayloads.OpenPlotGUIPayload.TYPE, PlotS2CPayloads.OpenPlotGUIPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PlotS2CPayloads.PlotListingsPayload.TYPE, PlotS2CPayloads.PlotListingsPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PlotS2CPayloads.PLOT_BOUNDARY_DATA_PAYLOAD_TYPE, PlotS2CPayloads.PlotBoundaryDataPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(BalanceUpdatePayload.TYPE, BalanceUpdatePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(CrystalBalancePayload.TYPE, CrystalBalancePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PlayerRankPayload.TYPE, PlayerRankPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(GemshopPayloads.OPEN_GEMSHOP_PAYLOAD, GemshopPayloads.OpenGemshopPayload.CODEC);

        // These helper classes register their own receivers. They are called after the C2S types
        // above are registered, which their receivers depend on.
        PokedexRewardC2SPayloads.registerC2SPackets();
        PokemonGuessingGamePacketsC2S.registerC2SPackets();
        SilverCapC2SPayloads.registerC2SPackets();
        ServerPacketHandler.registerServerReceivers();

        // Shop transactions, plot actions and plot member management are handled by dedicated
        // handler classes, and the auction receivers further down are inline lambdas.
        ServerPlayNetworking.registerGlobalReceiver(ShopTransactionPayload.TYPE, ShopTransactionHandler::handle);
        ServerPlayNetworking.registerGlobalReceiver(PlotActionC2SPayloads.PLOT_ACTION_PAYLOAD_TYPE, PlotActionHandler::handle);
        ServerPlayNetworking.registerGlobalReceiver(PlotPlayerManagementPayload.TYPE, PlotPlayerManagementHandler::handle);
        // The auction screen's Refresh (C2S sync_auctions) is answered with the current listings.
        ServerPlayNetworking.registerGlobalReceiver(SyncAuctionsPayload.TYPE, (payload, context) ->
                context.server().execute(() -> SyncAuctionsSender.send(context.player(), AuctionHouse.INSTANCE.getAuctions())));

        // Registers the handlers of the networking package. The blood moon tick handler calls its
        // sendBloodMoonStatusToAll.
        PacketHandler.register();
        registerBloodMoonEvent();
        BloodMoonCaptureHandler.register();
        CommandRegistrationCallback.EVENT.register(SpawnCommands::register);
        CommandRegistrationCallback.EVENT.register(RTPCommands::register);
        // Loads the saved spawn location during mod initialization, before any server has started.
        SpawnCommands.loadSpawnLocation();

        CommandRegistrationCallback.EVENT.register(PokemonGuessingGameCommands::register);
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                RankCommand.register(dispatcher)
        );


        CommandRegistry.register();
        ModMenus.register();
        MyDataComponents.registerComponents();

        PlotProtectionListener.register();

        registerAutoBroadcasts();

        PokeEuroCommands.register();
        CustomArmor.registerArmorItems();

        // onServerStarted loads data and starts schedulers, and onServerStopping saves the data
        // and stops them. They run each time a server starts or stops.
        ServerLifecycleEvents.SERVER_STARTED.register(this::onServerStarted);
        ServerLifecycleEvents.SERVER_STOPPING.register(this::onServerStopping);

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                CrystalCommands.register(dispatcher, registryAccess, environment)
        );

        // The rank name is looked up and sent on every join, so a rank change takes effect on the
        // client at the next login.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.field_14140;
            String rankName = LuckPermsHelper.getRankName(player);
            ServerPlayNetworking.send(player, new PlayerRankPayload(rankName));
        });

        // Attributes for the balloon mob, built from method_26828 with two base values, 20.0 and
        // 0.1. The entity type needs them before the tick handler can create a balloon.
        FabricDefaultAttributeRegistry.register(BALOON, class_1308.method_26828()
                .method_26868(class_5134.field_23716, 20.0D)
                .method_26868(class_5134.field_23720, 0.1D));

        CommandRegistrationCallback.EVENT.register((dispatcher, buildContext, environment) -> {
            // The item branch of /ah sell passes an empty identifier and the slot string
            // "mainhand", so sellCommand lists whatever stack is in the main hand.
            dispatcher.register(class_2170.method_9247("ah")
                    .then(class_2170.method_9247("sell")
                            .then(class_2170.method_9247("pokemon")
                                    .then(class_2170.method_9244("name", StringArgumentType.word())
                                            .then(class_2170.method_9244("slot", IntegerArgumentType.integer(1, 6))
                                                    .then(class_2170.method_9244("price", IntegerArgumentType.integer(1))
                                                            .executes(context -> {
                                                                // Players enter party slots 1 to 6, and the integer
                                                                // argument rejects anything else.
                                                                int playerSlot = IntegerArgumentType.getInteger(context, "slot");
                                                                // Converted to the 0-based index used by the party
                                                                // store. Example: slot 1 becomes 0.
                                                                int internalSlot = playerSlot - 1;

                                                                // The index is passed as a string because
                                                                // sellCommand's slot parameter also accepts the word
                                                                // "mainhand".
                                                                return sellCommand(context.getSource(), "pokemon", StringArgumentType.getString(context, "name"), String.valueOf(internalSlot), IntegerArgumentType.getInteger(context, "price"));
                                                            })
                                                    )
                                            )
                                    )
                            )
                            .then(class_2170.method_9247("item")
                                    .then(class_2170.method_9244("price", IntegerArgumentType.integer(1))
                                            .executes(context -> sellCommand(context.getSource(), "item", "", "mainhand", IntegerArgumentType.getInteger(context, "price"))))
                            )
                    )
            );

            dispatcher.register(class_2170.method_9247("shop")
                    .executes(context -> {
                        // method_9228 returns the source entity. The instanceof check below
                        // separates players from the console and command blocks, which get an
                        // error and a return value of 0.
                        class_1297 sourceEntity = context.getSource().method_9228();
                        if (sourceEntity instanceof class_3222) {
                            class_3222 player = (class_3222) sourceEntity;

                            ServerPlayNetworking.send(player, new ShopS2CPayloads.OpenShopGUIPayload());
                            player.method_43496(class_2561.method_43470("§aOpening shop..."));
                            return 1;
                        } else {
                            context.getSource().method_9213(class_2561.method_43470("§cOnly players can use this command!"));
                            return 0;
                        }
                    })
            );


            dispatcher.register(class_2170.method_9247("plot")
                    .executes(context -> {
                        class_1297 sourceEntity = context.getSource().method_9228();
                        if (sourceEntity instanceof class_3222) {
                            class_3222 player = (class_3222) sourceEntity;

                            // Only this player's plots go into the GUI payload.
                            List<PlotData> playerPlots = PlotManager.getInstance().getPlayerPlots(player.method_5667());

                            player.method_24515();
                            // The payload carries the player's plots and their current block
                            // position, taken from method_24515.
                            PlotS2CPayloads.OpenPlotGUIPayload payload = new PlotS2CPayloads.OpenPlotGUIPayload(
                                    playerPlots,
                                    player.method_24515()
                            );

                            ServerPlayNetworking.send(player, payload);
                            player.method_43496(class_2561.method_43470("§aShowing plot GUI..."));

                            return 1;
                        } else {
                            context.getSource().method_9213(class_2561.method_43470("§cOnly players can use this command!"));
                            return 0;
                        }
                    })
            );

            dispatcher.register(class_2170.method_9247("plots")
                    .executes(context -> {
                        class_1297 sourceEntity = context.getSource().method_9228();

                        if (sourceEntity instanceof class_3222) {
                            class_3222 player = (class_3222) sourceEntity;

                            // Unlike /plot, this command sends every plot the PlotManager holds,
                            // not just the caller's.
                            List<PlotData> allPlots = PlotManager.getInstance().getAllPlots();

                            ServerPlayNetworking.send(player, new PlotS2CPayloads.PlotListingsPayload(allPlots));
                            player.method_43496(class_2561.method_43470("§aOpening public plot listings..."));

                            return 1;
                        } else {
                            context.getSource().method_9213(class_2561.method_43470("§cOnly players can use this command!"));
                            return 0;
                        }
                    })
            );

            // The requires check limits the command to sources passing method_9259(4), the highest
            // permission level.
            dispatcher.register(
                    class_2170.method_9247("startareazeroevent")
                            .requires(source -> source.method_9259(4))
                            .executes(context -> {
                                // If no server instance is reachable, the source gets an error,
                                // yet the command still returns 1.
                                MinecraftServer server = context.getSource().method_9211();
                                if (server != null) {
                                    AreaZeroEvent.startArenaEvent(server, context.getSource());
                                } else {
                                    context.getSource().method_9213(class_2561.method_43470("§cNie można uzyskać dostępu do serwera."));
                                }
                                return 1;
                            })
            );

            dispatcher.register(class_2170.method_9247("pokedexrewards")
                    .executes(context -> {
                        class_1297 sourceEntity = context.getSource().method_9228();
                        if (sourceEntity instanceof class_3222) {
                            class_3222 player = (class_3222) sourceEntity;
                            // The calculated completion value and the stored reward flags are read
                            // on demand and sent together, so the client screen shows both at the
                            // state they had when the command ran.
                            int playerPokedexCompletion = PokedexRewardService.getCalculatedPokedexCompletion(player);
                            boolean[] collectedRewards = PokedexRewardFileStorage.getPlayerRewards(player.method_5667());

                            ServerPlayNetworking.send(player, new PokedexS2CPayloads.OpenPokedexGUIPayload(playerPokedexCompletion, collectedRewards));
                            player.method_43496(class_2561.method_43470("§aOpening Pokedex Rewards screen..."));
                            return 1;
                        }
                        else {
                            context.getSource().method_9213(class_2561.method_43470("§cOnly players can use this command!"));
                            return 0;
                        }
                    })
            );

            dispatcher.register(
                    class_2170.method_9247("stopareazeroautostart")
                            .requires(source -> source.method_9259(4))
                            .executes(context -> {
                                // Stops automatic scheduling only. It does not touch an Area Zero
                                // event that is already running.
                                AreaZeroEvent.stopAutoStart();
                                context.getSource().method_9226(() -> class_2561.method_43470("§aZatrzymano automatyczne planowanie eventu Area Zero."), false);
                                return 1;
                            })
            );

            dispatcher.register(
                    class_2170.method_9247("startareazeroautostart")
                            .requires(source -> source.method_9259(4))
                            .executes(context -> {
                                MinecraftServer server = context.getSource().method_9211();
                                if (server != null) {
                                    // Same scheduling call that onServerStarted makes on every
                                    // start.
                                    AreaZeroEvent.scheduleAutoStart(server);
                                    context.getSource().method_9226(() -> class_2561.method_43470("§aZaplanowano automatyczne uruchamianie eventu Area Zero."), false);
                                } else {
                                    context.getSource().method_9213(class_2561.method_43470("§cNie można uzyskać dostępu do serwera."));
                                }
                                return 1;
                            })
            );
        });

        // Method references registered with the same callback. KitCommands and GemshopCommand add
        // their own command trees.
        CommandRegistrationCallback.EVENT.register(KitCommands::register);
        // CrystalCommands.register is also hooked above through a lambda with the same three
        // arguments, so the callback now reaches it twice.
        CommandRegistrationCallback.EVENT.register(CrystalCommands::register);
        CommandRegistrationCallback.EVENT.register(GemshopCommand::register);

        // Auction purchase. The work is queued onto the server thread. It checks the listing still
        // exists and is not the buyer's own, takes money from the buyer, credits the seller, then
        // delivers the goods. When delivery fails, the buyer is refunded and the seller's credit
        // is withdrawn. The listing is removed only after delivery succeeds, so a failed purchase
        // leaves it on sale.
        ServerPlayNetworking.registerGlobalReceiver(BuyAuctionC2SPayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            UUID auctionId = payload.auctionId();

            context.server().execute(() -> {
                AuctionItem itemToBuy = AuctionHouse.INSTANCE.getAuctionById(auctionId);

                // The listing is gone, for example because it was bought or removed since this
                // client last synced. Every player gets a fresh list so the stale entry
                // disappears.
                if (itemToBuy == null) {
                    player.method_43496(class_2561.method_43470("§cAuction doesn't exist anymore!"));
                    SyncAuctionsSender.sendAllPlayers(context.server(), AuctionHouse.INSTANCE.getAuctions());
                    return;
                }

                if (itemToBuy.getSellerId().equals(player.method_5667())) {
                    player.method_43496(class_2561.method_43470("§cYou can't buy your own auction!"));
                    return;
                }

                // The balance check comes before removeMoney so the buyer gets a clear message.
                // removeMoney's own return value is still checked below.
                if (PokeEuroCommands.getMoney(player.field_13995, player) < itemToBuy.getPrice()) {
                    player.method_43496(class_2561.method_43470("§cYou don't have enough PokeEuro!"));
                    return;
                }

                if (!PokeEuroCommands.removeMoney(player.field_13995, player, itemToBuy.getPrice())) {
                    player.method_43496(class_2561.method_43470("§cAn error occurred while deducting money."));
                    return;
                }

                // The seller is paid before delivery is tried. Each failure branch below undoes
                // both the buyer's charge and this deposit.
                PokeEuroManager.getInstance(player.field_13995).deposit(itemToBuy.getSellerId(), itemToBuy.getPrice());

                if (itemToBuy.getType() == AuctionItem.Type.POKEMON) {
                    // getPokemon rebuilds the Pokémon from the listing using the buyer's registry
                    // access. A null result means it could not be restored and is treated as a
                    // failed delivery.
                    Pokemon boughtPokemon = itemToBuy.getPokemon(player.method_56673());
                    if (boughtPokemon == null) {
                        player.method_43496(class_2561.method_43470("§cAn error occurred while adding the Pokemon."));
                        PokeEuroCommands.addMoney(player.field_13995, player, itemToBuy.getPrice());
                        PokeEuroManager.getInstance(player.field_13995).withdraw(itemToBuy.getSellerId(), itemToBuy.getPrice());
                        return;
                    }

                    // The party is tried first. If it is full, only the first PC box's store is
                    // tried, and if that add fails too, the purchase is reverted.
                    PlayerPartyStore partyStore = Cobblemon.INSTANCE.getStorage().getParty(player);
                    if (partyStore.add(boughtPokemon)) {
                        player.method_43496(class_2561.method_43470("§aYou bought a Pokemon: " + itemToBuy.getDisplayName() + "!"));
                    } else {
                        PCBox pcBox = Cobblemon.INSTANCE.getStorage().getPC(player).getBoxes().getFirst();
                        if (pcBox.getPc().add(boughtPokemon)) {
                            player.method_43496(class_2561.method_43470("§aYou bought a Pokemon: " + itemToBuy.getDisplayName() + "! It was sent to your PC because your party was full."));
                        } else {
                            player.method_43496(class_2561.method_43470("§cYou don't have space in your party or PC for this Pokemon!"));
                            PokeEuroCommands.addMoney(player.field_13995, player, itemToBuy.getPrice());
                            PokeEuroManager.getInstance(player.field_13995).withdraw(itemToBuy.getSellerId(), itemToBuy.getPrice());
                            return;
                        }
                    }
                } else {
                    // Item listings are rebuilt the same way. An empty stack counts as a failed
                    // delivery and is refunded.
                    class_1799 boughtItem = itemToBuy.getItem(player.method_56673());
                    if (boughtItem.method_7960()) {
                        player.method_43496(class_2561.method_43470("§cERROR."));
                        PokeEuroCommands.addMoney(player.field_13995, player, itemToBuy.getPrice());
                        PokeEuroManager.getInstance(player.field_13995).withdraw(itemToBuy.getSellerId(), itemToBuy.getPrice());
                        return;
                    }

                    // method_7394 reports whether the stack fit into the inventory. If it did not,
                    // the money is reverted and the listing stays.
                    boolean addedSuccessfully = player.method_31548().method_7394(boughtItem);
                    if (!addedSuccessfully) {
                        player.method_43496(class_2561.method_43470("§cYour inventory is full!"));
                        PokeEuroCommands.addMoney(player.field_13995, player, itemToBuy.getPrice());
                        PokeEuroManager.getInstance(player.field_13995).withdraw(itemToBuy.getSellerId(), itemToBuy.getPrice());
                        return;
                    }
                    player.method_43496(class_2561.method_43470("§aYou bought an item: " + boughtItem.method_7964().getString() + "!"));
                }

                // Reached only after a successful delivery. The listing is removed and every
                // connected player gets the updated list.
                AuctionHouse.INSTANCE.removeAuction(auctionId);
                SyncAuctionsSender.sendAllPlayers(context.server(), AuctionHouse.INSTANCE.getAuctions());
            });
        });

        // Gem shop purchase. The index comes from the client and points into ITEMS_TO_BUY in
        // insertion order. Out-of-range indexes are dropped without any message.
        ServerPlayNetworking.registerGlobalReceiver(BuyItemC2SPayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            int itemIndex = payload.itemIndex();

            context.server().execute(() -> {
                // Rebuilt on each request so that items.get(itemIndex) follows the LinkedHashMap
                // order.
                List<Map.Entry<class_1799, Integer>> items = new ArrayList<>(ITEMS_TO_BUY.entrySet());
                if (itemIndex < 0 || itemIndex >= items.size()) return;

                Map.Entry<class_1799, Integer> entry = items.get(itemIndex);
                // A copy of the template stack, so the catalogue entry itself is never given away
                // or changed.
                class_1799 itemToBuy = entry.getKey().method_7972();
                int price = entry.getValue();

                // First pass: total the pure gems in every inventory slot, so nothing is removed
                // unless the full price is present.
                int gemsInInventory = 0;
                for (int i = 0; i < player.method_31548().method_5439(); i++) {
                    class_1799 stack = player.method_31548().method_5438(i);
                    if (stack.method_31574(PURE_GEM)) {
                        gemsInInventory += stack.method_7947();
                    }
                }

                if (gemsInInventory >= price) {
                    int gemsToRemove = price;
                    // Second pass, from the last slot backwards. Stacks at or below the amount
                    // still owed are cleared, and the first larger stack is reduced. Example:
                    // price 15, a 10-gem stack at slot 2 and an 8-gem stack at slot 30. Slot 30 is
                    // cleared, leaving 7 owed, then slot 2 drops to 3 and the loop stops.
                    for (int i = player.method_31548().method_5439() - 1; i >= 0; i--) {
                        class_1799 stack = player.method_31548().method_5438(i);
                        if (stack.method_31574(PURE_GEM)) {
                            int count = stack.method_7947();
                            if (count <= gemsToRemove) {
                                gemsToRemove -= count;
                                player.method_31548().method_5447(i, class_1799.field_8037);
                            } else {
                                stack.method_7939(count - gemsToRemove);
                                gemsToRemove = 0;
                            }
                            if (gemsToRemove == 0) break;
                        }
                    }

                    // If the item does not fit, it is passed to method_7328 instead, and the
                    // purchase stands.
                    if (!player.method_31548().method_7394(itemToBuy)) {
                        player.method_7328(itemToBuy, false);
                        player.method_43496(class_2561.method_43470("Bought, hadn't enough space in inventory."));
                    }
                } else {
                    player.method_43496(class_2561.method_43470("Not enough pure gems!"));
                }
            });
        });

        // Auction withdrawal. Only the seller may remove a listing. The Pokémon or item goes back
        // to them first, and the listing is deleted only if that return succeeded. A failed return
        // keeps the listing, so nothing is lost.
        ServerPlayNetworking.registerGlobalReceiver(RemoveAuctionC2SPayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            UUID auctionId = payload.auctionId();

            context.server().execute(() -> {
                // Any exception while restoring or returning the goods is caught here. The player
                // gets a generic message, and the listing is left in place because removal happens
                // only inside the try after success.
                try {
                    AuctionItem itemToRemove = AuctionHouse.INSTANCE.getAuctionById(auctionId);

                    if (itemToRemove == null) {
                        player.method_43496(class_2561.method_43470("§cAuction doesn't exist anymore."));
                        SyncAuctionsSender.sendAllPlayers(context.server(), AuctionHouse.INSTANCE.getAuctions());
                        return;
                    }

                    if (!itemToRemove.getSellerId().equals(player.method_5667())) {
                        player.method_43496(class_2561.method_43470("§cYou are not the owner of this auction!"));
                        return;
                    }

                    // Starts as a failure. Every branch below assigns both the message and the
                    // outcome before they are used.
                    boolean returnSuccessful = false;
                    String returnMessage = "§cFailed to remove auction! Please try again.";

                    if (itemToRemove.getType() == AuctionItem.Type.POKEMON) {
                        Pokemon pokemonToReturn = itemToRemove.getPokemon(player.method_56673());
                        if (pokemonToReturn != null) {
                            PlayerPartyStore partyStore = Cobblemon.INSTANCE.getStorage().getParty(player);
                            if (partyStore.add(pokemonToReturn)) {
                                returnMessage = "§aPokemon: " + itemToRemove.getDisplayName() + " has been removed from AH.";
                                returnSuccessful = true;
                            } else {
                                // Same fallback as the purchase path: party first, then only the
                                // first PC box.
                                PCBox pcBox = Cobblemon.INSTANCE.getStorage().getPC(player).getBoxes().getFirst();
                                if (pcBox.getPc().add(pokemonToReturn)) {
                                    returnMessage = "§aPokemon: " + itemToRemove.getDisplayName() + " has been removed from AH. Sent to PC cause your party was full.";
                                    returnSuccessful = true;
                                } else {
                                    returnMessage = "§cYou don't have space in your party or PC for the returned Pokemon!";
                                    returnSuccessful = false;
                                }
                            }
                        } else {
                            returnMessage = "§cERROR: Could not retrieve Pokemon data for auction.";
                            returnSuccessful = false;
                        }
                    } else {
                        class_1799 itemToReturn = itemToRemove.getItem(player.method_56673());
                        if (!itemToReturn.method_7960()) {
                            boolean addedSuccessfully = player.method_31548().method_7394(itemToReturn);
                            if (addedSuccessfully) {
                                returnMessage = "§aItem: " + itemToReturn.method_7964().getString() + " removed from AH.";
                                returnSuccessful = true;
                            } else {
                                returnMessage = "§cYour inventory is full for the returned item!";
                                returnSuccessful = false;
                            }
                        } else {
                            returnMessage = "§cERROR: Could not retrieve item data for auction.";
                            returnSuccessful = false;
                        }
                    }

                    // Sent in every case: a success text, or a failure text naming the reason.
                    player.method_43496(class_2561.method_43470(returnMessage));

                    if (returnSuccessful) {
                        AuctionHouse.INSTANCE.removeAuction(auctionId);
                        SyncAuctionsSender.sendAllPlayers(context.server(), AuctionHouse.INSTANCE.getAuctions());
                    }
                } catch (Exception e) {
                    player.method_43496(class_2561.method_43470("§cAn internal error occurred while trying to remove the auction. Please check server logs."));
                }
            });
        });

    // Balloon timer. A player seen for the first time gets a deadline 6000 to 7200 ticks ahead.
    // Once it is reached, there is a 50% chance to spawn a balloon near them, but only when they
    // are in the dimension matching class_1937.field_25179. The deadline is re-armed whether or
    // not anything spawned. Example: at tick 1000, nextInt(1201) returning 600 sets the deadline
    // to 7600.
    ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3222 player : server.method_3760().method_14571()) {
                UUID playerId = player.method_5667();
                long currentServerTime = server.method_3780();
                // putIfAbsent keeps an existing deadline, so this line only affects players
                // without an entry. nextInt(MAX - MIN + 1) gives 0 to 1200 inclusive.
                playerSpawnTimers.putIfAbsent(playerId, currentServerTime + MIN_SPAWN_TICKS + random.nextInt(MAX_SPAWN_TICKS - MIN_SPAWN_TICKS + 1));
                if (currentServerTime >= playerSpawnTimers.get(playerId)) {
                    if (random.nextDouble() < 0.5D) {
                        class_3218 world = player.method_51469();
                        if (world.method_27983() == class_1937.field_25179) {
                            // Returns null when none of its ten tries found two free blocks
                            // stacked. The spawn is then skipped for this round.
                            class_2338 spawnPos = findSpawnPosition(world, player);
                            if (spawnPos != null) {
                                // The create call can return null, which is checked before
                                // positioning.
                                BaloonEntity baloon = (BaloonEntity)BALOON.method_5883(world);
                                if (baloon != null) {
                                    // Adding 0.5 to each coordinate puts the balloon in the center
                                    // of the chosen block.
                                    baloon.method_5814(spawnPos.method_10263() + 0.5D, spawnPos.method_10264() + 0.5D, spawnPos.method_10260() + 0.5D);
                                    world.method_8649(baloon);
                                }
                            }
                        }
                    }

                    // Re-armed after every deadline, including when the 50% roll failed or no spot
                    // was found, so the next roll for this player always comes 6000 to 7200 ticks
                    // later.
                    playerSpawnTimers.put(playerId, currentServerTime + MIN_SPAWN_TICKS + random
                            .nextInt(MAX_SPAWN_TICKS - MIN_SPAWN_TICKS + 1));
                }
            }
        });
        // Dropping the entry on unload keeps the map from growing with departed players. A player
        // who loads again gets a fresh deadline from putIfAbsent.
        ServerEntityEvents.ENTITY_UNLOAD.register((entity, world) -> {
            if (entity instanceof class_3222) {
                class_3222 player = (class_3222)entity;
                playerSpawnTimers.remove(player.method_5667());
            }
        });
        // Removing a key that is already absent changes nothing, so this runs harmlessly after the
        // handler above.
        ServerEntityEvents.ENTITY_UNLOAD.register((entity, world) -> {
            if (entity instanceof class_3222) {
                class_3222 player = (class_3222)entity;
                playerSpawnTimers.remove(player
                        .method_5667());
            }
        });
    }
    /**
     * Can return an executor that has been shut down, between a server stop and the next
     * onServerStarted.
     */
    public static ScheduledExecutorService getScheduledExecutor() {
        return scheduledExecutor;
    }

    /**
     * Runs every tick. In the dimension matching class_1937.field_25179, a blood moon can begin
     * when the time of day is exactly 13000 and a 1-in-100 roll succeeds. It ends when the time of
     * day is exactly 0. Because the start and end tests use equality, a tick whose time jumps past
     * those values does not trigger them.
     */
    private void registerBloodMoonEvent() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_1937 world : server.method_3738()) {
                if (world.method_27983() == class_1937.field_25179) {
                    // The world time is reduced modulo 24000 to a position within one day.
                    // Example: 37000 gives 13000, the start tick.
                    long timeOfDay = world.method_30271() % 24000L;

                    // The !isBloodMoonActive test stops a second start while one is running.
                    // method_43048(100) == 0 is the 1-in-100 roll.
                    if (!isBloodMoonActive && timeOfDay == 13000L && class_5819.method_43047().method_43048(100) == 0) {
                        isBloodMoonActive = true;
                        LOGGER.info("A blood moon is rising in dimension {}!", world.method_27983().method_29177());

                        String message = "§c------------  Blood Moon is rising  ------------\n" +
                                "\n" +
                                "§e                 Catch pokemons during bloodmoon\n" +
                                "§e                 to get chance for a random megastone,\n" +
                                "§e                 Fight strong pokemon or catch them,\n" +
                                "§e                 be careful, they're hunting for you!\n" +
                                "\n" +
                                "\uE011";

                        world.method_8503().method_3760().method_43514(class_2561.method_43470(message), false);
                        // Each online player hears the sound through method_5783 at volume 1 and
                        // pitch 1.
                        world.method_8503().method_3760().method_14571().forEach(p ->
                                p.method_5783(class_3417.field_38075, 1.0F, 1.0F)
                        );
                        // Tells all clients the blood moon started. The end branch below sends
                        // false.
                        PacketHandler.sendBloodMoonStatusToAll(server, true);
                    }

                    if (isBloodMoonActive) {

                        for (class_3222 player : world.method_8503().method_3760().method_14571()) {
                            // About a 1-in-1200 chance per player per tick, which is one spawn per
                            // player per minute on average at 20 ticks per second.
                            if (RANDOM.nextInt(20 * 60) == 0) {

                                // nextInt(20) - 10 gives offsets from -10 to 9, so spawns land in
                                // a 20-by-20 area around the player.
                                int offsetX = RANDOM.nextInt(20) - 10;
                                int offsetZ = RANDOM.nextInt(20) - 10;

                                class_2338 basePos = new class_2338((int) player.method_23317() + offsetX, 0, (int) player.method_23321() + offsetZ);


                                // The heightmap lookup replaces the placeholder y of 0 with the
                                // column's height for that heightmap type, so the Pokémon is
                                // placed at that height.
                                class_2338 spawnPos = ((class_3218) world).method_8598(class_2902.class_2903.field_13202, basePos);

                                BloodMoonSpawner.spawnMegaPokemon((class_3218) world, spawnPos, world.method_8409());
                            }
                        }

                        // Reached only while the flag is set. It clears the flag and broadcasts
                        // the end once, on the tick where the time of day is 0.
                        if (timeOfDay == 0L) {
                            isBloodMoonActive = false;
                            LOGGER.info("The blood moon has passed.");

                            String endMessage = "§2The blood moon has passed.";

                            world.method_8503().method_3760().method_43514(class_2561.method_43470(endMessage), false);
                            PacketHandler.sendBloodMoonStatusToAll(server, false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Every 6000 ticks (five minutes), posts one randomly chosen broadcast to each world matching
     * class_1937.field_25179. The message is a join notice, a store notice, or the next info tip
     * word-wrapped to 35 characters.
     */
    private void registerAutoBroadcasts() {
        final int BROADCAST_INTERVAL_TICKS = 20 * 60 * 5;
        tickCounter = 0;

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // tickCounter is an instance field shared with nothing else. It counts up to
            // BROADCAST_INTERVAL_TICKS and then resets.
            tickCounter++;
            if (tickCounter < BROADCAST_INTERVAL_TICKS) {
                return;
            }
            tickCounter = 0;

            for (class_3218 world : server.method_3738()) {
                if (!world.method_27983().equals(class_1937.field_25179)) {
                    continue;
                }

                // nextInt(3) yields 0, 1 or 2. The default case below never runs, but it ensures
                // unicode is assigned on every path, which the compiler requires before it is
                // read.
                int type = RANDOM.nextInt(3);
                List<class_2561> lines = new ArrayList<>();
                String unicode;

                switch (type) {
                    case 0:
                        unicode = UNICODE_DISCORD;
                        lines.add(class_2561.method_43470("§5Join our Discord!"));

                        class_2561 discordLink = class_2561.method_43470("https://discord.gg/example")
                                .method_27694(style -> style
                                        .method_27703(class_5251.method_27717(0x7F00FF))
                                        .method_10958(new class_2558(class_2558.class_2559.field_11749, "https://discord.gg/example"))
                                        .method_10949(new class_2568(class_2568.class_5247.field_24342,
                                                class_2561.method_43470("Click to open Discord!")))
                                );
                        lines.add(discordLink);
                        break;

                    case 1:
                        unicode = UNICODE_WEBSTORE;
                        lines.add(class_2561.method_43470("§6Visit our Webstore!"));

                        class_2561 webstoreLink = class_2561.method_43470("https://store.example/")
                                .method_27694(style -> style
                                        .method_27703(class_5251.method_27717(0xFFAA00))
                                        .method_10958(new class_2558(class_2558.class_2559.field_11749, "https://store.example/"))
                                        .method_10949(new class_2568(class_2568.class_5247.field_24342,
                                                class_2561.method_43470("Click to open Webstore!")))
                                );
                        lines.add(webstoreLink);
                        break;

                    case 2:
                        unicode = UNICODE_INFO;
                        String infoText = infoMessages.get(infoIndex);
                        // Moves to the next tip, wrapping around. With four messages the index
                        // cycles 0, 1, 2, 3, 0.
                        infoIndex = (infoIndex + 1) % infoMessages.size();

                        // Greedy wrap at the last space at or before index 35. Example: the gems
                        // tip is 52 characters. The space at index 34 gives the line "Did you know
                        // that you can use Pure", and the trimmed rest, "gems in /gemshop?", fits
                        // on a second line.
                        int maxLength = 35;
                        while (infoText.length() > maxLength) {
                            int breakIndex = infoText.lastIndexOf(" ", maxLength);
                            if (breakIndex == -1) {
                                // When no space is found up to index 35, the text is cut hard at
                                // 35 characters so the loop still shortens it.
                                breakIndex = maxLength;
                            }
                            lines.add(class_2561.method_43470("§b" + infoText.substring(0, breakIndex)));
                            infoText = infoText.substring(breakIndex).trim();
                        }
                        if (!infoText.isEmpty()) {
                            lines.add(class_2561.method_43470("§b" + infoText));
                        }
                        break;

                    default:
                        unicode = UNICODE_INFO;
                        break;
                }

                // The message starts with a newline. Each line is indented by ten spaces and
                // followed by a newline, and the type's character closes the message.
                class_5250 message = class_2561.method_43470("\n");

                for (class_2561 line : lines) {
                    message.method_10852(class_2561.method_43470("          "));
                    message.method_10852(line);
                    message.method_10852(class_2561.method_43470("\n"));
                }
                message.method_10852(class_2561.method_43470(unicode));

                // Sent once for each matching world, so the number of copies players see equals
                // the number of matching worlds.
                world.method_8503().method_3760().method_43514(message, false);
            }
        });
    }

    /**
     * Appends to the shared static list without any size limit.
     */
    public static void logMixin(String message) {
        mixinLogs.add(message);
    }

    /**
     * Runs on every server start. Pokedex rewards are loaded first. The announcers get the server
     * before registering. The plot file location is set before the plots are loaded. The executor
     * is recreated if a previous stop shut it down. The guessing game, auction expiry and flight
     * manager are then started.
     */
    private void onServerStarted(MinecraftServer server) {
        PokedexRewardFileStorage.load(server);
        LegendaryCatchAnnouncer.setServerInstance(server);
        LegendaryCatchAnnouncer.register();
        PokemonChatFormatter.setServerInstance(server);
        PokemonChatFormatter.register();
        this.currentServerInstance = server;

        // The plot file goes into a data folder under the world directory returned by
        // method_27050, and setupPlotFile must run before loadPlots reads it.
        PlotManager.getInstance().setupPlotFile(new File(server.method_27050(class_5218.field_24188).toFile(), "data"));
        PlotManager.getInstance().loadPlots(server);

        AreaZeroEvent.scheduleAutoStart(server);
        server.method_3760().method_43514(class_2561.method_43470("§aAreaZero event planned!"), false);

        if (scheduledExecutor == null || scheduledExecutor.isShutdown()) {
            scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        pokemonGuessingGameEvent = PokemonGuessingGameEvent.getInstance(server);
        // The first automatic guessing game starts 1 second after server start, then one every
        // 10800 seconds (3 hours). The task stops when onServerStopping shuts the executor down.
        scheduledExecutor.scheduleAtFixedRate(() -> {
            LOGGER.info("Attempting to start Pokemon Guessing Game event automatically.");
            pokemonGuessingGameEvent.startRegistrationCountdown();
        }, 1, 3 * 60 * 60, TimeUnit.SECONDS);
        LOGGER.info("Pokemon Guessing Game event scheduled to start every 3 hours.");

        AuctionHouse.INSTANCE.setServer(server);
        AuctionHouse.INSTANCE.startExpirationCheckScheduler();
        LOGGER.info("AuctionHouse scheduler started.");

        flightAbilityManager = new FlightAbilityManager(server);
        // The new manager's onServerTick is handed to method_3742. onServerStopping later clears
        // its flight data.
        server.method_3742(flightAbilityManager::onServerTick);
        LOGGER.info("Flight ability manager registered for server ticks.");
    }

    public static MinecraftServer getCurrentServerInstance() {
        return currentServerInstance;
    }

    /**
     * Saves Pokedex rewards, stops the auction expiry scheduler, clears flight data, shuts the
     * shared executor and the Area Zero scheduler down, and saves plots last.
     */
    private void onServerStopping(MinecraftServer server) {
        PokedexRewardFileStorage.save();
        if (AuctionHouse.INSTANCE != null) {
            AuctionHouse.INSTANCE.stopExpirationCheckScheduler();
            LOGGER.info("AuctionHouse scheduler stopped.");
        }

        if (flightAbilityManager != null) {
            flightAbilityManager.clearFlightData();
            LOGGER.info("Flight ability data cleared by manager.");
        }

        if (scheduledExecutor != null && !scheduledExecutor.isShutdown()) {
            // shutdownNow cancels the repeating guessing game task. The wait below gives running
            // tasks up to 5 seconds to finish.
            scheduledExecutor.shutdownNow();
            AreaZeroEvent.shutdownScheduler();
            try {
                if (!scheduledExecutor.awaitTermination(5, TimeUnit.SECONDS)) {
                    LOGGER.warn("ScheduledExecutorService did not terminate in 5 seconds.");
                }
            } catch (InterruptedException e) {
                LOGGER.error("ScheduledExecutorService termination interrupted", e);
                // Restores the interrupt flag that awaitTermination cleared, so code further up
                // the stack can still see it.
                Thread.currentThread().interrupt();
            }
            LOGGER.info("ScheduledExecutorService shut down.");
        }

        PlotManager.getInstance().savePlots(server);
    }

    /**
     * Handles both /ah sell variants and returns 1 when a listing was created, otherwise 0. The
     * fee is charged before the goods are located, and every failure path after the charge refunds
     * it. The final return 0 is reached only with a type other than pokemon or item, which the
     * command tree never passes.
     */
    private int sellCommand(class_2168 source, String type, String identifier, String slotOrMainHand, int price) {
        class_3222 player;
        try {
            // method_9207 throws when no player is behind the source, and that is turned into an
            // error message.
            player = source.method_9207();
        } catch (Exception e) {
            source.method_9213((class_2561) class_2561.method_43470("Only players can use this command!"));
            return 0;
        }

        int playerAuctionCount = AuctionHouse.INSTANCE.getAuctionCountForPlayer(player.method_5667());
        if (playerAuctionCount >= MAX_AUCTIONS_PER_PLAYER) {
            player.method_43496((class_2561) class_2561.method_43470("§cYou have reached your maximum of " + MAX_AUCTIONS_PER_PLAYER + " active auctions."));
            return 0;
        }

        // Rounded up, so any listing with a positive price costs at least 1. Example: price 250
        // gives 12.5, which becomes 13.
        long fee = (long) Math.ceil(price * POKEMON_SELL_FEE_PERCENTAGE);

        if (PokeEuroCommands.getMoney(player.field_13995, player) < fee) {
            player.method_43496((class_2561) class_2561.method_43470("§cYou need " + fee + " PokeEuro for the listing fee. You only have " + PokeEuroCommands.getMoney(player.field_13995, player) + "."));
            return 0;
        }

        if (!PokeEuroCommands.removeMoney(player.field_13995, player, fee)) {
            player.method_43496((class_2561) class_2561.method_43470("§cAn error occurred while deducting the listing fee."));
            return 0;
        }

        player.method_43496((class_2561) class_2561.method_43470("§aDeducted " + fee + " PokeEuro listing fee."));

        class_5455 registryAccess = player.method_56673();

        if (type.equalsIgnoreCase("pokemon")) {
            // For Pokémon listings, the string holds the 0-based party index built from the
            // command's slot argument.
            Optional<Pokemon> maybePokemon = findPokemonInSlotOrMainHand(player, identifier, slotOrMainHand);

            if (maybePokemon.isEmpty()) {
                source.method_9213((class_2561) class_2561.method_43470("You don't have this pokemon in that slot."));
                PokeEuroCommands.addMoney(player.field_13995, player, fee);
                return 0;
            }

            Pokemon pokemon = maybePokemon.get();
            PlayerPartyStore partyStore = Cobblemon.INSTANCE.getStorage().getParty(player);
            boolean pokemonRemoved = false;


            // The Pokémon is listed only if removing it from the party succeeded, so it cannot
            // stay in the party and also be on sale.
            if (partyStore.remove(pokemon)) pokemonRemoved = true;


            if (pokemonRemoved) {
                // Each listing gets a random UUID. The buy and remove receivers look auctions up
                // by that id.
                AuctionHouse.INSTANCE.addAuction(new AuctionItem(UUID.randomUUID(), pokemon, price, player.method_5667(), player.method_5477().getString(), registryAccess));

                source.method_9226(() -> class_2561.method_43470("Pokemon " + pokemon.getSpecies().getTranslatedName().getString() + " listed for sale for " + price + " PokeEuro!"), false);

                SyncAuctionsSender.sendAllPlayers(player.field_13995, AuctionHouse.INSTANCE.getAuctions());
                return 1;
            } else {
                source.method_9213((class_2561) class_2561.method_43470("Couldn't place that pokemon on AH. Make sure he's in the right slot."));
                PokeEuroCommands.addMoney(player.field_13995, player, fee);
                return 0;
            }

        } else if (type.equalsIgnoreCase("item")) {
            class_1799 stackInHand = player.method_6047();
            if (stackInHand.method_7960()) {
                source.method_9213((class_2561) class_2561.method_43470("You need to hold an item in your main hand to sell it."));
                PokeEuroCommands.addMoney(player.field_13995, player, fee);
                return 0;
            }

            // The whole held stack is copied into the listing, and the main hand slot
            // (method_6058) is then set to the empty stack.
            class_1799 itemToSell = stackInHand.method_7972();
            player.method_6122(player.method_6058(), class_1799.field_8037);

            AuctionHouse.INSTANCE.addAuction(new AuctionItem(UUID.randomUUID(), itemToSell, price, player.method_5667(), player.method_5477().getString(), registryAccess));

            source.method_9226(() -> class_2561.method_43470("Item " + itemToSell.method_7964().getString() + " listed for sale for " + price + " PokeEuro!"), false);

            SyncAuctionsSender.sendAllPlayers(player.field_13995, AuctionHouse.INSTANCE.getAuctions());
            return 1;
        }

        return 0;
    }

    /**
     * Returns the party Pokémon at the given index only when its translated species name matches
     * the identifier, ignoring case. The "mainhand" value always yields no Pokémon, and so does a
     * string that is not a number.
     */
    private Optional<Pokemon> findPokemonInSlotOrMainHand(class_3222 player, String identifier, String slotOrMainHand) {
        if (slotOrMainHand.equalsIgnoreCase("mainhand")) {
            return Optional.empty();
        } else {
            try {
                int slot = Integer.parseInt(slotOrMainHand);
                PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
                // Out-of-range indexes simply fall through to the empty result.
                if (slot >= 0 && slot < party.size()) {
                    Pokemon pokemon = party.get(slot);
                    if (pokemon != null && pokemon.getSpecies().getTranslatedName().getString().equalsIgnoreCase(identifier)) {
                        return Optional.of(pokemon);
                    }
                }
            } catch (NumberFormatException e) {
                // not a slot number, so no pokemon is found
            }
        }
        return Optional.empty();
    }

    /**
     * Tries up to ten random spots around the player: -32 to 32 on x and z, and 10 to 32 blocks
     * above their y. It returns the first spot where both that block and the one above pass
     * method_26215, or null after ten misses.
     */
    private static class_2338 findSpawnPosition(class_3218 world, class_3222 player) {
        int playerX = player.method_31477();
        int playerY = player.method_31478();
        int playerZ = player.method_31479();
        for (int i = 0; i < 10; i++) {
            int offsetX = random.nextInt(65) - 32;
            int offsetZ = random.nextInt(65) - 32;
            int offsetY = random.nextInt(23) + 10;
            class_2338 potentialPos = new class_2338(playerX + offsetX, playerY + offsetY, playerZ + offsetZ);
            if (world.method_8320(potentialPos).method_26215() && world.method_8320(potentialPos.method_10084()).method_26215()) {
                return potentialPos;
            }
        }
        return null;
    }
}

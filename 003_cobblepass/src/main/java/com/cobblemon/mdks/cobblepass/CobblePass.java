/*
 * Mod entry point. It builds one Config and hands it to BattlePassManager, while QuestManager and
 * BoosterManager receive this instance, so other code reaches all of them through getInstance.
 * Per-player data follows the connection: join loads the pass, boosters and missions, disconnect
 * and server stopping save them, and server stopped shuts the quest manager down, cleans up
 * boosters and clears the server kept by Utils. Gameplay listeners are registered once here. The
 * /battlepass command opens the pass menu and carries debug and admin subcommands.
 */
package com.cobblemon.mdks.cobblepass;

import com.cobblemon.mdks.cobblepass.battlepass.BattlePassManager;
import com.cobblemon.mdks.cobblepass.booster.BoosterManager;
import com.cobblemon.mdks.cobblepass.command.RegenerateMissionsCommand;
import com.cobblemon.mdks.cobblepass.command.subcommand.DebugMissionCommand;
import com.cobblemon.mdks.cobblepass.command.subcommand.DebugPokegemasCommand;
import com.cobblemon.mdks.cobblepass.command.subcommand.PlaceholdersCommand;
import com.cobblemon.mdks.cobblepass.command.subcommand.ResetSeasonCommand;
import com.cobblemon.mdks.cobblepass.command.subcommand.TestCommand;
import com.cobblemon.mdks.cobblepass.config.Config;
import com.cobblemon.mdks.cobblepass.gui.SudameriPassMenu;
import com.cobblemon.mdks.cobblepass.listeners.ApricornListener;
import com.cobblemon.mdks.cobblepass.listeners.BerryListener;
import com.cobblemon.mdks.cobblepass.listeners.BiomeVisitListener;
import com.cobblemon.mdks.cobblepass.listeners.BreedPokemonListener;
import com.cobblemon.mdks.cobblepass.listeners.ItemUseListener;
import com.cobblemon.mdks.cobblepass.listeners.PlayerJoinListener;
import com.cobblemon.mdks.cobblepass.listeners.PlayerMoveListener;
import com.cobblemon.mdks.cobblepass.listeners.PokedexUpdateListener;
import com.cobblemon.mdks.cobblepass.listeners.PvPBattleListener;
import com.cobblemon.mdks.cobblepass.quest.QuestManager;
import com.cobblemon.mdks.cobblepass.util.Utils;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Inicio de CobblePass: configuración, pase, misiones y boosters; listeners, el comando /battlepass
 * y la carga y guardado de los datos de cada jugador al entrar, salir y parar el servidor.
 */
public class CobblePass implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("CobblePass");

    /** La misma configuración que {@link #config} y {@link #getConfig()}. */
    public static Config staticConfig;
    /**
     * Set at the start of onInitialize, so getInstance returns null only before the mod has
     * initialised.
     */
    private static CobblePass instance;

    public Config config;
    private BattlePassManager battlePassManager;
    private QuestManager questManager;
    private BoosterManager boosterManager;

    public static CobblePass getInstance() {
        return instance;
    }

    @Override
    public void onInitialize() {
        // Assigned before the managers are constructed, so getInstance already returns this object
        // while their constructors run.
        instance = this;
        config = new Config();
        // The static copy is the same object as the field, so code without the instance reads
        // identical settings.
        staticConfig = config;
        battlePassManager = new BattlePassManager(config);
        questManager = new QuestManager(this);
        boosterManager = new BoosterManager(this);

        ServerLifecycleEvents.SERVER_STARTING.register(Utils::setServer);
        // Only players still online are saved here. Anyone who left earlier was already saved by
        // the DISCONNECT handler.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> server.method_3760().method_14571().forEach(this::savePlayer));
        // Runs after SERVER_STOPPING has saved every online player, so the managers are torn down
        // only once their data is on disk.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            questManager.shutdown();
            boosterManager.cleanup();
            Utils.setServer(null);
        });
        // Cargar antes que PlayerJoinListener: así checkDailyRefresh ve la última renovación guardada
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> loadPlayer(handler.method_32311()));
        // Saves first and then lets the movement and biome listeners drop their per-UUID state for
        // the leaving player.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            savePlayer(handler.method_32311());
            PlayerMoveListener.onPlayerDisconnect(handler.method_32311().method_5667());
            BiomeVisitListener.onPlayerDisconnect(handler.method_32311().method_5667());
        });

        ApricornListener.register();
        BerryListener.register();
        BiomeVisitListener.register();
        BreedPokemonListener.register();
        ItemUseListener.register();
        PlayerJoinListener.register();
        PlayerMoveListener.register();
        PokedexUpdateListener.register();
        PvPBattleListener.register();

        // The callback may fire more than once, for example on a reload, and each time it rebuilds
        // the whole command tree on the dispatcher it receives.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> registerCommands(dispatcher));
        LOGGER.info("CobblePass iniciado ({})", config.getCurrentSeasonName());
    }

    private void registerCommands(CommandDispatcher<class_2168> dispatcher) {
        // dispatcher.register returns the root node. The subcommands below are attached to it with
        // addChild, so they run as /battlepass <name>, and running the bare command calls
        // openMenu.
        LiteralCommandNode<class_2168> root = dispatcher.register(class_2170.method_9247("battlepass").executes(this::openMenu));
        root.addChild(DebugMissionCommand.build());
        root.addChild(ResetSeasonCommand.build());
        root.addChild(new PlaceholdersCommand().build());
        root.addChild(new DebugPokegemasCommand().build());
        root.addChild(new TestCommand().build());
        // Registered on the dispatcher by its own class rather than as a child of /battlepass.
        RegenerateMissionsCommand.register(dispatcher);
    }

    private int openMenu(CommandContext<class_2168> context) {
        // Null when the command source is not a player. That case gets the error message and
        // result 0, which Brigadier treats as a failed run.
        class_3222 player = context.getSource().method_44023();
        if (player == null) {
            context.getSource().method_9213(class_2561.method_43470("Este comando solo puede ser usado por jugadores"));
            return 0;
        }
        // The pass comes from the manager's cache and is loaded from disk if this player has no
        // entry yet.
        new SudameriPassMenu(player, battlePassManager.getPlayerPass(player.method_5667())).open();
        return 1;
    }

    /**
     * The return values are discarded. The calls only warm each manager's per-UUID cache, so reads
     * later in the session find the data already loaded.
     */
    private void loadPlayer(class_3222 player) {
        UUID uuid = player.method_5667();
        battlePassManager.getPlayerPass(uuid);
        boosterManager.loadPlayerBoosters(uuid);
        questManager.getPlayerMissions(uuid);
    }

    /**
     * The three saves are independent, and each manager writes its own file for this UUID.
     */
    private void savePlayer(class_3222 player) {
        UUID uuid = player.method_5667();
        battlePassManager.savePlayerPass(uuid);
        boosterManager.savePlayerBoosters(uuid);
        questManager.savePlayerMissions(uuid);
    }

    public Config getConfig() {
        return config;
    }

    public BattlePassManager getBattlePassManager() {
        return battlePassManager;
    }

    public QuestManager getQuestManager() {
        return questManager;
    }

    public BoosterManager getBoosterManager() {
        return boosterManager;
    }
}

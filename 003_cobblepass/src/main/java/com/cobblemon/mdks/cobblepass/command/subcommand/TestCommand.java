/*
 * Gives operators a "test" branch of commands that push fixed amounts of mission progress for the
 * calling player into the quest manager, and print or log what the manager holds, so the mission
 * pipeline can be checked by hand. build registers one literal per check, and each literal routes
 * to a private handler that takes the command context. Every handler first requires the source's
 * method_9228 value to be a class_3222. Most handlers then check that
 * CobblePass.getInstance().getQuestManager() is not null before calling it. The mission state
 * lives in the quest manager and in ApricornListener; this class keeps only a static logger and
 * answers through the command source and the server log, returning 1 or 0 as the command result.
 */
package com.cobblemon.mdks.cobblepass.command.subcommand;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.listeners.ApricornListener;
import com.cobblemon.mdks.cobblepass.mission.Mission;
import com.cobblemon.mdks.cobblepass.mission.MissionType;
import com.cobblemon.mdks.cobblepass.util.Subcommand;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each handler returns 0 at once when the source's method_9228 value is not a class_3222, so
 * running any child from such a source changes nothing and sends no text.
 */
public class TestCommand extends Subcommand {

    /**
     * All handlers share this logger; the "===" banner lines mark where each run starts in the
     * server log, so the lines that follow can be grouped by command.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(TestCommand.class);

    /**
     * Takes no arguments; the usage text is the only state handed to the Subcommand base.
     */
    public TestCommand() {
        super("§9Uso:\n§3- /battlepass test <pokeball|item|berry|apricorn>");
    }

    @Override
    public LiteralCommandNode<class_2168> build() {
        // The requires predicate sits on the "test" node itself, so all nineteen children inherit
        // the method_9259(2) check and Brigadier will not run them for a source that fails it.
        // Each then(...) adds a literal with no arguments, so a full command is the parent
        // command, then test, then one word. The bare test literal has no executes of its own and
        // only does work through one of its children.
        return class_2170.method_9247("test")
            .requires((source) -> source.method_9259(2))
            .then(class_2170.method_9247("potions")
                .executes(this::testUsePotions))
            .then(class_2170.method_9247("evolutionstones")
                .executes(this::testUseEvolutionStones))
            .then(class_2170.method_9247("fossils")
                .executes(this::testCollectFossils))
            .then(class_2170.method_9247("item")
                .executes(this::testItemUse))
            .then(class_2170.method_9247("berry")
                .executes(this::testBerryHarvest))
            .then(class_2170.method_9247("apricorn")
                .executes(this::testApricornHarvest))
            .then(class_2170.method_9247("catch")
                .executes(this::testCatchPokemon))
            .then(class_2170.method_9247("evolve")
                .executes(this::testEvolvePokemon))
            .then(class_2170.method_9247("trade")
                .executes(this::testTradePokemon))
            .then(class_2170.method_9247("legendary")
                .executes(this::testLegendaryPokemon))
            .then(class_2170.method_9247("missiondebug")
                .executes(this::testMissionDebug))
            .then(class_2170.method_9247("apricorndebug")
                .executes(this::testApricornDebug))
            .then(class_2170.method_9247("forceapricorn")
                .executes(this::testForceApricorn))
            .then(class_2170.method_9247("syncmissions")
                .executes(this::testMissionSync))
            .then(class_2170.method_9247("comparemissions")
                .executes(this::testCompareMissions))
            .then(class_2170.method_9247("regeneratemissions")
                .executes(this::testRegenerateMissions))
            .then(class_2170.method_9247("unifiedmissions")
                .executes(this::testUnifiedMissions))
            .then(class_2170.method_9247("checkmissions")
                .executes(this::testCheckMissions))
            .then(class_2170.method_9247("testweekly")
                .executes(this::testWeeklyMissions))
            .build();
    }
    
    /**
     * Adds 5 to the player's USE_POTIONS progress. The null third argument matches every progress
     * call in this class; which missions receive the amount is decided inside addMissionProgress.
     */
    private int testUsePotions(CommandContext<class_2168> context) {
        if (context.getSource().method_9228() instanceof class_3222 player) {
            LOGGER.info("=== TESTING USE POTIONS ===");
            
            // Must run before any call on the manager, because the chained
            // getQuestManager().addMissionProgress would throw if the manager were null; here a
            // missing manager gives result 0.
            if (CobblePass.getInstance().getQuestManager() == null) {
                context.getSource().method_9213(class_2561.method_43470("§cQuestManager is null!"));
                return 0;
            }
            
            // Teste Use Potions
            LOGGER.info("Adding potion usage progress...");
            CobblePass.getInstance().getQuestManager().addMissionProgress(player.method_5667(), MissionType.USE_POTIONS, null, 5);
            // The reply is passed as a supplier, so its text is only built when method_9226 asks
            // for it. The "+5" in the message is typed by hand and must be changed together with
            // the amount above.
            context.getSource().method_9226(() -> class_2561.method_43470("§aTest potion usage mission progress updated! (+5 progress)"), false);
            return 1;
        }
        return 0;
    }
    
    /**
     * Same flow as testUsePotions, feeding 2 into USE_EVOLUTION_STONES; a missing manager gives
     * result 0.
     */
    private int testUseEvolutionStones(CommandContext<class_2168> context) {
        if (context.getSource().method_9228() instanceof class_3222 player) {
            LOGGER.info("=== TESTING USE EVOLUTION STONES ===");
            
            if (CobblePass.getInstance().getQuestManager() == null) {
                context.getSource().method_9213(class_2561.method_43470("§cQuestManager is null!"));
                return 0;
            }
            
            // Teste Use Evolution Stones
            LOGGER.info("Adding evolution stone usage progress...");
            CobblePass.getInstance().getQuestManager().addMissionProgress(player.method_5667(), MissionType.USE_EVOLUTION_STONES, null, 2);
            // The "+2" in this text must match the amount passed on the line above.
            context.getSource().method_9226(() -> class_2561.method_43470("§aTest evolution stone usage mission progress updated! (+2 progress)"), false);
            return 1;
        }
        return 0;
    }
    
    /**
     * Same flow as testUsePotions, feeding 3 into COLLECT_FOSSILS; a missing manager gives result
     * 0.
     */
    private int testCollectFossils(CommandContext<class_2168> context) {
        if (context.getSource().method_9228() instanceof class_3222 player) {
            LOGGER.info("=== TESTING COLLECT FOSSILS ===");
            
            if (CobblePass.getInstance().getQuestManager() == null) {
                context.getSource().method_9213(class_2561.method_43470("§cQuestManager is null!"));
                return 0;
            }
            
            // Teste Collect Fossils
            LOGGER.info("Adding fossil collection progress...");
            CobblePass.getInstance().getQuestManager().addMissionProgress(player.method_5667(), MissionType.COLLECT_FOSSILS, null, 3);
            // The "+3" in this text must match the amount passed on the line above.
            context.getSource().method_9226(() -> class_2561.method_43470("§aTest fossil collection mission progress updated! (+3 progress)"), false);
            return 1;
        }
        return 0;
    }
    
    /**
     * Makes two separate progress calls, +10 for USE_ITEMS and +5 for USE_RARE_CANDY. Nothing here
     * makes one amount count toward the other type. Unlike the three handlers above, this one
     * returns 1 once the player check passes, even when the manager is missing and only the error
     * text is sent.
     */
    private int testItemUse(CommandContext<class_2168> context) {
        if (context.getSource().method_9228() instanceof class_3222 player) {
            // Simula o uso de itens e de rare candy
            if (CobblePass.getInstance().getQuestManager() != null) {
                // The two calls run in order with no check between them; if the first throws, the
                // rare candy progress is never added.
                CobblePass.getInstance().getQuestManager().addMissionProgress(player.method_5667(), MissionType.USE_ITEMS, null, 10);
                CobblePass.getInstance().getQuestManager().addMissionProgress(player.method_5667(), MissionType.USE_RARE_CANDY, null, 5);
                context.getSource().method_9226(() -> class_2561.method_43470("§aTest item usage mission progress updated! (+10 items, +5 rare candy)"), false);
            } else {
                context.getSource().method_9213(class_2561.method_43470("§cQuestManager not available"));
            }
            return 1;
        }
        return 0;
    }
    
    /**
     * Adds 15 to COLLECT_BERRIES. Like testItemUse, it returns 1 after the player check whether or
     * not the manager was present.
     */
    private int testBerryHarvest(CommandContext<class_2168> context) {
        if (context.getSource().method_9228() instanceof class_3222 player) {
            if (CobblePass.getInstance().getQuestManager() != null) {
                CobblePass.getInstance().getQuestManager().addMissionProgress(player.method_5667(), MissionType.COLLECT_BERRIES, null, 15);
                context.getSource().method_9226(() -> class_2561.method_43470("§aTest berry harvesting mission progress updated! (+15 progress)"), false);
            } else {
                context.getSource().method_9213(class_2561.method_43470("§cQuestManager not available"));
            }
            return 1;
        }
        return 0;
    }
    
    /**
     * Checks the player's apricorn missions, adds progress to both apricorn types, then logs the
     * progress again so the log shows before-and-after values. Only the count and the outcome
     * reach the player; the per-mission numbers go to the server log.
     */
    private int testApricornHarvest(CommandContext<class_2168> context) {
        if (context.getSource().method_9228() instanceof class_3222 player) {
            LOGGER.info("=== TESTING APRICORN HARVESTING ===");
            
            if (CobblePass.getInstance().getQuestManager() == null) {
                context.getSource().method_9213(class_2561.method_43470("§cQuestManager is null!"));
                return 0;
            }
            
            // Verificar missões do jogador
            List<Mission> missions = CobblePass.getInstance().getQuestManager().getPlayerMissions(player.method_5667());
            // Logs every mission, active or not, so types that do not match and inactive missions
            // still show up when tracing why no flag was set.
            LOGGER.info("Player has " + missions.size() + " missions");
            
            // A flag is set only by a mission that has the matching apricorn type and is active.
            // An inactive COLLECT_APRICORNS mission is logged but leaves hasCollectMission false.
            boolean hasCollectMission = false;
            boolean hasHarvestMission = false;
            
            for (Mission mission : missions) {
                LOGGER.info("Mission: " + mission.getName() + " - Type: " + mission.getType() + " - Active: " + mission.isActive());
                if (mission.getType() == MissionType.COLLECT_APRICORNS && mission.isActive()) {
                    hasCollectMission = true;
                    LOGGER.info("Found COLLECT_APRICORNS mission: " + mission.getName() + " - Progress: " + mission.getCurrentProgress() + "/" + mission.getRequiredProgress());
                }
                if (mission.getType() == MissionType.HARVEST_APRICORNS && mission.isActive()) {
                    hasHarvestMission = true;
                    LOGGER.info("Found HARVEST_APRICORNS mission: " + mission.getName() + " - Progress: " + mission.getCurrentProgress() + "/" + mission.getRequiredProgress());
                }
            }
            
            // Progress is added only when at least one flag is set, and then it goes to both
            // types. With only an active COLLECT_APRICORNS mission, HARVEST_APRICORNS still
            // receives its 8; what the manager does with that is decided in addMissionProgress.
            if (!hasCollectMission && !hasHarvestMission) {
                context.getSource().method_9213(class_2561.method_43470("§cNo active apricorn missions found!"));
                return 0;
            }
            
            // Tentar adicionar progresso
            LOGGER.info("Adding apricorn harvesting progress...");
            // Fixed test amounts: 10 for collecting and 8 for harvesting. The reply text below
            // repeats both numbers, so change them together.
            CobblePass.getInstance().getQuestManager().addMissionProgress(player.method_5667(), MissionType.COLLECT_APRICORNS, null, 10);
            CobblePass.getInstance().getQuestManager().addMissionProgress(player.method_5667(), MissionType.HARVEST_APRICORNS, null, 8);
            
            // Verificar se o progresso foi aplicado
            missions = CobblePass.getInstance().getQuestManager().getPlayerMissions(player.method_5667());
            // Loops over the list fetched again after the progress calls. Only active apricorn
            // missions are logged, so each "Updated" line can be paired with a "Found" line from
            // the first pass.
            for (Mission mission : missions) {
                if (mission.getType() == MissionType.COLLECT_APRICORNS && mission.isActive()) {
                    LOGGER.info("Updated COLLECT_APRICORNS mission progress: " + mission.getCurrentProgress() + "/" + mission.getRequiredProgress());
                }
                if (mission.getType() == MissionType.HARVEST_APRICORNS && mission.isActive()) {
                    LOGGER.info("Updated HARVEST_APRICORNS mission progress: " + mission.getCurrentProgress() + "/" + mission.getRequiredProgress());
                }
            }
            
            context.getSource().method_9226(() -> class_2561.method_43470("§aTest apricorn harvesting mission progress updated! (+10 collect, +8 harvest)"), false);
            return 1;
        }
        return 0;
    }
    
    /**
     * Adds 5 to CATCH_POKEMON. It returns 1 after the player check even when the manager is
     * missing.
     */
    private int testCatchPokemon(CommandContext<class_2168> context) {
        if (context.getSource().method_9228() instanceof class_3222 player) {
            if (CobblePass.getInstance().getQuestManager() != null) {
                CobblePass.getInstance().getQuestManager().addMissionProgress(player.method_5667(), MissionType.CATCH_POKEMON, null, 5);
                context.getSource().method_9226(() -> class_2561.method_43470("§aTest pokemon catch mission progress updated! (+5 progress)"), false);
            } else {
                context.getSource().method_9213(class_2561.method_43470("§cQuestManager not available"));
            }
            return 1;
        }
        return 0;
    }
    
    /**
     * Adds 2 to EVOLVE_POKEMON. It returns 1 after the player check even when the manager is
     * missing.
     */
    private int testEvolvePokemon(CommandContext<class_2168> context) {
        if (context.getSource().method_9228() instanceof class_3222 player) {
            if (CobblePass.getInstance().getQuestManager() != null) {
                CobblePass.getInstance().getQuestManager().addMissionProgress(player.method_5667(), MissionType.EVOLVE_POKEMON, null, 2);
                context.getSource().method_9226(() -> class_2561.method_43470("§aTest pokemon evolution mission progress updated! (+2 progress)"), false);
            } else {
                context.getSource().method_9213(class_2561.method_43470("§cQuestManager not available"));
            }
            return 1;
        }
        return 0;
    }
    
    /**
     * Adds 3 to TRADE_POKEMON. It returns 1 after the player check even when the manager is
     * missing.
     */
    private int testTradePokemon(CommandContext<class_2168> context) {
        if (context.getSource().method_9228() instanceof class_3222 player) {
            if (CobblePass.getInstance().getQuestManager() != null) {
                CobblePass.getInstance().getQuestManager().addMissionProgress(player.method_5667(), MissionType.TRADE_POKEMON, null, 3);
                context.getSource().method_9226(() -> class_2561.method_43470("§aTest pokemon trade mission progress updated! (+3 progress)"), false);
            } else {
                context.getSource().method_9213(class_2561.method_43470("§cQuestManager not available"));
            }
            return 1;
        }
        return 0;
    }
    
    /**
     * Adds a single point to CATCH_LEGENDARY. It returns 1 after the player check even when the
     * manager is missing.
     */
    private int testLegendaryPokemon(CommandContext<class_2168> context) {
        if (context.getSource().method_9228() instanceof class_3222 player) {
            if (CobblePass.getInstance().getQuestManager() != null) {
                CobblePass.getInstance().getQuestManager().addMissionProgress(player.method_5667(), MissionType.CATCH_LEGENDARY, null, 1);
                context.getSource().method_9226(() -> class_2561.method_43470("§aTest legendary pokemon catch mission progress updated! (+1 progress)"), false);
            } else {
                context.getSource().method_9213(class_2561.method_43470("§cQuestManager not available"));
            }
            return 1;
        }
        return 0;
    }
    
    /**
     * Lists every mission the manager holds for the player, active or not, both in the log and in
     * chat. Chat gets one count line and then one line per mission, so a player with 12 missions
     * receives 13 messages.
     */
    private int testMissionDebug(CommandContext<class_2168> context) {
        if (context.getSource().method_9228() instanceof class_3222 player) {
            LOGGER.info("=== MISSION DEBUG FOR PLAYER: " + player.method_5477().getString() + " ===");
            
            if (CobblePass.getInstance().getQuestManager() == null) {
                context.getSource().method_9213(class_2561.method_43470("§cQuestManager is null!"));
                return 0;
            }
            
            // Verificar missões do jogador
            List<Mission> missions = CobblePass.getInstance().getQuestManager().getPlayerMissions(player.method_5667());
            LOGGER.info("Player has " + missions.size() + " missions");
            
            // missions is assigned once and never reassigned in this method, which is what lets
            // the suppliers here capture it.
            context.getSource().method_9226(() -> class_2561.method_43470("§aFound " + missions.size() + " missions"), false);
            
            for (Mission mission : missions) {
                LOGGER.info("Mission: " + mission.getName() + " - Type: " + mission.getType() + 
                           " - Active: " + mission.isActive() + " - Completed: " + mission.isCompleted() +
                           " - Progress: " + mission.getCurrentProgress() + "/" + mission.getRequiredProgress());
                
                // The chat line leaves out the active flag that the log line above includes; a
                // completed mission gets a trailing check mark and an unfinished one gets nothing.
                context.getSource().method_9226(() -> class_2561.method_43470("§7- " + mission.getName() + 
                    " (" + mission.getType() + ") - " + mission.getCurrentProgress() + "/" + mission.getRequiredProgress() + 
                    (mission.isCompleted() ? " §a✓" : "")), false);
            }
            
            return 1;
        }
        return 0;
    }
    
    /**
     * Uses only ApricornListener's static methods, so it needs no quest manager and has no null
     * check. The status dump runs before the manual harvest, which puts the listener's state in
     * the log ahead of that harvest's output. It returns 1 whenever the player check passes.
     */
    private int testApricornDebug(CommandContext<class_2168> context) {
        if (context.getSource().method_9228() instanceof class_3222 player) {
            LOGGER.info("=== APRICORN DEBUG TEST ===");
            
            // Verificar status do ApricornListener
            ApricornListener.debugListenerStatus();
            
            // Testar evento manualmente
            LOGGER.info("Testing manual apricorn harvest...");
            ApricornListener.testApricornHarvest(player);
            
            context.getSource().method_9226(() -> class_2561.method_43470("§aApricorn debug test completed! Check server logs for details."), false);
            return 1;
        }
        return 0;
    }
    
    /**
     * Asks the manager to generate apricorn missions for the player, then reports how many
     * missions the player now has.
     */
    private int testForceApricorn(CommandContext<class_2168> context) {
        if (context.getSource().method_9228() instanceof class_3222 player) {
            LOGGER.info("=== FORCE GENERATE APRICORN MISSIONS ===");
            
            if (CobblePass.getInstance().getQuestManager() == null) {
                context.getSource().method_9213(class_2561.method_43470("§cQuestManager is null!"));
                return 0;
            }
            
            // Forçar geração de missões de apricorn
            LOGGER.info("Force generating apricorn missions for player: " + player.method_5477().getString());
            CobblePass.getInstance().getQuestManager().forceGenerateApricornMissions(player.method_5667());
            
            // Verificar se foram geradas
            List<Mission> missions = CobblePass.getInstance().getQuestManager().getPlayerMissions(player.method_5667());
            // The reported number is the size of the whole list from getPlayerMissions, with no
            // filter by type. If the player holds 5 missions of any kind, the reply says 5 even
            // when none of them is an apricorn mission. Either branch still returns 1.
            if (missions.size() > 0) {
                context.getSource().method_9226(() -> class_2561.method_43470("§aForce generated " + missions.size() + " apricorn missions for player: " + player.method_5477().getString()), false);
            } else {
                context.getSource().method_9213(class_2561.method_43470("§cNo apricorn missions generated for player: " + player.method_5477().getString()));
            }
            
            return 1;
        }
        return 0;
    }
    
    /**
     * Calls forceGenerateMissions twice in a row and treats an unchanged list size as success, so
     * a second call that adds missions shows up as a change. For example, 6 then 9 gives the
     * failure text with both numbers. The result is 1 whether the comparison passes or fails.
     */
    private int testMissionSync(CommandContext<class_2168> context) {
        if (context.getSource().method_9228() instanceof class_3222 player) {
            LOGGER.info("=== MISSION SYNC TEST ===");
            
            if (CobblePass.getInstance().getQuestManager() == null) {
                context.getSource().method_9213(class_2561.method_43470("§cQuestManager is null!"));
                return 0;
            }
            
            // 1. Forçar geração de missões
            LOGGER.info("Force generating missions for player: " + player.method_5477().getString());
            CobblePass.getInstance().getQuestManager().forceGenerateMissions(player.method_5667());
            
            // 2. Verificar missões no manager
            List<Mission> missions = CobblePass.getInstance().getQuestManager().getPlayerMissions(player.method_5667());
            LOGGER.info("Player has " + missions.size() + " missions from manager");
            
            // 3. Chamar forceGenerateMissions novamente
            LOGGER.info("Force generating missions again for player: " + player.method_5477().getString());
            CobblePass.getInstance().getQuestManager().forceGenerateMissions(player.method_5667());
            
            // 4. Verificar missões no manager novamente
            List<Mission> missions2 = CobblePass.getInstance().getQuestManager().getPlayerMissions(player.method_5667());
            LOGGER.info("Player has " + missions2.size() + " missions from manager after sync");
            
            // Both size() calls are made here, at comparison time, not when each list was fetched.
            if (missions.size() == missions2.size()) {
                context.getSource().method_9226(() -> class_2561.method_43470("§aMission sync test successful! Number of missions is the same: " + missions.size()), false);
            } else {
                context.getSource().method_9213(class_2561.method_43470("§cMission sync test failed! Number of missions changed from " + missions.size() + " to " + missions2.size()));
            }
            
            return 1;
        }
        return 0;
    }
    
    /**
     * Sorts the player's active missions into daily, weekly and seasonal lists, using id prefixes,
     * name tags and, for daily, mission types, then sends each list to chat with its count.
     */
    private int testCompareMissions(CommandContext<class_2168> context) {
        if (context.getSource().method_9228() instanceof class_3222 player) {
            LOGGER.info("=== COMPARING MISSIONS IN MANAGER ===");
            
            if (CobblePass.getInstance().getQuestManager() == null) {
                context.getSource().method_9213(class_2561.method_43470("§cQuestManager is null!"));
                return 0;
            }
            
            // Verificar missões no manager
            List<Mission> managerMissions = CobblePass.getInstance().getQuestManager().getPlayerMissions(player.method_5667());
            LOGGER.info("Manager has " + managerMissions.size() + " missions");
            
            context.getSource().method_9226(() -> class_2561.method_43470("§aManager has " + managerMissions.size() + " missions"), false);
            
            // Verificar missões diárias no manager
            List<Mission> dailyMissions = new ArrayList<>();
            // The daily test accepts any of three types as well as the two id prefixes, so the
            // lists can overlap. An active mission with id "weekly_x" and type CATCH_POKEMON lands
            // in both dailyMissions and weeklyMissions. Inactive missions are left out of all
            // three lists.
            for (Mission mission : managerMissions) {
                if (mission.isActive() && (mission.getId().startsWith("daily_") || 
                                         mission.getId().startsWith("fallback_") ||
                                         mission.getType() == MissionType.CATCH_POKEMON ||
                                         mission.getType() == MissionType.DEFEAT_POKEMON ||
                                         mission.getType() == MissionType.WALK_DISTANCE)) {
                    dailyMissions.add(mission);
                }
            }
            
            // dailyMissions is only added to, never reassigned, so the suppliers in this method
            // can capture it, and the loop variable mission likewise.
            context.getSource().method_9226(() -> class_2561.method_43470("§eDaily missions: " + dailyMissions.size()), false);
            for (Mission mission : dailyMissions) {
                context.getSource().method_9226(() -> class_2561.method_43470("§7- " + mission.getName() + " (" + mission.getType() + ") - " + mission.getCurrentProgress() + "/" + mission.getRequiredProgress()), false);
            }
            
            // Verificar missões semanais
            List<Mission> weeklyMissions = new ArrayList<>();
            // A mission counts as weekly if its id starts with "weekly_" or its name contains
            // "[Semanal]"; either one is enough.
            for (Mission mission : managerMissions) {
                if (mission.isActive() && (mission.getId().startsWith("weekly_") || 
                                         mission.getName().contains("[Semanal]"))) {
                    weeklyMissions.add(mission);
                }
            }
            
            context.getSource().method_9226(() -> class_2561.method_43470("§bWeekly missions: " + weeklyMissions.size()), false);
            for (Mission mission : weeklyMissions) {
                context.getSource().method_9226(() -> class_2561.method_43470("§7- " + mission.getName() + " (" + mission.getType() + ") - " + mission.getCurrentProgress() + "/" + mission.getRequiredProgress()), false);
            }
            
            // Verificar missões sazonais
            List<Mission> seasonalMissions = new ArrayList<>();
            // The seasonal test works like the weekly one, using "seasonal_" or "[Temporada]". A
            // mission that matches none of the three rules is counted in managerMissions.size()
            // but listed nowhere.
            for (Mission mission : managerMissions) {
                if (mission.isActive() && (mission.getId().startsWith("seasonal_") || 
                                         mission.getName().contains("[Temporada]"))) {
                    seasonalMissions.add(mission);
                }
            }
            
            context.getSource().method_9226(() -> class_2561.method_43470("§dSeasonal missions: " + seasonalMissions.size()), false);
            for (Mission mission : seasonalMissions) {
                context.getSource().method_9226(() -> class_2561.method_43470("§7- " + mission.getName() + " (" + mission.getType() + ") - " + mission.getCurrentProgress() + "/" + mission.getRequiredProgress()), false);
            }
            
            return 1;
        }
        return 0;
    }
    
    /**
     * Calls forceRegenerateMissions and then reports the size of the player's whole mission list.
     * An empty list gives the error text, but the result is still 1.
     */
    private int testRegenerateMissions(CommandContext<class_2168> context) {
        if (context.getSource().method_9228() instanceof class_3222 player) {
            LOGGER.info("=== REGENERATE MISSIONS FOR PLAYER: " + player.method_5477().getString() + " ===");
            
            if (CobblePass.getInstance().getQuestManager() == null) {
                context.getSource().method_9213(class_2561.method_43470("§cQuestManager is null!"));
                return 0;
            }
            
            // Forçar regeneração de missões
            LOGGER.info("Force regenerating missions for player: " + player.method_5477().getString());
            CobblePass.getInstance().getQuestManager().forceRegenerateMissions(player.method_5667());
            
            // Verificar se foram geradas
            List<Mission> missions = CobblePass.getInstance().getQuestManager().getPlayerMissions(player.method_5667());
            if (missions.size() > 0) {
                context.getSource().method_9226(() -> class_2561.method_43470("§aForce regenerated " + missions.size() + " missions for player: " + player.method_5477().getString()), false);
            } else {
                context.getSource().method_9213(class_2561.method_43470("§cNo missions regenerated for player: " + player.method_5477().getString()));
            }
            
            return 1;
        }
        return 0;
    }
    
    /**
     * Runs the same double forceGenerateMissions sequence and size comparison as testMissionSync;
     * only the log banner and the reply wording differ.
     */
    private int testUnifiedMissions(CommandContext<class_2168> context) {
        if (context.getSource().method_9228() instanceof class_3222 player) {
            LOGGER.info("=== UNIFIED MISSIONS TEST ===");
            
            if (CobblePass.getInstance().getQuestManager() == null) {
                context.getSource().method_9213(class_2561.method_43470("§cQuestManager is null!"));
                return 0;
            }
            
            // 1. Forçar geração de missões
            LOGGER.info("Force generating missions for player: " + player.method_5477().getString());
            CobblePass.getInstance().getQuestManager().forceGenerateMissions(player.method_5667());
            
            // 2. Verificar missões no manager
            List<Mission> missions = CobblePass.getInstance().getQuestManager().getPlayerMissions(player.method_5667());
            LOGGER.info("Player has " + missions.size() + " missions from manager");
            
            // 3. Chamar forceGenerateMissions novamente
            LOGGER.info("Force generating missions again for player: " + player.method_5477().getString());
            CobblePass.getInstance().getQuestManager().forceGenerateMissions(player.method_5667());
            
            // 4. Verificar missões no manager novamente
            List<Mission> missions2 = CobblePass.getInstance().getQuestManager().getPlayerMissions(player.method_5667());
            LOGGER.info("Player has " + missions2.size() + " missions from manager after sync");
            
            if (missions.size() == missions2.size()) {
                context.getSource().method_9226(() -> class_2561.method_43470("§aUnified missions test successful! Number of missions is the same: " + missions.size()), false);
            } else {
                context.getSource().method_9213(class_2561.method_43470("§cUnified missions test failed! Number of missions changed from " + missions.size() + " to " + missions2.size()));
            }
            
            return 1;
        }
        return 0;
    }
    
    /**
     * Logs every mission with its id and flags, and counts missions by id prefix and by apricorn
     * type. Unlike testCompareMissions, inactive and completed missions are counted too.
     */
    private int testCheckMissions(CommandContext<class_2168> context) {
        if (context.getSource().method_9228() instanceof class_3222 player) {
            LOGGER.info("=== CHECKING ALL PLAYER MISSIONS ===");
            
            if (CobblePass.getInstance().getQuestManager() == null) {
                context.getSource().method_9213(class_2561.method_43470("§cQuestManager is null!"));
                return 0;
            }
            
            // Verificar missões do jogador
            List<Mission> missions = CobblePass.getInstance().getQuestManager().getPlayerMissions(player.method_5667());
            LOGGER.info("Player has " + missions.size() + " total missions");
            
            int dailyCount = 0;
            int weeklyCount = 0;
            int seasonalCount = 0;
            int apricornCount = 0;
            
            // Each mission is logged before it is counted, so the log lines come in the same order
            // as the list the manager returned.
            for (Mission mission : missions) {
                LOGGER.info("Mission: " + mission.getName() + 
                           " - ID: " + mission.getId() +
                           " - Type: " + mission.getType() + 
                           " - Active: " + mission.isActive() + 
                           " - Completed: " + mission.isCompleted() +
                           " - Progress: " + mission.getCurrentProgress() + "/" + mission.getRequiredProgress());
                
                // The else-if chain puts each mission in at most one prefix bucket. Ids with none
                // of the three prefixes, such as "fallback_" ones, are logged but counted in no
                // bucket.
                if (mission.getId().startsWith("daily_")) {
                    dailyCount++;
                } else if (mission.getId().startsWith("weekly_")) {
                    weeklyCount++;
                } else if (mission.getId().startsWith("seasonal_")) {
                    seasonalCount++;
                }
                
                // The apricorn check is separate from the prefix chain, so a "daily_" mission of
                // type HARVEST_APRICORNS adds to both dailyCount and apricornCount.
                if (mission.getType() == com.cobblemon.mdks.cobblepass.mission.MissionType.COLLECT_APRICORNS || 
                    mission.getType() == com.cobblemon.mdks.cobblepass.mission.MissionType.HARVEST_APRICORNS) {
                    apricornCount++;
                    LOGGER.info("*** APRICORN MISSION FOUND: " + mission.getName() + " - Progress: " + mission.getCurrentProgress() + "/" + mission.getRequiredProgress());
                }
            }
            
            // The counters are changed inside the loop, so a lambda cannot capture them directly;
            // building the text into resultMessage gives the supplier a value it is allowed to
            // capture.
            String resultMessage = "§aMission check completed! Found: " + dailyCount + " daily, " + weeklyCount + " weekly, " + seasonalCount + " seasonal, " + apricornCount + " apricorn missions. Check server logs for details.";
            context.getSource().method_9226(() -> class_2561.method_43470(resultMessage), false);
            
            return 1;
        }
        return 0;
    }
    
    /**
     * Runs the same double forceGenerateMissions size comparison as testMissionSync, with
     * different wording. No step here looks at mission ids, names or types.
     */
    private int testWeeklyMissions(CommandContext<class_2168> context) {
        if (context.getSource().method_9228() instanceof class_3222 player) {
            LOGGER.info("=== TESTING WEEKLY MISSIONS ===");
            
            if (CobblePass.getInstance().getQuestManager() == null) {
                context.getSource().method_9213(class_2561.method_43470("§cQuestManager is null!"));
                return 0;
            }
            
            // 1. Forçar geração de missões
            LOGGER.info("Force generating missions for player: " + player.method_5477().getString());
            CobblePass.getInstance().getQuestManager().forceGenerateMissions(player.method_5667());
            
            // 2. Verificar missões no manager
            List<Mission> missions = CobblePass.getInstance().getQuestManager().getPlayerMissions(player.method_5667());
            LOGGER.info("Player has " + missions.size() + " missions from manager");
            
            // 3. Chamar forceGenerateMissions novamente
            LOGGER.info("Force generating missions again for player: " + player.method_5477().getString());
            CobblePass.getInstance().getQuestManager().forceGenerateMissions(player.method_5667());
            
            // 4. Verificar missões no manager novamente
            List<Mission> missions2 = CobblePass.getInstance().getQuestManager().getPlayerMissions(player.method_5667());
            LOGGER.info("Player has " + missions2.size() + " missions from manager after sync");
            
            // As in testMissionSync, both sizes are read here, and the result is 1 whether the
            // counts match or not.
            if (missions.size() == missions2.size()) {
                context.getSource().method_9226(() -> class_2561.method_43470("§aWeekly missions test successful! Number of missions is the same: " + missions.size()), false);
            } else {
                context.getSource().method_9213(class_2561.method_43470("§cWeekly missions test failed! Number of missions changed from " + missions.size() + " to " + missions2.size()));
            }
            
            return 1;
        }
        return 0;
    }
    
    /**
     * Does nothing and returns 0. build attaches no executes that points to this method, so only
     * the child literals run handlers.
     */
    @Override
    public int run(CommandContext<class_2168> context) {
        return 0;
    }
}

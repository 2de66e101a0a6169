/*
 * Builds the permission-gated "debugmission" command tree, whose subcommands inspect and alter a
 * player's missions through CobblePass's quest manager. Each subcommand takes a "player" argument
 * resolved as a collection, uses only its first element, and returns 0 when that collection is
 * empty. progress feeds a manual amount into addMissionProgress, info and list print missions, and
 * regenerate calls forceRegenerateMissions. forceregenerate calls generateNewMissions, appends
 * apricorn missions if the result lacks active ones, then saves. Running the bare literal prints
 * the help text.
 */
package com.cobblemon.mdks.cobblepass.command.subcommand;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.mission.Mission;
import com.cobblemon.mdks.cobblepass.mission.MissionType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Comando de debug para gestionar misiones manualmente
 */
public class DebugMissionCommand {
    
    /**
     * Offers every MissionType constant name as a tab completion for the missionType argument. The
     * names are upper case, and executeAddProgress upper-cases typed input, so lower-case entry
     * also resolves.
     */
    private static final SuggestionProvider<class_2168> MISSION_TYPE_SUGGESTIONS = (context, builder) ->
            class_2172.method_9264(Arrays.stream(MissionType.values()).map(Enum::name), builder);
    
    /**
     * Each then() attaches one subcommand literal to the root, and the chain of casts only
     * restores the builder's generic type between calls. The requires predicate checks
     * method_9259(4) on the source and applies to every subcommand below it. The amount argument
     * is bounded to 1–1000 by IntegerArgumentType, so Brigadier rejects values outside that range
     * before executeAddProgress runs.
     */
    public static LiteralCommandNode<class_2168> build() {
        return (LiteralCommandNode<class_2168>) (Object) ((LiteralArgumentBuilder<class_2168>) (Object) ((LiteralArgumentBuilder<class_2168>) (Object) ((LiteralArgumentBuilder<class_2168>) (Object) ((LiteralArgumentBuilder<class_2168>) (Object) ((LiteralArgumentBuilder<class_2168>) (Object) class_2170.method_9247("debugmission")
                .requires(source -> source.method_9259(4)))
                .then(class_2170.method_9247("progress")
                    .then(class_2170.method_9244("player", class_2186.method_9308())
                        .then(class_2170.method_9244("missionType", StringArgumentType.string())
                            .suggests(MISSION_TYPE_SUGGESTIONS)
                            .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1, 1000))
                                .executes(DebugMissionCommand::executeAddProgress)))))
                .then(class_2170.method_9247("info")
                    .then(class_2170.method_9244("player", class_2186.method_9308())
                        .executes(DebugMissionCommand::executeInfo))))
                .then(class_2170.method_9247("regenerate")
                    .then(class_2170.method_9244("player", class_2186.method_9308())
                        .executes(DebugMissionCommand::executeRegenerate))))
                .then(class_2170.method_9247("list")
                    .then(class_2170.method_9244("player", class_2186.method_9308())
                        .executes(DebugMissionCommand::executeListMissions))))
                .then(class_2170.method_9247("forceregenerate")
                    .then(class_2170.method_9244("player", class_2186.method_9308())
                        .executes(DebugMissionCommand::executeForceRegenerate))))
                .executes(DebugMissionCommand::executeHelp)
                .build();
    }
    
    /**
     * Prints a fixed help listing and always returns 1; it is the executor of the bare
     * debugmission literal.
     */
    private static int executeHelp(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        source.method_45068(class_2561.method_43470("§6=== Debug Mission Commands ==="));
        source.method_45068(class_2561.method_43470("§e/battlepass debugmission progress <jugador> <tipo> <cantidad>"));
        source.method_45068(class_2561.method_43470("§7  Añade progreso manual a una misión"));
        source.method_45068(class_2561.method_43470("§e/battlepass debugmission info <jugador>"));
        source.method_45068(class_2561.method_43470("§7  Muestra información de misiones del jugador"));
        source.method_45068(class_2561.method_43470("§e/battlepass debugmission regenerate <jugador>"));
        source.method_45068(class_2561.method_43470("§7  Regenera todas las misiones del jugador"));
        source.method_45068(class_2561.method_43470(""));
        source.method_45068(class_2561.method_43470("§7Tipos de misión comunes:"));
        source.method_45068(class_2561.method_43470("§a• COLLECT_BERRIES §7- Recolectar bayas"));
        source.method_45068(class_2561.method_43470("§a• COLLECT_APRICORNS §7- Recolectar apricorns"));
        source.method_45068(class_2561.method_43470("§a• USE_ITEMS §7- Usar objetos"));
        source.method_45068(class_2561.method_43470("§a• USE_RARE_CANDY §7- Usar rare candy"));
        source.method_45068(class_2561.method_43470("§a• CATCH_POKEMON §7- Capturar pokémon"));
        source.method_45068(class_2561.method_43470("§a• WALK_DISTANCE §7- Caminar distancia"));
        source.method_45068(class_2561.method_43470("§a• POKEDEX_ENTRIES §7- Registrar especies en Pokédex"));
        
        return 1;
    }
    
    /**
     * Adds amount to the target player's progress for one mission type and reports it to both the
     * source and the player. Returns 0 for an empty player collection, an unknown type, or any
     * exception; an exception is also logged with its stack trace.
     */
    private static int executeAddProgress(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        try {
            Collection<class_3222> players = class_2186.method_9312(context, "player");
            String missionTypeStr = StringArgumentType.getString(context, "missionType");
            int amount = IntegerArgumentType.getInteger(context, "amount");
            
            // Returning 0 here keeps the later iterator().next() from running on an empty
            // collection, where it would throw.
            if (players.isEmpty()) {
                source.method_45068(class_2561.method_43470("§cNo se encontró el jugador especificado."));
                return 0;
            }
            
            // Validar tipo de misión
            MissionType missionType;
            try {
                // Upper-casing lets input such as collect_apricorns match COLLECT_APRICORNS. A
                // name with no matching constant makes valueOf throw IllegalArgumentException,
                // which is caught just below so the outer handler does not log it as an error.
                missionType = MissionType.valueOf(missionTypeStr.toUpperCase());
            } catch (IllegalArgumentException e) {
                source.method_45068(class_2561.method_43470("§cTipo de misión inválido: " + missionTypeStr));
                source.method_45068(class_2561.method_43470("§7Usa tab completion para ver tipos válidos"));
                return 0;
            }
            
            // When the argument resolves to several players, only the first one returned by the
            // collection's iterator receives the progress.
            class_3222 targetPlayer = players.iterator().next();
            
            // Añadir progreso a la misión
            CobblePass.getInstance().getQuestManager().addMissionProgress(
                targetPlayer.method_5667(), missionType, null, amount);
            
            // The source message names the enum constant, while the player message that follows
            // uses the type's display name.
            source.method_45068(class_2561.method_43470("§a✓ Añadido " + amount + " progreso a " + missionType.name() + 
                " para " + targetPlayer.method_5477().getString()));
            
            targetPlayer.method_43496(class_2561.method_43470("§e[Debug] Progreso añadido a misión " + 
                missionType.getDisplayName() + ": +" + amount));
            
            return 1;
            
        } catch (Exception e) {
            source.method_45068(class_2561.method_43470("§cError ejecutando comando: " + e.getMessage()));
            CobblePass.LOGGER.error("Error in debug mission command", e);
            return 0;
        }
    }
    
    /**
     * Lists only the target's active missions with their type, progress and completion state. The
     * header is printed before the missions are fetched, and an empty list still counts as success
     * and returns 1.
     */
    private static int executeInfo(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        try {
            Collection<class_3222> players = class_2186.method_9312(context, "player");
            
            if (players.isEmpty()) {
                source.method_45068(class_2561.method_43470("§cNo se encontró el jugador especificado."));
                return 0;
            }
            
            class_3222 targetPlayer = players.iterator().next();
            source.method_45068(class_2561.method_43470("§6=== Misiones de " + targetPlayer.method_5477().getString() + " ==="));
            
            List<Mission> missions = CobblePass.getInstance().getQuestManager().getPlayerMissions(targetPlayer.method_5667());
            
            if (missions.isEmpty()) {
                source.method_45068(class_2561.method_43470("§7El jugador no tiene misiones activas."));
                return 1;
            }
            
            // Inactive missions are skipped, so a player whose missions are all inactive sees only
            // the header.
            for (Mission mission : missions) {
                if (mission.isActive()) {
                    String status = mission.isCompleted() ? "§a✓ Completada" : "§e⏳ En progreso";
                    source.method_45068(class_2561.method_43470("§f• " + mission.getName()));
                    source.method_45068(class_2561.method_43470("  §7Tipo: §e" + mission.getType()));
                    source.method_45068(class_2561.method_43470("  §7Progreso: §b" + mission.getCurrentProgress() + "§7/§b" + mission.getRequiredProgress()));
                    source.method_45068(class_2561.method_43470("  §7Estado: " + status));
                    source.method_45068(class_2561.method_43470(""));
                }
            }
            
            return 1;
            
        } catch (Exception e) {
            source.method_45068(class_2561.method_43470("§cError obteniendo información: " + e.getMessage()));
            return 0;
        }
    }
    
    /**
     * Calls forceRegenerateMissions, a different quest manager entry point from the
     * clearAndRegenerateMissions used by the standalone regeneratemissions command. It then
     * notifies both sides and returns 1.
     */
    private static int executeRegenerate(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        try {
            Collection<class_3222> players = class_2186.method_9312(context, "player");
            
            if (players.isEmpty()) {
                source.method_45068(class_2561.method_43470("§cNo se encontró el jugador especificado."));
                return 0;
            }
            
            class_3222 targetPlayer = players.iterator().next();
            
            CobblePass.getInstance().getQuestManager().forceRegenerateMissions(targetPlayer.method_5667());
            
            source.method_45068(class_2561.method_43470("§a✓ Misiones regeneradas para " + targetPlayer.method_5477().getString()));
            targetPlayer.method_43496(class_2561.method_43470("§e[Debug] Tus misiones han sido regeneradas por un administrador."));
            
            return 1;
            
        } catch (Exception e) {
            source.method_45068(class_2561.method_43470("§cError regenerando misiones: " + e.getMessage()));
            return 0;
        }
    }
    
    /**
     * Prints every mission, active or not, with its difficulty and status, plus a total count.
     * Apart from the empty-collection case it returns 1 on every path, including a missing quest
     * manager and a caught exception.
     */
    private static int executeListMissions(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        try {
            Collection<class_3222> players = class_2186.method_9312(context, "player");
            
            if (players.isEmpty()) {
                source.method_45068(class_2561.method_43470("§cNo se encontró el jugador especificado."));
                return 0;
            }
            
            class_3222 targetPlayer = players.iterator().next();
            
            if (CobblePass.getInstance().getQuestManager() != null) {
                List<Mission> missions = CobblePass.getInstance().getQuestManager().getPlayerMissions(targetPlayer.method_5667());
                
                source.method_45068(class_2561.method_43470("§6=== MISIONES DE " + targetPlayer.method_5477().getString().toUpperCase() + " ==="));
                
                if (missions.isEmpty()) {
                    source.method_45068(class_2561.method_43470("§7No se encontraron misiones para este jugador."));
                } else {
                    for (Mission mission : missions) {
                        // Completion is tested first, so a completed mission shows COMPLETADA
                        // whatever its active flag; otherwise the active flag picks ACTIVA or
                        // INACTIVA.
                        String status = mission.isCompleted() ? "§aCOMPLETADA" : 
                                       mission.isActive() ? "§eACTIVA" : "§7INACTIVA";
                        // The %d placeholders need integral values from getCurrentProgress and
                        // getRequiredProgress. Any other type makes String.format throw, and the
                        // catch below reports that as an error line.
                        source.method_45068(class_2561.method_43470(String.format("§f%s §7- §e%s §7(%s) §7- Progreso: §e%d/%d §7- %s", 
                            mission.getName(), 
                            mission.getType().name(), 
                            mission.getDifficulty(), 
                            mission.getCurrentProgress(), 
                            mission.getRequiredProgress(), 
                            status)));
                    }
                    source.method_45068(class_2561.method_43470("§7Total: " + missions.size() + " misiones"));
                }
            } else {
                source.method_45068(class_2561.method_43470("§cQuestManager no disponible."));
            }
            
        } catch (Exception e) {
            source.method_45068(class_2561.method_43470("§cError: " + e.getMessage()));
        }
        
        return 1;
    }
    
    /**
     * Regenerates the player's missions with generateNewMissions and then saves. Before saving, it
     * creates whichever of an active COLLECT_APRICORNS and an active HARVEST_APRICORNS mission is
     * missing. Returns 1 on every path except an empty player collection, even when the quest
     * manager is null or an exception is caught.
     */
    private static int executeForceRegenerate(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        try {
            Collection<class_3222> players = class_2186.method_9312(context, "player");
            
            if (players.isEmpty()) {
                source.method_45068(class_2561.method_43470("§cNo se encontró el jugador especificado."));
                return 0;
            }
            
            class_3222 targetPlayer = players.iterator().next();
            
            if (CobblePass.getInstance().getQuestManager() != null) {
                // Forzar regeneración de misiones
                CobblePass.getInstance().getQuestManager().generateNewMissions(targetPlayer.method_5667());
                
                // Verificar que tenga misión de apricorns
                List<Mission> missions = CobblePass.getInstance().getQuestManager().getPlayerMissions(targetPlayer.method_5667());
                // Only an active mission of this type counts, so an inactive COLLECT_APRICORNS
                // mission still leads to a forced one being added.
                boolean hasApricornMission = missions.stream()
                    .anyMatch(m -> m.getType() == MissionType.COLLECT_APRICORNS && m.isActive());
                
                // The id gets the current time in milliseconds appended, so repeated runs produce
                // distinct ids unless two fall in the same millisecond.
                if (!hasApricornMission) {
                    // Si aún no tiene misión de apricorns, crear una manualmente
                    Mission apricornMission = new Mission(
                        "force_apricorn_" + System.currentTimeMillis(), 
                        "§d[Forzada] Recolectar Apricorns",
                        "Recolecta 15 Apricorns de diferentes colores", 
                        MissionType.COLLECT_APRICORNS, 
                        15, 
                        100
                    );
                    apricornMission.setActive(true);
                    apricornMission.setPlayerId(targetPlayer.method_5667());
                    apricornMission.setTarget(null);
                    // The mission is added to the list returned by getPlayerMissions, but
                    // savePlayerMissions later receives only the UUID. The addition is therefore
                    // persisted only if this list is the one the manager stores, and an
                    // unmodifiable list would throw here into the catch.
                    missions.add(apricornMission);
                }
                
                // Crear misión adicional de cosecha de apricorns si no existe
                boolean hasHarvestApricornMission = missions.stream()
                    .anyMatch(m -> m.getType() == MissionType.HARVEST_APRICORNS && m.isActive());
                
                // This check runs after the collect mission may have been added. That mission's
                // type is COLLECT_APRICORNS, so it never satisfies the HARVEST_APRICORNS test.
                if (!hasHarvestApricornMission) {
                    Mission harvestApricornMission = new Mission(
                        "force_harvest_apricorn_" + System.currentTimeMillis(), 
                        "§e[Forzada] Cosechar Apricorns",
                        "Cosecha 10 Apricorns de árboles", 
                        MissionType.HARVEST_APRICORNS, 
                        10, 
                        90
                    );
                    harvestApricornMission.setActive(true);
                    harvestApricornMission.setPlayerId(targetPlayer.method_5667());
                    harvestApricornMission.setTarget(null);
                    missions.add(harvestApricornMission);
                }
                
                // Saving happens once, after both optional additions, so a failure while building
                // either mission skips the save and falls to the catch.
                CobblePass.getInstance().getQuestManager().savePlayerMissions(targetPlayer.method_5667());
                
                source.method_45068(class_2561.method_43470("§a✓ Misiones regeneradas forzadamente para " + targetPlayer.method_5477().getString()));
                source.method_45068(class_2561.method_43470("§7Incluyendo misiones de apricorn si no existían."));
                targetPlayer.method_43496(class_2561.method_43470("§e[Debug] Tus misiones han sido regeneradas forzadamente."));
            } else {
                source.method_45068(class_2561.method_43470("§cQuestManager no disponible."));
            }
            
        } catch (Exception e) {
            source.method_45068(class_2561.method_43470("§cError: " + e.getMessage()));
        }
        
        return 1;
    }
}

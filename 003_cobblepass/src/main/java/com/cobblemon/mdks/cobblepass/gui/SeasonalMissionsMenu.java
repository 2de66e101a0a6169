package com.cobblemon.mdks.cobblepass.gui;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.battlepass.PlayerBattlePass;
import com.cobblemon.mdks.cobblepass.mission.Mission;
import com.cobblemon.mdks.cobblepass.mission.MissionType;
import com.cobblemon.mdks.cobblepass.util.CobblemonItemsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3917;
import net.minecraft.class_9334;

/**
 * Sistema de misiones de temporada para SudameriPass
 */
public class SeasonalMissionsMenu extends BaseMenu {
    /**
     * The pass is kept for the premium check in the lore and is handed back to the main menu when
     * the back button is used.
     */
    private final PlayerBattlePass playerPass;
    private List<Mission> seasonalMissions;
    
    /**
     * Builds a six-row menu. The content is created only after both fields are assigned, because
     * init() reads them.
     */
    public SeasonalMissionsMenu(class_1657 player, PlayerBattlePass playerPass) {
        super(6, player, "§2Misiones de Temporada");
        this.playerPass = playerPass;
        this.seasonalMissions = new ArrayList<>();
        initializeMenu(); // Llamar explícitamente después de inicializar todos los campos
    }
    
    public SeasonalMissionsMenu(class_3917<?> menuType, int containerId, class_1657 player, PlayerBattlePass playerPass) {
        super(menuType, containerId, 6, player, "§2Misiones de Temporada");
        this.playerPass = playerPass;
        this.seasonalMissions = new ArrayList<>();
        initializeMenu(); // Llamar explícitamente después de inicializar todos los campos
    }
    
    public PlayerBattlePass getPlayerPass() {
        return playerPass;
    }
    
    /**
     * Fills the menu in a fixed order. The background goes first, then the padding, then the
     * mission slots, and the navigation and info buttons go in their own slots on top.
     */
    @Override
    public void init() {
        // Asegurarse que seasonalMissions esté inicializado
        if (seasonalMissions == null) {
            // If init() is reached before this constructor assigns the field, the field would
            // still be null here, so the list is created instead of failing.
            seasonalMissions = new ArrayList<>();
        }
        
        // Generate seasonal missions
        seasonalMissions.clear();
        seasonalMissions.addAll(generateSeasonalMissions());
        
        setBackground();
        
        // Añadir slots de relleno
        addPaddingSlots();
        
        // Add mission buttons
        addSeasonalMissionButtons();
        
        // Add navigation buttons
        addNavigationButtons();
        
        // Add info button
        addInfoButton();
    }
    
    /**
     * Añade slots de relleno en los bordes del menú
     */
    private void addPaddingSlots() {
        // Rellenar los laterales para un mejor diseño visual
        class_1799 paddingItem = new class_1799(class_1802.field_8871);
        paddingItem.method_57379(class_9334.field_49631, class_2561.method_43470(" "));
        
        // Slots laterales de las filas centrales
        int[] paddingSlots = {18, 19, 27, 28, 36, 37, 25, 26, 34, 35, 43, 44}; 
        
        for (int slot : paddingSlots) {
            // All padding slots share one stack instance and have a no-op click handler.
            addButton(slot, paddingItem, button -> {});
        }
    }
    
    /**
     * The buttons come from a fresh query to the quest manager, not from the field filled in
     * init(). The local list below shadows that field.
     */
    private void addSeasonalMissionButtons() {
        // Lista vacía por defecto si no hay gestor de misiones
        List<Mission> actualMissions = new ArrayList<>();
        
        // Si podemos obtener misiones reales, las usamos
        if (CobblePass.getInstance().getQuestManager() != null) {
            actualMissions = CobblePass.getInstance().getQuestManager().getPlayerMissions(player.method_5667());
        }
        
        // Filtramos sólo misiones de temporada
        List<Mission> seasonalMissions = new ArrayList<>();
        for (Mission mission : actualMissions) {
            if (mission.isActive() && isSeasonalMission(mission)) {
                seasonalMissions.add(mission);
            }
        }
        
        // Si no hay misiones, intentar regenerarlas
        if (seasonalMissions.isEmpty() && CobblePass.getInstance().getQuestManager() != null) {
            CobblePass.getInstance().getQuestManager().generateNewMissions(player.method_5667());
            actualMissions = CobblePass.getInstance().getQuestManager().getPlayerMissions(player.method_5667());
            
            // Volver a filtrar
            for (Mission mission : actualMissions) {
                if (mission.isActive() && isSeasonalMission(mission)) {
                    seasonalMissions.add(mission);
                }
            }
        }
        
        // Array de slots (máximo 6 misiones)
        int[] slots = {20, 22, 24, 29, 31, 33};
        
        // Añadir las misiones a la interfaz
        for (int i = 0; i < slots.length; i++) {
            if (i < seasonalMissions.size()) {
                Mission m = seasonalMissions.get(i);
                class_1799 item = new class_1799(CobblemonItemsUtil.iconForMissionType(m.getType()));
                
                // Verificar si hay booster activo
                double boosterMultiplier = 1.0;
                if (CobblePass.getInstance().getBoosterManager() != null) {
                    // The multiplier is looked up for every shown mission. With no booster manager
                    // it stays 1.0, so no marker is added.
                    boosterMultiplier = CobblePass.getInstance().getBoosterManager().getActiveMultiplier(player.method_5667());
                }
                
                // Añadir indicador de booster al nombre si está activo
                String missionName = m.getName();
                if (boosterMultiplier > 1.0) {
                    // For example, a multiplier of 1.5 turns "Cazador" into "§6✦ Cazador
                    // §6(×1.5)".
                    missionName = "§6✦ " + missionName + " §6(×" + String.format("%.1f", boosterMultiplier) + ")";
                }
                
                item.method_57379(class_9334.field_49631, class_2561.method_43470(missionName));

                MenuItem missionButton = new MenuItem(item, button -> {
                    // The mission object is captured when the menu is built. The click handler
                    // looks the mission up again by id before changing any state.
                    handleMissionClick(m);
                });
                
                missionButton.setLore(getMissionLore(m));
                
                addButton(slots[i], missionButton);
            } else {
                // Slots libres
                class_1799 placeholder = new class_1799(class_1802.field_8871);
                placeholder.method_57379(class_9334.field_49631, class_2561.method_43470(" "));
                addButton(slots[i], placeholder, b -> {});
            }
        }
    }
    
    private void addMissionButton(int slot, Mission mission, class_1792 material) {
        class_1799 item = new class_1799(material);
        item.method_57381(class_9334.field_49632);
        
        item.method_57381(class_9334.field_50239);
        
        // Verificar si hay booster activo
        double boosterMultiplier = 1.0;
        if (CobblePass.getInstance().getBoosterManager() != null) {
            boosterMultiplier = CobblePass.getInstance().getBoosterManager().getActiveMultiplier(player.method_5667());
        }
        
        // Añadir indicador de booster al nombre si está activo
        String missionName = mission.getName();
        if (boosterMultiplier > 1.0) {
            missionName = "§6✦ " + missionName + " §6(×" + String.format("%.1f", boosterMultiplier) + ")";
        }
        
        item.method_57379(class_9334.field_49631, class_2561.method_43470(missionName));

        MenuItem missionButton = new MenuItem(item, button -> {
            handleMissionClick(mission);
        });
        
        // Actualizar lore para incluir información del booster
        String[] lore = getMissionLore(mission);
        
        missionButton.setLore(lore);
        
        addButton(slot, missionButton);
    }
    
    /**
     * Builds the hover text in this order: task, progress, rewards, booster notice, time left,
     * completion state, and the premium warning.
     */
    private String[] getMissionLore(Mission mission) {
        List<String> lore = new ArrayList<>();
        lore.add("§f" + mission.getTaskDescription());
        lore.add("");
        
        // Show actual progress
        int currentProgress = getPlayerProgress(mission);
        int requiredProgress = mission.getRequiredProgress();
        lore.add("§7Progreso: §e" + currentProgress + "§7/§e" + requiredProgress);
        lore.add("");
        
        // Verificar si hay booster activo
        double boosterMultiplier = 1.0;
        String boosterInfo = "";
        if (CobblePass.getInstance().getBoosterManager() != null) {
            boosterMultiplier = CobblePass.getInstance().getBoosterManager().getActiveMultiplier(player.method_5667());
            if (boosterMultiplier > 1.0) {
                boosterInfo = String.format(" §6(×%.1f BOOSTER)", boosterMultiplier);
            }
        }
        
        // Show rewards
        lore.add("§7Recompensa:");
        
        // Calcular XP con booster aplicado
        int baseXp = mission.getXpReward();
        // The XP is rounded to the nearest whole number. For example, 500 × 1.5 = 750, and 333 ×
        // 1.5 = 499.5, which becomes 500.
        int boostedXp = (int) Math.round(baseXp * boosterMultiplier);
        
        // Si hay booster activo, mostrar el XP con el multiplicador aplicado
        if (boosterMultiplier > 1.0) {
            lore.add("§e+ " + boostedXp + " XP" + " §7(§e" + baseXp + " base" + boosterInfo + "§7)");
        } else {
            lore.add("§e+ " + baseXp + " XP");
        }
        
        // Get actual rewards from mission
        if (mission.getRewards() != null && !mission.getRewards().isEmpty()) {
            for (String reward : mission.getRewards()) {
                lore.add("§e+ " + formatReward(reward));
            }
        }
        
        lore.add("");
        
        // Información de booster si está activo
        if (boosterMultiplier > 1.0) {
            lore.add("§6✦ BOOSTER ACTIVO ×" + String.format("%.1f", boosterMultiplier));
            lore.add("");
        }
        
        // Duración
        lore.add("§7Duración: §e" + getSeasonTimeLeft());
        
        // Mostrar progreso
        if (currentProgress >= requiredProgress) {
            lore.add("§a¡Completada!");
        } else {
            // This branch is reached only when the progress is below the requirement. A zero
            // requirement with non-negative progress therefore shows "Completada" and never
            // divides. For example, 17/50 gives 34%.
            lore.add("§7Progreso: §e" + Math.round(currentProgress * 100.0 / requiredProgress) + "%");
        }
        
        // The warning depends only on the mission type's premium default and the pass. With a null
        // pass, no warning is shown.
        if (mission.getType().isPremiumDefault() && playerPass != null && !playerPass.hasPremium()) {
            lore.add("§c¡Requiere Pase Premium!");
        }
        
        return lore.toArray(new String[0]);
    }
    
    private int getPlayerProgress(Mission mission) {
        // Use mission's actual progress
        return mission.getCurrentProgress();
    }
    
    /**
     * Only the segment after the first colon is kept, with underscores turned into spaces. For
     * example, "cobblemon:rare_candy" becomes "Rare candy". A quantity is taken from the second
     * space-separated token of the whole string. Strings without a colon are returned unchanged.
     */
    private String formatReward(String reward) {
        // Format reward string for display
        if (reward.contains(":")) {
            String[] parts = reward.split(":");
            if (parts.length >= 2) {
                String item = parts[1].replace("_", " ");
                // Check for quantity
                String[] itemParts = reward.split(" ");
                if (itemParts.length > 1) {
                    return itemParts[1] + "x " + capitalizeFirst(item);
                } else {
                    return capitalizeFirst(item);
                }
            }
        }
        return reward;
    }
    
    private String capitalizeFirst(String str) {
        if (str == null || str.isEmpty()) return str;
        // Everything after the first character is lowercased. For example, "RARE CANDY" becomes
        // "Rare candy".
        return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
    }
    
    private String getSeasonTimeLeft() {
        // Get time from config
        if (CobblePass.getInstance().getConfig() != null) {
            boolean isActive = CobblePass.getInstance().getConfig().isSeasonActive();
            long seasonEndTime = CobblePass.getInstance().getConfig().getSeasonEndTime();
            long currentTime = System.currentTimeMillis();
            
            if (isActive) {
                long timeRemaining = seasonEndTime - currentTime;
                if (timeRemaining <= 0) {
                    return "§cTemporada finalizada";
                }
                
                // Convert to days and hours
                long days = timeRemaining / (1000 * 60 * 60 * 24);
                long hours = (timeRemaining % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                
                if (days > 0) {
                    return String.format("%dd %dh", days, hours);
                } else {
                    return String.format("%dh", hours);
                }
            } else {
                return "§cSin temporada activa";
            }
        } else {
            // Fallback
            CobblePass.LOGGER.error("Config is null!");
            return "§cSin temporada activa";
        }
    }
    
    /**
     * A mission is completed only if it is at or above its requirement and a mission with the same
     * id is still active in the quest manager's list. The check on isCompleted stops the same
     * mission from being completed twice.
     */
    private void handleMissionClick(Mission mission) {
        // Check if mission is completed
        int currentProgress = getPlayerProgress(mission);
        if (currentProgress >= mission.getRequiredProgress()) {
            // Actually complete the mission in the quest manager
            if (CobblePass.getInstance().getQuestManager() != null) {
                List<Mission> playerMissions = CobblePass.getInstance().getQuestManager().getPlayerMissions(player.method_5667());
                for (Mission playerMission : playerMissions) {
                    if (playerMission.getId().equals(mission.getId()) && playerMission.isActive()) {
                        if (playerMission.isCompleted()) {
                        player.method_43496(class_2561.method_43470("§7¡Esta misión ya ha sido completada!"));
                            return;
                        }
                        // Mark mission as completed
                        playerMission.complete();
                        
                        // Save the updated missions
                        CobblePass.getInstance().getQuestManager().savePlayerMissions(player.method_5667());
                        
                        // Refresh the menu to show updated progress
                        refresh();
                        return;
                    }
                }
            }
            
            // Fallback if quest manager is not available
            player.method_43496(class_2561.method_43470("§a¡Misión de temporada completada!"));
            refresh();
        } else {
            // Float division is used here, so Math.round returns an int. This branch is reached
            // only below the requirement.
            int percentage = Math.round(currentProgress * 100.0f / mission.getRequiredProgress());
            player.method_43496(class_2561.method_43470("§7Progreso: §e" + currentProgress + "§7/§e" + mission.getRequiredProgress() + 
                              " §7(§e" + percentage + "%§7)"));
        }
    }
    
    private void addNavigationButtons() {
        // Back button
        class_1799 backItem = new class_1799(class_1802.field_8407);
        backItem.method_57379(class_9334.field_49631, class_2561.method_43470("§e← Volver"));
        MenuItem backButton = new MenuItem(backItem, button -> {
            close();
            new SudameriPassMenu(player, playerPass).open();
        });
        backButton.setLore(new String[]{"§7Volver al menú principal"});
        addButton(49, backButton);
    }
    
    private void addInfoButton() {
        class_1799 infoItem = new class_1799(class_1802.field_8598);
        infoItem.method_57379(class_9334.field_49631, class_2561.method_43470("§e📖 Información del pase de batalla de SudameriPass"));
        MenuItem infoButton = new MenuItem(infoItem, button -> {});
        infoButton.setLore(new String[]{
            "§7Las misiones de temporada duran",
            "§7toda la temporada del Battle Pass",
            "",
            "§7Tipos de misiones de temporada:",
            "§d• Caza de Pokemon Shiny",
            "§4• Captura de Legendarios",
            "§b• Completar la Pokedex",
            "§6• Maestría en combates PvP",
            "§4• Intercambios masivos",
            "§e• Exploración de biomas",
            "",
            "§7¡Recompensas exclusivas!"
        });
        addButton(13, infoButton);
    }
    
    /**
     * The steps are: load the stored missions, generate new ones if none exist, keep the active
     * seasonal ones, and if none are left, ask specifically for seasonal generation and filter
     * again.
     */
    private List<Mission> generateSeasonalMissions() {
        List<Mission> missions = new ArrayList<>();
        
        // Try to get real missions from quest manager first
        UUID playerId = player.method_5667();
        if (CobblePass.getInstance().getQuestManager() != null) {
            // Load player missions and make sure they're properly initialized
            CobblePass.getInstance().getQuestManager().loadPlayerMissions(playerId);
            
            // Get existing missions
            List<Mission> existingMissions = CobblePass.getInstance().getQuestManager().getPlayerMissions(playerId);
            
            // If no missions exist, generate fresh ones
            if (existingMissions.isEmpty()) {
                CobblePass.getInstance().getQuestManager().generateNewMissions(playerId);
                // Get the newly generated missions
                existingMissions = CobblePass.getInstance().getQuestManager().getPlayerMissions(playerId);
            }
            
            // Add active missions to our list
            for (Mission mission : existingMissions) {
                if (mission.isActive() && isSeasonalMission(mission)) {
                    missions.add(mission);
                }
            }
            
            // If we still don't have any missions after trying to load and generate them,
            // let's try to specifically generate seasonal missions
            if (missions.isEmpty()) {
                // Force generation of seasonal missions
                CobblePass.getInstance().getQuestManager().generateSeasonalMissions(playerId);
                
                // Try again to get them
                existingMissions = CobblePass.getInstance().getQuestManager().getPlayerMissions(playerId);
                for (Mission mission : existingMissions) {
                    if (mission.isActive() && isSeasonalMission(mission)) {
                        missions.add(mission);
                    }
                }
            }
        }
        
        // If still empty and no quest manager, create the default missions as fallback
        if (missions.isEmpty() && CobblePass.getInstance().getQuestManager() == null) {
            missions.add(createShinyMission());
            missions.add(createLegendaryMission());
            missions.add(createPokedexMission());
            missions.add(createPvPMasterMission());
            missions.add(createTradeMasterMission());
            missions.add(createExplorationMission());
        }
        
        return missions;
    }
    
    /**
     * Verifica si una misión es misión de temporada
     */
    private boolean isSeasonalMission(Mission mission) {
        // Identificar misiones por su ID que comienza con "seasonal_"
        return mission.getId().startsWith("seasonal_") &&
               (mission.getId().equals("seasonal_shiny") ||
                mission.getId().equals("seasonal_legendary") ||
                mission.getId().equals("seasonal_pokedex") ||
                mission.getId().equals("seasonal_pvp_master") ||
                mission.getId().equals("seasonal_trade_master") ||
                mission.getId().equals("seasonal_exploration"));
    }
    
    /**
     * The mission is added only if no mission with the same id is already in the player's list,
     * and the list is saved only after an add. Any exception is logged and the mission is still
     * returned.
     */
    private Mission createAndRegisterMission(Mission mission) {
        // Register mission if quest manager is available
        if (CobblePass.getInstance().getQuestManager() != null) {
            try {
                // Add the mission to player's missions list
                List<Mission> playerMissions = CobblePass.getInstance().getQuestManager().getPlayerMissions(player.method_5667());
                boolean missionExists = false;
                
                // Check if the mission already exists by ID
                for (Mission existing : playerMissions) {
                    if (existing.getId().equals(mission.getId())) {
                        missionExists = true;
                        break;
                    }
                }
                
                // Only add if not already present
                if (!missionExists) {
                    playerMissions.add(mission);
                    
                    // Save missions to persist changes
                    CobblePass.getInstance().getQuestManager().savePlayerMissions(player.method_5667());
                }
            } catch (Exception e) {
                CobblePass.LOGGER.error("Error registering seasonal mission: " + e.getMessage());
            }
        }
        return mission;
    }
    
    private Mission createShinyMission() {
        // The id must stay in the set accepted by isSeasonalMission, or the mission is filtered
        // out of the menu. The two numbers are the required progress and the XP reward.
        Mission mission = new Mission(
            "seasonal_shiny", // consistent id
            "§d[Temporada] Cazador de Shinies",
            "Captura 3 Pokémon Shiny durante la temporada",
            MissionType.CATCH_SHINY,
            3, 500
        );
        mission.setPlayerId(player.method_5667());
        mission.setActive(true);
        mission.setTarget("shiny"); // Asegurar que el target esté configurado para identificar shinies
        return mission;
    }
    
    private Mission createLegendaryMission() {
        Mission mission = new Mission(
            "seasonal_legendary", // consistent id
            "§4[Temporada] Domador de Legendarios",
            "Captura 1 Pokémon Legendario",
            MissionType.CATCH_LEGENDARY,
            1, 1000
        );
        mission.setPlayerId(player.method_5667());
        mission.setActive(true);
        mission.setTarget("legendary"); // Asegurar que el target esté configurado
        return mission;
    }
    
    private Mission createPokedexMission() {
        Mission mission = new Mission(
            "seasonal_pokedex", // consistent id
            "§b[Temporada] Maestro de la Pokédex",
            "Registra 50 nuevas especies en tu Pokédex",
            MissionType.POKEDEX_ENTRIES,
            50, 800
        );
        mission.setPlayerId(player.method_5667());
        mission.setActive(true);
        mission.setTarget(null); // No necesita target específico
        return mission;
    }
    
    private Mission createPvPMasterMission() {
        Mission mission = new Mission(
            "seasonal_pvp_master", // consistent id
            "§6[Temporada] Maestro del Combate PvP",
            "Gana 50 batallas contra otros jugadores",
            MissionType.WIN_PVP,
            50, 2000
        );
        mission.setPlayerId(player.method_5667());
        mission.setActive(true);
        mission.setTarget(null); // No necesita target específico
        return mission;
    }
    
    private Mission createTradeMasterMission() {
        Mission mission = new Mission(
            "seasonal_trade_master", // consistent id
            "§4[Temporada] Maestro del Intercambio",
            "Intercambia 100 especies diferentes de Pokémon",
            MissionType.TRADE_DIFFERENT_SPECIES,
            100, 2000
        );
        mission.setPlayerId(player.method_5667());
        mission.setActive(true);
        mission.setTarget(null); // No necesita target específico
        return mission;
    }
    
    private Mission createExplorationMission() {
        Mission mission = new Mission(
            "seasonal_exploration", // consistent id
            "§e[Temporada] Explorador de Biomas",
            "Visita 30 biomas diferentes durante la temporada",
            MissionType.VISIT_BIOMES,
            30, 1500
        );
        mission.setPlayerId(player.method_5667());
        mission.setActive(true);
        mission.setTarget(null); // No necesita target específico
        return mission;
    }
}

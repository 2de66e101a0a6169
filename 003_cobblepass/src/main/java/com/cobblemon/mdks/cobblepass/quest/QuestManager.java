/*
 * Keeps each player's battle-pass missions in memory, loads them from a per-player missions.json
 * through plugin.config and saves them back there, and builds a fixed catalogue of daily, weekly
 * and seasonal missions when nothing usable is loaded. getPlayerMissions is the shared way into
 * the cached list: on a miss it loads or generates, and it purges null entries. Most other methods
 * change that same live list and then save it. addMissionProgress feeds game events into matching
 * missions and, when one completes, grants booster-scaled XP to the player's battle pass. A
 * 24-hour timestamp per player drives full regeneration, and a wrapper presents missions as Quest
 * objects.
 */
package com.cobblemon.mdks.cobblepass.quest;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.battlepass.PlayerBattlePass;
import com.cobblemon.mdks.cobblepass.booster.Booster;
import com.cobblemon.mdks.cobblepass.config.YmlMissionConfig;
import com.cobblemon.mdks.cobblepass.mission.Mission;
import com.cobblemon.mdks.cobblepass.mission.MissionType;
import com.cobblemon.mdks.cobblepass.util.NotificationManager;
import com.cobblemon.mdks.cobblepass.util.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * The maps are ConcurrentHashMaps, but the per-player lists inside them are plain ArrayLists that
 * several methods change in place.
 */
public class QuestManager {
	private final CobblePass plugin;
	/**
	 * Null when the YmlMissionConfig constructor threw; reload checks for that case and
	 * getMissionConfig logs it.
	 */
	private YmlMissionConfig missionConfig;
    /**
     * Holds the live per-player lists. Methods work on the list object stored here, not on a copy,
     * so a change made by one method is what the next save writes.
     */
    private final Map<UUID, List<Mission>> playerMissions;
	/**
	 * Millisecond timestamp of each player's last full regeneration, written to missions.json as
	 * lastRefresh and read back on load. A missing entry counts as 0 in the refresh checks, so a
	 * refresh is due at once.
	 */
	private final Map<UUID, Long> lastRefreshTimes;
	private final Random random;
	/**
	 * Set once in the constructor and never changed, so if the YAML setup failed, reload does
	 * nothing for the life of this instance.
	 */
	private final boolean ymlSystemAvailable; // Flag para saber si el sistema YML está disponible

	/**
	 * The YAML config is built into locals first so that the final flag is assigned exactly once
	 * after the try. Any exception is logged and leaves the config null; it does not stop the
	 * manager from being created.
	 */
	public QuestManager(CobblePass plugin) {
		this.plugin = plugin;
		this.playerMissions = new ConcurrentHashMap<>();
		this.lastRefreshTimes = new ConcurrentHashMap<>();
		this.random = new Random();

		// Intentar inicializar el sistema YML
		boolean ymlAvailable = false;
		YmlMissionConfig tempConfig = null;

		try {
			tempConfig = new YmlMissionConfig(plugin);
			ymlAvailable = true;
		} catch (Exception e) {
			CobblePass.LOGGER.warn("Sistema YML no disponible, usando misiones program\u00e1ticas", e);
		}

		this.missionConfig = tempConfig;
		this.ymlSystemAvailable = ymlAvailable;
	}

	/**
	 * Rereads only the YAML mission config; cached player missions and their files are untouched.
	 */
	public void reload() {
		// Solo recargar si el sistema YML está disponible
		if (ymlSystemAvailable && missionConfig != null) {
			missionConfig.reload();
		}
	}

	// ============================================================================
	// MÉTODOS DE COMPATIBILIDAD
	// ============================================================================

	/**
	 * Método de compatibilidad que devuelve Quest en lugar de Mission
	 */
	public List<Quest> getPlayerQuests(UUID playerUUID) {
		// Only missions whose active flag is set are wrapped, so completed missions that are still
		// active are included. This may load or generate the player's missions through
		// getPlayerMissions.
		List<Mission> missions = getPlayerMissions(playerUUID);
		List<Quest> legacyQuests = new ArrayList<>();

		for (Mission mission : missions) {
			if (mission.isActive()) {
				// Wrapper que delega las llamadas reales a Mission
				Quest questWrapper = new MissionQuestWrapper(mission);
				legacyQuests.add(questWrapper);
			}
		}
		return legacyQuests;
	}

	/**
	 * Wrapper que implementa Quest pero delega todas las llamadas a Mission
	 */
    private static class MissionQuestWrapper extends Quest {
        /**
         * The wrapped Mission is the source of truth. Each overridden getter below reads it on
         * every call, so the wrapper reflects progress made after it was built.
         */
        private final Mission mission;

        public MissionQuestWrapper(Mission mission) {
            // Quest's constructor receives the mission's player id, its enum type name as a
            // string, its name, its required progress and its XP reward.
            super(mission.getPlayerId(),
                    mission.getType().name(),
                    mission.getName(),
                    mission.getRequiredProgress(),
                    mission.getXpReward());
            this.mission = mission;

            // Sincronizar estados
			this.progress = mission.getCurrentProgress();
			this.completed = mission.isCompleted();
			this.setActive(mission.isActive());
        }

		@Override
        public void onComplete() {
            // Completion is forwarded to the wrapped Mission, the same object held in the cached
            // list. The state change therefore lands on what savePlayerMissions writes.
            mission.complete();
        }

        // Override para que los métodos deleguen a Mission en lugar de Quest
        @Override
        public String getDisplayMaterial() {
            // Generar material basado en el tipo de misión
            switch (mission.getType()) {
                // Five mission types get their own item id. Every other type, for example
                // COLLECT_BERRIES or WIN_PVP, falls through to minecraft:paper.
                case CATCH_POKEMON: return "minecraft:poke_ball";
                case DEFEAT_POKEMON: return "minecraft:diamond_sword";
                case EVOLVE_POKEMON: return "minecraft:experience_bottle";
                case TRADE_POKEMON: return "minecraft:emerald";
                case WALK_DISTANCE: return "minecraft:leather_boots";
                default: return "minecraft:paper";
            }
        }

        /**
         * This and the following overrides return the wrapped Mission's live values instead of the
         * snapshot fields set in the constructor.
         */
        @Override
        public String getDisplayName() {
            return mission.getName();
        }

        @Override
        public int getProgress() {
            return mission.getCurrentProgress();
        }

        @Override
        public int getRequired() {
            return mission.getRequiredProgress();
        }

        @Override
        public int getRewardXP() {
            return mission.getXpReward();
        }

        @Override
        public boolean isComplete() {
            return mission.isCompleted();
        }

        @Override
        public boolean isActive() {
            return mission.isActive();
        }
    }

	// ============================================================================
	// MÉTODOS PRINCIPALES DE MISIONES
	// ============================================================================

	public List<Mission> getPlayerMissions(UUID playerUUID) {
		// On a cache miss, loadPlayerMissions either stores a parsed list or generates and stores
		// a fresh set, so the second lookup normally finds an entry.
		List<Mission> missions = playerMissions.get(playerUUID);
		if (missions == null) {
			// Cargar misiones desde datos del jugador
			loadPlayerMissions(playerUUID);
			missions = playerMissions.get(playerUUID);
		}
		
		// Fallback so that callers never receive null, even if loading left no entry.
		if (missions == null) {
			missions = new ArrayList<>();
			playerMissions.put(playerUUID, missions);
		}
		
		// Verificar y limpiar misiones null
		cleanNullMissions(playerUUID);
		
		// Obtener la lista actualizada
		missions = playerMissions.get(playerUUID);
		// The list is fetched again because cleanNullMissions may have replaced it with a newly
		// generated one. That happens when nothing survives, including a list that was already
		// empty, such as one read from a file with an empty missions array.
		return missions;
	}

	public void loadPlayerMissions(UUID playerUUID) {
		// A missing or blank file leads straight to generation, which also writes a new file.
		String content = plugin.config.readPlayerData(playerUUID, "missions.json");
		if (content == null || content.trim().isEmpty()) {
			generateNewMissions(playerUUID);
			return;
		}
		
		// Any exception, whether in parsing or in Mission.fromJson for one element, throws away
		// the whole file and regenerates, and that regeneration overwrites missions.json. Missions
		// parsed before the failure are not kept.
		try {
			JsonObject json = plugin.config.parseJson(content);
			List<Mission> missions = new ArrayList<>();
			
			// A file without a missions key yields an empty list, which the next getPlayerMissions
			// call turns into a regenerated set.
			if (json.has("missions")) {
				JsonArray missionsArray = json.getAsJsonArray("missions");
				for (int i = 0; i < missionsArray.size(); i++) {
					JsonObject missionJson = missionsArray.get(i).getAsJsonObject();
					Mission mission = Mission.fromJson(missionJson);
					missions.add(mission);
				}
			}
			
			playerMissions.put(playerUUID, missions);
			
			// Without lastRefresh no timestamp is cached, so checkDailyRefresh compares against 0
			// and regenerates on its next call.
			if (json.has("lastRefresh")) {
				lastRefreshTimes.put(playerUUID, json.get("lastRefresh").getAsLong());
			}
		} catch (Exception e) {
			CobblePass.LOGGER.error("Error cargando misiones para " + playerUUID + ", generando nuevas", e);
			generateNewMissions(playerUUID);
		}
	}

	public void savePlayerMissions(UUID playerUUID) {
		// Nothing is written for a player with no cached list.
		List<Mission> missions = playerMissions.get(playerUUID);
		if (missions == null)
			return;
		
		// Limpiar cualquier misión null antes de guardar
		cleanNullMissions(playerUUID);
		// Fetched again because cleanNullMissions can swap in a regenerated list when this one was
		// empty; that regeneration has already saved once by this point.
		missions = playerMissions.get(playerUUID); // Obtener la lista actualizada
		
		JsonObject json = new JsonObject();
		JsonArray missionsArray = new JsonArray();
		
		for (Mission mission : missions) {
			if (mission != null) {
				// A mission whose toJson throws is left out of the file but stays in memory. It is
				// therefore gone after the next load from disk.
				try {
					missionsArray.add(mission.toJson());
				} catch (Exception e) {
					CobblePass.LOGGER.error("Error serializing mission for player " + playerUUID + ": " + e.getMessage());
					// Omitir esta misión en lugar de fallar todo el proceso
				}
			} else {
				CobblePass.LOGGER.warn("Found null mission for player " + playerUUID + ", skipping...");
			}
		}
		
		json.add("missions", missionsArray);
		// If no refresh time is cached, the current time is written, so the 24-hour window of the
		// next load starts at this save.
		json.addProperty("lastRefresh", lastRefreshTimes.getOrDefault(playerUUID, System.currentTimeMillis()));
		
		// Uses the same file name that loadPlayerMissions reads and that the regeneration methods
		// delete.
		plugin.config.savePlayerData(playerUUID, "missions.json", json.toString());
	}
	
	/**
	 * Limpia las misiones null de la lista de un jugador
	 */
	private void cleanNullMissions(UUID playerUUID) {
		// Changes the cached list in place rather than building a new one.
		List<Mission> missions = playerMissions.get(playerUUID);
		if (missions == null) return;
		
		// Remover misiones null
		missions.removeIf(mission -> mission == null);
		
		// Si la lista quedó vacía, regenerar una lista nueva
		if (missions.isEmpty()) {
			// Reached both when every entry was null and when the list was already empty. In
			// either case the whole set is replaced and saved.
			CobblePass.LOGGER.warn("All missions were null for player " + playerUUID + ", generating new missions...");
			generateNewMissions(playerUUID);
		}
	}

	public void generateNewMissions(UUID playerUUID) {
        // The premium flag comes from the battle pass manager; a missing pass counts as not
        // premium.
        PlayerBattlePass pass = plugin.getBattlePassManager().getPlayerPass(playerUUID);
        boolean isPremium = (pass != null && pass.hasPremium());

        List<Mission> newMissions = new ArrayList<>();

        newMissions.addAll(generateMissionsFromUIDefinitions(playerUUID, isPremium));

        // Colocar las misiones en el mapa del jugador
        playerMissions.put(playerUUID, newMissions);
        // The timestamp is set before saving so that savePlayerMissions writes it as lastRefresh.
        // The new list replaces the old one entirely, so the progress of daily, weekly and
        // seasonal missions is discarded alike.
        lastRefreshTimes.put(playerUUID, System.currentTimeMillis());
        savePlayerMissions(playerUUID);
	}

	// Forzar regeneración de misiones
	public void forceRegenerateMissions(UUID playerUUID) {
		// Remover del cache
		playerMissions.remove(playerUUID);
		// The cache entry and timestamp are dropped and the file is deleted before regenerating,
		// so nothing from the old state survives. generateNewMissions then writes a fresh file and
		// a new timestamp.
		lastRefreshTimes.remove(playerUUID);
		
		// Eliminar archivo de datos del jugador
		plugin.config.deletePlayerData(playerUUID, "missions.json");
		
		// Generar nuevas misiones
		generateNewMissions(playerUUID);
	}

    /**
     * Same steps in the same order as forceRegenerateMissions and forceGenerateMissions: drop the
     * cache entry and timestamp, delete the file, regenerate.
     */
    public void clearAndRegenerateMissions(UUID playerUUID) {
        // Remover del cache
        playerMissions.remove(playerUUID);
        lastRefreshTimes.remove(playerUUID);

        // Eliminar archivo de datos del jugador
        plugin.config.deletePlayerData(playerUUID, "missions.json");

        // Generar nuevas misiones
        generateNewMissions(playerUUID);
    }

    /**
     * Sets the target to null on missions of the listed types. The list is loaded or generated
     * first if needed, and the file is rewritten only when at least one target was actually
     * cleared.
     */
    public void fixMissionTargets(UUID playerUUID) {
        List<Mission> missions = getPlayerMissions(playerUUID);
        boolean needsSave = false;

        for (Mission mission : missions) {
            // Para misiones que no usan target, asegurar que target sea null
            if (mission.getType() == MissionType.WALK_DISTANCE ||
                    mission.getType() == MissionType.DAILY_LOGIN ||
                    mission.getType() == MissionType.PLAY_TIME ||
                    mission.getType() == MissionType.LEVEL_UP_POKEMON ||
                    mission.getType() == MissionType.EVOLVE_POKEMON ||
                    mission.getType() == MissionType.HATCH_EGGS ||
                    mission.getType() == MissionType.BREED_POKEMON ||
                    mission.getType() == MissionType.COLLECT_BERRIES ||
                    mission.getType() == MissionType.PLANT_BERRIES ||
                    mission.getType() == MissionType.COLLECT_APRICORNS ||
                    mission.getType() == MissionType.HARVEST_APRICORNS ||
                    mission.getType() == MissionType.USE_ITEMS ||
                    mission.getType() == MissionType.USE_RARE_CANDY ||
                    mission.getType() == MissionType.POKEDEX_ENTRIES ||
                    mission.getType() == MissionType.VISIT_BIOMES ||
                    mission.getType() == MissionType.DISCOVER_LOCATIONS ||
                    mission.getType() == MissionType.DISCOVER_STRUCTURES ||
                    mission.getType() == MissionType.FIND_HIDDEN_ITEMS ||
                    mission.getType() == MissionType.PARTICIPATE_RAIDS ||
                    mission.getType() == MissionType.COMPLETE_RAIDS ||
                    mission.getType() == MissionType.COLLECT_FOSSILS ||
                    mission.getType() == MissionType.REVIVE_FOSSILS ||
                    mission.getType() == MissionType.CUSTOMIZE_POKEMON ||
                    mission.getType() == MissionType.TAKE_PHOTOS ||
                    mission.getType() == MissionType.CUSTOM) {

                // Missions whose target is already null are left alone, so needsSave stays false
                // when nothing changes.
                if (mission.getTarget() != null) {
                    mission.setTarget(null);
                    needsSave = true;
                }
            }
        }

        if (needsSave) {
            savePlayerMissions(playerUUID);
        }
    }

    /**
     * Builds the same list for every player: six daily entries (five plus the bonus), twenty-four
     * weekly entries in four groups of six by the weekly_w1_ to weekly_w4_ id prefixes, and six
     * seasonal entries. All start active together; weekly ones from a locked week just receive no
     * progress in addMissionProgress. A factory that throws returns null and that entry is
     * skipped, so the list can come out shorter.
     */
    private List<Mission> generateMissionsFromUIDefinitions(UUID playerUUID, boolean isPremium) {
        List<Mission> missions = new ArrayList<>();

        // ==================== MISIONES DIARIAS (5 misiones básicas) ====================
        // Siempre se generan las mismas 5 misiones diarias

        Mission mission = createDailyMission("daily_catch",
                "\u00a7a[Diaria] Capturar Pok\u00e9mon",
                "Captura 10 Pok\u00e9mon de cualquier tipo",
                MissionType.CATCH_POKEMON, 10, 80, playerUUID);
        if (mission != null) missions.add(mission);

        mission = createDailyMission("daily_defeat",
                "\u00a7c[Diaria] Derrotar Pok\u00e9mon",
                "Derrota 10 Pok\u00e9mon salvajes en combate",
                MissionType.DEFEAT_POKEMON, 10, 100, playerUUID);
        if (mission != null) missions.add(mission);

        mission = createDailyMission("daily_walk",
                "\u00a7b[Diaria] Caminar Distancia",
                "Camina 1000 bloques explorando",
                MissionType.WALK_DISTANCE, 1000, 60, playerUUID);
        if (mission != null) missions.add(mission);

        mission = createDailyMission("daily_collect",
                "\u00a76[Diaria] Recolectar Bayas",
                "Recolecta 15 bayas de Pok\u00e9mon (Oran, Sitrus, Pecha, etc.)",
                MissionType.COLLECT_BERRIES, 15, 70, playerUUID);
        if (mission != null) missions.add(mission);

        mission = createDailyMission("daily_apricorn",
                "\u00a7d[Diaria] Cosechar Apricorns",
                "Cosecha 10 Apricorns de \u00e1rboles",
                MissionType.HARVEST_APRICORNS, 10, 90, playerUUID);
        if (mission != null) missions.add(mission);

        // Misión bonus
        mission = createDailyMission("daily_bonus",
                "\u00a7e[Bonus] Completar Todas las Diarias",
                "Completa las 5 misiones diarias b\u00e1sicas",
                MissionType.CUSTOM, 5, 300, playerUUID);
        // updateDailyBonusMission looks up the id daily_bonus. Its required progress of 5 equals
        // the number of basic daily entries above, and its progress is set from completions of
        // other daily missions rather than from game events.
        if (mission != null) missions.add(mission);

        // ==================== MISIONES SEMANALES ====================

        mission = createWeeklyMission("weekly_w1_catch",
                "\u00a7a[Semanal] Gran Capturador",
                "Captura 50 Pok\u00e9mon durante esta semana",
                MissionType.CATCH_POKEMON, 50, 800, playerUUID);
        // isMissionWeekUnlocked parses the digit right after weekly_w in each weekly id to decide
        // whether the mission may progress; all weekly entries follow that id shape.
        if (mission != null) missions.add(mission);

        mission = createWeeklyMission("weekly_w1_defeat",
                "\u00a7c[Semanal] Conquistador",
                "Derrota 100 Pok\u00e9mon salvajes en combate",
                MissionType.DEFEAT_POKEMON, 100, 1000, playerUUID);
        if (mission != null) missions.add(mission);

        mission = createWeeklyMission("weekly_w1_walk",
                "\u00a7b[Semanal] Gran Explorador",
                "Camina 10,000 bloques explorando el mundo",
                MissionType.WALK_DISTANCE, 10000, 600, playerUUID);
        if (mission != null) missions.add(mission);

        mission = createWeeklyMission("weekly_w1_evolve",
                "\u00a7e[Semanal] Evolucionista",
                "Evoluciona 15 Pok\u00e9mon diferentes",
                MissionType.EVOLVE_POKEMON, 15, 1200, playerUUID);
        if (mission != null) missions.add(mission);

        mission = createWeeklyMission("weekly_w1_berries",
                "\u00a76[Semanal] Recolector",
                "Recolecta 100 bayas de cualquier tipo",
                MissionType.COLLECT_BERRIES, 100, 700, playerUUID);
        if (mission != null) missions.add(mission);

        mission = createWeeklyMission("weekly_w1_potions",
                "\u00a7a[Semanal] Curandero",
                "Usa 50 pociones en Pok\u00e9mon",
                MissionType.USE_POTIONS, 50, 900, playerUUID);
        if (mission != null) missions.add(mission);

        mission = createWeeklyMission("weekly_w2_catch_type",
                "\u00a7a[Semanal] Especialista en Tipos",
                "Captura 30 Pok\u00e9mon de tipos espec\u00edficos",
                MissionType.CATCH_TYPE, 30, 1100, playerUUID, "fire");
        // This is the only weekly entry created with a non-null target, fire, passed on through
        // setTarget; CATCH_TYPE is also one of the types missionTypeUsesTarget lists.
        if (mission != null) missions.add(mission);

        mission = createWeeklyMission("weekly_w2_pvp",
                "\u00a7c[Semanal] Guerrero PvP",
                "Gana 15 batallas contra otros jugadores",
                MissionType.WIN_PVP, 15, 1500, playerUUID);
        if (mission != null) missions.add(mission);

        mission = createWeeklyMission("weekly_w2_pokedex",
                "\u00a7e[Semanal] Investigador Pok\u00e9dex",
                "Registra 40 nuevas entradas en tu Pok\u00e9dex",
                MissionType.POKEDEX_ENTRIES, 40, 1300, playerUUID);
        if (mission != null) missions.add(mission);

        mission = createWeeklyMission("weekly_w2_trade",
                "\u00a7b[Semanal] Comerciante",
                "Realiza 20 intercambios de Pok\u00e9mon",
                MissionType.TRADE_POKEMON, 20, 1000, playerUUID);
        if (mission != null) missions.add(mission);

        mission = createWeeklyMission("weekly_w2_biomes",
                "\u00a76[Semanal] Aventurero",
                "Visita 15 biomas diferentes",
                MissionType.VISIT_BIOMES, 15, 800, playerUUID);
        if (mission != null) missions.add(mission);

        mission = createWeeklyMission("weekly_w2_apricorns",
                "\u00a73[Semanal] Recolector de Apricorns",
                "Recolecta 80 Apricorns de diferentes colores",
                MissionType.COLLECT_APRICORNS, 80, 1200, playerUUID);
        if (mission != null) missions.add(mission);

        mission = createWeeklyMission("weekly_w3_shiny",
                "\u00a7e[Semanal] Cazador de Brillantes",
                "Captura 5 Pok\u00e9mon Shiny",
                MissionType.CATCH_SHINY, 5, 2500, playerUUID);
        if (mission != null) missions.add(mission);

        mission = createWeeklyMission("weekly_w3_pvp_master",
                "\u00a7c[Semanal] Maestro PvP",
                "Gana 25 combates contra otros jugadores",
                MissionType.WIN_PVP, 25, 2000, playerUUID);
        if (mission != null) missions.add(mission);

        mission = createWeeklyMission("weekly_w3_level_up",
                "\u00a7d[Semanal] Entrenador Dedicado",
                "Sube 150 niveles a tus Pok\u00e9mon",
                MissionType.LEVEL_UP_POKEMON, 150, 1800, playerUUID);
        if (mission != null) missions.add(mission);

        mission = createWeeklyMission("weekly_w3_hatch",
                "\u00a76[Semanal] Incubador Experto",
                "Incuba 40 huevos de Pok\u00e9mon",
                MissionType.HATCH_EGGS, 40, 1600, playerUUID);
        if (mission != null) missions.add(mission);

        mission = createWeeklyMission("weekly_w3_revive_fossils",
                "\u00a76[Semanal] Resucitador de F\u00f3siles",
                "Revive 8 Pok\u00e9mon f\u00f3siles",
                MissionType.REVIVE_FOSSILS, 8, 1500, playerUUID);
        if (mission != null) missions.add(mission);

        mission = createWeeklyMission("weekly_w3_advanced_potions",
                "\u00a7a[Semanal] Curandero Experto",
                "Usa 75 pociones avanzadas en Pok\u00e9mon",
                MissionType.USE_POTIONS, 75, 1000, playerUUID);
        if (mission != null) missions.add(mission);

        mission = createWeeklyMission("weekly_w4_legendary",
                "\u00a7c[Semanal] Cazador de Leyendas",
                "Captura 3 Pok\u00e9mon Legendarios",
                MissionType.CATCH_LEGENDARY, 3, 5000, playerUUID);
        if (mission != null) missions.add(mission);

        mission = createWeeklyMission("weekly_w4_pvp_champion",
                "\u00a76[Semanal] Campe\u00f3n PvP",
                "Gana 40 batallas contra otros jugadores",
                MissionType.WIN_PVP, 40, 4000, playerUUID);
        if (mission != null) missions.add(mission);

        mission = createWeeklyMission("weekly_w4_alpha",
                "\u00a74[Semanal] Cazador Alpha",
                "Captura 8 Pok\u00e9mon Alpha",
                MissionType.CATCH_ALPHA, 8, 4200, playerUUID);
        if (mission != null) missions.add(mission);

        mission = createWeeklyMission("weekly_w4_trade_master",
                "\u00a7d[Semanal] Maestro Comerciante",
                "Intercambia 50 especies diferentes de Pok\u00e9mon",
                MissionType.TRADE_DIFFERENT_SPECIES, 50, 3500, playerUUID);
        if (mission != null) missions.add(mission);

        mission = createWeeklyMission("weekly_w4_items",
                "\u00a7b[Semanal] Maestro de Objetos",
                "Usa 100 objetos especiales en Pok\u00e9mon",
                MissionType.USE_ITEMS, 100, 3000, playerUUID);
        if (mission != null) missions.add(mission);

        mission = createWeeklyMission("weekly_w4_rare_candy",
                "\u00a7e[Semanal] Entrenador Supremo",
                "Usa 30 Rare Candy en tus Pok\u00e9mon",
                MissionType.USE_RARE_CANDY, 30, 4500, playerUUID);
        if (mission != null) missions.add(mission);

        // ==================== MISIONES DE TEMPORADA ====================

        mission = createSeasonalMission("seasonal_shiny",
                "\u00a7d[Temporada] Cazador de Shinies",
                "Captura 3 Pok\u00e9mon Shiny durante la temporada",
                MissionType.CATCH_SHINY, 3, 500, playerUUID, "shiny");
        // The first two seasonal entries carry the targets shiny and legendary; the other four
        // have none, matching the objects built in generateSeasonalMissions.
        if (mission != null) missions.add(mission);

        mission = createSeasonalMission("seasonal_legendary",
                "\u00a74[Temporada] Domador de Legendarios",
                "Captura 1 Pok\u00e9mon Legendario",
                MissionType.CATCH_LEGENDARY, 1, 1000, playerUUID, "legendary");
        if (mission != null) missions.add(mission);

        mission = createSeasonalMission("seasonal_pokedex",
                "\u00a7b[Temporada] Maestro de la Pok\u00e9dex",
                "Registra 50 nuevas especies en tu Pok\u00e9dex",
                MissionType.POKEDEX_ENTRIES, 50, 800, playerUUID);
        if (mission != null) missions.add(mission);

        mission = createSeasonalMission("seasonal_pvp_master",
                "\u00a76[Temporada] Maestro del Combate PvP",
                "Gana 50 batallas contra otros jugadores",
                MissionType.WIN_PVP, 50, 2000, playerUUID);
        if (mission != null) missions.add(mission);

        mission = createSeasonalMission("seasonal_trade_master",
                "\u00a74[Temporada] Maestro del Intercambio",
                "Intercambia 100 especies diferentes de Pok\u00e9mon",
                MissionType.TRADE_DIFFERENT_SPECIES, 100, 2000, playerUUID);
        if (mission != null) missions.add(mission);

        mission = createSeasonalMission("seasonal_exploration",
                "\u00a7e[Temporada] Explorador de Biomas",
                "Visita 30 biomas diferentes durante la temporada",
                MissionType.VISIT_BIOMES, 30, 1500, playerUUID);
        if (mission != null) missions.add(mission);

        return missions;
	}


	// Versión simplificada - sin targets específicos
	private Mission createDailyMission(String id, String name, String description, MissionType type,
			int requiredProgress, int xpReward, UUID playerId) {
		// Delegates to the full version with a null target.
		return createDailyMission(id, name, description, type, requiredProgress, xpReward, playerId, null);
	}

	// Versión completa - con targets específicos
	private Mission createDailyMission(String id, String name, String description, MissionType type,
			int requiredProgress, int xpReward, UUID playerId, String target) {
		// Marks the mission active, binds it to the player and stamps the difficulty diaria, one
		// of the markers isDailyMission checks. Any exception from the Mission constructor or
		// setters is logged and turned into null, which the callers skip.
		try {
			Mission mission = new Mission(id, name, description, type, requiredProgress, xpReward);
			mission.setActive(true);
			mission.setPlayerId(playerId);
			mission.setTarget(target); // Puede ser null para tipos genéricos
			mission.setDifficulty("diaria");
			return mission;
		} catch (Exception e) {
			CobblePass.LOGGER.error("Error creating daily mission " + id + " for player " + playerId + ": " + e.getMessage());
			return null;
		}
	}

	// Versión simplificada - sin targets específicos
	private Mission createWeeklyMission(String id, String name, String description, MissionType type,
			int requiredProgress, int xpReward, UUID playerId) {
		// Delegates to the full version with a null target.
		return createWeeklyMission(id, name, description, type, requiredProgress, xpReward, playerId, null);
	}

	// Versión completa - con targets específicos
	private Mission createWeeklyMission(String id, String name, String description, MissionType type,
			int requiredProgress, int xpReward, UUID playerId, String target) {
		// The difficulty semanal set here is one of the three markers isWeeklyMission accepts,
		// alongside the weekly_ id prefix and the [Semanal] name tag.
		try {
			Mission mission = new Mission(id, name, description, type, requiredProgress, xpReward);
			mission.setActive(true);
			mission.setPlayerId(playerId);
			mission.setTarget(target); // Puede ser null para tipos genéricos
			mission.setDifficulty("semanal");
			return mission;
		} catch (Exception e) {
			CobblePass.LOGGER.error("Error creating weekly mission " + id + " for player " + playerId + ": " + e.getMessage());
			return null;
		}
	}

	// Versión simplificada - sin targets específicos
	private Mission createSeasonalMission(String id, String name, String description, MissionType type,
			int requiredProgress, int xpReward, UUID playerId) {
		// Delegates to the full version with a null target.
		return createSeasonalMission(id, name, description, type, requiredProgress, xpReward, playerId, null);
	}

	// Versión completa - con targets específicos
	private Mission createSeasonalMission(String id, String name, String description, MissionType type,
			int requiredProgress, int xpReward, UUID playerId, String target) {
		// The difficulty temporada makes isSeasonalMission, and so resetAllSeasonalMissions,
		// recognise the mission even without the seasonal_ id prefix.
		try {
			Mission mission = new Mission(id, name, description, type, requiredProgress, xpReward);
			mission.setActive(true);
			mission.setPlayerId(playerId);
			mission.setTarget(target); // Puede ser null para tipos genéricos
			mission.setDifficulty("temporada");
			return mission;
		} catch (Exception e) {
			CobblePass.LOGGER.error("Error creating seasonal mission " + id + " for player " + playerId + ": " + e.getMessage());
			return null;
		}
	}

	/**
	 * Regenerates the whole list, not only the daily missions, once 86,400,000 ms (24 × 60 × 60 ×
	 * 1000, which fits in an int) have passed since the cached time. Example: refreshed at 1,000
	 * and checked at 86,401,000 gives a difference of exactly 86,400,000, so it fires. A player
	 * with no cached time compares against 0 and fires immediately.
	 */
	public void checkDailyRefresh(class_3222 player) {
		UUID playerUUID = player.method_5667();
		long lastRefresh = lastRefreshTimes.getOrDefault(playerUUID, 0L);
		long now = System.currentTimeMillis();
		
		// Si han pasado 24 horas o más desde el último refresh
		if (now - lastRefresh >= 24 * 60 * 60 * 1000) {
			generateNewMissions(playerUUID);
			
			// Notificar al jugador
			player.method_43496(plugin.config.getMessage("missions.daily.refreshed", 
					"\u00a7e\u00a1Tus misiones diarias han sido refrescadas!"));
		}
	}

	/**
	 * Returns the remaining milliseconds, clamped at 0 once overdue. Example: last refresh at
	 * 1,000 and now 3,601,000 gives 86,401,000 − 3,601,000 = 82,800,000 ms, which is 23 hours.
	 * With no cached time the deadline falls 86,400,000 ms after the epoch, so the result is 0.
	 */
	public long getTimeUntilRefresh(UUID playerUUID) {
		long lastRefresh = lastRefreshTimes.getOrDefault(playerUUID, 0L);
		long now = System.currentTimeMillis();
		long nextRefresh = lastRefresh + (24 * 60 * 60 * 1000);

		return Math.max(0, nextRefresh - now);
	}

	// ============================================================================
	// MÉTODOS DE PROGRESO
	// ============================================================================

    public void addMissionProgress(UUID playerUUID, MissionType type, String target, int amount) {
        // Any exception in the loop, the booster lookup or the notifications is logged and
        // swallowed. Progress already added in memory stays unsaved if the exception comes before
        // the final save.
        try {
            // Asegurar que misiones esenciales estén disponibles para acciones básicas
            if (type == MissionType.WALK_DISTANCE || type == MissionType.CATCH_POKEMON ||
                    type == MissionType.DEFEAT_POKEMON || type == MissionType.COLLECT_APRICORNS ||
                    type == MissionType.HARVEST_APRICORNS || type == MissionType.COLLECT_BERRIES) {
                // For these six common event types, a missing active mission of each type is added
                // first, so the event has something to credit.
                ensureEssentialMissions(playerUUID);
            }

            List<Mission> missions = getPlayerMissions(playerUUID);
            boolean progressMade = false; // Flag para optimizar guardado
            int matchingMissions = 0;

            for (Mission mission : missions) {
                if (mission == null) {
                    CobblePass.LOGGER.warn("Found null mission in addMissionProgress for player " + playerUUID
                            + ", skipping...");
                    continue;
                }
                // Matching is decided by Mission.matches with the event's type and target. The
                // lock check comes afterwards, so a weekly mission from a locked week still
                // matches but is skipped without progress.
                if (mission.matches(type, target)) {
                    matchingMissions++;

                    // Para misiones semanales, verificar si la semana está desbloqueada
                    if (isWeeklyMission(mission) && !isMissionWeekUnlocked(mission)) {
                        continue; // Misión bloqueada, no recibe progreso
                    }

                    // Inactive missions and missions already marked completed get no further
                    // progress, so the XP grant below does not repeat for them.
                    if (mission.isActive() && !mission.isCompleted()) {
                        int beforeProgress = mission.getCurrentProgress();
                        mission.addProgress(amount);
                        int afterProgress = mission.getCurrentProgress();

                        progressMade = true;

                        // Checked after addProgress, so this branch runs on the call whose
                        // progress completed the mission.
                        if (mission.isCompleted()) {
                            // Si es una misión diaria, actualizar la misión bonus
                            if (isDailyMission(mission) && !mission.getId().equals("daily_bonus")) {
                                // Recomputes the bonus from the completed daily missions. This
                                // calls addMissionProgress again with CUSTOM and the target
                                // daily_bonus. The bonus itself is excluded from this trigger so
                                // that its own completion does not start another recount.
                                updateDailyBonusMission(playerUUID);
                            }

                            // Aplicar boosters y otorgar XP
                            int baseXp = mission.getXpReward();
                            // The multiplier is the largest of the manager's overall multiplier
                            // and those of active boosters that apply to mission or whose type is
                            // XP_BOOST. Only values above 1.0 change the XP; the product is
                            // rounded, then narrowed to int. Example: a base of 800 with boosters
                            // at 1.25 and 1.5 picks 1.5 and grants 1,200.
                            int finalXp = baseXp;

                            // Verificar boosters activos (verificar existencia primero)
                            if (CobblePass.getInstance().getBoosterManager() != null) {
                                double xpMultiplier = CobblePass.getInstance().getBoosterManager().getActiveMultiplier(playerUUID);

                                // Verificar boosters específicos de misiones o XP
                                List<Booster> activeBoosters = CobblePass.getInstance().getBoosterManager().getActiveBoosters(playerUUID);

                                for (Booster booster : activeBoosters) {
                                    if (booster.appliesTo("mission") || booster.getType().name().equals("XP_BOOST")) {
                                        xpMultiplier = Math.max(xpMultiplier, booster.getMultiplier());
                                    }
                                }

                                if (xpMultiplier > 1.0) {
                                    finalXp = (int) Math.round(baseXp * xpMultiplier);
                                }
                            }

                            PlayerBattlePass pass = CobblePass.getInstance()
                                    .getBattlePassManager()
                                    .getPlayerPass(playerUUID);
                            // XP is stored only when the player has a battle pass; without one the
                            // mission still completes and is saved, but no XP lands anywhere.
                            if (pass != null) {
                                pass.addXp(finalXp);
                            }

                            // Obtener el jugador real
                            class_3222 player = Utils.getPlayer(playerUUID);
                            // Messages are sent only when Utils.getPlayer returns a player object.
                            if (player != null) {
                                // Usar el método del NotificationManager
                                NotificationManager.sendMissionCompletionNotification(player, mission);

                                // Mostrar boost si hay uno
                                if (finalXp > baseXp) {
                                    // The displayed factor is recomputed from the rounded values.
                                    // Example: base 75 at 1.25 gives 93.75, rounded to 94, and 94
                                    // / 75 ≈ 1.253 prints as ×1.3. finalXp exceeds baseXp only
                                    // when baseXp is positive, so this division never has a zero
                                    // divisor.
                                    double actualMultiplier = (double)finalXp / baseXp;
                                    player.method_43496(class_2561.method_43470(String.format("\u00a76\u2726 \u00a1BOOSTER ACTIVO! \u00a77XP: \u00a7e%d \u00a77\u2192 \u00a7a%d \u00a77(\u00d7%.1f)",
                                            baseXp, finalXp, actualMultiplier
                                    )));
                                    player.method_43496(class_2561.method_43470("\u00a77\u00a1Tu booster est\u00e1 multiplicando toda la XP de misiones!"));
                                } else {
                                    player.method_43496(class_2561.method_43470(String.format("\u00a7a+ %d XP \u00a77por completar: \u00a7f%s",
                                            finalXp, mission.getName()
                                    )));
                                }
                            }
                        }
                    }
                }
            }
            // One save per call, however many missions advanced.
            if (progressMade) {
                savePlayerMissions(playerUUID);
            }
        } catch (Exception e) {
            CobblePass.LOGGER.error("Error adding mission progress for player " + playerUUID, e);
            // Log del error pero no detener el procesamiento
        }
    }

    // Método auxiliar para verificar si las misiones usan target
	private boolean missionTypeUsesTarget(MissionType type) {
		// Lists the mission types that carry a target. Any type not named here, including enum
		// values added later, returns false.
		switch (type) {
			case DEFEAT_POKEMON:
			case CATCH_TYPE:
			case CATCH_SHINY:
			case CATCH_LEGENDARY:
			case CATCH_RARE:
			case CATCH_ALPHA:
			case FISHING_LEGENDARY:
			case FISHING_SHINY:
			case DEFEAT_TRAINER:
			case DEFEAT_GYM_LEADER:
			case DEFEAT_ELITE_FOUR:
			case BREED_SHINY:
			case BREED_PERFECT_IV:
			case COMPLETE_REGIONAL_DEX:
			case TRADE_DIFFERENT_SPECIES:
			case USE_EVOLUTION_STONES:
			case WIN_TOURNAMENTS:
			case COMPLETE_GYM:
			case ELITE_FOUR:
			case CHAMPION:
				return true; // Estos SÍ usan target
			default:
				return false; // El resto NO usa target
		}
	}

	/**
	 * Counts missions that are active and not completed. Like the other getters here, it may first
	 * load or generate the player's list.
	 */
	public int getActiveMissionsCount(UUID playerUUID) {
		List<Mission> missions = getPlayerMissions(playerUUID);
		return (int) missions.stream()
				.filter(m -> m.isActive() && !m.isCompleted())
				.count();
	}

	/**
	 * Counts completed missions whether or not they are still active.
	 */
	public int getCompletedMissionsCount(UUID playerUUID) {
		List<Mission> missions = getPlayerMissions(playerUUID);
		return (int) missions.stream()
				.filter(Mission::isCompleted)
				.count();
	}

	public YmlMissionConfig getMissionConfig() {
		// Logs the problem but still returns the field, which is null whenever the YAML setup
		// failed, so callers receive null in that case.
		if (!ymlSystemAvailable) {
			CobblePass.LOGGER.warn("YML system no disponible - retornando null");
		}
		return missionConfig;
	}

    /**
     * Works on the live cached list. For each of six types with no active mission, it appends a
     * standalone mission whose id is essential_ plus a kind plus the current millis. These ids
     * carry no daily_, weekly_ or seasonal_ prefix and no difficulty is set here, so
     * isDailyMission counts them as daily by default and their completions count toward the daily
     * bonus.
     */
    public void ensureEssentialMissions(UUID playerUUID) {
        List<Mission> missions = getPlayerMissions(playerUUID);
        boolean needsUpdate = false;

        // Verificar si tiene misión de captura
        boolean hasCatchMission = missions.stream()
                .anyMatch(m -> m.getType() == MissionType.CATCH_POKEMON && m.isActive());

        // The generated catalogue holds a mission of each of these six types, so as long as those
        // stay active, every check here finds one and nothing is added.
        if (!hasCatchMission) {
            Mission catchMission = new Mission(
                    "essential_catch_" + System.currentTimeMillis(),
                    "\u00a7aCapturar Pok\u00e9mon",
                    "Captura 10 Pok\u00e9mon salvajes",
                    MissionType.CATCH_POKEMON,
                    10,
                    100
            );
            catchMission.setActive(true);
            catchMission.setPlayerId(playerUUID);
            catchMission.setTarget(null);
            missions.add(catchMission);
            needsUpdate = true;
        }

        // Verificar si tiene misión de derrotar Pokémon
        boolean hasDefeatMission = missions.stream()
                .anyMatch(m -> m.getType() == MissionType.DEFEAT_POKEMON && m.isActive());

        if (!hasDefeatMission) {
            Mission defeatMission = new Mission(
                    "essential_defeat_" + System.currentTimeMillis(),
                    "\u00a7cDerrotar Pok\u00e9mon",
                    "Derrota 10 Pok\u00e9mon salvajes",
                    MissionType.DEFEAT_POKEMON,
                    10,
                    120
            );
            defeatMission.setActive(true);
            defeatMission.setPlayerId(playerUUID);
            defeatMission.setTarget(null);
            missions.add(defeatMission);
            needsUpdate = true;
        }

        // Verificar si tiene misión de caminar
        boolean hasWalkMission = missions.stream()
                .anyMatch(m -> m.getType() == MissionType.WALK_DISTANCE && m.isActive());

        if (!hasWalkMission) {
            Mission walkMission = new Mission(
                    "essential_walk_" + System.currentTimeMillis(),
                    "\u00a7bCaminar Distancia",
                    "Camina 1000 bloques explorando",
                    MissionType.WALK_DISTANCE,
                    1000,
                    80
            );
            walkMission.setActive(true);
            walkMission.setPlayerId(playerUUID);
            walkMission.setTarget(null);
            missions.add(walkMission);
            needsUpdate = true;
        }

        // Verificar si tiene misión de recolectar apricorns
        boolean hasApricornMission = missions.stream()
                .anyMatch(m -> m.getType() == MissionType.COLLECT_APRICORNS && m.isActive());

        if (!hasApricornMission) {
            Mission apricornMission = new Mission(
                    "essential_apricorn_" + System.currentTimeMillis(),
                    "\u00a7dRecolectar Apricorns",
                    "Recolecta 15 Apricorns de diferentes colores",
                    MissionType.COLLECT_APRICORNS,
                    15,
                    100
            );
            apricornMission.setActive(true);
            apricornMission.setPlayerId(playerUUID);
            apricornMission.setTarget(null); // null significa cualquier tipo de Apricorn
            missions.add(apricornMission);
            needsUpdate = true;
        }

        // Verificar si tiene misión de cosechar apricorns
        boolean hasHarvestApricornMission = missions.stream()
                .anyMatch(m -> m.getType() == MissionType.HARVEST_APRICORNS && m.isActive());

        if (!hasHarvestApricornMission) {
            Mission harvestApricornMission = new Mission(
                    "essential_harvest_apricorn_" + System.currentTimeMillis(),
                    "\u00a7eCosechar Apricorns",
                    "Cosecha 10 Apricorns de \u00e1rboles",
                    MissionType.HARVEST_APRICORNS,
                    10,
                    90
            );
            harvestApricornMission.setActive(true);
            harvestApricornMission.setPlayerId(playerUUID);
            harvestApricornMission.setTarget(null);
            missions.add(harvestApricornMission);
            needsUpdate = true;
        }

        // Verificar si tiene misión de recolectar bayas
        boolean hasBerryMission = missions.stream()
                .anyMatch(m -> m.getType() == MissionType.COLLECT_BERRIES && m.isActive());

        if (!hasBerryMission) {
            Mission berryMission = new Mission(
                    "essential_berry_" + System.currentTimeMillis(),
                    "\u00a76Recolectar Bayas",
                    "Recolecta 15 bayas de Pok\u00e9mon",
                    MissionType.COLLECT_BERRIES,
                    15,
                    70
            );
            berryMission.setActive(true);
            berryMission.setPlayerId(playerUUID);
            berryMission.setTarget(null);
            missions.add(berryMission);
            needsUpdate = true;
        }

        // The map already holds this same list object; the put binds it again and the save
        // persists the additions.
        if (needsUpdate) {
            playerMissions.put(playerUUID, missions);
            savePlayerMissions(playerUUID);
        }
    }

	/**
	 * Versión simplificada que devuelve Quest desde el sistema de Mission
	 * Para compatibilidad con código anterior
	 */
	public List<Quest> getActiveQuests(UUID playerUUID) {
		// Returns exactly what getPlayerQuests returns, including completed missions that are
		// still active.
		return getPlayerQuests(playerUUID);
	}

	/**
	 * Alias para compatibilidad
	 */
	public void generateNewQuests(UUID playerUUID) {
		generateNewMissions(playerUUID);
	}

	/**
	 * Alias para compatibilidad
	 */
	public void loadPlayerQuests(UUID playerUUID) {
		loadPlayerMissions(playerUUID);
	}

	/**
	 * Método para obtener el tiempo mínimo hasta el próximo refresh
	 */
	public long getTimeUntilNextRefresh() {
		// Smallest remaining time across all players with a cached refresh time, each clamped at
		// 0. Example: two players with 5 and 2 hours left yield 7,200,000 ms. With no cached times
		// the full 24 hours is returned.
		if (lastRefreshTimes.isEmpty()) {
			return 24 * 60 * 60 * 1000; // 24 horas por defecto
		}

		long minTimeUntilRefresh = Long.MAX_VALUE;
		long now = System.currentTimeMillis();

		for (Long l : lastRefreshTimes.values()) {
			long lastRefresh = l;
			long nextRefresh = lastRefresh + (24 * 60 * 60 * 1000);
			long timeUntilRefresh = Math.max(0, nextRefresh - now);

			minTimeUntilRefresh = Math.min(minTimeUntilRefresh, timeUntilRefresh);
		}

		return minTimeUntilRefresh == Long.MAX_VALUE ? 0 : minTimeUntilRefresh;
	}

    /**
     * A separate in-memory four-week structure, with index 0 for week 1. It is independent of
     * playerMissions and savePlayerMissions does not write it.
     */
    private final Map<UUID, List<List<Mission>>> playerWeeklyMissions = new ConcurrentHashMap<>();
    /**
     * Time of each player's last generateWeeklyMissions call.
     */
    private final Map<UUID, Long> lastWeeklyRefreshTimes = new ConcurrentHashMap<>();

    /**
     * Genera las 4 semanas de misiones para un jugador
     */
    public void generateWeeklyMissions(UUID playerUUID) {
        // Four slots are always added, one per week, even when a week's list is empty.
        List<List<Mission>> weeklyMissions = new ArrayList<>(4);

        for (int week = 1; week <= 4; week++) {
            weeklyMissions.add(generateWeekMissions(playerUUID, week));
        }

        playerWeeklyMissions.put(playerUUID, weeklyMissions);
        lastWeeklyRefreshTimes.put(playerUUID, System.currentTimeMillis());
    }

    /**
     * Obtiene las misiones semanales de un jugador
     */
    public List<List<Mission>> getPlayerWeeklyMissions(UUID playerUUID) {
        // Built lazily on the first request; later calls return the stored lists until
        // generateWeeklyMissions is called again.
        if (!playerWeeklyMissions.containsKey(playerUUID)) {
            generateWeeklyMissions(playerUUID);
        }
        return playerWeeklyMissions.get(playerUUID);
    }

    /**
     * Genera misiones para una semana específica
     */
    private List<Mission> generateWeekMissions(UUID playerUUID, int week) {
        List<Mission> missions = new ArrayList<>();

        // Solo la semana 1 tiene misiones definidas
        switch (week) {
            // Only week 1 gets missions: the same three weekly_w1 definitions as in the main
            // catalogue, but as separate objects, so progress on one copy does not move the other.
            // Weeks 2 to 4 come back empty.
            case 1: // Semana de inicio - misiones básicas
                Mission mission = createWeeklyMission("weekly_w1_catch",
                        "\u00a7a[Semanal] Gran Capturador", "Captura 50 Pok\u00e9mon durante esta semana",
                        MissionType.CATCH_POKEMON, 50, 800, playerUUID);
                if (mission != null) missions.add(mission);

                mission = createWeeklyMission("weekly_w1_defeat",
                        "\u00a7c[Semanal] Conquistador", "Derrota 100 Pok\u00e9mon salvajes en combate",
                        MissionType.DEFEAT_POKEMON, 100, 1000, playerUUID);
                if (mission != null) missions.add(mission);

                mission = createWeeklyMission("weekly_w1_walk",
                        "\u00a7b[Semanal] Gran Explorador", "Camina 10,000 bloques explorando el mundo",
                        MissionType.WALK_DISTANCE, 10000, 600, playerUUID);
                if (mission != null) missions.add(mission);
                break;

            default:
                break;
        }

        return missions;
    }

	/**
	 * Obtiene el tiempo hasta el próximo reset semanal
	 */
    public long getTimeUntilWeeklyRefresh() {
        // with(MONDAY) moves to the Monday of the current Monday-to-Sunday week, and plusWeeks(1)
        // then gives the following Monday at midnight. Example: Wednesday 15:00 goes back to
        // Monday and forward one week, leaving 4 days 9 hours. On Monday 10:00 the result is 6
        // days 14 hours.
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime nextMonday = now.with(DayOfWeek.MONDAY)
                .plusWeeks(1)
                .withHour(0).withMinute(0).withSecond(0);
        return Duration.between(now, nextMonday).toMillis();
    }

    /**
     * Método auxiliar para guardar todas las misiones de todos los jugadores
     */
    public void saveAllPlayerMissions() {
        // Only players currently in the cache are saved.
        for (UUID playerUUID : playerMissions.keySet()) {
            savePlayerMissions(playerUUID);
        }
    }

    /**
     * Removes seasonal missions from every cached list and saves each one. A list left empty is
     * regenerated in full on the save path through cleanNullMissions.
     */
    public void resetAllSeasonalMissions() {
        for (UUID playerUUID : playerMissions.keySet()) {
            List<Mission> missions = playerMissions.get(playerUUID);
            missions.removeIf(mission -> isSeasonalMission(mission));
            savePlayerMissions(playerUUID);
        }
    }

	/**
	 * Genera misiones de temporada para todos los jugadores en caché
	 */
    public void generateSeasonalMissionsForAllPlayers() {
        // Each cached player gets six seasonal missions appended; generateSeasonalMissions
        // explains what happens when they already exist.
        for (UUID playerUUID : playerMissions.keySet()) {
            generateSeasonalMissions(playerUUID);
        }
    }

	// Método auxiliar para identificar misiones de temporada
    private boolean isSeasonalMission(Mission mission) {
        // Any one of three markers is enough: the id prefix seasonal_, the [Temporada] tag in the
        // name, or the difficulty temporada. The objects built in generateSeasonalMissions match
        // on the first two, since they get no difficulty there.
        return mission.getId().startsWith("seasonal_") ||
                mission.getName().contains("[Temporada]") ||
                mission.getDifficulty().equals("temporada");
	}

	/**
	 * Resetea solo las misiones semanales de un jugador
	 */
    public void resetWeeklyMissions(UUID playerUUID) {
        // Removes weekly missions from the live list and saves. Nothing adds them back, unless the
        // list ends up empty, in which case the save regenerates the whole catalogue.
        List<Mission> missions = getPlayerMissions(playerUUID);

        // Remover solo misiones semanales
        missions.removeIf(mission -> isWeeklyMission(mission));

        // Guardar cambios
        savePlayerMissions(playerUUID);
    }

	// Método auxiliar para identificar misiones semanales
    private boolean isWeeklyMission(Mission mission) {
        // Same three-marker rule using weekly_, [Semanal] and semanal. The id prefix alone decides
        // whether isMissionWeekUnlocked can parse a week.
        return mission.getId().startsWith("weekly_") ||
                mission.getName().contains("[Semanal]") ||
                mission.getDifficulty().equals("semanal");
	}

	/**
	 * Resetea solo las misiones diarias de un jugador
	 */
    public void resetDailyMissions(UUID playerUUID) {
        // generateNewMissions follows the removal and replaces the entire list, so weekly and
        // seasonal missions are rebuilt too and all their progress is reset.
        List<Mission> missions = getPlayerMissions(playerUUID);

        // Remover solo misiones diarias
        missions.removeIf(mission -> isDailyMission(mission));

        // Generar nuevas misiones
        generateNewMissions(playerUUID);
    }

	// Método auxiliar para identificar misiones diarias
    private boolean isDailyMission(Mission mission) {
        // The last clause makes daily the default: any mission that is neither seasonal nor
        // weekly, such as essential_catch_… or force_collect_apricorn_…, counts as daily. Those
        // missions are therefore included in the bonus tally of updateDailyBonusMission.
        return mission.getId().startsWith("daily_") ||
                mission.getName().contains("[Diaria]") ||
                mission.getDifficulty().equals("diaria") ||
                (!isSeasonalMission(mission) && !isWeeklyMission(mission)); // Por defecto, si no es de temporada ni semanal, es diaria
	}

    public void generateSeasonalMissions(UUID playerUUID) {
        // Appends six seasonal missions with fixed ids to the live list and saves. No check is
        // made for ids already present, so calling this on a list that holds them adds a second
        // copy of each. Unlike createSeasonalMission, these objects get no difficulty.
        List<Mission> missions = getPlayerMissions(playerUUID);

        // Crear misiones de temporada
        List<Mission> seasonalMissions = new ArrayList<>();

        // Misión de temporada para capturar shinies
        Mission shinyMission = new Mission(
                "seasonal_shiny",
                "\u00a7d[Temporada] Cazador de Shinies",
                "Captura 3 Pok\u00e9mon Shiny durante la temporada",
                MissionType.CATCH_SHINY,
                3,
                500
        );
        shinyMission.setPlayerId(playerUUID);
        shinyMission.setActive(true);
        // Targets are shiny and legendary for the first two missions and null for the rest, as in
        // the catalogue version.
        shinyMission.setTarget("shiny");
        seasonalMissions.add(shinyMission);

        // Misión de temporada para capturar legendarios
        Mission legendaryMission = new Mission(
                "seasonal_legendary",
                "\u00a74[Temporada] Domador de Legendarios",
                "Captura 1 Pok\u00e9mon Legendario",
                MissionType.CATCH_LEGENDARY,
                1,
                1000
        );
        legendaryMission.setPlayerId(playerUUID);
        legendaryMission.setActive(true);
        legendaryMission.setTarget("legendary");
        seasonalMissions.add(legendaryMission);

        // Misión de temporada para Pokédex
        Mission pokedexMission = new Mission(
                "seasonal_pokedex",
                "\u00a7b[Temporada] Maestro de la Pok\u00e9dex",
                "Registra 50 nuevas especies en tu Pok\u00e9dex",
                MissionType.POKEDEX_ENTRIES,
                50,
                800
        );
        pokedexMission.setPlayerId(playerUUID);
        pokedexMission.setActive(true);
        pokedexMission.setTarget(null);
        seasonalMissions.add(pokedexMission);

        // Misión de temporada para PvP
        Mission pvpMission = new Mission(
                "seasonal_pvp_master",
                "\u00a76[Temporada] Maestro del Combate PvP",
                "Gana 50 batallas contra otros jugadores",
                MissionType.WIN_PVP,
                50,
                2000
        );
        pvpMission.setPlayerId(playerUUID);
        pvpMission.setActive(true);
        pvpMission.setTarget(null);
        seasonalMissions.add(pvpMission);

        // Misión de temporada para comerciar
        Mission tradeMission = new Mission(
                "seasonal_trade_master",
                "\u00a74[Temporada] Maestro del Intercambio",
                "Intercambia 100 especies diferentes de Pok\u00e9mon",
                MissionType.TRADE_DIFFERENT_SPECIES,
                100,
                2000
        );
        tradeMission.setPlayerId(playerUUID);
        tradeMission.setActive(true);
        tradeMission.setTarget(null);
        seasonalMissions.add(tradeMission);

        // Misión de temporada para exploración
        Mission explorationMission = new Mission(
                "seasonal_exploration",
                "\u00a7e[Temporada] Explorador de Biomas",
                "Visita 30 biomas diferentes durante la temporada",
                MissionType.VISIT_BIOMES,
                30,
                1500
        );
        explorationMission.setPlayerId(playerUUID);
        explorationMission.setActive(true);
        explorationMission.setTarget(null);
        seasonalMissions.add(explorationMission);

        // Agregar todas las misiones de temporada
        missions.addAll(seasonalMissions);

        // Guardar cambios
        savePlayerMissions(playerUUID);
    }

    public void forceGenerateApricornMissions(UUID playerUUID) {
        // Appends two apricorn missions whether or not matching ones already exist. Both ids use
        // the current millis but differ by prefix, so they stay distinct within one call; they are
        // classified as daily by default.
        List<Mission> missions = getPlayerMissions(playerUUID);

        // Crear misión de recolectar Apricorns inmediatamente
        Mission collectApricornMission = new Mission(
                "force_collect_apricorn_" + System.currentTimeMillis(),
                "\u00a7d[Forzado] Recolectar Apricorns",
                "Recolecta 15 Apricorns de diferentes colores",
                MissionType.COLLECT_APRICORNS,
                15,
                100
        );
        collectApricornMission.setActive(true);
        collectApricornMission.setPlayerId(playerUUID);
        collectApricornMission.setTarget(null); // Cualquier tipo de Apricorn
        missions.add(collectApricornMission);

        // Crear misión de cosechar Apricorns
        Mission harvestApricornMission = new Mission(
                "force_harvest_apricorn_" + System.currentTimeMillis(),
                "\u00a7e[Forzado] Cosechar Apricorns",
                "Cosecha 10 Apricorns de \u00e1rboles",
                MissionType.HARVEST_APRICORNS,
                10,
                90
        );
        harvestApricornMission.setActive(true);
        harvestApricornMission.setPlayerId(playerUUID);
        harvestApricornMission.setTarget(null);
        missions.add(harvestApricornMission);

        savePlayerMissions(playerUUID);
    }

	/**
	 * Same sequence as forceRegenerateMissions: drop the cache entry and timestamp, delete the
	 * file, regenerate and save.
	 */
	public void forceGenerateMissions(UUID playerUUID) {
		// Remover del cache
		playerMissions.remove(playerUUID);
		lastRefreshTimes.remove(playerUUID);
		
		// Eliminar archivo de datos del jugador
		plugin.config.deletePlayerData(playerUUID, "missions.json");
		
		// Generar nuevas misiones
		generateNewMissions(playerUUID);
	}

	/**
	 * Persists every cached player's list; players not loaded since this manager was created are
	 * not touched.
	 */
	public void shutdown() {
		saveAllPlayerMissions();
	}

	public Set<UUID> getAllPlayerUUIDs() {
		// Returns the ConcurrentHashMap's live key set view, not a copy, so it reflects later
		// loads and removals.
		return playerMissions.keySet();
	}

    /**
     * Daily and seasonal missions always pass. For weekly ones, the week comes from the id and the
     * decision from CobblePass.staticConfig.isWeekUnlocked.
     */
    private boolean isMissionWeekUnlocked(Mission mission) {
        if (!isWeeklyMission(mission)) {
            return true; // Las misiones diarias y de temporada siempre están disponibles
        }

        // Obtener el número de semana de la misión desde su ID
        String missionId = mission.getId();
        // Missions counted as weekly only through their name tag or difficulty lack this id shape
        // and fall through to true.
        if (missionId.startsWith("weekly_w")) {
            try {
                // Extraer el número de semana del ID (ej: "weekly_w1_catch" -> semana 1)
                String weekStr = missionId.substring(8, 9); // "1", "2", "3", etc.
                // substring(8, 9) takes the single character right after weekly_w, so only weeks 1
                // to 9 can be read; weekly_w1_catch yields 1. A non-digit there throws
                // NumberFormatException, which the catch below treats as unlocked.
                int week = Integer.parseInt(weekStr);

                // Verificar si la semana está desbloqueada usando el sistema de configuración
                return CobblePass.staticConfig.isWeekUnlocked(week);

            } catch (Exception e) {
                CobblePass.LOGGER.warn("No se pudo parsear el n\u00famero de semana de la ID de la misi\u00f3n: " + missionId);
                return true; // Si no se puede determinar, permitir progreso
            }
        }

        // Si no es una misión semanal estándar, siempre permitir progreso
        return true;
    }

    // Actualiza el progreso de la misión bonus de misiones completadas
    private void updateDailyBonusMission(UUID playerUUID) {
        // Counts completed daily missions other than the bonus, then passes the gap to the bonus's
        // current progress as a CUSTOM event with target daily_bonus. Adding that amount brings
        // the bonus to the count. Example: four completed and bonus at 3 gives an amount of 1.
        // When the count has not moved the amount is 0, and it can be negative if the count
        // dropped.
        List<Mission> missions = getPlayerMissions(playerUUID);
        int completedDailyMissions = 0;
        for (Mission m : missions) {
            if (isDailyMission(m) && !m.getId().equals("daily_bonus") && m.isCompleted()) {
                completedDailyMissions++;
            }
        }
        Mission dailyBonusMission = missions.stream()
                .filter(m -> isDailyMission(m) && m.getId().equals("daily_bonus"))
                .findFirst().orElse(null);
        // With no daily_bonus mission in the list, for example after it was removed, no event is
        // sent.
        if (dailyBonusMission != null) {
            addMissionProgress(playerUUID, MissionType.CUSTOM, "daily_bonus", completedDailyMissions - dailyBonusMission.getCurrentProgress());
        }
    }
}

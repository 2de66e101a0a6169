/*
 * Loads mission definitions from YAML files in config/cobblepass/missions into two category-keyed
 * maps, one for the free track and one for premium. Loading runs from the constructor and from
 * reload. Each time, both maps are cleared, then free-missions.yml, premium-missions.yml and
 * daily-missions.yml are read in that order, with the daily file merged into the free map. A
 * missing file is first written from a built-in text block. Each mission entry is parsed field by
 * field, and bad entries are logged and skipped. The lookup methods then serve missions by
 * category, joining the free and premium lists for premium passes.
 */
package com.cobblemon.mdks.cobblepass.config;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.mission.Mission;
import com.cobblemon.mdks.cobblepass.mission.MissionType;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/**
 * Sistema de configuración de misiones usando archivos YML
 */
public class YmlMissionConfig {

    private final CobblePass plugin;
    /**
     * Maps a category name to its missions for the free track; the daily file loads into this same
     * map, so daily categories appear as free categories.
     */
    private final Map<String, List<Mission>> freeMissions;
    /**
     * Holds only categories from the premium file; like the free map, it is cleared and refilled
     * by loadAllMissions.
     */
    private final Map<String, List<Mission>> premiumMissions;
    private final Yaml yaml;
    private final File configDirectory;

    public YmlMissionConfig(CobblePass plugin) {
        this.plugin = plugin;
        this.freeMissions = new HashMap<>();
        this.premiumMissions = new HashMap<>();
        
        LoaderOptions loaderOptions = new LoaderOptions();
        // SafeConstructor limits parsing to standard YAML types, so load returns plain Maps,
        // Lists, Strings and numbers, which the unchecked casts below rely on.
        this.yaml = new Yaml(new SafeConstructor(loaderOptions));
        
        // A relative path, resolved against the process working directory.
        this.configDirectory = new File("config/cobblepass/missions");
        
        // Crear directorio si no existe
        if (!configDirectory.exists()) {
            configDirectory.mkdirs();
        }

        // Loading runs inside the constructor, so the maps are filled, and any missing files
        // written, as soon as an instance exists.
        loadAllMissions();
    }

    /**
     * Carga todas las misiones desde los archivos YML
     */
    public void loadAllMissions() {
        // Order matters: daily-missions.yml is read after free-missions.yml into the same map, and
        // put replaces by key, so a daily category with the same name as a free one replaces that
        // free list.
        CobblePass.LOGGER.info("Cargando misiones desde archivos YML...");
        
        // Clearing first means a file that fails to parse leaves its categories absent rather than
        // keeping stale entries from the previous load.
        freeMissions.clear();
        premiumMissions.clear();

        // Cargar misiones gratuitas
        loadMissionsFromFile("free-missions.yml", freeMissions);
        
        // Cargar misiones premium
        loadMissionsFromFile("premium-missions.yml", premiumMissions);
        
        // Cargar misiones diarias
        loadMissionsFromFile("daily-missions.yml", freeMissions);

        // These are map sizes, so they count categories, not missions: with the default files this
        // logs 4 free (captura, combate, evolucion, diarias) and 3 premium.
        CobblePass.LOGGER.info("Misiones cargadas: {} gratuitas, {} premium", 
            freeMissions.size(), premiumMissions.size());
    }

    /**
     * Carga misiones desde un archivo YML específico
     */
    private void loadMissionsFromFile(String fileName, Map<String, List<Mission>> targetMap) {
        File missionFile = new File(configDirectory, fileName);
        
        // A missing file is written with default content and then read, so a first run loads the
        // built-in missions; if writing failed, the file is still absent and the load is skipped.
        if (!missionFile.exists()) {
            CobblePass.LOGGER.warn("Archivo de misiones no encontrado: {}", fileName);
            createDefaultMissionFile(fileName);
            if (!missionFile.exists()) {
                return;
            }
        }

        try (InputStream inputStream = new FileInputStream(missionFile)) {
            Map<String, Object> yamlData = yaml.load(inputStream);
            
            // A document that parses to nothing, or that has no top-level missions key, is
            // rejected as a whole.
            if (yamlData == null || !yamlData.containsKey("missions")) {
                CobblePass.LOGGER.error("Formato de archivo de misiones inválido: {}", fileName);
                return;
            }

            @SuppressWarnings("unchecked")
            Map<String, Object> missionsData = (Map<String, Object>) yamlData.get("missions");
            
            for (Map.Entry<String, Object> categoryEntry : missionsData.entrySet()) {
                String category = categoryEntry.getKey();
                List<Mission> categoryMissions = new ArrayList<>();

                // A category whose value is not a list is still stored, with an empty list.
                if (categoryEntry.getValue() instanceof List) {
                    @SuppressWarnings("unchecked")
                    List<Map<String, Object>> missionsList = (List<Map<String, Object>>) categoryEntry.getValue();
                    
                    // Each element is assumed to be a mapping. A non-mapping element throws
                    // ClassCastException, which stops the rest of this file, while the categories
                    // already put stay in the map. Entries that fail parsing come back as null and
                    // are skipped.
                    for (Map<String, Object> missionData : missionsList) {
                        Mission mission = parseMissionFromYml(missionData, category);
                        if (mission != null) {
                            categoryMissions.add(mission);
                        }
                    }
                }
                
                // put replaces any list already stored under the same category name.
                targetMap.put(category, categoryMissions);
            }

            // targetMap.size() counts the whole map, so for the daily file it includes the free
            // categories loaded before it.
            CobblePass.LOGGER.info("Cargadas {} categorías de misiones desde {}", targetMap.size(), fileName);

        } catch (Exception e) {
            CobblePass.LOGGER.error("Error cargando archivo de misiones: " + fileName, e);
        }
    }

    /**
     * Parsea una misión desde los datos YML
     */
    private Mission parseMissionFromYml(Map<String, Object> missionData, String category) {
        try {
            // The direct casts need each field to have the expected YAML type. A quoted number, a
            // decimal such as 5.0, or an integer too large for int throws here, and the catch
            // below drops the whole mission.
            String id = (String) missionData.get("id");
            String name = (String) missionData.get("name");
            String description = (String) missionData.get("description");
            String typeStr = (String) missionData.get("type");
            Integer requiredProgress = (Integer) missionData.get("required_progress");
            Integer xpReward = (Integer) missionData.get("xp_reward");

            // id, name, type and required_progress are required; description and xp_reward are
            // optional.
            if (id == null || name == null || typeStr == null || requiredProgress == null) {
                CobblePass.LOGGER.error("Datos de misión incompletos en categoría: {}", category);
                return null;
            }

            MissionType type;
            try {
                // Upper-casing lets the file use any letter case, so catch_pokemon resolves to
                // CATCH_POKEMON; a string that matches no constant drops the mission.
                type = MissionType.valueOf(typeStr.toUpperCase());
            } catch (IllegalArgumentException e) {
                CobblePass.LOGGER.error("Tipo de misión desconocido: {}", typeStr);
                return null;
            }

            // A missing description becomes empty and a missing xp_reward becomes 100.
            Mission mission = new Mission(
                id, name, description != null ? description : "", type, requiredProgress, xpReward != null ? xpReward : 100
            );

            // Configurar campos opcionales
            if (missionData.containsKey("target")) {
                // Optional fields are set only when their key exists; a key with an empty YAML
                // value passes null to the setter.
                mission.setTarget((String) missionData.get("target"));
            }
            
            if (missionData.containsKey("difficulty")) {
                mission.setDifficulty((String) missionData.get("difficulty"));
            }
            
            if (missionData.containsKey("rewards")) {
                @SuppressWarnings("unchecked")
                List<String> rewards = (List<String>) missionData.get("rewards");
                mission.setRewards(rewards);
            }

            return mission;

        } catch (Exception e) {
            CobblePass.LOGGER.error("Error parseando misión en categoría: " + category, e);
            return null;
        }
    }

    /**
     * Crea archivos de misiones por defecto
     */
    private void createDefaultMissionFile(String fileName) {
        // Only the three known file names get generated missions; any other name gets a file with
        // none.
        CobblePass.LOGGER.info("Creando archivo de misiones por defecto: {}", fileName);
        
        String defaultContent = "";
        
        if (fileName.equals("free-missions.yml")) {
            defaultContent = createDefaultFreeMissions();
        } else if (fileName.equals("premium-missions.yml")) {
            defaultContent = createDefaultPremiumMissions();
        } else if (fileName.equals("daily-missions.yml")) {
            defaultContent = createDefaultDailyMissions();
        }
        
        try {
            File file = new File(configDirectory, fileName);
            // The file is written into configDirectory, which the constructor created. A failure
            // is only logged, and the caller then finds the file still missing.
            Files.writeString(file.toPath(), defaultContent);
            CobblePass.LOGGER.info("Archivo de misiones creado: {}", fileName);
        } catch (Exception e) {
            CobblePass.LOGGER.error("Error creando archivo de misiones por defecto: " + fileName, e);
        }
    }

    /**
     * Obtiene misiones gratuitas por categoría
     */
    public List<Mission> getFreeMissions(String category) {
        // Returns the stored list itself when the category exists, so changing it changes the
        // loaded data; an unknown category gets a new empty list on each call.
        return freeMissions.getOrDefault(category, new ArrayList<>());
    }

    /**
     * Obtiene misiones premium por categoría
     */
    public List<Mission> getPremiumMissions(String category) {
        return premiumMissions.getOrDefault(category, new ArrayList<>());
    }

    /**
     * Obtiene todas las categorías de misiones gratuitas
     */
    public Set<String> getFreeCategories() {
        // Returns the map's live key view, which empties and refills when reload runs.
        return freeMissions.keySet();
    }

    /**
     * Obtiene todas las categorías de misiones premium
     */
    public Set<String> getPremiumCategories() {
        return premiumMissions.keySet();
    }

    /**
     * Obtiene misiones para un tipo de pase específico
     */
    public List<Mission> getMissionsForPassType(String category, boolean isPremium) {
        // Premium gets a new list with the category's free missions first, then its premium ones;
        // the free branch returns the stored free list directly. With the default files no
        // category name appears in both maps, so captura for a premium pass yields just its two
        // free missions.
        if (isPremium) {
            List<Mission> allMissions = new ArrayList<>();
            allMissions.addAll(getFreeMissions(category));
            allMissions.addAll(getPremiumMissions(category));
            return allMissions;
        } else {
            return getFreeMissions(category);
        }
    }

    /**
     * Recarga la configuración de misiones
     */
    public void reload() {
        CobblePass.LOGGER.info("Recargando configuración de misiones...");
        // Reload is the same full clear-and-read: files are read again from disk, and a deleted
        // file is recreated with defaults.
        loadAllMissions();
    }

    // Métodos helper para crear contenido por defecto
    private String createDefaultFreeMissions() {
        // Written as-is to free-missions.yml when that file is missing. Its keys match what
        // parseMissionFromYml reads, and each type value must name a MissionType constant after
        // upper-casing or that mission is dropped.
        return """
# Configuración de Misiones Gratuitas - CobblePass
# Estas misiones están disponibles para todos los jugadores

missions:
  captura:
    - id: "free_catch_common"
      name: "&aCapturar Pokémon Comunes"
      description: "Captura 5 Pokémon de cualquier tipo"
      type: "CATCH_POKEMON"
      required_progress: 5
      xp_reward: 100
      difficulty: "facil"
      rewards:
        - "cobblemon:poke_ball 3"
        - "cobblemon:oran_berry 2"

    - id: "free_catch_type"
      name: "&aCapturar Pokémon de Tipo Específico"
      description: "Captura 3 Pokémon de tipo Agua"
      type: "CATCH_TYPE"
      target: "water"
      required_progress: 3
      xp_reward: 150
      difficulty: "medio"
      rewards:
        - "cobblemon:great_ball 2"

  combate:
    - id: "free_defeat_wild"
      name: "&aDerrotar Pokémon Salvajes"
      description: "Derrota 10 Pokémon salvajes en combate"
      type: "DEFEAT_POKEMON"
      required_progress: 10
      xp_reward: 120
      difficulty: "facil"
      rewards:
        - "cobblemon:sitrus_berry 3"

  evolucion:
    - id: "free_evolve"
      name: "&aEvolucionar Pokémon"
      description: "Evoluciona 1 Pokémon"
      type: "EVOLVE_POKEMON"
      required_progress: 1
      xp_reward: 200
      difficulty: "medio"
      rewards:
        - "cobblemon:rare_candy 1"
        - "cobblemon:exp_share 1"
""";
    }

    private String createDefaultPremiumMissions() {
        // Default premium-missions.yml. Its category names differ from the free ones, so these
        // missions are reached only by asking for a premium category.
        return """
# Configuración de Misiones Premium - CobblePass
# Estas misiones solo están disponibles para usuarios premium

missions:
  captura_avanzada:
    - id: "premium_catch_shiny"
      name: "&6Capturar Pokémon Shiny"
      description: "Captura 1 Pokémon Shiny"
      type: "CATCH_POKEMON"
      target: "shiny"
      required_progress: 1
      xp_reward: 500
      difficulty: "muy_dificil"
      rewards:
        - "cobblemon:master_ball 1"
        - "cobblemon:ability_capsule 1"

    - id: "premium_catch_legendary"
      name: "&6Capturar Pokémon Legendario"
      description: "Captura 1 Pokémon Legendario"
      type: "CATCH_POKEMON"
      target: "legendary"
      required_progress: 1
      xp_reward: 1000
      difficulty: "extremo"
      rewards:
        - "cobblemon:beast_ball 2"
        - "cobblemon:golden_razz_berry 5"

  combate_avanzado:
    - id: "premium_pvp_wins"
      name: "&6Ganar Combates PvP"
      description: "Gana 5 combates PvP contra otros jugadores"
      type: "WIN_PVP"
      required_progress: 5
      xp_reward: 400
      difficulty: "dificil"
      rewards:
        - "cobblemon:choice_band 1"
        - "cobblemon:life_orb 1"

    - id: "premium_defeat_trainers"
      name: "&6Derrotar Entrenadores NPC"
      description: "Derrota 10 entrenadores NPC"
      type: "DEFEAT_TRAINER"
      required_progress: 10
      xp_reward: 350
      difficulty: "dificil"
      rewards:
        - "cobblemon:leftovers 1"
        - "cobblemon:focus_sash 1"

  coleccion:
    - id: "premium_complete_dex"
      name: "&6Completar Pokédex Regional"
      description: "Registra 50 especies diferentes en tu Pokédex"
      type: "POKEDEX_ENTRIES"
      required_progress: 50
      xp_reward: 800
      difficulty: "muy_dificil"
      rewards:
        - "cobblemon:shiny_charm 1"
        - "cobblemon:oval_charm 1"
""";
    }

    private String createDefaultDailyMissions() {
        // Default daily-missions.yml, whose single diarias category ends up in the free map
        // alongside the free-missions.yml categories.
        return """
# Configuración de Misiones Diarias - CobblePass
# Estas misiones se reinician cada día

missions:
  diarias:
    - id: "daily_catch_5"
      name: "&eMisión Diaria: Capturar"
      description: "Captura 5 Pokémon hoy"
      type: "CATCH_POKEMON"
      required_progress: 5
      xp_reward: 100
      difficulty: "facil"
      rewards:
        - "cobblemon:poke_ball 5"

    - id: "daily_defeat_10"
      name: "&eMisión Diaria: Combate"
      description: "Derrota 10 Pokémon hoy"
      type: "DEFEAT_POKEMON"
      required_progress: 10
      xp_reward: 120
      difficulty: "facil"
      rewards:
        - "cobblemon:potion 3"

    - id: "daily_walk_1000"
      name: "&eMisión Diaria: Exploración"
      description: "Camina 1000 bloques"
      type: "WALK_DISTANCE"
      required_progress: 1000
      xp_reward: 80
      difficulty: "facil"
      rewards:
        - "cobblemon:rare_candy 1"
""";
    }
}

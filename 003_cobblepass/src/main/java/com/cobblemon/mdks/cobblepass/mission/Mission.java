package com.cobblemon.mdks.cobblepass.mission;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Representa una misión individual con todos sus datos
 */
public class Mission {

    /**
     * This class holds both the template definition (final fields) and per-player state. Progress,
     * dates and playerId only apply to copies from createPlayerCopy or to missions loaded by
     * fromJson.
     */
    private final String id;
    private final String name;
    private final String description;
    private final MissionType type;
    private final int requiredProgress;
    private final int xpReward;

    // Campos adicionales
    private String target; // Pokémon específico, tipo de baya, etc.
    private String difficulty; // facil, medio, dificil, muy_dificil, extremo
    private List<String> rewards;

    // Estado del jugador
    private boolean isActive;
    private boolean isCompleted;
    private int currentProgress;
    private LocalDateTime assignedDate;
    private LocalDateTime completedDate;
    private UUID playerId;

    /**
     * Constructor principal
     */
    public Mission(String id, String name, String description, MissionType type,
                   int requiredProgress, int xpReward) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.type = type;
        this.requiredProgress = requiredProgress;
        this.xpReward = xpReward;
        this.rewards = new ArrayList<>();
        this.isActive = false;
        this.isCompleted = false;
        this.currentProgress = 0;
        // Difficulty defaults from the type and can be overridden. getFormattedName lowercases it,
        // so it must not be null there.
        this.difficulty = type.getDefaultDifficulty();
    }

    /**
     * Obtiene el ID de la misión
     */
    public String getId() {
        return id;
    }

    /**
     * Obtiene el nombre de la misión
     */
    public String getName() {
        return name;
    }

    /**
     * Obtiene la descripción de la misión
     */
    public String getDescription() {
        return description;
    }

    /**
     * Obtiene el tipo de misión
     */
    public MissionType getType() {
        return type;
    }

    /**
     * Obtiene el progreso requerido
     */
    public int getRequiredProgress() {
        return requiredProgress;
    }

    /**
     * Obtiene la recompensa en XP
     */
    public int getXpReward() {
        return xpReward;
    }

    /**
     * Obtiene el objetivo específico (Pokémon, tipo, etc.)
     */
    public String getTarget() {
        return target;
    }

    /**
     * Obtiene la dificultad
     */
    public String getDifficulty() {
        return difficulty;
    }

    /**
     * Obtiene la lista de recompensas
     */
    public List<String> getRewards() {
        // Returns a copy, so changing the returned list does not change the mission.
        return new ArrayList<>(rewards);
    }

    /**
     * Verifica si la misión está activa
     */
    public boolean isActive() {
        return isActive;
    }

    /**
     * Verifica si la misión está completada
     */
    public boolean isCompleted() {
        return isCompleted;
    }

    /**
     * Obtiene el progreso actual
     */
    public int getCurrentProgress() {
        return currentProgress;
    }

    /**
     * Obtiene la fecha de asignación
     */
    public LocalDateTime getAssignedDate() {
        return assignedDate;
    }

    /**
     * Obtiene la fecha de completado
     */
    public LocalDateTime getCompletedDate() {
        return completedDate;
    }

    /**
     * Obtiene el ID del jugador
     */
    public UUID getPlayerId() {
        return playerId;
    }

    /**
     * Establece el objetivo específico
     */
    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * Establece la dificultad
     */
    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    /**
     * Establece las recompensas
     */
    public void setRewards(List<String> rewards) {
        // Stores a copy of the input list. A null list throws.
        this.rewards = new ArrayList<>(rewards);
    }

    /**
     * Activa la misión
     */
    public void setActive(boolean active) {
        this.isActive = active;
        // assignedDate is stamped only on the first activation. It survives deactivation and
        // reactivation until reset.
        if (active && this.assignedDate == null) {
            this.assignedDate = LocalDateTime.now();
        }
    }

    /**
     * Establece el ID del jugador
     */
    public void setPlayerId(UUID playerId) {
        this.playerId = playerId;
    }

    /**
     * Incrementa el progreso de la misión con la cantidad especificada
     */
    public boolean addProgress(int amount) {
        // Inactive or already completed missions ignore progress and return false, so completion
        // is reported at most once.
        if (this.isCompleted || !this.isActive) {
            return false;
        }

        // Capped at requiredProgress, so 8/10 plus 5 gives 10. A negative amount lowers progress,
        // and there is no floor here.
        this.currentProgress = Math.min(this.currentProgress + amount, this.requiredProgress);

        // Verificar si se completó la misión
        if (this.currentProgress >= this.requiredProgress && !this.isCompleted) {
            complete();
            // Returns true only on the call that completes the mission.
            return true;
        }

        return false;
    }

    /**
     * Establece el progreso actual directamente
     */
    public void setProgress(int progress) {
        // Clamped to 0..requiredProgress. This ignores isActive, so it can complete an inactive
        // mission, and it never clears completion.
        this.currentProgress = Math.min(Math.max(progress, 0), this.requiredProgress);

        // Verificar si se completó la misión
        if (this.currentProgress >= this.requiredProgress && !this.isCompleted) {
            complete();
        }
    }

    /**
     * Marca la misión como completada
     */
    public void complete() {
        this.isCompleted = true;
        // Forces progress to the maximum and overwrites completedDate on every call.
        this.currentProgress = this.requiredProgress;
        this.completedDate = LocalDateTime.now();
    }

    /**
     * Reinicia la misión para poder ser completada de nuevo
     */
    public void reset() {
        this.currentProgress = 0;
        this.isCompleted = false;
        this.completedDate = null;
        // Also deactivates the mission, so setActive(true) is needed again before addProgress
        // counts.
        this.assignedDate = null;
        this.isActive = false;
    }

    /**
     * Calcula el porcentaje de progreso (0-100)
     */
    public double getProgressPercentage() {
        // Avoids division by zero. Otherwise, for example, 3 of 12 gives 25.0.
        if (this.requiredProgress <= 0) return 0.0;
        return (double) this.currentProgress / this.requiredProgress * 100.0;
    }

    /**
     * Verifica si la misión coincide con el tipo y objetivo dados
     */
    public boolean matches(MissionType type, String target) {
        // A different type never matches, whatever the target.
        if (!this.type.equals(type)) {
            return false;
        }

        // Tipos que no requieren objetivo específico
        if (type == MissionType.WALK_DISTANCE ||
                type == MissionType.DAILY_LOGIN ||
                type == MissionType.PLAY_TIME ||
                type == MissionType.LEVEL_UP_POKEMON ||
                type == MissionType.EVOLVE_POKEMON ||
                type == MissionType.HATCH_EGGS ||
                type == MissionType.BREED_POKEMON ||
                type == MissionType.COLLECT_BERRIES ||
                type == MissionType.PLANT_BERRIES ||
                type == MissionType.COLLECT_APRICORNS ||
                type == MissionType.HARVEST_APRICORNS ||
                type == MissionType.USE_ITEMS ||
                type == MissionType.USE_RARE_CANDY ||
                type == MissionType.POKEDEX_ENTRIES ||
                type == MissionType.VISIT_BIOMES ||
                type == MissionType.DISCOVER_LOCATIONS ||
                type == MissionType.DISCOVER_STRUCTURES ||
                type == MissionType.FIND_HIDDEN_ITEMS ||
                type == MissionType.PARTICIPATE_RAIDS ||
                type == MissionType.COMPLETE_RAIDS ||
                type == MissionType.COLLECT_FOSSILS ||
                type == MissionType.REVIVE_FOSSILS ||
                type == MissionType.CUSTOMIZE_POKEMON ||
                type == MissionType.TAKE_PHOTOS ||
                type == MissionType.CUSTOM) {
            // These types match any target, including null.
            return true;
        }

        // Para otros tipos, verificar si el objetivo coincide
        if (this.target != null && target != null) {
            // Both targets set means a case-insensitive compare ("Fire" matches "fire"). A mission
            // with a target never matches an event without one. A mission without a target matches
            // any event target.
            return this.target.equalsIgnoreCase(target);
        }

        // Si no hay objetivo específico requerido, cualquier objetivo sirve
        return this.target == null;
    }

    /**
     * Obtiene una descripción formateada de la tarea principal
     */
    public String getTaskDescription() {
        return type.getTaskDescription(requiredProgress, target);
    }

    /**
     * Obtiene el nombre formateado con color según la dificultad
     */
    public String getFormattedName() {
        // Unknown difficulty values fall back to "&f".
        String color = switch (difficulty.toLowerCase()) {
            case "facil" -> "&a";
            case "medio" -> "&e";
            case "dificil" -> "&6";
            case "muy_dificil" -> "&c";
            case "extremo" -> "&4";
            default -> "&f";
        };

        return color + name;
    }

    /**
     * Obtiene el progreso formateado
     */
    public String getFormattedProgress() {
        return "&e" + currentProgress + "&7/&e" + requiredProgress;
    }

    /**
     * Crea una copia de la misión para un jugador específico
     */
    public Mission createPlayerCopy(UUID playerId) {
        // The copy keeps the definition, target, difficulty and rewards. It starts inactive with
        // zero progress and no dates.
        Mission copy = new Mission(this.id, this.name, this.description, this.type,
                this.requiredProgress, this.xpReward);
        copy.setTarget(this.target);
        copy.setDifficulty(this.difficulty);
        copy.setRewards(this.rewards);
        copy.setPlayerId(playerId);
        return copy;
    }

    /**
     * Convierte la misión a JSON
     */
    public JsonObject toJson() {
        // A null target or difficulty is written as JSON null. fromJson treats both JSON null and
        // the literal string "null" as no target.
        JsonObject json = new JsonObject();

        // Datos básicos
        json.addProperty("id", id);
        json.addProperty("name", name);
        json.addProperty("description", description);
        json.addProperty("type", type.name());
        json.addProperty("requiredProgress", requiredProgress);
        json.addProperty("xpReward", xpReward);

        // Campos opcionales
        json.addProperty("target", target);
        json.addProperty("difficulty", difficulty);

        // Estado
        json.addProperty("isActive", isActive);
        json.addProperty("isCompleted", isCompleted);
        json.addProperty("currentProgress", currentProgress);

        if (playerId != null) {
            json.addProperty("playerId", playerId.toString());
        }

        if (assignedDate != null) {
            json.addProperty("assignedDate", assignedDate.toString());
        }

        if (completedDate != null) {
            json.addProperty("completedDate", completedDate.toString());
        }

        // Recompensas
        JsonArray rewardsArray = new JsonArray();
        for (String reward : rewards) {
            rewardsArray.add(reward);
        }
        json.add("rewards", rewardsArray);

        return json;
    }

    /**
     * Crea una misión desde JSON
     */
    public static Mission fromJson(JsonObject json) {
        // Datos básicos requeridos
        String id = json.get("id").getAsString();
        String name = json.get("name").getAsString();
        String description = json.get("description").getAsString();
        // A missing required key throws, because json.get returns null. An unknown type name makes
        // valueOf throw IllegalArgumentException.
        MissionType type = MissionType.valueOf(json.get("type").getAsString());
        int requiredProgress = json.get("requiredProgress").getAsInt();
        int xpReward = json.get("xpReward").getAsInt();

        Mission mission = new Mission(id, name, description, type, requiredProgress, xpReward);

        // Campos opcionales - verificar si existen y no son null
        if (json.has("target") && !json.get("target").isJsonNull()) {
            String targetValue = json.get("target").getAsString();
            // Verificar que no sea el string "null"
            if (!"null".equals(targetValue)) {
                mission.setTarget(targetValue);
            }
        }

        if (json.has("difficulty")) {
            mission.setDifficulty(json.get("difficulty").getAsString());
        }

        // Estado del jugador
        if (json.has("isActive")) {
            // State is assigned directly, bypassing setActive and setProgress. No assignedDate is
            // stamped, and progress is neither clamped nor checked for completion.
            mission.isActive = json.get("isActive").getAsBoolean();
        }

        if (json.has("isCompleted")) {
            mission.isCompleted = json.get("isCompleted").getAsBoolean();
        }

        if (json.has("currentProgress")) {
            mission.currentProgress = json.get("currentProgress").getAsInt();
        }

        if (json.has("playerId") && !json.get("playerId").isJsonNull()) {
            mission.playerId = UUID.fromString(json.get("playerId").getAsString());
        }

        if (json.has("assignedDate") && !json.get("assignedDate").isJsonNull()) {
            mission.assignedDate = LocalDateTime.parse(json.get("assignedDate").getAsString());
        }

        if (json.has("completedDate") && !json.get("completedDate").isJsonNull()) {
            mission.completedDate = LocalDateTime.parse(json.get("completedDate").getAsString());
        }

        // Recompensas
        if (json.has("rewards")) {
            JsonArray rewardsArray = json.getAsJsonArray("rewards");
            List<String> rewards = new ArrayList<>();
            for (int i = 0; i < rewardsArray.size(); i++) {
                // Every reward element must be a JSON string.
                rewards.add(rewardsArray.get(i).getAsString());
            }
            mission.setRewards(rewards);
        }

        return mission;
    }

    @Override
    public String toString() {
        return "Mission{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", progress=" + currentProgress + "/" + requiredProgress +
                ", completed=" + isCompleted +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        Mission mission = (Mission) obj;
        // Equality and hash use only id. A template and all of its player copies are therefore
        // equal, and a set keeps one mission per id.
        return id.equals(mission.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}

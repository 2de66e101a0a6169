/*
 * Holds one player's battle-pass quest state: the target count, XP reward, progress and the
 * completed, premium and active flags, plus empty Pokémon event hooks for subclasses to override.
 * Progress rises through incrementProgress or complete; both end in onComplete once the target is
 * met, and checkCompletion clamps progress to required. toJson and fromJson round-trip the state,
 * with fromJson building a QuestType-specific quest or an anonymous generic one.
 */
package com.cobblemon.mdks.cobblepass.quest;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonObject;

import java.util.UUID;

import net.minecraft.class_2561;

/**
 * Clase base para misiones del CobblePass
 */
public abstract class Quest {
    protected final UUID playerUUID;
    private final String type;
    private final String displayName;
    protected final int required;
    private final int rewardXP;
    protected int progress;
    protected boolean completed = false;
    protected boolean premium = false;
    /**
     * Every constructor sets this to true, and toJson does not write it, so it is not kept across
     * a save and load.
     */
    private boolean active; // Campo donde se almacenará el estado de la misión
    
    public Quest(UUID playerUUID, String type, String displayName, int required, int rewardXP) {
        this.playerUUID = playerUUID;
        this.type = type;
        this.displayName = displayName;
        this.required = required;
        this.rewardXP = rewardXP;
        this.progress = 0;
        this.premium = false;
        this.active = true; // Valor predeterminado
    }

    public Quest(UUID playerUUID, int required, int rewardXP) {
        this.playerUUID = playerUUID;
        // The "UNKNOWN" marker makes toJson derive the saved type from the subclass name instead.
        this.type = "UNKNOWN";
        this.displayName = "Quest";
        this.required = required;
        this.rewardXP = rewardXP;
        this.progress = 0;
        this.premium = false;
        this.active = true;
    }

    public Quest(UUID playerUUID, int required, int rewardXP, boolean premium) {
        this.playerUUID = playerUUID;
        this.type = "UNKNOWN";
        this.displayName = "Quest";
        this.required = required;
        this.rewardXP = rewardXP;
        this.progress = 0;
        this.premium = premium;
        this.active = true;
    }
    
    public UUID getPlayerUUID() {
        return playerUUID;
    }
    
    public String getType() {
        return type;
    }
    
    public String getDisplayName() {
        return displayName;
    }
    
    public int getRequired() {
        return required;
    }
    
    public int getRequiredProgress() {
        return required;
    }
    
    public int getRewardXP() {
        return rewardXP;
    }
    
    public int getXpReward() {
        return rewardXP;
    }
    
    public int getProgress() {
        return progress;
    }
    
    public int getCurrentProgress() {
        return progress;
    }
    
    public void setProgress(int progress) {
        this.progress = progress;
    }
    
    /**
     * Unlike the overload below, this has no isComplete guard: on a finished quest progress goes
     * one past required, is clamped back, and onComplete runs again.
     */
    public void incrementProgress() {
        this.progress++;
        checkCompletion();
    }
    
    public void incrementProgress(int amount) {
        // Once finished, further amounts are ignored. Example: required 10, progress 8, amount 5
        // gives 13, which checkCompletion clamps to 10 before calling onComplete.
        if (!isComplete()) {
            this.progress += amount;
            checkCompletion();
        }
    }
    
    public boolean isComplete() {
        // The completed flag lets a quest count as done through complete() or setCompleted even
        // when progress is below required.
        return progress >= required || completed;
    }
    
    public boolean isPremium() {
        return premium;
    }
    
    public void setPremium(boolean premium) {
        this.premium = premium;
    }
    
    public void complete() {
        this.completed = true;
        // Progress is forced to the target so the text and percentage read as full, e.g. "10/10"
        // and 100.0.
        this.progress = required;
        onComplete();
    }
    
    // Calcular el porcentaje de progreso
    public double getProgressPercentage() {
        // Uses double division, so 3 of 12 gives 25.0. A required of 0 yields NaN or Infinity, and
        // values set through setProgress can exceed 100.
        return (double) progress / required * 100;
    }
    
    // Obtener el texto de progreso para mostrar
    public String getProgressText() {
        return progress + "/" + required;
    }
    
    public class_2561 getProgressTextComponent() {
        return class_2561.method_43470(progress + "/" + required);
    }
    
    protected void checkCompletion() {
        // Fires on reaching or passing the target, and each call that meets it calls onComplete
        // again.
        if (progress >= required) {
            progress = required;
            completed = true;
            onComplete();
        }
    }
    
    protected void onComplete() {
        // Método para ser sobrescrito por quests específicas
    }
    
    // Método para obtener el material para mostrar en la GUI
    public String getDisplayMaterial() {
        return "minecraft:paper";
    }
    
    // Serialización básica para guardar/cargar quests
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("playerUUID", playerUUID.toString());
        // Las quests de un tipo (CatchQuest...) guardan su tipo por el nombre de su clase
        json.addProperty("type", "UNKNOWN".equals(type) ? getClass().getSimpleName().replace("Quest", "").toUpperCase() : type);
        json.addProperty("displayName", getDisplayName());
        json.addProperty("required", required);
        json.addProperty("rewardXP", rewardXP);
        json.addProperty("progress", progress);
        json.addProperty("completed", completed);
        json.addProperty("premium", premium);
        return json;
    }
    
    // Método de fábrica para crear una quest desde JSON
    public static Quest fromJson(JsonObject json, UUID playerUUID) {
        // These four keys must be present, since JsonObject.get returns null for a missing key and
        // the getAs call then fails. The later three keys are optional.
        String type = json.get("type").getAsString();
        String displayName = json.get("displayName").getAsString();
        int required = json.get("required").getAsInt();
        int rewardXP = json.get("rewardXP").getAsInt();
        
        // Crear la quest de su tipo, o una genérica con la información básica
        QuestType questType = QuestType.fromString(type);
        // The anonymous subclass is needed because Quest is abstract; it keeps the stored type and
        // displayName when QuestType does not recognise the type.
        Quest quest = questType != null ? questType.createQuest(playerUUID, required, rewardXP, false) : new Quest(playerUUID, type, displayName, required, rewardXP) {
            @Override
            public void onComplete() {
                // Implementación por defecto vacía
            }
        };
        
        // Cargar información adicional
        if (json.has("progress")) {
            // Fields are written directly, bypassing checkCompletion, so loading a finished quest
            // does not fire onComplete. The playerUUID saved in the JSON is not read; the
            // parameter is used instead.
            quest.progress = json.get("progress").getAsInt();
        }
        
        if (json.has("completed")) {
            quest.completed = json.get("completed").getAsBoolean();
        }
        
        if (json.has("premium")) {
            // Overrides the false passed to createQuest, so a premium quest stays premium after
            // reloading.
            quest.premium = json.get("premium").getAsBoolean();
        }
        
        return quest;
    }
    
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void saveProgress() {
        // Sin implementación por defecto
    }
    
    /**
     * These hooks receive a player UUID separate from the playerUUID field, so the caller decides
     * whose event it is. The base versions do nothing.
     */
    public void onPokemonCatch(Pokemon pokemon, UUID playerUUID) {
        // Implementación por defecto vacía
    }

    public void onPokemonTrade(Pokemon pokemon, UUID playerUUID) {
        // Implementación por defecto vacía
    }

    public void onPokemonEvolve(Pokemon pokemon, UUID playerUUID) {
        // Implementación por defecto vacía
    }
}

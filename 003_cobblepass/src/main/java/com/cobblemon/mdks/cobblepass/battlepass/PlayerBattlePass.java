/*
 * Mutable progress record that BattlePassManager caches per player and stores through toJson and
 * fromJson. XP is counted within the current level, and addXp converts it into levels, so after
 * addXp the XP is below getRequiredXp except at MAX_LEVEL, where it keeps piling up. The claimed
 * sets only record level numbers; checking that a level has been reached is left to the caller.
 */
package com.cobblemon.mdks.cobblepass.battlepass;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Set;
import java.util.TreeSet;

/**
 * Progreso de un jugador en el pase: nivel, XP del nivel actual, premium y recompensas reclamadas.
 */
public class PlayerBattlePass {
    public static final int MAX_LEVEL = 100;

    private int level = 1;
    private int xp = 0;
    private boolean premium = false;
    /**
     * TreeSets keep the claimed levels sorted, so toJson writes them in ascending order. Claiming
     * the same level twice stores it once.
     */
    private final Set<Integer> claimedFree = new TreeSet<>();
    private final Set<Integer> claimedPremium = new TreeSet<>();

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        // Values are clamped into 1..MAX_LEVEL: 0 becomes 1 and 150 becomes 100.
        this.level = Math.max(1, Math.min(MAX_LEVEL, level));
    }

    /** XP dentro del nivel actual (getXp y getCurrentXp son el mismo valor). */
    public int getCurrentXp() {
        return xp;
    }

    public int getXp() {
        return xp;
    }

    public void setCurrentXp(int xp) {
        // Negative values are stored as 0.
        this.xp = Math.max(0, xp);
    }

    public void setXp(int xp) {
        setCurrentXp(xp);
    }

    /** XP para pasar del nivel actual al siguiente: 1000 + (nivel - 1) * 500. */
    public int getRequiredXp() {
        return 1000 + (level - 1) * 500;
    }

    public double getProgress() {
        // At MAX_LEVEL the bar always shows full, whatever XP has piled up there.
        return level >= MAX_LEVEL ? 1.0 : Math.min(1.0, (double) xp / getRequiredXp());
    }

    /** Suma XP y sube de nivel mientras alcance; devuelve los niveles ganados. */
    public int addXp(int amount) {
        int gained = 0;
        // Negative amounts add nothing, so addXp can never lower level or XP.
        xp += Math.max(0, amount);
        // Level 1 plus 2600 XP: 1000 is spent to reach level 2 (1600 left), 1500 to reach level 3
        // (100 left), and 2000 is not reached, so the method returns 2.
        while (level < MAX_LEVEL && xp >= getRequiredXp()) {
            // Subtracts before level++, because getRequiredXp depends on the current level.
            xp -= getRequiredXp();
            level++;
            gained++;
        }
        return gained;
    }

    public boolean hasPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public boolean hasClaimedFreeReward(int level) {
        return claimedFree.contains(level);
    }

    public boolean hasClaimedPremiumReward(int level) {
        return claimedPremium.contains(level);
    }

    public void claimFreeReward(int level) {
        claimedFree.add(level);
    }

    public void claimPremiumReward(int level) {
        claimedPremium.add(level);
    }

    public void clearClaimedRewards() {
        claimedFree.clear();
        claimedPremium.clear();
    }

    /**
     * Leaves premium and the claimed sets untouched. Those are cleared separately through
     * setPremium and clearClaimedRewards.
     */
    public void resetProgress() {
        level = 1;
        xp = 0;
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("level", level);
        json.addProperty("xp", xp);
        json.addProperty("premium", premium);
        JsonArray free = new JsonArray();
        claimedFree.forEach(free::add);
        json.add("claimedFree", free);
        JsonArray prem = new JsonArray();
        claimedPremium.forEach(prem::add);
        json.add("claimedPremium", prem);
        return json;
    }

    public static PlayerBattlePass fromJson(JsonObject json) {
        PlayerBattlePass pass = new PlayerBattlePass();
        // Goes through the clamping setters, so a stored level of 0 loads as 1 and negative XP
        // loads as 0. Missing keys keep the defaults.
        if (json.has("level")) pass.setLevel(json.get("level").getAsInt());
        if (json.has("xp")) pass.setXp(json.get("xp").getAsInt());
        // Written to the field directly because premium has no clamping.
        if (json.has("premium")) pass.premium = json.get("premium").getAsBoolean();
        if (json.has("claimedFree")) json.getAsJsonArray("claimedFree").forEach(e -> pass.claimedFree.add(e.getAsInt()));
        if (json.has("claimedPremium")) json.getAsJsonArray("claimedPremium").forEach(e -> pass.claimedPremium.add(e.getAsInt()));
        return pass;
    }
}

/*
 * Expands percent-delimited tokens such as %player_level% in plain strings, string arrays and text
 * components for one player. Each token found by PLACEHOLDER_PATTERN goes to getPlaceholderValue,
 * which matches the lowercased name in a switch. That switch reads the player's PlayerBattlePass,
 * the CobblePass singleton's config and managers, the economy services and the player's server
 * object, and falls back to fixed defaults when a source is null. Private helpers turn those raw
 * values into XP totals, time strings, reward counts and coloured bars. Everything is static and
 * the only shared state is the immutable compiled pattern.
 */
package com.cobblemon.mdks.cobblepass.util;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.battlepass.PlayerBattlePass;
import com.cobblemon.mdks.cobblepass.booster.Booster;
import com.cobblemon.mdks.cobblepass.economy.CobblePassEconomyService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class PlaceholderManager {
    
    /**
     * Requires one or more non-percent characters between two percent signs, so "%%" is never a
     * token and "%a%b%" yields only "a". The same compiled pattern is reused by
     * containsPlaceholders, so changing it changes both what is replaced and what is detected.
     */
    private static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("%([^%]+)%");
    
    /**
     * Reemplaza todos los placeholders en un texto para un jugador específico
     */
    public static String replacePlaceholders(String text, class_3222 player) {
        // Null or empty text comes back unchanged, and so does any text when the player is null,
        // because every lookup needs the player's UUID.
        if (text == null || text.isEmpty() || player == null) {
            return text;
        }
        
        // Each token is looked up separately, so a string with three tokens triggers three full
        // lookups, including three fetches of the battle pass.
        Matcher matcher = PLACEHOLDER_PATTERN.matcher(text);
        StringBuffer result = new StringBuffer();
        
        while (matcher.find()) {
            String placeholder = matcher.group(1);
            String replacement = getPlaceholderValue(placeholder, player);
            // quoteReplacement is needed because values such as a player name or a balance could
            // contain '$' or '\', which appendReplacement would otherwise read as group references
            // and either misplace or throw on.
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        
        // Copies whatever follows the last match; for text without tokens this copies the whole
        // input, so the result equals the original string.
        matcher.appendTail(result);
        return result.toString();
    }
    
    /**
     * Obtiene el valor de un placeholder específico para un jugador
     */
    private static String getPlaceholderValue(String placeholder, class_3222 player) {
        // The pass is fetched before the switch even for tokens that never use it, and a null pass
        // is allowed; each branch below checks it and supplies its own default.
        UUID playerUUID = player.method_5667();
        PlayerBattlePass playerPass = CobblePass.getInstance().getBattlePassManager().getPlayerPass(playerUUID);
        
        // Lowercasing makes names case-insensitive, so "%PLAYER_LEVEL%" resolves like
        // "%player_level%", while the default branch still echoes the token in its original case.
        switch (placeholder.toLowerCase()) {
            // Información básica del jugador
            case "player":
                return player.method_5477().getString();
            case "player_uuid":
                return playerUUID.toString();
            case "player_level":
                // The defaults for a player without a pass describe a fresh level 1 with no XP;
                // 1000 matches calculateRequiredXp(1).
                return playerPass != null ? String.valueOf(playerPass.getLevel()) : "1";
            case "player_xp":
                return playerPass != null ? String.valueOf(playerPass.getCurrentXp()) : "0";
            case "player_required_xp":
                return playerPass != null ? String.valueOf(playerPass.getRequiredXp()) : "1000";
            case "player_progress":
                // Progress is scaled to a percentage and formatted with the default locale, so
                // 0.456 becomes "45.6", or "45,6" under a comma-decimal locale; no percent sign is
                // appended here, unlike level_progress.
                return playerPass != null ? String.format("%.1f", playerPass.getProgress() * 100) : "0.0";
            case "player_total_xp":
                return playerPass != null ? String.valueOf(calculateTotalXp(playerPass)) : "0";
            case "player_max_level":
                // The fixed 100 must stay equal to the level bound used in calculateTotalProgress,
                // or the reported maximum and the total percentage will disagree.
                return String.valueOf(100); // Nivel máximo del battle pass
            case "player_xp_to_next":
                // Example: required 1500 and current 200 give "1300"; the value is a plain
                // difference with no clamping at zero.
                return playerPass != null ? String.valueOf(playerPass.getRequiredXp() - playerPass.getCurrentXp()) : "1000";
            
            // Información de premium
            case "premium_status":
                return playerPass != null && playerPass.hasPremium() ? "Premium" : "Gratuito";
            case "premium_status_short":
                return playerPass != null && playerPass.hasPremium() ? "P" : "G";
            case "premium_status_color":
                // Same premium test as premium_status, but prefixed with section-sign formatting
                // codes, so the text only renders coloured where those codes are interpreted.
                return playerPass != null && playerPass.hasPremium() ? "§6Premium" : "§7Gratuito";
            case "has_premium":
                return playerPass != null && playerPass.hasPremium() ? "true" : "false";
            case "is_premium":
                return playerPass != null && playerPass.hasPremium() ? "Sí" : "No";
            case "premium_cost":
                return String.valueOf(CobblePass.getInstance().getConfig().getPremiumCost());
            case "premium_currency":
                return "coins";
            
            // Información de temporada
            case "season_number":
                return String.valueOf(CobblePass.getInstance().getConfig().getCurrentSeason());
            case "season_name":
                // Built from the season number alone, e.g. season 3 gives "Temporada 3"; there is
                // no configured name behind it.
                return "Temporada " + CobblePass.getInstance().getConfig().getCurrentSeason();
            case "season_active":
                return CobblePass.getInstance().getConfig().isSeasonActive() ? "Sí" : "No";
            case "season_time_left":
                return formatTimeRemaining(getSeasonTimeRemaining());
            case "season_days_left":
                return String.valueOf(getSeasonDaysRemaining());
            case "season_hours_left":
                return String.valueOf(getSeasonHoursRemaining());
            case "season_week":
                return String.valueOf(CobblePass.getInstance().getConfig().getCurrentSeasonWeek());
            case "season_week_unlocked":
                // This variable and the one in the next case need different names because all case
                // labels of a switch share one block scope in Java.
                int currentWeek = CobblePass.getInstance().getConfig().getCurrentSeasonWeek();
                return CobblePass.getInstance().getConfig().isWeekUnlocked(currentWeek) ? "Sí" : "No";
            case "season_days_until_week":
                int week = CobblePass.getInstance().getConfig().getCurrentSeasonWeek();
                // Asks for the days until the current week unlocks, not the next one; the value is
                // whatever the config returns for that week number.
                return String.valueOf(CobblePass.getInstance().getConfig().getDaysUntilWeekUnlocks(week));
            
            // Información de misiones
            case "missions_active":
                // Each mission count checks the quest manager for null before calling it, so these
                // tokens give "0" while it is unavailable instead of throwing.
                return CobblePass.getInstance().getQuestManager() != null ? 
                    String.valueOf(CobblePass.getInstance().getQuestManager().getActiveMissionsCount(playerUUID)) : "0";
            case "missions_completed":
                return CobblePass.getInstance().getQuestManager() != null ? 
                    String.valueOf(CobblePass.getInstance().getQuestManager().getCompletedMissionsCount(playerUUID)) : "0";
            case "missions_total":
                return CobblePass.getInstance().getQuestManager() != null ? 
                    String.valueOf(CobblePass.getInstance().getQuestManager().getPlayerMissions(playerUUID).size()) : "0";
            case "daily_missions_completed":
                return getMissionTypeCount(playerUUID, "daily");
            case "weekly_missions_completed":
                return getMissionTypeCount(playerUUID, "weekly");
            case "seasonal_missions_completed":
                return getMissionTypeCount(playerUUID, "seasonal");
            case "time_until_daily_reset":
                // A missing quest manager yields 0 ms, which formatTimeRemaining renders as "0h
                // 0m", the same text shown when a reset is due now.
                return formatTimeRemaining(CobblePass.getInstance().getQuestManager() != null ? 
                    CobblePass.getInstance().getQuestManager().getTimeUntilRefresh(playerUUID) : 0L);
            case "time_until_weekly_reset":
                return formatTimeRemaining(CobblePass.getInstance().getQuestManager() != null ? 
                    CobblePass.getInstance().getQuestManager().getTimeUntilWeeklyRefresh() : 0L);
            
            // Información de recompensas
            case "rewards_claimed_free":
                return playerPass != null ? String.valueOf(countClaimedRewards(playerPass, false)) : "0";
            case "rewards_claimed_premium":
                return playerPass != null ? String.valueOf(countClaimedRewards(playerPass, true)) : "0";
            case "rewards_available_free":
                return playerPass != null ? String.valueOf(countAvailableRewards(playerPass, false)) : "0";
            case "rewards_available_premium":
                return playerPass != null ? String.valueOf(countAvailableRewards(playerPass, true)) : "0";
            case "rewards_total_claimed":
                // Sums the free and premium claim counts, each counted over levels 1 to the
                // current level.
                return playerPass != null ? String.valueOf(
                    countClaimedRewards(playerPass, false) + countClaimedRewards(playerPass, true)) : "0";
            
            // Información de boosters
            case "booster_active":
                return CobblePass.getInstance().getBoosterManager() != null && 
                    CobblePass.getInstance().getBoosterManager().hasActiveBooster(playerUUID) ? "Sí" : "No";
            case "booster_multiplier":
                // One decimal plus "x", so a multiplier of 1.5 shows "1.5x"; the fallback "1.0x"
                // stands for no boost when the manager is null.
                return CobblePass.getInstance().getBoosterManager() != null ? 
                    String.format("%.1fx", CobblePass.getInstance().getBoosterManager().getActiveMultiplier(playerUUID)) : "1.0x";
            case "booster_time_left":
                // The result is the longest remaining time among all active boosters, not their
                // sum; e.g. boosters with 30 and 90 minutes left show "1h 30m".
                if (CobblePass.getInstance().getBoosterManager() != null) {
                    List<Booster> activeBoosters = CobblePass.getInstance().getBoosterManager().getActiveBoosters(playerUUID);
                    if (!activeBoosters.isEmpty()) {
                        // Obtener el booster con más tiempo restante
                        long totalTime = 0;
                        for (Booster booster : activeBoosters) {
                            totalTime = Math.max(totalTime, booster.getTimeRemaining());
                        }
                        return formatTimeRemaining(totalTime);
                    }
                }
                return "0h 0m";
            case "booster_type":
                if (CobblePass.getInstance().getBoosterManager() != null) {
                    List<Booster> activeBoosters = CobblePass.getInstance().getBoosterManager().getActiveBoosters(playerUUID);
                    if (!activeBoosters.isEmpty()) {
                        // Only the first booster in the list is named, so with several active
                        // boosters the shown type depends on the manager's list order.
                        return activeBoosters.get(0).getType().getDisplayName();
                    }
                }
                return "Ninguno";
            
            // Información de progreso
            case "progress_bar":
                // The plain and the _10 tokens both draw a 10-cell bar; a player without a pass
                // gets an all-empty bar.
                return createProgressBar(playerPass != null ? playerPass.getProgress() : 0.0, 10);
            case "progress_bar_10":
                return createProgressBar(playerPass != null ? playerPass.getProgress() : 0.0, 10);
            case "progress_bar_20":
                return createProgressBar(playerPass != null ? playerPass.getProgress() : 0.0, 20);
            case "level_progress":
                // Here "%%" in the format string emits a literal percent sign, so 0.456 becomes
                // "45.6%".
                return playerPass != null ? String.format("%.1f%%", playerPass.getProgress() * 100) : "0.0%";
            case "total_progress":
                // Unlike level_progress this measures progress across all 100 levels, using the XP
                // formula in calculateRequiredXp.
                return playerPass != null ? String.format("%.1f%%", calculateTotalProgress(playerPass) * 100) : "0.0%";
            
            // Estadísticas del jugador
            case "pokemon_caught":
                return getPlayerStat(playerUUID, "pokemon_caught");
            case "pokemon_defeated":
                return getPlayerStat(playerUUID, "pokemon_defeated");
            case "pokemon_evolved":
                return getPlayerStat(playerUUID, "pokemon_evolved");
            case "pokemon_traded":
                return getPlayerStat(playerUUID, "pokemon_traded");
            case "pokemon_hatched":
                return getPlayerStat(playerUUID, "pokemon_hatched");
            case "distance_walked":
                return getPlayerStat(playerUUID, "distance_walked");
            case "biomes_visited":
                return getPlayerStat(playerUUID, "biomes_visited");
            case "pokedex_entries":
                return getPlayerStat(playerUUID, "pokedex_entries");
            
            // Información económica
            case "balance":
                // Every failure path here, including a thrown exception, reduces to the text "0",
                // so a missing service and a zero balance look the same.
                try {
                    CobblePassEconomyService economyService = CobblePassEconomyService.getInstance();
                    if (economyService == null) {
                        return "0";
                    }
                    CompletableFuture<BigDecimal> balanceFuture = economyService.getBalance(playerUUID);
                    if (balanceFuture == null) {
                        return "0";
                    }
                    // get() waits for the future to finish before the text can be built, so
                    // replacement takes as long as the balance lookup; an interruption or failed
                    // future lands in the catch and yields "0".
                    BigDecimal balance = balanceFuture.get();
                    return String.valueOf(balance);
                } catch (Exception e) {
                    return "0";
                }
            // Reads the balance from CoinsEngineIntegration with the player object rather than the
            // UUID, and only when the integration reports itself available.
            case "coinsengine_balance_raw_pokegemas":
                try {
                    CoinsEngineIntegration coinsEngineIntegration = CoinsEngineIntegration.getInstance();
                    if (coinsEngineIntegration == null || !coinsEngineIntegration.isCoinsEngineAvailable()) {
                        return "0";
                    }
                    
                    // Obtener el balance real y redondear a entero
                    double balance = coinsEngineIntegration.getBalance(player);
                    // The int cast truncates toward zero, so 12.9 shows "12", and values beyond
                    // the int range are clamped to its limits.
                    return String.valueOf((int) balance);
                } catch (Exception e) {
                    return "0";
                }
            case "currency":
                return "coins";
            // Affordability uses the same balance lookup as the balance case and returns "No" on
            // every failure path.
            case "premium_affordable":
                try {
                    CobblePassEconomyService economyService = CobblePassEconomyService.getInstance();
                    if (economyService == null) {
                        return "No";
                    }
                    CompletableFuture<BigDecimal> balanceFuture = economyService.getBalance(playerUUID);
                    if (balanceFuture == null) {
                        return "No";
                    }
                    BigDecimal balance = balanceFuture.get();
                    double cost = CobblePass.getInstance().getConfig().getPremiumCost();
                    // Comparison is done in double after converting the BigDecimal; a balance
                    // exactly equal to the premium cost counts as affordable.
                    return balance.doubleValue() >= cost ? "Sí" : "No";
                } catch (Exception e) {
                    return "No";
                }
            
            // Información del servidor
            case "server_name":
                return player.method_5682().method_3818();
            case "server_time":
                return formatServerTime();
            case "server_date":
                return formatServerDate();
            case "online_players":
                return String.valueOf(player.method_5682().method_3788());
            case "max_players":
                return String.valueOf(player.method_5682().method_3802());
            
            default:
                // Unknown names are put back with their percent signs, so text like "50%" next to
                // another percent sign survives replacement unchanged.
                return "%" + placeholder + "%"; // Devolver el placeholder original si no se encuentra
        }
    }
    
    /**
     * Calcula el XP total acumulado del jugador
     */
    private static int calculateTotalXp(PlayerBattlePass playerPass) {
        // Total XP is the sum of calculateRequiredXp over every finished level plus the XP in the
        // current one. Example: level 3 with 200 XP gives 1000 + 1500 + 200 = 2700.
        int totalXp = 0;
        int currentLevel = playerPass.getLevel();
        
        // Calcular XP de todos los niveles anteriores
        for (int i = 1; i < currentLevel; i++) {
            // calculateRequiredXp is 1000 + (level - 1) * 500, so level 1 needs 1000 and level 3
            // needs 2000; it is independent of PlayerBattlePass.getRequiredXp.
            totalXp += calculateRequiredXp(i);
        }
        
        // Agregar XP del nivel actual
        totalXp += playerPass.getCurrentXp();
        
        return totalXp;
    }
    
    /**
     * Calcula la XP requerida para un nivel específico
     */
    private static int calculateRequiredXp(int level) {
        // Fórmula base: 1000 + (nivel - 1) * 500
        return 1000 + (level - 1) * 500;
    }
    
    /**
     * Calcula el progreso total del battle pass (0.0 - 1.0)
     */
    private static double calculateTotalProgress(PlayerBattlePass playerPass) {
        // Earned XP is summed the same way as in calculateTotalXp and then divided by the XP for
        // all 100 levels.
        int currentLevel = playerPass.getLevel();
        int currentXp = playerPass.getCurrentXp();
        
        // XP total acumulado
        int totalXpEarned = 0;
        for (int i = 1; i < currentLevel; i++) {
            totalXpEarned += calculateRequiredXp(i);
        }
        totalXpEarned += currentXp;
        
        // XP total necesario para completar todo el battle pass
        int totalXpNeeded = 0;
        // The denominator is constant: 100 * 1000 + 500 * (0 + 1 + ... + 99) = 100000 + 2475000 =
        // 2575000, which fits easily in an int.
        for (int i = 1; i <= 100; i++) { // Asumiendo nivel máximo 100
            totalXpNeeded += calculateRequiredXp(i);
        }
        
        // The cap at 1.0 keeps the percentage at or below 100 if the level or XP exceeds the
        // 100-level total; a player at level 3 with 200 XP gets 2700 / 2575000, about 0.1%.
        return Math.min(1.0, (double) totalXpEarned / totalXpNeeded);
    }
    
    /**
     * Obtiene el tiempo restante de la temporada en milisegundos
     */
    private static long getSeasonTimeRemaining() {
        // An inactive season reports zero time regardless of the configured end time, which also
        // zeroes the day and hour tokens.
        if (!CobblePass.getInstance().getConfig().isSeasonActive()) {
            return 0;
        }
        
        long seasonEndTime = CobblePass.getInstance().getConfig().getSeasonEndTime();
        long currentTime = System.currentTimeMillis();
        
        // A season whose end has already passed is clamped to 0 rather than going negative.
        return Math.max(0, seasonEndTime - currentTime);
    }
    
    /**
     * Obtiene los días restantes de la temporada
     */
    private static int getSeasonDaysRemaining() {
        long timeRemaining = getSeasonTimeRemaining();
        // Integer division drops partial days, so 1 day 23 hours remaining reports 1. The divisor
        // 86400000 fits in an int before being promoted to long.
        return (int) (timeRemaining / (24 * 60 * 60 * 1000)); // Convertir a días
    }
    
    /**
     * Obtiene las horas restantes de la temporada (sin días)
     */
    private static int getSeasonHoursRemaining() {
        long timeRemaining = getSeasonTimeRemaining();
        // Takes the remainder after whole days, so 1 day 5 h 30 m gives 5; combined with
        // season_days_left it spells the same time as season_time_left without minutes.
        return (int) ((timeRemaining % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000)); // Convertir a horas
    }
    
    /**
     * Formatea el tiempo restante en formato legible
     */
    private static String formatTimeRemaining(long milliseconds) {
        // Zero and negative durations both render as "0h 0m", the shared empty value used by the
        // reset and booster tokens.
        if (milliseconds <= 0) {
            return "0h 0m";
        }
        
        // Each unit is taken from the remainder of the next larger unit; e.g. 90061000 ms gives 1
        // day, 1 hour and 1 minute, with the leftover second dropped.
        long days = milliseconds / (24 * 60 * 60 * 1000);
        long hours = (milliseconds % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long minutes = (milliseconds % (60 * 60 * 1000)) / (60 * 1000);
        
        // Leading zero units are omitted: 90061000 ms gives "1d 1h 1m", 3599999 ms gives "59m",
        // and 30000 ms gives "0m".
        if (days > 0) {
            return String.format("%dd %dh %dm", days, hours, minutes);
        } else if (hours > 0) {
            return String.format("%dh %dm", hours, minutes);
        } else {
            return String.format("%dm", minutes);
        }
    }
    
    /**
     * Obtiene la cantidad de misiones completadas de un tipo específico
     */
    private static String getMissionTypeCount(UUID playerUUID, String type) {
        // Por ahora siempre devuelve "0"
        if (CobblePass.getInstance().getQuestManager() == null) {
            return "0";
        }
        
        return "0";
    }
    
    /**
     * Cuenta las recompensas reclamadas
     */
    private static int countClaimedRewards(PlayerBattlePass playerPass, boolean premium) {
        // A claimed reward is counted only for levels from 1 up to and including the current
        // level; claims above that level are not seen.
        int count = 0;
        // getLevel is called again on every loop test, so the bound follows the pass if its level
        // changes while counting.
        for (int i = 1; i <= playerPass.getLevel(); i++) {
            if (premium && playerPass.hasClaimedPremiumReward(i)) {
                count++;
            } else if (!premium && playerPass.hasClaimedFreeReward(i)) {
                count++;
            }
        }
        return count;
    }
    
    /**
     * Cuenta las recompensas disponibles para reclamar
     */
    private static int countAvailableRewards(PlayerBattlePass playerPass, boolean premium) {
        // Counts reached levels whose reward in the chosen track has not been claimed yet; at
        // level 5 with claims for 1 and 2 the free count is 3.
        int count = 0;
        for (int i = 1; i <= playerPass.getLevel(); i++) {
            if (premium && !playerPass.hasClaimedPremiumReward(i)) {
                count++;
            } else if (!premium && !playerPass.hasClaimedFreeReward(i)) {
                count++;
            }
        }
        return count;
    }
    
    /**
     * Crea una barra de progreso visual
     */
    private static String createProgressBar(double progress, int length) {
        // Filled cells are floored, so 0.47 over 10 cells gives 4 filled and 6 empty; progress
        // above 1.0 fills every cell and negative progress fills none, since the loop always draws
        // exactly length cells.
        int filledBars = (int) Math.floor(progress * length);
        StringBuilder bar = new StringBuilder();
        bar.append("§7[");
        
        // Filled and empty cells use the same block character and differ only in their formatting
        // code, so the bar is length + 2 visible characters including the brackets.
        for (int i = 0; i < length; i++) {
            if (i < filledBars) {
                bar.append("§a█");
            } else {
                bar.append("§8█");
            }
        }
        
        bar.append("§7]");
        return bar.toString();
    }
    
    /**
     * Obtiene una estadística específica del jugador
     */
    private static String getPlayerStat(UUID playerUUID, String stat) {
        // Por ahora todas las estadísticas devuelven "0"
        return "0";
    }
    
    /**
     * Formatea la hora del servidor
     */
    private static String formatServerTime() {
        // Uses the JVM's default time zone and zero-padded 24-hour fields, so 9:05 in the morning
        // shows "09:05".
        LocalTime time = LocalTime.now();
        return String.format("%02d:%02d", time.getHour(), time.getMinute());
    }
    
    /**
     * Formatea la fecha del servidor
     */
    private static String formatServerDate() {
        LocalDate date = LocalDate.now();
        // Day-first with a four-digit year in the JVM's default zone, e.g. the fifth of March
        // shows "05/03" followed by the year.
        return date.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }
    
    /**
     * Reemplaza placeholders en un componente de texto
     */
    public static class_2561 replacePlaceholders(class_2561 component, class_3222 player) {
        // A null player returns the same component object, not a copy, matching the string
        // overload's behaviour.
        if (component == null || player == null) {
            return component;
        }
        
        // Replacement works on the string from getString, so the result is a new component built
        // from that replaced string rather than the original component with its own structure.
        String text = component.getString();
        String replaced = replacePlaceholders(text, player);
        
        return class_2561.method_43470(replaced);
    }
    
    /**
     * Reemplaza placeholders en una lista de textos
     */
    public static String[] replacePlaceholders(String[] lines, class_3222 player) {
        // A null array or player returns the input array itself; otherwise the result is a new
        // array and the input is never written to.
        if (lines == null || player == null) {
            return lines;
        }
        
        // A null element stays null in the result, because the single-string overload returns null
        // text unchanged.
        String[] result = new String[lines.length];
        for (int i = 0; i < lines.length; i++) {
            result[i] = replacePlaceholders(lines[i], player);
        }
        
        return result;
    }
    
    /**
     * Verifica si un texto contiene placeholders
     */
    public static boolean containsPlaceholders(String text) {
        // Detection is purely syntactic: any pair of percent signs around text counts, so "50% off
        // 20%" returns true even though " off 20" is no known name.
        if (text == null) {
            return false;
        }
        
        return PLACEHOLDER_PATTERN.matcher(text).find();
    }
    
    /**
     * Obtiene una lista de todos los placeholders disponibles
     */
    public static Map<String, String> getAvailablePlaceholders() {
        // A new map is built on every call, so callers may modify it freely; HashMap gives no
        // iteration order, so listings built from it are unordered.
        Map<String, String> placeholders = new HashMap<>();
        
        // Información básica del jugador
        placeholders.put("%player%", "Nombre del jugador");
        placeholders.put("%player_uuid%", "UUID del jugador");
        placeholders.put("%player_level%", "Nivel actual del jugador");
        placeholders.put("%player_xp%", "XP actual del jugador");
        placeholders.put("%player_required_xp%", "XP requerida para el siguiente nivel");
        placeholders.put("%player_progress%", "Progreso del nivel actual (0-100%)");
        placeholders.put("%player_total_xp%", "XP total acumulada");
        placeholders.put("%player_max_level%", "Nivel máximo del battle pass");
        placeholders.put("%player_xp_to_next%", "XP necesaria para el siguiente nivel");
        
        // Información de premium
        placeholders.put("%premium_status%", "Estado premium (Premium/Gratuito)");
        placeholders.put("%premium_status_short%", "Estado premium corto (P/G)");
        placeholders.put("%premium_status_color%", "Estado premium con color");
        placeholders.put("%has_premium%", "Si tiene premium (true/false)");
        placeholders.put("%is_premium%", "Si tiene premium (Sí/No)");
        placeholders.put("%premium_cost%", "Costo del pase premium");
        placeholders.put("%premium_currency%", "Moneda del pase premium");
        
        // Información de temporada
        placeholders.put("%season_number%", "Número de temporada actual");
        placeholders.put("%season_name%", "Nombre de la temporada actual");
        placeholders.put("%season_active%", "Si hay temporada activa (Sí/No)");
        placeholders.put("%season_time_left%", "Tiempo restante de la temporada");
        placeholders.put("%season_days_left%", "Días restantes de la temporada");
        placeholders.put("%season_hours_left%", "Horas restantes de la temporada");
        placeholders.put("%season_week%", "Semana actual de la temporada");
        placeholders.put("%season_week_unlocked%", "Si la semana está desbloqueada (Sí/No)");
        placeholders.put("%season_days_until_week%", "Días hasta que se desbloquee la semana");
        
        // Información de misiones
        placeholders.put("%missions_active%", "Misiones activas del jugador");
        placeholders.put("%missions_completed%", "Misiones completadas del jugador");
        placeholders.put("%missions_total%", "Total de misiones del jugador");
        placeholders.put("%daily_missions_completed%", "Misiones diarias completadas");
        placeholders.put("%weekly_missions_completed%", "Misiones semanales completadas");
        placeholders.put("%seasonal_missions_completed%", "Misiones de temporada completadas");
        placeholders.put("%time_until_daily_reset%", "Tiempo hasta reset de misiones diarias");
        placeholders.put("%time_until_weekly_reset%", "Tiempo hasta reset de misiones semanales");
        
        // Información de recompensas
        placeholders.put("%rewards_claimed_free%", "Recompensas gratuitas reclamadas");
        placeholders.put("%rewards_claimed_premium%", "Recompensas premium reclamadas");
        placeholders.put("%rewards_available_free%", "Recompensas gratuitas disponibles");
        placeholders.put("%rewards_available_premium%", "Recompensas premium disponibles");
        placeholders.put("%rewards_total_claimed%", "Total de recompensas reclamadas");
        
        // Información de boosters
        placeholders.put("%booster_active%", "Si tiene booster activo (Sí/No)");
        placeholders.put("%booster_multiplier%", "Multiplicador del booster activo");
        placeholders.put("%booster_time_left%", "Tiempo restante del booster");
        placeholders.put("%booster_type%", "Tipo de booster activo");
        
        // Información de progreso
        placeholders.put("%progress_bar%", "Barra de progreso visual");
        placeholders.put("%progress_bar_10%", "Barra de progreso de 10 caracteres");
        placeholders.put("%progress_bar_20%", "Barra de progreso de 20 caracteres");
        placeholders.put("%level_progress%", "Progreso del nivel actual");
        placeholders.put("%total_progress%", "Progreso total del battle pass");
        
        // Estadísticas del jugador
        placeholders.put("%pokemon_caught%", "Pokémon capturados");
        placeholders.put("%pokemon_defeated%", "Pokémon derrotados");
        placeholders.put("%pokemon_evolved%", "Pokémon evolucionados");
        placeholders.put("%pokemon_traded%", "Pokémon intercambiados");
        placeholders.put("%pokemon_hatched%", "Huevos incubados");
        placeholders.put("%distance_walked%", "Distancia caminada");
        placeholders.put("%biomes_visited%", "Biomas visitados");
        placeholders.put("%pokedex_entries%", "Entradas de Pokédex");
        
        // Información económica
        placeholders.put("%balance%", "Balance del jugador");
        placeholders.put("%currency%", "Moneda del servidor");
        placeholders.put("%premium_affordable%", "Si puede comprar premium (Sí/No)");
        placeholders.put("%coinsengine_balance_raw_pokegemas%", "Balance real de Pokegemas desde CoinsEngine");
        
        // Información del servidor
        placeholders.put("%server_name%", "Nombre del servidor");
        placeholders.put("%server_time%", "Hora del servidor");
        placeholders.put("%server_date%", "Fecha del servidor");
        placeholders.put("%online_players%", "Jugadores online");
        placeholders.put("%max_players%", "Máximo de jugadores");
        
        // Keys carry their percent signs and cover the same names as the switch in
        // getPlaceholderValue; a new case there needs a matching entry here to be listed.
        return placeholders;
    }
}

/*
 * Builds the battle pass screen for weekly missions: four week selector buttons, up to six mission
 * buttons for the selected week, a back button and an info button. The selected week starts at the
 * season week from CobblePass.staticConfig, clamped to 1–4, and changes when an unlocked selector
 * is clicked. Lock state and unlock countdowns are read from the config each time the buttons are
 * built. Missions come from the quest manager, which is asked to generate them when none match the
 * week; without a quest manager, fixed missions for each week are built locally. Progress, booster
 * multipliers and XP rewards are written into each button's lore.
 */
package com.cobblemon.mdks.cobblepass.gui;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.battlepass.PlayerBattlePass;
import com.cobblemon.mdks.cobblepass.mission.Mission;
import com.cobblemon.mdks.cobblepass.mission.MissionType;
import com.cobblemon.mdks.cobblepass.util.CobblemonItemsUtil;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3917;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

/**
 * Menu state is the player's pass, the selected week and a cache of four per-week mission lists;
 * init rebuilds every button from that state.
 */
public class WeeklyMissionsMenu extends BaseMenu {

    /**
     * Kept so the back button can reopen the main menu for the same pass.
     */
    private final PlayerBattlePass playerPass;
    /**
     * Week shown in the mission area, always 1–4 when set by the constructors or a selector click;
     * both button builders read it.
     */
    private int currentWeek = 1;
    /**
     * Index 0–3 holds weeks 1–4; filled once per instance by initializeWeeklyMissions and read
     * only by the week selector lore to count completed missions.
     */
    private List<List<Mission>> weeklyMissions;

    /**
     * Indexed by week minus one, so both arrays need exactly one entry per selectable week, four
     * in all.
     */
    private static final String[] WEEK_COLORS = {"§a", "§b", "§e", "§d"};
    private static final String[] WEEK_NAMES = {"Primera", "Segunda", "Tercera", "Cuarta"};

    /**
     * currentWeek is set before the mission cache and the menu are initialised, so the first build
     * already highlights the season's week.
     */
    public WeeklyMissionsMenu(class_1657 player, PlayerBattlePass playerPass) {
        super(6, player, "§2Misiones Semanales");
        this.playerPass = playerPass;
        this.currentWeek = getHighestUnlockedWeek();
        this.initializeWeeklyMissions();
        this.initializeMenu();
    }

    /**
     * Same set-up order as the other constructor, for a menu created with an explicit menu type
     * and container id.
     */
    public WeeklyMissionsMenu(class_3917<?> menuType, int containerId, class_1657 player, PlayerBattlePass playerPass) {
        super(menuType, containerId, 6, player, "§2Misiones Semanales");
        this.playerPass = playerPass;
        this.currentWeek = getHighestUnlockedWeek();
        this.initializeWeeklyMissions();
        this.initializeMenu();
    }

    /**
     * Clamps the configured season week into the range of selectable weeks: a config value of 0
     * gives week 1, and 7 gives week 4.
     */
    private int getHighestUnlockedWeek() {
        int currentSeasonWeek = CobblePass.staticConfig.getCurrentSeasonWeek();
        return Math.max(1, Math.min(4, currentSeasonWeek));
    }

    public PlayerBattlePass getPlayerPass() {
        return this.playerPass;
    }

    /**
     * Runs the builders in a fixed order: mission cache first, so the week selector lore can count
     * completions, then background, selectors, mission slots, navigation and info.
     */
    @Override
    public void init() {
        this.initializeWeeklyMissions();
        this.setBackground();
        this.addWeekSelectionButtons();
        this.addWeeklyMissionButtons();
        this.addNavigationButtons();
        this.addInfoButton();
    }

    /**
     * Lazy and guarded by a null check, so repeated init calls reuse the same four lists instead
     * of querying the quest manager again; only the Mission objects inside them reflect later
     * progress.
     */
    private void initializeWeeklyMissions() {
        if (weeklyMissions == null) {
            weeklyMissions = new ArrayList<>(4);
            for (int week = 0; week < 4; week++) {
                weeklyMissions.add(generateWeekMissions(week + 1));
            }
        }
    }

    /**
     * Builds one selector per week; unlocked weeks show completion and reset time, locked weeks
     * show a countdown instead.
     */
    private void addWeekSelectionButtons() {
        if (weeklyMissions == null) {
            initializeWeeklyMissions();
        }
        
        // Unlock state is asked of the config for each week on every build, so a week that unlocks
        // while the menu is open appears on the next rebuild.
        for (int week = 1; week <= 4; week++) {
            boolean isUnlocked = CobblePass.staticConfig.isWeekUnlocked(week);

            class_1799 weekItem = new class_1799(getWeekMaterial(week));
            String weekTitle = WEEK_COLORS[week - 1] + "✦ " + WEEK_NAMES[week - 1] + " Semana ✦";
            if (!isUnlocked) {
                weekTitle = "§8✦ " + WEEK_NAMES[week - 1] + " Semana ✦ §c[BLOQUEADA]";
            }
            weekItem.method_57379(class_9334.field_49631, class_2561.method_43470(weekTitle));

            List<class_2561> lore = new ArrayList<>();
            lore.add(class_2561.method_43470(""));

            if (isUnlocked) {
                lore.add(class_2561.method_43470("§7Misiones de la " + WEEK_NAMES[week - 1].toLowerCase() + " semana"));
                if (week == currentWeek) {
                    lore.add(class_2561.method_43470("§a► ACTUALMENTE SELECCIONADA"));
                } else {
                    lore.add(class_2561.method_43470("§7Click para cambiar a esta semana"));
                }

                // Counts missions whose progress has reached the requirement, e.g. progress values
                // 50, 20 and 100 against requirements 50, 100 and 100 give a count of 2.
                List<Mission> missions = weeklyMissions.get(week - 1);
                int completedCount = missions.stream()
                        .mapToInt(m -> getPlayerProgress(m) >= m.getRequiredProgress() ? 1 : 0)
                        .sum();

                lore.add(class_2561.method_43470(""));
                lore.add(class_2561.method_43470("§7Progreso: §e" + completedCount + "§7/§e6 misiones"));
                lore.add(class_2561.method_43470("§7Tiempo restante: §b" + getTimeUntilWeekReset()));
            } else {
                lore.add(class_2561.method_43470("§cEsta semana aún no está disponible"));
                lore.add(class_2561.method_43470(""));

                // The sign of the day count picks the text: positive shows the number of days,
                // zero shows "soon", and a negative value is shown as needing an active season.
                int daysUntilUnlock = CobblePass.staticConfig.getDaysUntilWeekUnlocks(week);
                if (daysUntilUnlock > 0) {
                    lore.add(class_2561.method_43470("§7Se desbloquea en: §e" + daysUntilUnlock + " días"));
                } else if (daysUntilUnlock == 0) {
                    lore.add(class_2561.method_43470("§7Se desbloquea: §aPróximamente"));
                } else {
                    lore.add(class_2561.method_43470("§7Requiere temporada activa"));
                }

                lore.add(class_2561.method_43470(""));
                lore.add(class_2561.method_43470("§7Las semanas se desbloquean"));
                lore.add(class_2561.method_43470("§7automáticamente según el"));
                lore.add(class_2561.method_43470("§7progreso de la temporada"));
            }

            weekItem.method_57379(class_9334.field_49632, new class_9290(lore));

            // Places the selectors on every other slot of one row: weeks 1–4 land in slots 10, 12,
            // 14 and 16.
            int slot = 10 + (week - 1) * 2;
            // The loop variable changes on each pass, so the click handler captures this copy of
            // the week number.
            final int weekNumber = week;

            if (isUnlocked) {
                // Storing the week on the instance before refresh means both the selector
                // highlight and the mission slots follow the new week.
                addButton(slot, weekItem, (menuItem) -> {
                    this.currentWeek = weekNumber;
                    this.refresh();
                });
            } else {
                // Locked selectors only send chat messages and leave currentWeek as it is; the
                // countdown is read again when the click happens, not when the button was built.
                addButton(slot, weekItem, (menuItem) -> {
                    this.player.method_43496(class_2561.method_43470("§c¡Esta semana aún no está disponible!"));
                    int daysUntil = CobblePass.staticConfig.getDaysUntilWeekUnlocks(weekNumber);
                    if (daysUntil > 0) {
                        this.player.method_43496(class_2561.method_43470("§7Se desbloquea en §e" + daysUntil + " días"));
                    }
                });
            }
        }
    }

    /**
     * Gives each week selector a distinct icon; the default branch only applies to a week outside
     * 1–4, which the selector loop never passes.
     */
    private class_1792 getWeekMaterial(int week) {
        return switch (week) {
            case 1 -> class_1802.field_8687;
            case 2 -> class_1802.field_8477;
            case 3 -> class_1802.field_8695;
            case 4 -> class_1802.field_22020;
            default -> class_1802.field_20391;
        };
    }

    /**
     * Unlike the cached lists, the mission slots are rebuilt from the quest manager's live
     * missions on every build.
     */
    private void addWeeklyMissionButtons() {
        // Guards against a week outside the range of the cached and fixed mission sets.
        if (currentWeek < 1 || currentWeek > 4) return;

        // A locked selected week gets one informative item in slot 31, the centre of the mission
        // area, and no mission buttons.
        if (!CobblePass.staticConfig.isWeekUnlocked(currentWeek)) {
            class_1799 lockedItem = new class_1799(class_1802.field_8077);
            lockedItem.method_57379(class_9334.field_49631, class_2561.method_43470("§c¡Semana Bloqueada!"));

            List<class_2561> lore = new ArrayList<>();
            lore.add(class_2561.method_43470(""));
            lore.add(class_2561.method_43470("§7Esta semana aún no está disponible"));
            lore.add(class_2561.method_43470(""));

            // Unlike the selector lore, a zero day count falls into the active-season message
            // here.
            int daysUntilUnlock = CobblePass.staticConfig.getDaysUntilWeekUnlocks(currentWeek);
            if (daysUntilUnlock > 0) {
                lore.add(class_2561.method_43470("§7Se desbloquea en: §e" + daysUntilUnlock + " días"));
            } else {
                lore.add(class_2561.method_43470("§7Requiere temporada activa"));
            }

            lockedItem.method_57379(class_9334.field_49632, new class_9290(lore));
            addButton(31, lockedItem, (menuItem) -> {
                this.player.method_43496(class_2561.method_43470("§c¡Esta semana aún no está disponible!"));
            });
            return;
        }

        // Starts empty so that, without a quest manager, every mission slot becomes a placeholder.
        List<Mission> actualMissions = new ArrayList<>();
        if (CobblePass.getInstance().getQuestManager() != null) {
            actualMissions = CobblePass.getInstance().getQuestManager().getPlayerMissions(player.method_5667());
        }

        // This local list shadows the cache field of the same name, so the slots never read the
        // cached per-week lists.
        List<Mission> weeklyMissions = new ArrayList<>();
        for (Mission mission : actualMissions) {
            // A mission is shown only if it is active and its id is one of the six ids that
            // isWeeklyMissionForWeek accepts for the selected week.
            if (mission.isActive() && isWeeklyMissionForWeek(mission, currentWeek)) {
                weeklyMissions.add(mission);
            }
        }

        // No missions for this week yet: have the quest manager generate them and retry
        if (weeklyMissions.isEmpty() && CobblePass.getInstance().getQuestManager() != null) {
            // Generation runs at most once per build, and only when the filter found nothing; the
            // list is fetched again because generation may have replaced the player's missions.
            CobblePass.getInstance().getQuestManager().generateNewMissions(player.method_5667());
            actualMissions = CobblePass.getInstance().getQuestManager().getPlayerMissions(player.method_5667());

            for (Mission mission : actualMissions) {
                if (mission.isActive() && isWeeklyMissionForWeek(mission, currentWeek)) {
                    weeklyMissions.add(mission);
                }
            }
        }

        // Two rows of three slots; a seventh or later matching mission has no slot and is not
        // shown.
        int[] slots = {20, 22, 24, 29, 31, 33};

        // Each slot gets either the mission at the same index or a placeholder, so all six slots
        // are always filled.
        for (int i = 0; i < slots.length; i++) {
            if (i < weeklyMissions.size()) {
                Mission mission = weeklyMissions.get(i);
                class_1799 item = createWeeklyMissionItem(mission);
                // The lambda captures this iteration's mission, so each button reports on its own
                // mission.
                addButton(slots[i], item, (menuItem) -> {
                    handleMissionClick(mission);
                });
            } else {
                // The placeholder's click handler does nothing; it only keeps the empty slot
                // filled.
                class_1799 placeholder = new class_1799(class_1802.field_8871);
                placeholder.method_57379(class_9334.field_49631, class_2561.method_43470(" "));
                addButton(slots[i], placeholder, (b) -> {
                });
            }
        }
    }

    /**
     * Builds a mission's icon from its type; the title and lore are derived from the mission's
     * progress and the player's booster.
     */
    private class_1799 createWeeklyMissionItem(Mission mission) {
        class_1799 item = new class_1799(CobblemonItemsUtil.iconForMissionType(mission.getType()));
        item.method_57381(class_9334.field_49632);
        item.method_57381(class_9334.field_50239);
        // Without a booster manager the multiplier stays at 1.0, which hides every booster marking
        // below.
        double boosterMultiplier = 1.0;
        if (CobblePass.getInstance().getBoosterManager() != null) {
            boosterMultiplier = CobblePass.getInstance().getBoosterManager().getActiveMultiplier(player.method_5667());
        }
        
        String missionName = mission.getName();
        // Only a multiplier above 1.0 decorates the name; for example 1.5 gives the name with a
        // "(×1.5)" suffix.
        if (boosterMultiplier > 1.0) {
            missionName = "§6✦ " + missionName + " §6(×" + String.format("%.1f", boosterMultiplier) + ")";
        }
        item.method_57379(class_9334.field_49631, class_2561.method_43470(missionName));

        int currentProgress = getPlayerProgress(mission);
        int requiredProgress = mission.getRequiredProgress();
        boolean isCompleted = currentProgress >= requiredProgress;

        List<class_2561> lore = new ArrayList<>();
        lore.add(class_2561.method_43470(""));
        lore.add(class_2561.method_43470("§f" + mission.getDescription()));
        lore.add(class_2561.method_43470(""));

        // Progress is capped at 100 percent, e.g. 30 of 50 gives 60.0 and 70 of 50 gives 100.0
        // rather than 140.0.
        double progressPercentage = Math.min(100.0, (currentProgress * 100.0) / requiredProgress);
        lore.add(class_2561.method_43470("§7Progreso: §e" + currentProgress + "§7/§e" + requiredProgress + " §7(" + String.format("%.1f", progressPercentage) + "%)"));

        String progressBar = createProgressBar(progressPercentage);
        lore.add(class_2561.method_43470(progressBar));

        lore.add(class_2561.method_43470(""));

        lore.add(class_2561.method_43470("§7Recompensas:"));
        
        int baseXp = mission.getXpReward();
        // Boosted XP is rounded to the nearest whole point: 800 base at ×1.5 gives 1200, and 333
        // at ×1.5 gives 499.5, which rounds to 500.
        int boostedXp = (int) Math.round(baseXp * boosterMultiplier);
        
        if (boosterMultiplier > 1.0) {
            lore.add(class_2561.method_43470("§e+ " + boostedXp + " XP §7(§e" + baseXp + " base §6×" + String.format("%.1f", boosterMultiplier) + " BOOSTER§7)"));
            lore.add(class_2561.method_43470("§6✦ BOOSTER ACTIVO ✦"));
        } else {
            lore.add(class_2561.method_43470("§e+ " + baseXp + " XP"));
        }

        lore.add(class_2561.method_43470(""));

        // Completion uses the same test as the selector count and the click handler: current
        // progress at or above the requirement.
        if (isCompleted) {
            lore.add(class_2561.method_43470("§a✓ ¡Misión Completada!"));
            lore.add(class_2561.method_43470("§7Click para reclamar recompensa"));
        } else {
            lore.add(class_2561.method_43470("§7Estado: §eEn progreso"));
            lore.add(class_2561.method_43470("§7Continúa trabajando en esta misión"));
        }

        item.method_57379(class_9334.field_49632, new class_9290(lore));
        return item;
    }

    /**
     * Renders ten squares, one per full ten percent, in green and the rest in grey.
     */
    private String createProgressBar(double percentage) {
        // Truncates rather than rounds, so 59.9 percent fills 5 squares and only exactly 100 fills
        // all 10.
        int filled = (int) (percentage / 10);
        StringBuilder bar = new StringBuilder("§7[");
        for (int i = 0; i < 10; i++) {
            if (i < filled) {
                bar.append("§a■");
            } else {
                bar.append("§7■");
            }
        }
        bar.append("§7]");
        return bar.toString();
    }

    private String getDifficultyColor(String difficulty) {
        switch (difficulty.toLowerCase()) {
            case "facil":
                return "§a";
            case "medio":
                return "§e";
            case "dificil":
                return "§6";
            case "muy_dificil":
                return "§c";
            case "extremo":
                return "§4";
            default:
                return "§7";
        }
    }

    private class_1792 getMissionMaterial(MissionType type) {
        return CobblemonItemsUtil.iconForMissionType(type);
    }

    private class_1792 getBerryItem() {
        try {
            Class<?> cobblemonItems = Class.forName("com.cobblemon.mod.common.CobblemonItems");
            Field nanabBerryField = cobblemonItems.getField("NANAB_BERRY");
            return (class_1792) nanabBerryField.get(null);
        } catch (Exception e) {
            return class_1802.field_8279;
        }
    }

    private class_1792 getApricornItem() {
        try {
            Class<?> cobblemonItems = Class.forName("com.cobblemon.mod.common.CobblemonItems");
            Field pinkApricornField = cobblemonItems.getField("PINK_APRICORN");
            return (class_1792) pinkApricornField.get(null);
        } catch (Exception e) {
            return class_1802.field_8279;
        }
    }

    /**
     * Only sends chat messages: a completed mission gets a one-line confirmation, otherwise its
     * name, progress, base XP reward and percentage are listed.
     */
    private void handleMissionClick(Mission mission) {
        int currentProgress = getPlayerProgress(mission);

        if (currentProgress >= mission.getRequiredProgress()) {
            player.method_43496(class_2561.method_43470("§a¡Esta misión semanal ya está completada!"));
        } else {
            player.method_43496(class_2561.method_43470("§7Misión: §f" + mission.getName()));
            player.method_43496(class_2561.method_43470("§7Progreso: §e" + currentProgress + "§7/§e" + mission.getRequiredProgress()));
            player.method_43496(class_2561.method_43470("§7Recompensa: §e+" + mission.getXpReward() + " XP"));

            // Uses the same capped percentage formula as the mission lore, so chat and tooltip
            // agree.
            double progressPercentage = Math.min(100.0, (currentProgress * 100.0) / mission.getRequiredProgress());
            player.method_43496(class_2561.method_43470("§7Completado: §e" + String.format("%.1f", progressPercentage) + "%"));
        }
    }

    private int getPlayerProgress(MissionType missionType) {
        if (CobblePass.getInstance().getQuestManager() != null) {
            List<Mission> playerMissions = CobblePass.getInstance().getQuestManager().getPlayerMissions(player.method_5667());

            for (Mission mission : playerMissions) {
                if (mission.getType() == missionType && mission.isActive()) {
                    return mission.getCurrentProgress();
                }
            }
        }

        return 0;
    }

    /**
     * Progress is read straight from the mission object, so it is as current as that object is.
     */
    private int getPlayerProgress(Mission mission) {
        return mission.getCurrentProgress();
    }

    /**
     * Counts down to the next Monday at midnight local time and gives days and hours, or hours and
     * minutes in the last day.
     */
    private String getTimeUntilWeekReset() {
        LocalDateTime now = LocalDateTime.now();
        // with(MONDAY) moves to the Monday of the current Monday-to-Sunday week, and plusWeeks(1)
        // moves past it, so on a Monday itself the target is seven days ahead.
        LocalDateTime nextMonday = now.with(DayOfWeek.MONDAY).plusWeeks(1).withHour(0).withMinute(0).withSecond(0);

        // Both counts are truncated: Wednesday at 15:30 is 4 days 8.5 hours from the target,
        // giving 4 days and 104 % 24 = 8 hours.
        long daysRemaining = ChronoUnit.DAYS.between(now, nextMonday);
        long hoursRemaining = ChronoUnit.HOURS.between(now, nextMonday) % 24;

        // Once under a day remains the output switches to hours and minutes, e.g. Sunday at 20:10
        // gives "3h 50m".
        if (daysRemaining > 0) {
            return daysRemaining + "d " + hoursRemaining + "h";
        } else {
            return hoursRemaining + "h " + (ChronoUnit.MINUTES.between(now, nextMonday) % 60) + "m";
        }
    }

    /**
     * Returns one week's missions for the cache, preferring the quest manager's missions and
     * falling back to the fixed set from createWeeklyMissionsForWeek.
     */
    private List<Mission> generateWeekMissions(int week) {
        List<Mission> missions = new ArrayList<>();
        UUID playerId = player.method_5667();

        if (CobblePass.getInstance().getQuestManager() != null) {
            // Loads the player's missions before they are read, so the list below reflects stored
            // missions and not only ones already in memory.
            CobblePass.getInstance().getQuestManager().loadPlayerMissions(playerId);

            List<Mission> existingMissions = CobblePass.getInstance().getQuestManager().getPlayerMissions(playerId);
            // Generation is requested only when the player has no missions at all, not when they
            // merely lack missions for this week.
            if (existingMissions.isEmpty()) {
                CobblePass.getInstance().getQuestManager().generateNewMissions(playerId);
                existingMissions = CobblePass.getInstance().getQuestManager().getPlayerMissions(playerId);
            }

            for (Mission mission : existingMissions) {
                if (mission.isActive() && isWeeklyMissionForWeek(mission, week)) {
                    missions.add(mission);
                }
            }

            // When the manager has no matching missions, the locally built fixed set is used
            // instead.
            if (missions.isEmpty()) {
                missions.addAll(createWeeklyMissionsForWeek(week, playerId));
            }
        } else {
            // Without a quest manager every week is filled from the fixed set.
            missions.addAll(createWeeklyMissionsForWeek(week, playerId));
        }

        return missions;
    }

    /**
     * Accepts a mission for week 1–4 only if its id is one of six fixed ids for that week; the
     * prefix check and the exact ids must both match.
     */
    private boolean isWeeklyMissionForWeek(Mission mission, int week) {
        if (week == 1) {
            return mission.getId().startsWith("weekly_w1_") &&
                    (mission.getId().equals("weekly_w1_catch") ||
                            mission.getId().equals("weekly_w1_defeat") ||
                            mission.getId().equals("weekly_w1_walk") ||
                            mission.getId().equals("weekly_w1_evolve") ||
                            mission.getId().equals("weekly_w1_berries") ||
                            mission.getId().equals("weekly_w1_potions"));
        } else if (week == 2) {
            return mission.getId().startsWith("weekly_w2_") &&
                    (mission.getId().equals("weekly_w2_catch_type") ||
                            mission.getId().equals("weekly_w2_pvp") ||
                            mission.getId().equals("weekly_w2_pokedex") ||
                            mission.getId().equals("weekly_w2_trade") ||
                            mission.getId().equals("weekly_w2_biomes") ||
                            mission.getId().equals("weekly_w2_apricorns"));
        } else if (week == 3) {
            return mission.getId().startsWith("weekly_w3_") &&
                    (mission.getId().equals("weekly_w3_shiny") ||
                            mission.getId().equals("weekly_w3_pvp_master") ||
                            mission.getId().equals("weekly_w3_level_up") ||
                            mission.getId().equals("weekly_w3_hatch") ||
                            mission.getId().equals("weekly_w3_revive_fossils") ||
                            mission.getId().equals("weekly_w3_advanced_potions"));
        } else if (week == 4) {
            return mission.getId().startsWith("weekly_w4_") &&
                    (mission.getId().equals("weekly_w4_legendary") ||
                            mission.getId().equals("weekly_w4_pvp_champion") ||
                            mission.getId().equals("weekly_w4_alpha") ||
                            mission.getId().equals("weekly_w4_trade_master") ||
                            mission.getId().equals("weekly_w4_items") ||
                            mission.getId().equals("weekly_w4_rare_candy"));
        }
        // Any week number other than 1–4 matches no mission.
        return false;
    }

    /**
     * Builds the fixed mission set for one week: seven missions for weeks 1 and 4, eight for weeks
     * 2 and 3, and none for any other week.
     */
    private List<Mission> createWeeklyMissionsForWeek(int week, UUID playerId) {
        List<Mission> missions = new ArrayList<>();

        switch (week) {
            case 1:

                // The arguments after the type are the required progress and the XP reward, e.g.
                // 50 catches for 800 XP.
                missions.add(createWeeklyMission("weekly_w1_catch", "§a[Semanal] Gran Capturador",
                        "Captura 50 Pokémon durante esta semana", MissionType.CATCH_POKEMON, 50, 800, playerId));
                missions.add(createWeeklyMission("weekly_w1_defeat", "§c[Semanal] Conquistador",
                        "Derrota 100 Pokémon salvajes en combate", MissionType.DEFEAT_POKEMON, 100, 1000, playerId));
                missions.add(createWeeklyMission("weekly_w1_walk", "§b[Semanal] Gran Explorador",
                        "Camina 10,000 bloques explorando el mundo", MissionType.WALK_DISTANCE, 10000, 600, playerId));
                missions.add(createWeeklyMission("weekly_w1_evolve", "§e[Semanal] Evolucionista",
                        "Evoluciona 15 Pokémon diferentes", MissionType.EVOLVE_POKEMON, 15, 1200, playerId));
                missions.add(createWeeklyMission("weekly_w1_berries", "§6[Semanal] Recolector",
                        "Recolecta 100 bayas de cualquier tipo", MissionType.COLLECT_BERRIES, 100, 700, playerId));
                missions.add(createWeeklyMission("weekly_w1_potions", "§a[Semanal] Curandero",
                        "Usa 50 pociones en Pokémon", MissionType.USE_POTIONS, 50, 900, playerId));
                missions.add(createWeeklyMission("weekly_w1_hatch", "§f[Semanal] Incubador Novato",
                        "Incuba 20 huevos de Pokémon", MissionType.HATCH_EGGS, 20, 1100, playerId));
                break;

            case 2:

                missions.add(createWeeklyMission("weekly_w2_catch_type", "§a[Semanal] Especialista en Tipos",
                        "Captura 30 Pokémon de tipos específicos", MissionType.CATCH_TYPE, 30, 1100, playerId));
                missions.add(createWeeklyMission("weekly_w2_pvp", "§c[Semanal] Guerrero PvP",
                        "Gana 15 batallas contra otros jugadores", MissionType.WIN_PVP, 15, 1500, playerId));
                missions.add(createWeeklyMission("weekly_w2_pokedex", "§e[Semanal] Investigador Pokédex",
                        "Registra 40 nuevas entradas en tu Pokédex", MissionType.POKEDEX_ENTRIES, 40, 1300, playerId));
                missions.add(createWeeklyMission("weekly_w2_trade", "§b[Semanal] Comerciante",
                        "Realiza 20 intercambios de Pokémon", MissionType.TRADE_POKEMON, 20, 1000, playerId));
                missions.add(createWeeklyMission("weekly_w2_biomes", "§6[Semanal] Aventurero",
                        "Visita 15 biomas diferentes", MissionType.VISIT_BIOMES, 15, 800, playerId));
                missions.add(createWeeklyMission("weekly_w2_apricorns", "§3[Semanal] Recolector de Apricorns",
                        "Recolecta 80 Apricorns de diferentes colores", MissionType.COLLECT_APRICORNS, 80, 1200, playerId));
                missions.add(createWeeklyMission("weekly_w2_evolution_stones", "§e[Semanal] Maestro de Evoluciones",
                        "Usa 15 piedras evolutivas en Pokémon", MissionType.USE_EVOLUTION_STONES, 15, 1200, playerId));
                missions.add(createWeeklyMission("weekly_w2_fossils", "§6[Semanal] Paleontólogo",
                        "Recolecta 30 fósiles de Pokémon", MissionType.COLLECT_FOSSILS, 30, 800, playerId));
                break;

            case 3:

                missions.add(createWeeklyMission("weekly_w3_shiny", "§e[Semanal] Cazador de Brillantes",
                        "Captura 5 Pokémon Shiny", MissionType.CATCH_SHINY, 5, 2500, playerId));
                missions.add(createWeeklyMission("weekly_w3_pvp_master", "§c[Semanal] Maestro PvP",
                        "Gana 25 combates contra otros jugadores", MissionType.WIN_PVP, 25, 2000, playerId));
                missions.add(createWeeklyMission("weekly_w3_level_up", "§d[Semanal] Entrenador Dedicado",
                        "Sube 150 niveles a tus Pokémon", MissionType.LEVEL_UP_POKEMON, 150, 1800, playerId));
                missions.add(createWeeklyMission("weekly_w3_hatch", "§6[Semanal] Incubador Experto",
                        "Incuba 40 huevos de Pokémon", MissionType.HATCH_EGGS, 40, 1600, playerId));
                missions.add(createWeeklyMission("weekly_w3_revive_fossils", "§6[Semanal] Resucitador de Fósiles",
                        "Revive 8 Pokémon fósiles", MissionType.REVIVE_FOSSILS, 8, 1500, playerId));
                missions.add(createWeeklyMission("weekly_w3_advanced_potions", "§a[Semanal] Curandero Experto",
                        "Usa 75 pociones avanzadas en Pokémon", MissionType.USE_POTIONS, 75, 1000, playerId));
                missions.add(createWeeklyMission("weekly_w3_species", "§a[Semanal] Coleccionista Diverso",
                        "Captura 40 especies diferentes de Pokémon", MissionType.CATCH_DIFFERENT_SPECIES, 40, 1900, playerId));
                missions.add(createWeeklyMission("weekly_w3_rare", "§4[Semanal] Cazador de Raros",
                        "Captura 15 Pokémon raros o poco comunes", MissionType.CATCH_RARE, 15, 2200, playerId));
                break;

            case 4:

                missions.add(createWeeklyMission("weekly_w4_legendary", "§c[Semanal] Cazador de Leyendas",
                        "Captura 3 Pokémon Legendarios", MissionType.CATCH_LEGENDARY, 3, 5000, playerId));
                missions.add(createWeeklyMission("weekly_w4_pvp_champion", "§6[Semanal] Campeón PvP",
                        "Gana 40 batallas contra otros jugadores", MissionType.WIN_PVP, 40, 4000, playerId));
                missions.add(createWeeklyMission("weekly_w4_alpha", "§4[Semanal] Cazador Alpha",
                        "Captura 8 Pokémon Alpha", MissionType.CATCH_ALPHA, 8, 4200, playerId));
                missions.add(createWeeklyMission("weekly_w4_trade_master", "§d[Semanal] Maestro Comerciante",
                        "Intercambia 50 especies diferentes de Pokémon", MissionType.TRADE_DIFFERENT_SPECIES, 50, 3500, playerId));
                missions.add(createWeeklyMission("weekly_w4_items", "§b[Semanal] Maestro de Objetos",
                        "Usa 100 objetos especiales en Pokémon", MissionType.USE_ITEMS, 100, 3000, playerId));
                missions.add(createWeeklyMission("weekly_w4_rare_candy", "§e[Semanal] Entrenador Supremo",
                        "Usa 30 Rare Candy en tus Pokémon", MissionType.USE_RARE_CANDY, 30, 4500, playerId));
                missions.add(createWeeklyMission("weekly_w4_explorer", "§5[Semanal] Explorador Legendario",
                        "Visita 25 biomas únicos del mundo", MissionType.VISIT_BIOMES, 25, 5500, playerId));
                break;
        }

        return missions;
    }

    /**
     * Every mission built here belongs to the given player, starts active, and takes its
     * difficulty from its mission type.
     */
    private Mission createWeeklyMission(String id, String name, String description, MissionType type, int requiredProgress, int xpReward, UUID playerId) {
        Mission mission = new Mission(id, name, description, type, requiredProgress, xpReward);
        mission.setPlayerId(playerId);
        mission.setActive(true);

        mission.setDifficulty(type.getDefaultDifficulty());

        return mission;
    }

    /**
     * Places the back button in slot 49, the centre of the bottom row.
     */
    private void addNavigationButtons() {
        class_1799 backItem = new class_1799(class_1802.field_8407);
        backItem.method_57379(class_9334.field_49631, class_2561.method_43470("§e← Volver al Menú Principal"));
        backItem.method_57379(class_9334.field_49632, new class_9290(Arrays.asList(
                class_2561.method_43470("§7Volver a SudameriPass")
        )));
        // This menu is closed before the main menu is opened, and the main menu gets the same pass
        // object.
        addButton(49, backItem, (menuItem) -> {
            this.close();
            SudameriPassMenu mainMenu = new SudameriPassMenu(player, playerPass);
            mainMenu.open();
        });
    }

    /**
     * Places a read-only info item in slot 4, the centre of the top row.
     */
    private void addInfoButton() {
        class_1799 infoItem = new class_1799(class_1802.field_8361);
        infoItem.method_57379(class_9334.field_49631, class_2561.method_43470("§e📖 Información del pase de batalla de SudameriPass"));

        List<class_2561> lore = Arrays.asList(
                class_2561.method_43470(""),
                class_2561.method_43470("§7Las misiones semanales son desafíos"),
                class_2561.method_43470("§7más largos que otorgan más XP."),
                class_2561.method_43470(""),
                class_2561.method_43470("§7Se reinician cada Lunes"),
                class_2561.method_43470("§7Otorgan más XP que las diarias")
        );

        infoItem.method_57379(class_9334.field_49632, new class_9290(lore));

        // The handler is empty, so clicking the info item does nothing.
        MenuItem infoButton = new MenuItem(infoItem, (button) -> {
        });
        addButton(4, infoButton);
    }

}

/*
 * Three-row menu. init fills the background, places up to six active missions whose ids start with
 * daily_ into fixed slots, and adds a back button that reopens SudameriPassMenu with the same
 * pass. Missions and the booster multiplier are read from the CobblePass instance's managers while
 * the menu is built, so the lore stays as it was at that moment until the menu is opened again.
 */
package com.cobblemon.mdks.cobblepass.gui;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.battlepass.PlayerBattlePass;
import com.cobblemon.mdks.cobblepass.mission.Mission;
import com.cobblemon.mdks.cobblepass.util.CobblemonItemsUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3917;
import net.minecraft.class_9334;

/**
 * Misiones diarias (las daily_* del jugador) con su progreso y la XP que dan.
 */
public class DailyMissionsMenu extends BaseMenu {
    /**
     * Six fixed slots, 10 to 12 and 14 to 16, skipping 13. Any daily mission beyond the sixth is
     * not shown.
     */
    private static final int[] SLOTS = {10, 11, 12, 14, 15, 16};
    private final PlayerBattlePass playerPass;

    public DailyMissionsMenu(class_1657 player, PlayerBattlePass playerPass) {
        super(3, player, "§2Misiones Diarias");
        this.playerPass = playerPass;
        // playerPass is assigned before initializeMenu runs.
        initializeMenu();
    }

    public DailyMissionsMenu(class_3917<?> menuType, int containerId, class_1657 player, PlayerBattlePass playerPass) {
        super(menuType, containerId, 3, player, "§2Misiones Diarias");
        this.playerPass = playerPass;
        initializeMenu();
    }

    @Override
    public void init() {
        setBackground();
        List<Mission> daily = new ArrayList<>();
        for (Mission mission : CobblePass.getInstance().getQuestManager().getPlayerMissions(player.method_5667())) {
            // The filter is by id prefix and active flag, and missions keep the order in which the
            // quest manager returns them.
            if (mission.isActive() && mission.getId().startsWith("daily_")) daily.add(mission);
        }
        // Uses 1.0 when there is no booster manager, so the displayed XP is the base reward.
        double multiplier = CobblePass.getInstance().getBoosterManager() != null
                ? CobblePass.getInstance().getBoosterManager().getActiveMultiplier(player.method_5667()) : 1.0;
        for (int i = 0; i < SLOTS.length && i < daily.size(); i++) {
            Mission mission = daily.get(i);
            class_1799 item = new class_1799(CobblemonItemsUtil.iconForMissionType(mission.getType()));
            item.method_57379(class_9334.field_49631, class_2561.method_43470(mission.getName()));
            // Clicking only sends a chat line with the mission's progress. It changes nothing.
            MenuItem button = new MenuItem(item, b -> player.method_43496(class_2561.method_43470(
                    "§7" + mission.getName() + "§7: §e" + mission.getCurrentProgress() + "§7/§e" + mission.getRequiredProgress())));
            // The displayed XP is rounded: 150 × 2.0 gives 300, and 75 × 1.5 = 112.5 shows as 113.
            int xp = (int) Math.round(mission.getXpReward() * multiplier);
            button.setLore(new String[] {
                    "§f" + mission.getDescription(),
                    "§7Progreso: §e" + mission.getCurrentProgress() + "§7/§e" + mission.getRequiredProgress(),
                    "§7Recompensa: §e+" + xp + " XP" + (multiplier > 1.0 ? String.format(" §6(×%.1f BOOSTER)", multiplier) : ""),
                    mission.isCompleted() ? "§a✓ ¡Completada!" : "§7Estado: §eEn progreso"
            });
            addButton(SLOTS[i], button);
        }
        class_1799 back = new class_1799(class_1802.field_8107);
        back.method_57379(class_9334.field_49631, class_2561.method_43470("§e← Volver"));
        // Slot 22 closes this menu and then opens a new pass menu for the same player and pass.
        addButton(22, back, b -> {
            close();
            new SudameriPassMenu(player, playerPass).open();
        });
    }
}

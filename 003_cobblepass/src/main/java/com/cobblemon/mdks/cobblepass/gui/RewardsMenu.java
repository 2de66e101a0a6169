/*
 * Builds a six-row chest menu listing battle-pass rewards for levels 1 to 100, nine levels per
 * page, with free rewards in the second row and premium rewards in the fourth. When a pass is
 * given, the constructors copy the tier map from the plugin's battle-pass manager into allTiers,
 * generating 100 tiers when the manager has none, and then call init. init draws the background,
 * reward rows, section headers, navigation row and info buttons. Each reward button captures its
 * tier and claim state when it is drawn; clicking a claimable one asks the manager to claim it and
 * redraws the reward rows. Page buttons change currentPage, then redraw the reward rows and the
 * navigation row.
 */
package com.cobblemon.mdks.cobblepass.gui;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.battlepass.BattlePassTier;
import com.cobblemon.mdks.cobblepass.battlepass.PlayerBattlePass;
import com.cobblemon.mdks.cobblepass.data.Reward;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3917;
import net.minecraft.class_9334;

public class RewardsMenu extends BaseMenu {
    private final class_1657 player;
    private final PlayerBattlePass playerPass;
    /**
     * Level-to-tier lookup filled by initializeTiers; a level with no entry is shown as "no
     * reward" in both the free and premium rows.
     */
    private Map<Integer, BattlePassTier> allTiers;

    /**
     * Zero-based page index; page p covers levels 9p+1 to 9p+9, so page 0 shows 1–9 and page 11
     * shows only level 100.
     */
    private int currentPage = 0;
    private final int rewardsPerPage = 9; // 9 rewards per page (one row)
    /**
     * ceil(100 / 9) = ceil(11.11) = 12 pages; addNavigationButtons computes the same count again
     * as totalPages.
     */
    private final int maxPages;
    /**
     * Set once tiers have been loaded, so init does not load them a second time.
     */
    private boolean isInitialized = false;

    /**
     * With a null pass, nothing is loaded or drawn here; init then shows only the loading
     * placeholder.
     */
    public RewardsMenu(class_1657 player, PlayerBattlePass playerPass) {
        super(6, player, "§2🎁 Recompensas de SudameriPass");
        this.player = player;
        this.playerPass = playerPass;
        this.allTiers = new HashMap<>();

        // Safely calculate max pages
        this.maxPages = (int) Math.ceil(100.0 / rewardsPerPage); // 100 levels / 9 per page

        // Only initialize if we have a valid player pass
        if (playerPass != null) {
            // Tiers must be loaded before init runs, or every reward slot would render as "no
            // reward"; the flag is set first so init skips its own reload.
            initializeTiers();
            isInitialized = true;
            reinitializeMenu();
        }
    }

    /**
     * Same setup as the other constructor, for callers that supply a menu type and container id.
     */
    public RewardsMenu(net.minecraft.class_3917<?> menuType, int containerId, class_1657 player, PlayerBattlePass playerPass) {
        super(menuType, containerId, 6, player, "§2🎁 Recompensas de SudameriPass");
        this.player = player;
        this.playerPass = playerPass;
        this.allTiers = new HashMap<>();

        this.maxPages = (int) Math.ceil(100.0 / rewardsPerPage);

        if (playerPass != null) {
            initializeTiers();
            isInitialized = true;
            reinitializeMenu();
        }
    }

    // Reinitialize the entire menu to ensure proper setup
    private void reinitializeMenu() {
        // Exceptions from init are logged instead of thrown, so the constructor still completes,
        // though the menu may be only partly drawn.
        try {
            init();
        } catch (Exception e) {
            CobblePass.LOGGER.error("Error reinitializing RewardsMenu", e);
        }
    }

    /**
     * Adds entries to the existing map without clearing it; if the plugin instance or its manager
     * is null, the map stays as it was, and an empty map means every slot shows "Sin recompensa".
     */
    private void initializeTiers() {
        try {
            // Ensure allTiers is initialized
            if (allTiers == null) {
                allTiers = new HashMap<>();
            }

            // Try to get tiers from manager
            if (CobblePass.getInstance() != null &&
                    CobblePass.getInstance().getBattlePassManager() != null) {

                Map<Integer, BattlePassTier> loadedTiers = CobblePass.getInstance().getBattlePassManager().getAllTiers();
                if (loadedTiers != null && !loadedTiers.isEmpty()) {
                    // putAll copies the entries into this menu's own map; keys that are already
                    // present are overwritten.
                    allTiers.putAll(loadedTiers);
                } else {
                    // Generate new tiers if none exist
                    CobblePass.getInstance().getBattlePassManager().generateNewTiers(100);
                    // The map is read again after generation; if it is still null or empty,
                    // allTiers is left unchanged.
                    loadedTiers = CobblePass.getInstance().getBattlePassManager().getAllTiers();
                    if (loadedTiers != null && !loadedTiers.isEmpty()) {
                        allTiers.putAll(loadedTiers);
                    }
                }
            }
        } catch (Exception e) {
            // Any entries copied before the exception stay in the map.
            CobblePass.LOGGER.error("Error initializing tiers for RewardsMenu", e);
            if (allTiers == null) {
                allTiers = new HashMap<>();
            }
        }
    }

    public PlayerBattlePass getPlayerPass() {
        return playerPass;
    }

    @Override
    public void init() {
        // Check if player data is loaded
        if (playerPass == null) {
            // Null-pass path: only the background and a placeholder in slot 22, the middle of the
            // third row, are drawn, because every other builder reads the pass.
            setBackground();
            class_1799 loadingItem = new class_1799(class_1802.field_8239);
            loadingItem.method_57379(class_9334.field_49631, net.minecraft.class_2561.method_43470("§eCargando recompensas..."));
            container.method_5447(22, loadingItem);
            return;
        }

        // Initialize if not already done
        if (!isInitialized) {
            // Tiers are reloaded only when the map is empty, so tiers loaded by the constructor
            // are kept.
            if (allTiers == null || allTiers.isEmpty()) {
                initializeTiers();
            }
            isInitialized = true;
        }

        // The background goes first so the reward, header and button items placed afterwards cover
        // it.
        setBackground();
        displayRewards();
        addNavigationButtons();
        addInfoButtons();
    }

    private void displayRewards() {
        // Clear previous rewards (slots 9-17 and 27-35 for free and premium rows)
        for (int i = 9; i <= 17; i++) {
            // Both reward rows are emptied before each redraw, so items from the previous page do
            // not remain in slots that this page leaves blank, such as free slots for levels that
            // are not multiples of 3.
            container.method_5447(i, class_1799.field_8037);
        }
        for (int i = 27; i <= 35; i++) {
            container.method_5447(i, class_1799.field_8037);
        }

        // Section headers and dividers
        addSectionDividers();

        // Display rewards for current page
        int startLevel = (currentPage * rewardsPerPage) + 1;
        // Example: page 0 gives startLevel 1, so free buttons appear for levels 3, 6 and 9 in
        // slots 11, 14 and 17, and premium buttons for levels 1–9 in slots 27–35. On page 11,
        // startLevel is 100, so only slot 9 and slot 27 are filled.
        for (int i = 0; i < rewardsPerPage; i++) {
            int level = startLevel + i;
            int slot = 9 + i; // Row for free rewards

            if (level <= 100) {
                // Free reward
                if (level % 3 == 0) { // Free rewards every 3 levels
                    // The free slot is left empty at levels that are not multiples of 3, even if
                    // that tier has a free reward.
                    addFreeRewardButton(slot, level);
                }

                // Premium reward
                addPremiumRewardButton(slot + 18, level); // Row for premium rewards
            }
        }
    }

    /**
     * Puts the free header in slot 4 of the top row and the premium header in slot 22, in the
     * middle of the third row, with dividers on the rest of that row. It reads hasPremium, so the
     * pass must be non-null; this method is reached only through init after its null check.
     */
    private void addSectionDividers() {
        // Free rewards header
        class_1799 freeTitle = new class_1799(class_1802.field_8687);
        freeTitle.method_57379(class_9334.field_49631, net.minecraft.class_2561.method_43470("§a📦 Recompensas Gratuitas"));
        MenuItem freeTitleButton = new MenuItem(freeTitle, button -> {});
        freeTitleButton.setLore(new String[]{
                "§7Recompensas disponibles para todos",
                "§7Se obtienen cada 3 niveles",
                "§7Niveles: 3, 6, 9, 12, 15..."
        });
        addButton(4, freeTitleButton);

        // Premium rewards header
        class_1799 premiumTitle = new class_1799(class_1802.field_8695);
        premiumTitle.method_57379(class_9334.field_49631, net.minecraft.class_2561.method_43470("§6👑 Recompensas Premium"));
        MenuItem premiumTitleButton = new MenuItem(premiumTitle, button -> {});
        premiumTitleButton.setLore(new String[]{
                "§7Recompensas exclusivas para Premium",
                "§7Se obtienen cada nivel",
                "§7" + (playerPass.hasPremium() ? "§a¡Tienes acceso!" : "§cRequiere Pase Premium")
        });
        addButton(22, premiumTitleButton);

        // Dividers
        class_1799 divider = new class_1799(class_1802.field_8871);
        divider.method_57379(class_9334.field_49631, net.minecraft.class_2561.method_43470("§7-"));
        for (int i = 18; i <= 26; i++) {
            // Skipping 22 keeps the premium header from being covered by a divider.
            if (i != 22) container.method_5447(i, divider); // 22: cabecera premium
        }
    }

    /**
     * Display state is picked in this order: no reward, claimed, claimable, locked. canClaim
     * compares the level with the player's level, so a player at level 7 can claim the free
     * rewards at 3 and 6 while 9 stays locked. All three flags are fixed when the button is drawn
     * and change only on the next redraw.
     */
    private void addFreeRewardButton(int slot, int level) {
        BattlePassTier tier = allTiers.get(level);
        boolean hasReward = tier != null && tier.hasFreeReward();
        boolean canClaim = level <= playerPass.getLevel();
        boolean claimed = playerPass.hasClaimedFreeReward(level);

        class_1799 displayItem;
        String statusText;

        if (!hasReward) {
            displayItem = new class_1799(class_1802.field_8077);
            statusText = "§7Sin recompensa";
        } else if (claimed) {
            displayItem = new class_1799(class_1802.field_8581);
            statusText = "§a✓ Reclamada";
        } else if (canClaim) {
            displayItem = new class_1799(class_1802.field_8703);
            statusText = "§e⭐ Disponible";
        } else {
            displayItem = new class_1799(class_1802.field_8879);
            statusText = "§c🔒 Bloqueada";
        }

        displayItem.method_57379(class_9334.field_49631, net.minecraft.class_2561.method_43470("§aRecompensa Gratuita - Nivel " + level));

        // The click checks run in a different order from the display: at a level the player has
        // not reached, the "reach level" message is shown even when the tier has no free reward.
        MenuItem rewardButton = new MenuItem(displayItem, button -> {
            if (hasReward && canClaim && !claimed) {
                handleFreeRewardClick(level, tier);
            } else if (!canClaim) {
                player.method_43496(net.minecraft.class_2561.method_43470("§c¡Debes alcanzar el nivel " + level + " para reclamar esta recompensa!"));
            } else if (claimed) {
                player.method_43496(net.minecraft.class_2561.method_43470("§7Ya has reclamado esta recompensa."));
            } else {
                player.method_43496(net.minecraft.class_2561.method_43470("§7No hay recompensa disponible en este nivel."));
            }
        });

        // Build lore
        List<String> lore = new ArrayList<>();
        lore.add("§7Nivel de SudameriPass: §e" + level);
        lore.add("§7Estado: " + statusText);
        lore.add("");

        if (hasReward && tier != null) {
            lore.add("§a📦 Recompensa:");
            lore.add("  " + getRewardDescription(tier.getFreeReward()));
        } else {
            lore.add("§7📦 Sin recompensa en este nivel");
        }

        lore.add("");
        // When the level is reached but there is no reward and nothing has been claimed, none of
        // these branches apply and no action line is added.
        if (hasReward && canClaim && !claimed) {
            lore.add("§a¡Haz clic para reclamar!");
        } else if (!canClaim) {
            lore.add("§7Alcanza el nivel " + level + " para desbloquear");
        } else if (claimed) {
            lore.add("§7Recompensa ya reclamada");
        }

        rewardButton.setLore(lore.toArray(new String[0]));
        addButton(slot, rewardButton);
    }

    /**
     * Display state order: no reward, no premium pass, claimed, claimable, locked. canClaim uses
     * the same level check as the free row, but every level can carry a premium reward.
     */
    private void addPremiumRewardButton(int slot, int level) {
        BattlePassTier tier = allTiers.get(level);
        boolean hasReward = tier != null && tier.hasPremiumReward();
        boolean canClaim = level <= playerPass.getLevel();
        boolean claimed = playerPass.hasClaimedPremiumReward(level);
        boolean hasPremiumPass = playerPass.hasPremium();

        class_1799 displayItem;
        String statusText;

        if (!hasReward) {
            displayItem = new class_1799(class_1802.field_8077);
            statusText = "§7Sin recompensa";
        } else if (!hasPremiumPass) {
            displayItem = new class_1799(class_1802.field_8761);
            statusText = "§c🔒 Requiere Premium";
        } else if (claimed) {
            displayItem = new class_1799(class_1802.field_8581);
            statusText = "§a✓ Reclamada";
        } else if (canClaim) {
            displayItem = new class_1799(class_1802.field_8703);
            statusText = "§e⭐ Disponible";
        } else {
            displayItem = new class_1799(class_1802.field_8879);
            statusText = "§c🔒 Bloqueada";
        }

        displayItem.method_57379(class_9334.field_49631, net.minecraft.class_2561.method_43470("§6Recompensa Premium - Nivel " + level));

        MenuItem rewardButton = new MenuItem(displayItem, button -> {
            // A missing premium pass is checked before everything else, so players without it see
            // the premium hint even on levels that have no reward.
            if (!hasPremiumPass) {
                player.method_43496(net.minecraft.class_2561.method_43470("§c¡Necesitas el Pase Premium para reclamar recompensas premium!"));
                player.method_43496(net.minecraft.class_2561.method_43470("§7Usa §e/sudameripass premium §7para más información."));
            } else if (hasReward && canClaim && !claimed) {
                handlePremiumRewardClick(level, tier);
            } else if (!canClaim) {
                player.method_43496(net.minecraft.class_2561.method_43470("§c¡Debes alcanzar el nivel " + level + " para reclamar esta recompensa!"));
            } else if (claimed) {
                player.method_43496(net.minecraft.class_2561.method_43470("§7Ya has reclamado esta recompensa."));
            } else {
                player.method_43496(net.minecraft.class_2561.method_43470("§7No hay recompensa premium disponible en este nivel."));
            }
        });

        // Build lore
        List<String> lore = new ArrayList<>();
        lore.add("§7Nivel de SudameriPass: §e" + level);
        lore.add("§7Estado: " + statusText);
        lore.add("");

        if (hasReward && tier != null) {
            lore.add("§6👑 Recompensa Premium:");
            lore.add("  " + getRewardDescription(tier.getPremiumReward()));
        } else {
            lore.add("§7👑 Sin recompensa premium en este nivel");
        }

        lore.add("");
        // The lore follows the click order, not the display order: without a pass, the premium
        // notice is shown even when there is no reward.
        if (!hasPremiumPass) {
            lore.add("§c¡Requiere Pase Premium!");
            lore.add("§7Usa /sudameripass premium para más info");
        } else if (hasReward && canClaim && !claimed) {
            lore.add("§a¡Haz clic para reclamar!");
        } else if (!canClaim) {
            lore.add("§7Alcanza el nivel " + level + " para desbloquear");
        } else if (claimed) {
            lore.add("§7Recompensa ya reclamada");
        }

        rewardButton.setLore(lore.toArray(new String[0]));
        addButton(slot, rewardButton);
    }

    private void handleFreeRewardClick(int level, BattlePassTier tier) {
        // The manager performs the claim with premium=false; on success only displayRewards runs,
        // which redraws the reward rows and headers but not the progress counts in slot 8 or the
        // navigation row.
        if (CobblePass.getInstance().getBattlePassManager().claimReward(player, level, false)) {
            player.method_43496(net.minecraft.class_2561.method_43470("§a¡Recompensa gratuita del nivel " + level + " reclamada!"));
            displayRewards(); // Refresh the display
        } else {
            player.method_43496(net.minecraft.class_2561.method_43470("§cError al reclamar la recompensa. Inténtalo de nuevo."));
        }
    }

    private void handlePremiumRewardClick(int level, BattlePassTier tier) {
        // Same as the free claim, but passes premium=true to the manager.
        if (CobblePass.getInstance().getBattlePassManager().claimReward(player, level, true)) {
            player.method_43496(net.minecraft.class_2561.method_43470("§6¡Recompensa premium del nivel " + level + " reclamada!"));
            displayRewards(); // Refresh the display
        } else {
            player.method_43496(net.minecraft.class_2561.method_43470("§cError al reclamar la recompensa. Inténtalo de nuevo."));
        }
    }

    private String getRewardDescription(Reward reward) {
        // A null reward gives "Desconocido"; any exception from the type switch or the helpers
        // gives the generic "Recompensa especial".
        if (reward == null) return "§7Desconocido";

        try {
            switch (reward.getType()) {
                case ITEM:
                    return "§bÍtem: " + getItemName(reward);
                case POKEMON:
                    return "§dPokémon: " + getPokemonName(reward);
                case COMMAND:
                    return getCommandDescription(reward);
                default:
                    return "§7Recompensa especial";
            }
        } catch (Exception e) {
            return "§7Recompensa especial";
        }
    }

    /**
     * Builds a label from the "id" field. For example, "minecraft:diamond_sword" with Count 3
     * becomes "3x Diamond sword"; only the first character is upper-cased. An id that is empty
     * after the prefixes are stripped makes substring throw, which the catch turns into "Ítem
     * Especial".
     */
    private String getItemName(Reward reward) {
        try {
            if (reward.getData() == null || !reward.getData().has("id")) {
                return "Ítem Especial";
            }

            String itemId = reward.getData().get("id").getAsString();
            // Reads the key "Count" with a capital C; when it is absent the count is 1, and a
            // count of 1 gets no "Nx" prefix.
            int count = reward.getData().has("Count") ? reward.getData().get("Count").getAsInt() : 1;

            String displayName = itemId.replace("minecraft:", "").replace("cobblemon:", "").replace("_", " ");
            displayName = displayName.substring(0, 1).toUpperCase() + displayName.substring(1);

            return count > 1 ? count + "x " + displayName : displayName;
        } catch (Exception e) {
            return "Ítem Especial";
        }
    }

    /**
     * Example: species "pikachu", shiny true, level 25 gives "✨ Pikachu (Shiny) (Nivel 25)"; a
     * missing level, or level 1, adds no level suffix.
     */
    private String getPokemonName(Reward reward) {
        try {
            if (reward.getData() == null || !reward.getData().has("species")) {
                return "Pokémon Especial";
            }

            String species = reward.getData().get("species").getAsString();
            boolean isShiny = reward.getData().has("shiny") && reward.getData().get("shiny").getAsBoolean();
            int level = reward.getData().has("level") ? reward.getData().get("level").getAsInt() : 1;

            String name = species.substring(0, 1).toUpperCase() + species.substring(1);
            if (isShiny) {
                name = "✨ " + name + " (Shiny)";
            }
            if (level > 1) {
                name += " (Nivel " + level + ")";
            }

            return name;
        } catch (Exception e) {
            return "Pokémon Especial";
        }
    }

    /**
     * A "display_name" in the data is returned as written. Otherwise the command is matched by
     * substring in the order shown, so the first match wins: a command containing both "give" and
     * "pokegemas" is labelled as Pokegemas, and one containing both "give" and "experience" is
     * labelled as an item.
     */
    private String getCommandDescription(Reward reward) {
        try {
            // Try to get a custom display name from the reward data
            if (reward.getData() != null && reward.getData().has("display_name")) {
                return reward.getData().get("display_name").getAsString();
            }

            // Fallback to parsing the command
            if (reward.getCommand() == null) return "§eAcción especial";

            String command = reward.getCommand();
            if (command.contains("pokegemas")) {
                return "§6Recompensa de Pokegemas";
            } else if (command.contains("give")) {
                return "§bÍtem especial";
            } else if (command.contains("experience")) {
                return "§bRecompensa de XP";
            } else if (command.contains("lp user") || command.contains("title")) {
                return "§6Título especial";
            } else {
                return "§eComando especial";
            }
        } catch (Exception e) {
            return "§eAcción especial";
        }
    }

    private void addNavigationButtons() {
        // 12 pages, numbered 0–11 internally; currentPage is clamped into that range before any
        // button is built from it.
        int totalPages = (int) Math.ceil(100.0 / rewardsPerPage);

        // Ensure currentPage is within bounds
        if (currentPage < 0) currentPage = 0;
        if (currentPage > totalPages - 1) currentPage = totalPages - 1;

        // Previous page button
        if (currentPage > 0) {
            class_1799 prevItem = new class_1799(class_1802.field_8107);
            prevItem.method_57379(class_9334.field_49631, net.minecraft.class_2561.method_43470("§e← Página Anterior"));

            // The handler reads the currentPage field when clicked, not when drawn, and checks the
            // bound again before changing it.
            MenuItem prevButton = new MenuItem(prevItem, button -> {
                if (currentPage > 0) {
                    currentPage--;
                    displayRewards();
                    addNavigationButtons(); // Refresh navigation
                }
            });
            // With the zero-based currentPage p, this shows p, which is the one-based number of
            // the previous page.
            prevButton.setLore(new String[]{"§7Página " + (currentPage) + " de " + totalPages});
            addButton(45, prevButton);
        }

        // Next page button - with safe level calculation
        int nextPageStartLevel = ((currentPage + 1) * rewardsPerPage) + 1;
        if (currentPage < totalPages - 1 && nextPageStartLevel <= 100) {
            class_1799 nextItem = new class_1799(class_1802.field_8407);
            nextItem.method_57379(class_9334.field_49631, net.minecraft.class_2561.method_43470("§eSiguiente Página →"));

            MenuItem nextButton = new MenuItem(nextItem, button -> {
                if (currentPage < totalPages - 1) {
                    currentPage++;
                    displayRewards();
                    addNavigationButtons(); // Refresh navigation
                }
            });
            // currentPage + 2 is the one-based number of the next page.
            nextButton.setLore(new String[]{"§7Página " + (currentPage + 2) + " de " + totalPages});
            addButton(53, nextButton);
        }

        // Page indicator
        class_1799 pageItem = new class_1799(class_1802.field_8529);
        pageItem.method_57379(class_9334.field_49631, net.minecraft.class_2561.method_43470("§6Página " + (currentPage + 1) + " de " + totalPages));

        MenuItem pageButton = new MenuItem(pageItem, button -> {});
        int startLevel = currentPage * rewardsPerPage + 1;
        // Limited to 100, so the last page reads "100-100" and not "100-108".
        int endLevel = Math.min((currentPage + 1) * rewardsPerPage, 100);

        pageButton.setLore(new String[]{
                "§7Mostrando niveles " + startLevel + "-" + endLevel,
                "§7Tu nivel actual: §a" + (playerPass != null ? playerPass.getLevel() : "N/A"),
                "",
                "§7Recompensas gratuitas: cada 3 niveles",
                "§7Recompensas premium: cada nivel"
        });
        addButton(49, pageButton);
    }

    /**
     * Adds the back button in slot 0 and the progress summary in slot 8.
     */
    private void addInfoButtons() {
        // Back button
        class_1799 backItem = new class_1799(class_1802.field_8077);
        backItem.method_57379(class_9334.field_49631, net.minecraft.class_2561.method_43470("§e← Volver"));

        // This menu is closed before the main menu opens, reusing the same player and pass
        // objects.
        addButton(0, backItem, button -> {
            close();
            new SudameriPassMenu(player, playerPass).open();
        });

        // Information button with safe data access
        class_1799 playerInfoItem = new class_1799(class_1802.field_8575);
        playerInfoItem.method_57379(class_9334.field_49631, net.minecraft.class_2561.method_43470("§aTu Progreso"));

        MenuItem playerInfoButton = new MenuItem(playerInfoItem, button -> {});
        if (playerPass != null) {
            // Calculate rewards claimed safely
            int freeRewardsClaimed = 0;
            int premiumRewardsClaimed = 0;

            // Only levels up to the player's current level are counted, and free claims only at
            // multiples of 3, matching the free slots drawn by displayRewards.
            for (int i = 1; i <= playerPass.getLevel(); i++) {
                if (i % 3 == 0 && playerPass.hasClaimedFreeReward(i)) {
                    freeRewardsClaimed++;
                }
                if (playerPass.hasClaimedPremiumReward(i)) {
                    premiumRewardsClaimed++;
                }
            }

            // %,d groups digits using the default locale, for example 12345 as "12,345" under an
            // English locale.
            playerInfoButton.setLore(new String[]{
                    "§7Nivel actual: §a" + playerPass.getLevel(),
                    "§7XP actual: §b" + String.format("%,d", playerPass.getCurrentXp()),
                    "§7Estado: " + (playerPass.hasPremium() ? "§6👑 Premium" : "§7📦 Gratuito"),
                    "",
                    "§7Recompensas gratuitas reclamadas: §a" + freeRewardsClaimed,
                    "§7Recompensas premium reclamadas: §6" + premiumRewardsClaimed
            });
        } else {
            playerInfoButton.setLore(new String[]{
                    "§cError: No se pudieron cargar los datos del jugador",
                    "§7Intenta cerrar y abrir el menú de nuevo"
            });
        }
        addButton(8, playerInfoButton);
    }
}

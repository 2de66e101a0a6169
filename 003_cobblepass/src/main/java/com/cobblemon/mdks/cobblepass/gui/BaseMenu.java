/*
 * Base for chest-style menus of 1 to 6 nine-slot rows whose items act as buttons rather than
 * movable stacks. A subclass constructor stores its own state and then calls initializeMenu, which
 * runs the subclass init. init usually calls setBackground and addButton, which write stacks into
 * the shared container and map slot indices to MenuItem objects. method_7593 looks clicks up in
 * that map and runs the matching button, while refresh and the close hook clear the container and
 * the map. The static createMenu rebuilds a menu from a class name, which the instance createMenu
 * takes from getClass.
 */
package com.cobblemon.mdks.cobblepass.gui;

import com.cobblemon.mdks.cobblepass.CobblePass;
import com.cobblemon.mdks.cobblepass.battlepass.PlayerBattlePass;
import com.cobblemon.mdks.cobblepass.booster.Booster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_3917;
import net.minecraft.class_9334;

public abstract class BaseMenu extends class_1703 implements class_3908 {
    protected final int rows;
    protected final class_1657 player;
    protected final class_2561 title;
    /**
     * Holds rows * 9 stacks. Slot indices 0 to rows * 9 - 1 map straight into it, and isValidSlot
     * enforces that range for every addButton.
     */
    protected final class_1263 container;
    protected class_1799 backgroundItem;
    /**
     * Filled with rows * 9 nulls. Only its size is used, as the upper bound for click handling in
     * method_7593.
     */
    protected final List<class_1735> slots;
    /**
     * Keeps every MenuItem ever added, including ones whose slot was later reassigned. Clicks are
     * resolved only through buttonMap.
     */
    protected final List<MenuItem> buttons;
    /**
     * Maps a slot index to its button. A second addButton on the same slot replaces the entry, so
     * the last button added wins.
     */
    protected final Map<Integer, MenuItem> buttonMap;

    /**
     * Bad arguments are corrected rather than rejected: a null or empty title becomes the default
     * text, and a row count outside 1 to 6 becomes 3.
     */
    protected BaseMenu(int rows, class_1657 player, String title) {
        // getMenuType receives the raw row count here. Its default branch returns the same type as
        // for 3 rows, so a count such as 0 or 7 gets a type that matches the 3-row container built
        // below.
        super(getMenuType(rows), player.method_31548().field_7545);
        
        // Validar parámetros
        if (player == null) {
            throw new IllegalArgumentException("Player cannot be null");
        }
        if (title == null || title.isEmpty()) {
            title = "CobblePass Menu";
        }
        if (rows < 1 || rows > 6) {
            rows = 3; // valor por defecto
        }
        
        this.rows = rows;
        this.player = player;
        this.title = class_2561.method_43470(title);
        this.container = new class_1277(rows * 9);
        this.slots = new ArrayList<>(rows * 9);
        this.buttons = new ArrayList<>();
        this.buttonMap = new HashMap<>();
        
        // Inicializar slots
        for (int i = 0; i < rows * 9; i++) {
            this.slots.add(null);
        }
    }
    
    /**
     * menuType overrides the rows argument whenever it is one of the six known types. For example,
     * field_17327 passed with rows 3 produces a 6-row menu. Any other type leaves rows to the
     * usual range check.
     */
    protected BaseMenu(class_3917<?> menuType, int containerId, int rows, class_1657 player, String title) {
        super(menuType, containerId);
        
        // Resolver el numero de filas a partir del MenuType cuando sea valido
        int resolvedRows = resolveRowsFromMenuType(menuType);
        if (resolvedRows >= 1 && resolvedRows <= 6) {
            rows = resolvedRows;
        }
        
        // Validar parámetros
        if (player == null) {
            throw new IllegalArgumentException("Player cannot be null");
        }
        if (title == null || title.isEmpty()) {
            title = "CobblePass Menu";
        }
        if (rows < 1 || rows > 6) {
            rows = 3; // valor por defecto
        }
        
        this.rows = rows;
        this.player = player;
        this.title = class_2561.method_43470(title);
        this.container = new class_1277(rows * 9);
        this.slots = new ArrayList<>(rows * 9);
        this.buttons = new ArrayList<>();
        this.buttonMap = new HashMap<>();
        
        // Inicializar slots
        for (int i = 0; i < rows * 9; i++) {
            this.slots.add(null);
        }

        try {
            // Registers one ReadOnlySlot per container cell, row by row. The cell at column col
            // and row row gets index col + row * 9 and position x 8 + col * 18, y 18 + row * 18,
            // so row 1, column 4 is index 13 at (80, 36).
            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < 9; col++) {
                    this.method_7621(new ReadOnlySlot(
                        this.container,
                        col + row * 9,
                        8 + col * 18,
                        18 + row * 18
                    ));
                }
            }
        } catch (Exception e) {
            // If registration fails, the error is logged and the background is still filled.
            // Construction then completes normally.
            CobblePass.LOGGER.error("Error initializing BaseMenu for " + this.getClass().getSimpleName(), e);
            try {
                this.setBackground();
            } catch (Exception bgError) {
                CobblePass.LOGGER.error("Failed to set background after init error", bgError);
            }
        }
    }

    /**
     * Maps a row count to one of six menu types. Any value outside 1 to 6 falls to the 3-row type.
     * resolveRowsFromMenuType does the reverse mapping.
     */
    public static class_3917<?> getMenuType(int rows) {
        class_3917<?> menuType;
        switch (rows) {
            case 1:
                menuType = class_3917.field_18664; // GENERIC_9x1
                break;
            case 2:
                menuType = class_3917.field_18665; // GENERIC_9x2
                break;
            case 3:
                menuType = class_3917.field_17326; // GENERIC_9x3
                break;
            case 4:
                menuType = class_3917.field_18666; // GENERIC_9x4
                break;
            case 5:
                menuType = class_3917.field_18667; // GENERIC_9x5
                break;
            case 6:
                menuType = class_3917.field_17327; // GENERIC_9x6
                break;
            default:
                menuType = class_3917.field_17326;
                break;
        }
        return menuType;
    }

    public abstract void init();
    
    /**
     * Subclasses call this at the end of their constructors, after assigning their fields, because
     * init reads those fields. If init throws, the exception is logged and the remaining empty
     * slots get the background instead of construction failing.
     */
    protected void initializeMenu() {
        try {
            this.init();
        } catch (Exception e) {
            CobblePass.LOGGER.error("Error initializing menu content for " + this.getClass().getSimpleName(), e);
            try {
                this.setBackground();
            } catch (Exception bgError) {
                CobblePass.LOGGER.error("Failed to set background after init error", bgError);
            }
        }
    }

    /**
     * Fills only empty slots, so it can run before or after addButton: buttons placed earlier
     * stay, and buttons placed later overwrite background copies. Each slot receives its own copy
     * from method_7972, not the shared backgroundItem.
     */
    protected void setBackground() {
        // Ítem de fondo con nombre vacío
        this.backgroundItem = new class_1799(class_1802.field_8871);
        this.backgroundItem.method_57379(class_9334.field_49631, class_2561.method_43473());
        
        int menuSlots = this.rows * 9;
        for (int i = 0; i < menuSlots; i++) {
            // Solo colocar el fondo si el slot está vacío
            if (this.container.method_5438(i).method_7960()) {
                this.container.method_5447(i, this.backgroundItem.method_7972());
            }
        }
    }

    /**
     * Slots outside 0 to rows * 9 - 1 are ignored without notice. A valid slot records the button
     * in both collections and shows the button's stack in the container.
     */
    protected void addButton(int slot, class_1799 item, Consumer<MenuItem> onClick) {
        if (!isValidSlot(slot)) {
            return;
        }

        MenuItem menuItem = new MenuItem(item, onClick);
        
        buttons.add(menuItem);
        buttonMap.put(slot, menuItem);
        container.method_5447(slot, menuItem.getItemStack());
    }

    protected void addButton(int slot, MenuItem menuItem) {
        if (!isValidSlot(slot)) {
            return;
        }
        
        buttons.add(menuItem);
        buttonMap.put(slot, menuItem);
        container.method_5447(slot, menuItem.getItemStack());
    }

    /**
     * lore must not be null, because the for-each loop would throw. An empty array adds no lines.
     */
    public void addButton(int slot, class_1799 item, Consumer<MenuItem> onClick, String[] lore) {
        if (!isValidSlot(slot)) {
            return;
        }

        MenuItem menuItem = new MenuItem(item, onClick);
        
        // Add lore lines
        for (String line : lore) {
            menuItem.addLoreLine(line);
        }
        
        buttons.add(menuItem);
        buttonMap.put(slot, menuItem);
        container.method_5447(slot, menuItem.getItemStack());
    }

    /**
     * With 3 rows, indices 0 to 26 pass and 27 fails.
     */
    private boolean isValidSlot(int slot) {
        return slot >= 0 && slot < rows * 9;
    }

    @Override
    public void method_7593(int slotId, int dragType, class_1713 clickType, class_1657 player) {
        // Solo manejar clicks en botones del menú, no en items del jugador
        if (clickType == class_1713.field_7790 && slotId >= 0 && slotId < slots.size()) { // Click normal (PICKUP)
            MenuItem button = buttonMap.get(slotId);
            if (button != null) {
                // A button that throws is logged and the exception is swallowed. super.method_7593
                // is never called, so no click moves stacks.
                try {
                    button.onClick();
                } catch (Exception e) {
                    // Log error pero no relanzar para evitar crashes
                    CobblePass.LOGGER.error("Error handling button click at slot " + slotId, e);
                }
                return;
            }
        }
        // Los demás clicks se ignoran para evitar mover o duplicar ítems
    }

    @Override
    public void method_7623() {
        super.method_7623();
    }

    public void open() {
        player.method_17355(this);
    }

    public void close() {
        if (player instanceof class_3222 serverPlayer) {
            serverPlayer.method_7346();
        }
    }

    /**
     * Empties the container and the button map, then re-runs init, which has to redraw the whole
     * menu. buttons keeps its old entries, so it grows by every button that init adds again.
     */
    public void refresh() {
        container.method_5448();
        buttonMap.clear(); // Solo limpiar el mapa, no la lista de botones
        init();
    }

    /**
     * Accepts every player without any check.
     */
    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }

    /**
     * Returns the constant class_1799.field_8037 for every slot, without reading or changing the
     * container.
     */
    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }

    /**
     * After the superclass handling, the container, buttons and buttonMap are all cleared. A
     * closed instance therefore has no buttons left, and reopening it needs init to run again.
     */
    @Override
    public void method_7595(class_1657 player) {
        super.method_7595(player);
        // Limpiar recursos cuando el menú se cierra
        container.method_5448();
        buttons.clear();
        buttonMap.clear();
    }

    @Override
    public class_2561 method_5476() {
        return title;
    }
    
    /**
     * Passes the subclass's simple name, so the static factory dispatches by class instead of by
     * inspecting the call stack. buf is null.
     */
    @Override
    public class_1703 createMenu(int containerId, class_1661 playerInventory, class_1657 player) {
        return createMenu(
            this.method_17358(),
            containerId,
            playerInventory,
            null,
            this.getClass().getSimpleName()
        );
    }
    
    /**
     * Supplies no name, which leaves the five-argument overload to infer one from the call stack.
     */
    public static class_1703 createMenu(class_3917<?> menuType, int containerId, class_1661 playerInventory, class_2540 buf) {
        return createMenu(menuType, containerId, playerInventory, buf, null);
    }
    
    public static class_1703 createMenu(class_3917<?> menuType, int containerId, class_1661 playerInventory, class_2540 buf, String menuTypeName) {
        class_1657 player = playerInventory.field_7546;
        
        // Takes the first stack frame whose class is in the gui package, ends in "Menu" and is not
        // BaseMenu; a frame from ShopMenu yields "ShopMenu". If no frame matches, the name stays
        // null. The first contains call below then throws, and the outer catch turns that into a
        // logged null.
        if (menuTypeName == null) {
            try {
                StackTraceElement[] stack = Thread.currentThread().getStackTrace();
                for (StackTraceElement element : stack) {
                    String className = element.getClassName();
                    if (className.contains("cobblemon.mdks.cobblepass.gui") && className.endsWith("Menu")
                            && !className.equals(BaseMenu.class.getName())) {
                        menuTypeName = className.substring(className.lastIndexOf('.') + 1);
                        break;
                    }
                }
            } catch (Exception e) {
                menuTypeName = "UnknownMenu";
            }
        }
        
        try {
            // Obtener el pase del jugador
            PlayerBattlePass playerPass = CobblePass.getInstance()
                .getBattlePassManager()
                .getPlayerPass(player.method_5667());
            
            // Every menu type needs a player pass, including types whose constructors do not take
            // it. A missing pass therefore yields null for all of them.
            if (playerPass == null) {
                CobblePass.LOGGER.error("Could not get player pass for menu creation");
                return null;
            }
            
            class_1703 menu = null;

            // Crear instancias de menú según el nombre o el tipo
            if (menuTypeName.contains("SudameriPassMenu")) {
                menu = new SudameriPassMenu(menuType, containerId, player, playerPass);
            } else if (menuTypeName.contains("RewardsMenu")) {
                menu = new RewardsMenu(menuType, containerId, player, playerPass);
            } else if (menuTypeName.contains("DailyMissionsMenu")) {
                menu = new DailyMissionsMenu(menuType, containerId, player, playerPass);
            } else if (menuTypeName.contains("WeeklyMissionsMenu")) {
                menu = new WeeklyMissionsMenu(menuType, containerId, player, playerPass);
            } else if (menuTypeName.contains("SeasonalMissionsMenu")) {
                menu = new SeasonalMissionsMenu(menuType, containerId, player, playerPass);
            } else if (menuTypeName.contains("ShopMenu") && !menuTypeName.contains("BoosterShopMenu")) {
                // ShopMenu no recibe el playerPass en su constructor
                menu = new ShopMenu(menuType, containerId, player);
            } else if (menuTypeName.contains("BoosterInventoryMenu")) {
                menu = new BoosterInventoryMenu(menuType, containerId, player);
            } else if (menuTypeName.contains("BoosterShopMenu")) {
                menu = new BoosterShopMenu(menuType, containerId, player);
            } else if (menuTypeName.contains("PremiumBuyMenu")) {
                menu = new PremiumBuyMenu(menuType, containerId, player);
            } else if (menuTypeName.contains("BoosterUseConfirmationMenu")) {
                // Gets the pending booster from BoosterUseConfirmationMenu by the player's UUID
                // and passes it on, with null as the last constructor argument.
                Booster pending = BoosterUseConfirmationMenu.consumePendingBooster(player.method_5667());
                menu = new BoosterUseConfirmationMenu(menuType, containerId, player, pending, null);
            } else if (menuTypeName.contains("BoosterDetailMenu")) {
                menu = new BoosterDetailMenu(menuType, containerId, player);
            }
            
            if (menu != null) {
                return menu;
            } else {
                CobblePass.LOGGER.error("Unknown menu type: " + menuTypeName + " (MenuType: " + menuType + ")");
                return null;
            }
        } catch (Exception e) {
            CobblePass.LOGGER.error("Error creating menu of type " + menuTypeName, e);
            return null;
        }
    }
    
    public int getContainerSize() {
        return this.rows * 9;
    }

    /**
     * Compares by identity against the six types that getMenuType returns. Any other type gives
     * -1, which the constructor ignores.
     */
    private static int resolveRowsFromMenuType(class_3917<?> menuType) {
        if (menuType == class_3917.field_18664) {
            return 1;
        } else if (menuType == class_3917.field_18665) {
            return 2;
        } else if (menuType == class_3917.field_17326) {
            return 3;
        } else if (menuType == class_3917.field_18666) {
            return 4;
        } else if (menuType == class_3917.field_18667) {
            return 5;
        } else if (menuType == class_3917.field_17327) {
            return 6;
        }
        return -1;
    }
}

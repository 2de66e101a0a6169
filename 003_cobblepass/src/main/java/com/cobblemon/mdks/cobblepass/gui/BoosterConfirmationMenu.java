/*
 * Shows a three-row screen for confirming a booster purchase: a center item describing the
 * booster's type, multiplier, duration and cost, a confirm button, a cancel button and an
 * information item. Both constructors store the booster data and the two callbacks before calling
 * initializeMenu, because init reads them through addBoosterDisplay and addConfirmationButtons.
 * Confirm and cancel each request a close first and then pass control to the caller's callback.
 */
package com.cobblemon.mdks.cobblepass.gui;

import com.cobblemon.mdks.cobblepass.booster.BoosterType;

import java.util.Arrays;
import java.util.function.Consumer;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3917;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

public class BoosterConfirmationMenu extends BaseMenu {
    
    /**
     * Redeclares player, hiding BaseMenu.player. Both hold the same argument, and code in this
     * class reads this copy.
     */
    protected final class_1657 player;
    protected final BoosterType type;
    protected final double multiplier;
    protected final int duration;
    protected final int cost;
    protected final String displayName;
    
    /**
     * Called with the booster type when the player confirms. No coins are deducted in this class;
     * the callback does whatever the purchase requires.
     */
    protected final Consumer<BoosterType> onConfirm;
    /**
     * Typed over Void, so it is always invoked with null.
     */
    protected final Consumer<Void> onCancel;
    
    public BoosterConfirmationMenu(class_1657 player, 
                               BoosterType type, 
                               double multiplier, 
                               int duration, 
                               int cost, 
                               String displayName,
                               Consumer<BoosterType> onConfirm,
                               Consumer<Void> onCancel) {
        super(3, player, "§2⚠ Confirmar Compra ⚠");
        this.player = player;
        this.type = type;
        this.multiplier = multiplier;
        this.duration = duration;
        this.cost = cost;
        this.displayName = displayName;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        initializeMenu();
    }

    /**
     * Same setup as the first constructor, but the row count can come from menuType, as resolved
     * in the BaseMenu constructor.
     */
    public BoosterConfirmationMenu(class_3917<?> menuType,
                                   int containerId,
                                   class_1657 player,
                                   BoosterType type,
                                   double multiplier,
                                   int duration,
                                   int cost,
                                   String displayName,
                                   Consumer<BoosterType> onConfirm,
                                   Consumer<Void> onCancel) {
        super(menuType, containerId, 3, player, "§2⚠ Confirmar Compra ⚠");
        this.player = player;
        this.type = type;
        this.multiplier = multiplier;
        this.duration = duration;
        this.cost = cost;
        this.displayName = displayName;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        initializeMenu();
    }
    
    /**
     * Rebuilds the menu from its own fields, because BaseMenu's name-based factory has no branch
     * for this class and would return null.
     */
    @Override
    public class_1703 createMenu(int containerId, class_1661 playerInventory, class_1657 player) {
        return new BoosterConfirmationMenu(method_17358(), containerId, player, type, multiplier, duration, cost, displayName, onConfirm, onCancel);
    }

    @Override
    public void init() {
        // The background goes in first; the buttons added next overwrite slots 11, 13, 15 and 22.
        setBackground();
        addBoosterDisplay();
        addConfirmationButtons();
    }
    
    private void addBoosterDisplay() {
        // Null values are replaced with fallback text, so a null type still renders. The
        // multiplier is shown with one decimal in the default locale, so 1.5 appears as "×1.5" and
        // 2 as "×2.0".
        String safeDisplayName = displayName != null ? displayName : "Booster";
        String safeTypeName = type != null && type.getDisplayName() != null ? type.getDisplayName() : "Tipo desconocido";
        String safeTypeDescription = type != null && type.getDescription() != null ? type.getDescription() : "Sin descripción";
        
        // getBoosterMaterial ignores its argument, so a null type is accepted here.
        class_1799 boosterItem = new class_1799(getBoosterMaterial(type));
        boosterItem.method_57379(class_9334.field_49631, class_2561.method_43470(safeDisplayName));
        boosterItem.method_57379(class_9334.field_49632, new class_9290(Arrays.asList(
            class_2561.method_43470(""),
            class_2561.method_43470("§7Estás a punto de comprar:"),
            class_2561.method_43470(""),
            class_2561.method_43470("§7Tipo: §f" + safeTypeName),
            class_2561.method_43470("§7Multiplicador: §e×" + String.format("%.1f", multiplier)),
            class_2561.method_43470("§7Duración: §b" + duration + " minutos"),
            class_2561.method_43470("§7Descripción: §f" + safeTypeDescription),
            class_2561.method_43470(""),
            class_2561.method_43470("§7Costo total: §6" + cost + " monedas"),
            class_2561.method_43470(""),
            class_2561.method_43470("§c⚠ El booster se activará inmediatamente"),
            class_2561.method_43470("§c⚠ Esta acción no se puede deshacer")
        )));
        
        // Registered with a click handler that does nothing, so the item sits in buttonMap at the
        // center of the middle row (4 + 1 * 9 = 13) and clicking it has no effect.
        addButton(13, boosterItem, menuItem -> {
        });
    }
    
    private void addConfirmationButtons() {
        class_1799 confirmItem = new class_1799(class_1802.field_8120);
        confirmItem.method_57379(class_9334.field_49631, class_2561.method_43470("§a✓ CONFIRMAR COMPRA"));
        confirmItem.method_57379(class_9334.field_49632, new class_9290(Arrays.asList(
            class_2561.method_43470("§7Click para confirmar la compra"),
            class_2561.method_43470("§7Se deducirán §6" + cost + " monedas §7de tu cuenta"),
            class_2561.method_43470("§7El booster se activará inmediatamente")
        )));
        
        // close is requested before onConfirm runs. If onConfirm is null, the call throws inside
        // the click handling of method_7593, which logs the error.
        addButton(11, confirmItem, menuItem -> {
            close();
            onConfirm.accept(type);
        });
        
        class_1799 cancelItem = new class_1799(class_1802.field_8197);
        cancelItem.method_57379(class_9334.field_49631, class_2561.method_43470("§c✗ CANCELAR"));
        cancelItem.method_57379(class_9334.field_49632, new class_9290(Arrays.asList(
            class_2561.method_43470("§7Click para cancelar la compra"),
            class_2561.method_43470("§7Regresarás a la tienda")
        )));
        
        // Works like the confirm button at slot 15, column 6 of the middle row, and passes null to
        // the Void consumer.
        addButton(15, cancelItem, menuItem -> {
            close();
            onCancel.accept(null);
        });
        
        class_1799 infoItem = new class_1799(class_1802.field_8529);
        infoItem.method_57379(class_9334.field_49631, class_2561.method_43470("§eInformación de Compra"));
        infoItem.method_57379(class_9334.field_49632, new class_9290(Arrays.asList(
            class_2561.method_43470(""),
            class_2561.method_43470("§7Al confirmar la compra:"),
            class_2561.method_43470("§7• Se deducirán las monedas"),
            class_2561.method_43470("§7• El booster se activará automáticamente"),
            class_2561.method_43470("§7• Recibirás el multiplicador especificado"),
            class_2561.method_43470("§7• El efecto durará el tiempo indicado")
        )));
        
        // Slot 22 is the center of the bottom row. As with the display item, clicking it does
        // nothing.
        addButton(22, infoItem, menuItem -> {
        });
    }
    
    /**
     * Returns the same item for every type, including null.
     */
    private class_1792 getBoosterMaterial(BoosterType type) {
        return class_1802.field_8287;
    }
}

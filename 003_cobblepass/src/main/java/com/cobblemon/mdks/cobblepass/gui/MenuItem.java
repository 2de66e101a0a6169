/*
 * Pairs an item stack with a click callback and keeps the lore lines it has written. Lore can then
 * be replaced or extended, and after every change it is written back onto the same stack.
 */
package com.cobblemon.mdks.cobblepass.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

/**
 * Botón de un menú: el ítem que se muestra y lo que hace al pulsarlo.
 */
public class MenuItem {
    private final class_1799 itemStack;
    private final Consumer<MenuItem> onClick;
    /**
     * Holds the lore lines already written; addLoreLine appends to this list, so lines set earlier
     * stay on the item.
     */
    private final List<class_2561> lore = new ArrayList<>();

    public MenuItem(class_1799 itemStack, Consumer<MenuItem> onClick) {
        this.itemStack = itemStack;
        this.onClick = onClick;
    }

    public class_1799 getItemStack() {
        return itemStack;
    }

    public void onClick() {
        // With a null callback the button does nothing when clicked.
        if (onClick != null) onClick.accept(this);
    }

    /** Sustituye la descripción (componente LORE) del ítem. */
    public void setLore(String[] lines) {
        lore.clear();
        for (String line : lines) lore.add(class_2561.method_43470(line));
        // Passes a fresh list, so later clear or add calls on lore do not reach a component that
        // was already set.
        itemStack.method_57379(class_9334.field_49632, new class_9290(new ArrayList<>(lore)));
    }

    public void addLoreLine(String line) {
        lore.add(class_2561.method_43470(line));
        itemStack.method_57379(class_9334.field_49632, new class_9290(new ArrayList<>(lore)));
    }
}

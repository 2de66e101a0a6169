package com.cobblemon.mdks.fabric.items;

import com.cobblemon.mdks.fabric.network.SilverCapPacketSender;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class SilverCapItem extends class_1792 {
    public SilverCapItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        // Solo lógica de servidor.
        if (!level.method_8608()) {
            // The cast assumes every server-side player is a server player. Any other player type
            // would throw a ClassCastException. The false argument is passed through as is.
            SilverCapPacketSender.sendOpenPokemonSelectionGUIPacket((class_3222) player, false);
        }
        // Devolver el ItemStack, para que no se consuma (es una herramienta, no un comestible o lanzable)
        // Éxito en el cliente, consumo de la acción en el servidor.
        return class_1271.method_29237(player.method_5998(hand), level.method_8608());
    }

    /**
     * Adds the translated description before the base tooltip lines, so it appears first.
     */
    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 flag) {
        // Clave de traducción de la descripción.
        tooltip.add(class_2561.method_43471("item.mdks.silver_cap.tooltip"));
        super.method_7851(stack, context, tooltip, flag);
    }
}

/*
 * Gives a player a random mega stone, with a 5% chance, when they capture a Pokémon while
 * AHMod.isBloodMoonActive is set. register subscribes onPokemonCaptured to Cobblemon's capture
 * event. On each capture the handler first builds the static drop map once, by looking up
 * mega_showdown item IDs in the item registry. It then checks the flag, rolls, and picks one stone
 * uniformly to give to the player.
 */
package com.cobblemon.mdks.fabric.event;

import com.cobblemon.mdks.fabric.AHMod;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import kotlin.Unit;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public class BloodMoonCaptureHandler {
    /**
     * One shared generator serves both the 5% roll and the choice of stone.
     */
    private static final Random RANDOM = new Random();
    /**
     * Filled lazily by initDrops on the first capture and kept from then on. Keys are the stones
     * that resolved in the registry, and onPokemonCaptured picks among these keys.
     */
    private static Map<class_1792, Double> possibleDrops;
    
    // Método para registrar los manejadores
    public static void register() {
        // The method reference fits Cobblemon's Kotlin-style subscriber because onPokemonCaptured
        // returns kotlin.Unit.
        CobblemonEvents.POKEMON_CAPTURED.subscribe(Priority.NORMAL, BloodMoonCaptureHandler::onPokemonCaptured);
    }
    
    // Inicializar lista de posibles drops - solo mega piedras de mega_showdown
    private static void initDrops() {
        // The null check makes the build run only once, and later captures reuse the map even if
        // it ended up empty.
        if (possibleDrops != null) return; // Ya está inicializado
        
        // Each of the 47 IDs below is added only if the registry knows it, so the map can hold
        // anywhere from 0 to 47 stones.
        possibleDrops = new HashMap<>();
        
        // Mega piedras, cada una registrada con probabilidad 0.05
        registerDrop("abomasite", 0.05);
        registerDrop("absolite", 0.05);
        registerDrop("aerodactylite", 0.05);
        registerDrop("aggronite", 0.05);
        registerDrop("alakazite", 0.05);
        registerDrop("altarianite", 0.05);
        registerDrop("ampharosite", 0.05);
        registerDrop("audinite", 0.05);
        registerDrop("banettite", 0.05);
        registerDrop("beedrillite", 0.05);
        registerDrop("blastoisinite", 0.05);
        registerDrop("blazikenite", 0.05);
        registerDrop("cameruptite", 0.05);
        registerDrop("charizardite_x", 0.05);
        registerDrop("charizardite_y", 0.05);
        registerDrop("diancite", 0.05);
        registerDrop("galladite", 0.05);
        registerDrop("garchompite", 0.05);
        registerDrop("gardevoirite", 0.05);
        registerDrop("gengarite", 0.05);
        registerDrop("glalitite", 0.05);
        registerDrop("gyaradosite", 0.05);
        registerDrop("heracronite", 0.05);
        registerDrop("houndoominite", 0.05);
        registerDrop("kangaskhanite", 0.05);
        registerDrop("latiasite", 0.05);
        registerDrop("latiosite", 0.05);
        registerDrop("lopunnite", 0.05);
        registerDrop("lucarionite", 0.05);
        registerDrop("manectite", 0.05);
        registerDrop("mawilite", 0.05);
        registerDrop("medichamite", 0.05);
        registerDrop("metagrossite", 0.05);
        registerDrop("mewtwonite_x", 0.05);
        registerDrop("mewtwonite_y", 0.05);
        registerDrop("pidgeotite", 0.05);
        registerDrop("pinsirite", 0.05);
        registerDrop("sablenite", 0.05);
        registerDrop("salamencite", 0.05);
        registerDrop("scizorite", 0.05);
        registerDrop("sharpedonite", 0.05);
        registerDrop("sceptilite", 0.05);
        registerDrop("slowbronite", 0.05);
        registerDrop("steelixite", 0.05);
        registerDrop("swampertite", 0.05);
        registerDrop("tyranitarite", 0.05);
        registerDrop("venusaurite", 0.05);
    }
    
    /**
     * Looks up mega_showdown:<id> in the item registry. If nothing is registered under that ID,
     * ifPresent does nothing, so a missing stone never enters the map and raises no error.
     */
    private static void registerDrop(String id, double chance) {
        class_7923.field_41178
            .method_17966(class_2960.method_60655("mega_showdown", id))
            .ifPresent(item -> possibleDrops.put(item, chance));
    }
    
    // Manejador para el evento de captura de Pokémon de Cobblemon
    private static Unit onPokemonCaptured(PokemonCapturedEvent event) {
        // The map is built here, before the blood moon check, so the first capture of the session
        // fills it even when no drop can happen.
        initDrops();
        
        // Solo funciona durante la Luna de Sangre
        if (!AHMod.isBloodMoonActive) {
            return Unit.INSTANCE;
        }
        
        Pokemon caughtPokemon = event.getPokemon();
        class_3222 player = event.getPlayer();
        
        // If either the Pokémon or the player is missing, handling ends with no drop.
        if (caughtPokemon == null || player == null) {
            return Unit.INSTANCE;
        }
        
        // Verificar que tenemos items posibles
        if (possibleDrops.isEmpty()) {
            // This is reached when none of the mega_showdown IDs resolved, so there is nothing to
            // give.
            return Unit.INSTANCE;
        }
        
        // Probabilidad de drop (5%)
        double roll = RANDOM.nextDouble();
        
        // nextDouble returns a value in [0,1), so this passes for 5% of captures. The stone is
        // then picked uniformly. With all 47 stones registered, each one drops on about 0.05 / 47
        // ≈ 0.106% of blood moon captures.
        if (roll < 0.05) { // 5% de probabilidad para mega piedras
            // Seleccionar un item al azar
            class_1792[] items = possibleDrops.keySet().toArray(new class_1792[0]);
            // This always holds after the isEmpty check, and it guards nextInt, which throws for a
            // bound of 0.
            if (items.length > 0) {
                class_1792 chosen = items[RANDOM.nextInt(items.length)];
                class_1799 stack = new class_1799(chosen);
                
                // Entregar al jugador
                boolean added = player.method_31548().method_7394(stack);
                // Whether the stack was inserted or dropped, the player still gets the chat
                // message below.
                if (!added) {
                    player.method_7328(stack, false); // Soltar si el inventario está lleno
                }
                
                // Notificar al jugador
                player.method_43502(
                    class_2561.method_43470("§6You found a special item during the Blood Moon!"), 
                    false
                );
            }
        }
        
        return Unit.INSTANCE;
    }
}

// Stand-in for Cobblemon's CobblemonEvents: the event observables; Java reaches them as static fields (Kotlin @JvmField).
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.events.battles.instruction.MegaEvolutionEvent;
import com.cobblemon.mod.common.api.events.drops.LootDroppedEvent;
import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.api.events.pokeball.PokeBallCaptureCalculatedEvent;
import com.cobblemon.mod.common.api.events.pokeball.PokemonCatchRateEvent;
import com.cobblemon.mod.common.api.events.pokeball.ThrownPokeballHitEvent;
import com.cobblemon.mod.common.api.events.pokemon.ExperienceGainedEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.api.events.pokemon.ShinyChanceCalculationEvent;
import com.cobblemon.mod.common.api.reactive.EventObservable;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

public final class CobblemonEvents {
    private CobblemonEvents() {}

    public static final EventObservable<PokemonCapturedEvent> POKEMON_CAPTURED = new EventObservable<>();
    public static final EventObservable<SpawnEvent<PokemonEntity>> POKEMON_ENTITY_SPAWN = new EventObservable<>();
    public static final EventObservable<PokemonCatchRateEvent> POKEMON_CATCH_RATE = new EventObservable<>();
    public static final EventObservable<ThrownPokeballHitEvent> THROWN_POKEBALL_HIT = new EventObservable<>();
    public static final EventObservable<PokeBallCaptureCalculatedEvent> POKE_BALL_CAPTURE_CALCULATED = new EventObservable<>();
    public static final EventObservable<ExperienceGainedEvent.Pre> EXPERIENCE_GAINED_EVENT_PRE = new EventObservable<>();
    public static final EventObservable<ExperienceGainedEvent.Post> EXPERIENCE_GAINED_EVENT_POST = new EventObservable<>();
    public static final EventObservable<ShinyChanceCalculationEvent> SHINY_CHANCE_CALCULATION = new EventObservable<>();
    public static final EventObservable<MegaEvolutionEvent> MEGA_EVOLUTION = new EventObservable<>();
    public static final EventObservable<LootDroppedEvent> LOOT_DROPPED = new EventObservable<>();
    public static final EventObservable<com.cobblemon.mod.common.api.events.farming.ApricornHarvestEvent> APRICORN_HARVESTED = new EventObservable<>();
    public static final EventObservable<com.cobblemon.mod.common.api.events.berry.BerryHarvestEvent> BERRY_HARVEST = new EventObservable<>();
    public static final EventObservable<com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent> BATTLE_VICTORY = new EventObservable<>();
    public static final EventObservable<com.cobblemon.mod.common.api.events.pokemon.evolution.EvolutionCompleteEvent> EVOLUTION_COMPLETE = new EventObservable<>();
    public static final EventObservable<com.cobblemon.mod.common.api.events.pokemon.LevelUpEvent> LEVEL_UP_EVENT = new EventObservable<>();
    public static final EventObservable<com.cobblemon.mod.common.api.events.pokemon.HatchEggEvent.Post> HATCH_EGG_POST = new EventObservable<>();
    public static final EventObservable<com.cobblemon.mod.common.api.events.pokemon.TradeEvent.Post> TRADE_EVENT_POST = new EventObservable<>();
}

/*
 * Keeps a fixed catalogue of battle-pass mission kinds. Each kind carries a Spanish display name
 * and description, and answers lookups through equality chains or switch expressions: whether it
 * needs a target, whether it is premium by default, its category key, a suggested XP multiplier, a
 * default difficulty key, and a Spanish task sentence built from an amount and an optional target.
 * The lookups share no mutable state and need no call order, since each reads only the constant
 * and its arguments. getCategory and getTaskDescription have no default branch, so every constant
 * must appear in both of them or the switch fails to compile, while the other lookups fall back to
 * defaults.
 */
package com.cobblemon.mdks.cobblepass.mission;

/**
 * Tipos de misiones disponibles en el sistema de Battle Pass
 */
public enum MissionType {
    // ═══════════════════════════════════════════════════════════════
    // CAPTURA DE POKÉMON
    // ═══════════════════════════════════════════════════════════════
    CATCH_POKEMON("Capturar Pokémon", "Misiones de captura de Pokémon"),
    /**
     * Of the six kinds for which requiresTarget is true, this is the only one whose task sentence
     * inserts the target, so amount 5 with target "fire" reads "Captura 5 Pokémon de tipo fire".
     */
    CATCH_TYPE("Capturar por Tipo", "Capturar Pokémon de un tipo específico"),
    CATCH_SHINY("Capturar Shiny", "Capturar Pokémon Shiny"),
    CATCH_LEGENDARY("Capturar Legendario", "Capturar Pokémon Legendarios"),
    CATCH_DIFFERENT_SPECIES("Capturar Especies Diferentes", "Capturar especies diferentes de Pokémon"),
    CATCH_RARE("Capturar Raros", "Capturar Pokémon raros"),
    /**
     * Premium by default, with multiplier 5.0 and difficulty "extremo", which is the same
     * multiplier as CATCH_SHINY but one difficulty step above its "muy_dificil".
     */
    CATCH_ALPHA("Capturar Alpha", "Capturar Pokémon Alpha"),

    // ═══════════════════════════════════════════════════════════════
    // PESCA
    // ═══════════════════════════════════════════════════════════════
    FISHING_POKEMON("Pescar Pokémon", "Pescar Pokémon usando Poké Rod"),
    FISHING_LEGENDARY("Pescar Legendario", "Pescar Pokémon Legendarios"),
    FISHING_SHINY("Pescar Shiny", "Pescar Pokémon Shiny"),

    // ═══════════════════════════════════════════════════════════════
    // BATALLAS
    // ═══════════════════════════════════════════════════════════════
    DEFEAT_POKEMON("Derrotar Pokémon", "Misiones de combate contra Pokémon"),
    DEFEAT_TRAINER("Derrotar Entrenador", "Derrotar entrenadores NPC"),
    WIN_PVP("Ganar PvP", "Ganar combates contra otros jugadores"),
    DEFEAT_GYM_LEADER("Derrotar Líder de Gimnasio", "Derrotar líderes de gimnasio"),
    DEFEAT_ELITE_FOUR("Derrotar Alto Mando", "Derrotar miembros del Alto Mando"),
    WIN_BATTLE_TOWER("Torre de Batalla", "Ganar en la Torre de Batalla"),
    /**
     * Shares premium status, multiplier 4.0 and "muy_dificil" with WIN_BATTLE_TOWER, but its task
     * sentence counts floors rather than wins.
     */
    BATTLE_TOWER_FLOORS("Pisos Torre de Batalla", "Completar pisos de la Torre de Batalla"),

    // ═══════════════════════════════════════════════════════════════
    // ENTRENAMIENTO Y EVOLUCIÓN
    // ═══════════════════════════════════════════════════════════════
    EVOLVE_POKEMON("Evolucionar Pokémon", "Evolucionar Pokémon"),
    LEVEL_UP_POKEMON("Subir Nivel", "Subir de nivel a Pokémon"),
    TRAIN_POKEMON("Entrenar Pokémon", "Entrenar Pokémon con objetos"),
    MEGA_EVOLVE("Mega Evolución", "Realizar Mega Evoluciones"),
    DYNAMAX_POKEMON("Dynamax", "Usar Dynamax en batalla"),

    // ═══════════════════════════════════════════════════════════════
    // CRIANZA
    // ═══════════════════════════════════════════════════════════════
    BREED_POKEMON("Criar Pokémon", "Criar Pokémon en el Day Care"),
    HATCH_EGGS("Incubar Huevos", "Incubar huevos de Pokémon"),
    BREED_SHINY("Criar Shiny", "Criar Pokémon Shiny"),
    BREED_PERFECT_IV("Criar IVs Perfectos", "Criar Pokémon con IVs perfectos"),

    // ═══════════════════════════════════════════════════════════════
    // POKÉDEX Y EXPLORACIÓN
    // ═══════════════════════════════════════════════════════════════
    POKEDEX_ENTRIES("Entradas Pokédex", "Registrar especies en la Pokédex"),
    /**
     * Its 7.0 multiplier is the highest of any kind outside the "logros" category.
     */
    COMPLETE_REGIONAL_DEX("Completar Pokédex Regional", "Completar Pokédex regionales"),
    WALK_DISTANCE("Caminar Distancia", "Caminar una distancia específica"),
    /**
     * requiresTarget is true here, but getTaskDescription ignores the target and only states how
     * many different biomes to visit.
     */
    VISIT_BIOMES("Visitar Biomas", "Explorar diferentes biomas"),
    DISCOVER_LOCATIONS("Descubrir Ubicaciones", "Encontrar ubicaciones especiales"),
    /**
     * Premium by default, yet it gets no case in getXpMultiplier, so it falls back to 1.0 with
     * difficulty "dificil".
     */
    DISCOVER_STRUCTURES("Descubrir Estructuras", "Descubrir estructuras de Cobblemon"),
    FIND_HIDDEN_ITEMS("Encontrar Objetos Ocultos", "Encontrar objetos ocultos"),

    // ═══════════════════════════════════════════════════════════════
    // COMERCIO E INTERCAMBIO
    // ═══════════════════════════════════════════════════════════════
    TRADE_POKEMON("Intercambiar Pokémon", "Intercambiar Pokémon con otros jugadores"),
    /**
     * Needs a target per requiresTarget, though its task sentence prints only the amount.
     */
    TRADE_DIFFERENT_SPECIES("Intercambiar Especies Diferentes", "Intercambiar especies diferentes"),
    WONDER_TRADE("Wonder Trade", "Realizar Wonder Trades"),

    // ═══════════════════════════════════════════════════════════════
    // ITEMS Y OBJETOS
    // ═══════════════════════════════════════════════════════════════
    USE_POTIONS("Usar Pociones", "Usar pociones en Pokémon"),
    USE_EVOLUTION_STONES("Usar Piedras Evolutivas", "Usar piedras evolutivas en Pokémon"),
    /**
     * Declared among the item kinds, but getCategory files it under "eventos", and it is premium
     * by default with the fallback multiplier 1.0 and difficulty "dificil".
     */
    COLLECT_FOSSILS("Recolectar Fósiles", "Recolectar fósiles de Pokémon"),
    REVIVE_FOSSILS("Revivir Fósiles", "Revivir Pokémon fósiles"),
    /**
     * Needs a target per requiresTarget, but its task sentence lists fixed example berries
     * whatever target is passed.
     */
    COLLECT_BERRIES("Recolectar Bayas", "Recolectar bayas de Pokémon"),
    PLANT_BERRIES("Plantar Bayas", "Plantar bayas"),
    COLLECT_APRICORNS("Recolectar Apricorns", "Recolectar Apricorns"),
    HARVEST_APRICORNS("Cosechar Apricorns", "Cosechar Apricorns"),
    /**
     * Needs a target per requiresTarget, while its task sentence shows fixed examples instead of
     * the target.
     */
    USE_ITEMS("Usar Objetos", "Usar objetos específicos"),
    USE_RARE_CANDY("Usar Rare Candy", "Usar Rare Candy en Pokémon"),

    // ═══════════════════════════════════════════════════════════════
    // MISIONES DE TIEMPO
    // ═══════════════════════════════════════════════════════════════
    DAILY_LOGIN("Conexión Diaria", "Conectarse diariamente"),
    /**
     * Not listed in any switch except category and task text, so it is "facil", not premium and
     * multiplied by 1.0; its task sentence counts the amount in minutes.
     */
    PLAY_TIME("Tiempo de Juego", "Jugar por un tiempo específico"),

    // ═══════════════════════════════════════════════════════════════
    // EVENTOS Y CHALLENGES
    // ═══════════════════════════════════════════════════════════════
    PARTICIPATE_EVENT("Participar Evento", "Participar en eventos especiales"),
    PARTICIPATE_RAIDS("Participar Raids", "Participar en raids de Pokémon"),
    /**
     * Premium, 2.5 and "muy_dificil", whereas PARTICIPATE_RAIDS is premium with the fallback 1.0
     * and "dificil".
     */
    COMPLETE_RAIDS("Completar Raids", "Completar raids exitosamente"),

    // ═══════════════════════════════════════════════════════════════
    // COMPETICIONES
    // ═══════════════════════════════════════════════════════════════
    WIN_TOURNAMENTS("Ganar Torneos", "Ganar torneos Pokémon"),
    /**
     * Shares its description with DEFEAT_GYM_LEADER, but the two diverge everywhere else: this one
     * is "logros", not premium, 1.0 and "facil", while DEFEAT_GYM_LEADER is "combate", premium,
     * 6.0 and "muy_dificil".
     */
    COMPLETE_GYM("Completar Gimnasio", "Derrotar líderes de gimnasio"),
    /**
     * Differs from DEFEAT_ELITE_FOUR: this is "logros" with 10.0 and "extremo", while
     * DEFEAT_ELITE_FOUR is "combate" with 6.0 and "muy_dificil"; both are premium.
     */
    ELITE_FOUR("Alto Mando", "Desafiar al Alto Mando"),
    CHAMPION("Campeón", "Convertirse en Campeón"),

    // ═══════════════════════════════════════════════════════════════
    // MISIONES ESPECIALES COBBLEMON
    // ═══════════════════════════════════════════════════════════════
    CUSTOMIZE_POKEMON("Personalizar Pokémon", "Personalizar Pokémon con accesorios"),
    /**
     * Gets no case in isPremiumDefault, getXpMultiplier or getDefaultDifficulty, so it resolves to
     * not premium, 1.0 and "facil".
     */
    TAKE_PHOTOS("Tomar Fotos", "Tomar fotos de Pokémon"),

    // ═══════════════════════════════════════════════════════════════
    // PERSONALIZADAS
    // ═══════════════════════════════════════════════════════════════
    CUSTOM("Misión Personalizada", "Misión con lógica personalizada");

    /**
     * Both labels are fixed per constant by the constructor and never change afterwards.
     */
    private final String displayName;
    private final String description;

    /**
     * Enum constructors are implicitly private, so the two strings can only come from the constant
     * declarations above.
     */
    MissionType(String displayName, String description) {
        this.displayName = displayName;
        this.description = description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Indica si el tipo de misión requiere un target adicional
     */
    public boolean requiresTarget() {
        // A reference equality chain is enough because each enum constant is a single instance.
        // Callers learn whether to supply a target, but only CATCH_TYPE actually uses it in
        // getTaskDescription.
        return this == CATCH_TYPE ||
               this == VISIT_BIOMES ||
               this == USE_ITEMS ||
               this == COLLECT_BERRIES ||
               this == TRADE_DIFFERENT_SPECIES ||
               this == CUSTOM;
    }

    /**
     * Indica si es una misión premium por defecto
     */
    public boolean isPremiumDefault() {
        // Any kind not named in this chain is not premium by default; the chain holds 22 constants
        // and is kept separately from getXpMultiplier and getDefaultDifficulty, so the three lists
        // do not always agree.
        return this == CATCH_SHINY ||
               this == CATCH_LEGENDARY ||
               this == CATCH_ALPHA ||
               this == FISHING_LEGENDARY ||
               this == FISHING_SHINY ||
               this == DEFEAT_GYM_LEADER ||
               this == DEFEAT_ELITE_FOUR ||
               this == WIN_BATTLE_TOWER ||
               this == BATTLE_TOWER_FLOORS ||
               this == MEGA_EVOLVE ||
               this == DYNAMAX_POKEMON ||
               this == BREED_SHINY ||
               this == BREED_PERFECT_IV ||
               this == COMPLETE_REGIONAL_DEX ||
               this == DISCOVER_STRUCTURES ||
               this == PARTICIPATE_RAIDS ||
               this == COMPLETE_RAIDS ||
               this == COLLECT_FOSSILS ||
               this == REVIVE_FOSSILS ||
               this == WIN_TOURNAMENTS ||
               this == ELITE_FOUR ||
               this == CHAMPION;
    }

    /**
     * Obtiene la categoría de la misión
     */
    public String getCategory() {
        // An exhaustive switch with no default, so adding a constant without a case here stops
        // compilation. Case labels cannot repeat, so each constant maps to exactly one key.
        return switch (this) {
            case CATCH_POKEMON, CATCH_TYPE, CATCH_SHINY, CATCH_LEGENDARY,
                 CATCH_DIFFERENT_SPECIES, CATCH_RARE, CATCH_ALPHA -> "captura";

            case FISHING_POKEMON, FISHING_LEGENDARY, FISHING_SHINY -> "pesca";

            case DEFEAT_POKEMON, DEFEAT_TRAINER, WIN_PVP, DEFEAT_GYM_LEADER,
                 DEFEAT_ELITE_FOUR, WIN_BATTLE_TOWER, BATTLE_TOWER_FLOORS -> "combate";

            case EVOLVE_POKEMON, LEVEL_UP_POKEMON, TRAIN_POKEMON,
                 MEGA_EVOLVE, DYNAMAX_POKEMON -> "entrenamiento";

            case BREED_POKEMON, HATCH_EGGS, BREED_SHINY, BREED_PERFECT_IV -> "crianza";

            case POKEDEX_ENTRIES, COMPLETE_REGIONAL_DEX, WALK_DISTANCE,
                 VISIT_BIOMES, DISCOVER_LOCATIONS, DISCOVER_STRUCTURES,
                 FIND_HIDDEN_ITEMS -> "exploracion";

            case TRADE_POKEMON, TRADE_DIFFERENT_SPECIES, WONDER_TRADE -> "social";

            case USE_POTIONS, USE_EVOLUTION_STONES, COLLECT_BERRIES,
                 PLANT_BERRIES, COLLECT_APRICORNS, HARVEST_APRICORNS,
                 USE_ITEMS, USE_RARE_CANDY -> "objetos";

            // This group mixes the two fossil kinds with the event and raid kinds, so the category
            // keys do not follow the section headings of the constant list.
            case COLLECT_FOSSILS, REVIVE_FOSSILS, PARTICIPATE_EVENT,
                 PARTICIPATE_RAIDS, COMPLETE_RAIDS -> "eventos";

            case DAILY_LOGIN, PLAY_TIME -> "tiempo";

            case WIN_TOURNAMENTS, COMPLETE_GYM, ELITE_FOUR, CHAMPION -> "logros";

            // "personalizacion" and "personalizada" are two distinct keys that differ only in
            // their ending, so a comparison must use the exact string.
            case CUSTOMIZE_POKEMON, TAKE_PHOTOS -> "personalizacion";

            case CUSTOM -> "personalizada";
        };
    }

    /**
     * Obtiene el multiplicador de XP sugerido para el tipo de misión
     */
    public double getXpMultiplier() {
        // Only the listed kinds get a boost; the default branch covers the rest, so a new constant
        // silently gets 1.0 unless it is added here.
        return switch (this) {
            case CATCH_SHINY, CATCH_LEGENDARY, CATCH_ALPHA -> 5.0;
            case FISHING_LEGENDARY, FISHING_SHINY -> 4.0;

            // PvP wins and NPC trainer defeats weigh the same 3.0, below the 6.0 given to gym
            // leaders and Elite Four members.
            case DEFEAT_TRAINER, WIN_PVP -> 3.0;
            case DEFEAT_GYM_LEADER, DEFEAT_ELITE_FOUR -> 6.0;
            case WIN_BATTLE_TOWER, BATTLE_TOWER_FLOORS -> 4.0;

            case EVOLVE_POKEMON, COMPLETE_RAIDS -> 2.5;
            case MEGA_EVOLVE, DYNAMAX_POKEMON -> 3.5;
            case BREED_SHINY, BREED_PERFECT_IV -> 4.5;
            case COMPLETE_REGIONAL_DEX -> 7.0;
            case REVIVE_FOSSILS -> 5.5;
            case WIN_TOURNAMENTS -> 8.0;
            case ELITE_FOUR, CHAMPION -> 10.0;

            // For example, CATCH_POKEMON, COLLECT_FOSSILS and DISCOVER_STRUCTURES all end up here
            // with 1.0.
            default -> 1.0;
        };
    }

    /**
     * Obtiene la dificultad por defecto sugerida para el tipo de misión
     */
    public String getDefaultDifficulty() {
        // Returns a difficulty key from five levels; the "extremo" group is listed after
        // "muy_dificil", but the order of the cases does not matter because no constant appears in
        // two groups.
        return switch (this) {
            case CATCH_SHINY, FISHING_LEGENDARY,
                 FISHING_SHINY, DEFEAT_GYM_LEADER, DEFEAT_ELITE_FOUR,
                 WIN_BATTLE_TOWER, BATTLE_TOWER_FLOORS, MEGA_EVOLVE,
                 DYNAMAX_POKEMON, BREED_SHINY, BREED_PERFECT_IV,
                 COMPLETE_REGIONAL_DEX, REVIVE_FOSSILS, COMPLETE_RAIDS -> "muy_dificil";

            // CATCH_LEGENDARY lands here with "extremo" while CATCH_SHINY sits in the group above,
            // so the two catch kinds rank differently even though both get multiplier 5.0.
            case CATCH_LEGENDARY, CATCH_ALPHA, WIN_TOURNAMENTS, ELITE_FOUR, CHAMPION -> "extremo";

            case FISHING_POKEMON, DEFEAT_TRAINER, WIN_PVP,
                 EVOLVE_POKEMON, DISCOVER_STRUCTURES,
                 COLLECT_FOSSILS, PARTICIPATE_RAIDS -> "dificil";

            case CATCH_TYPE, CATCH_DIFFERENT_SPECIES, CATCH_RARE,
                 LEVEL_UP_POKEMON, BREED_POKEMON, HATCH_EGGS,
                 POKEDEX_ENTRIES, VISIT_BIOMES, TRADE_POKEMON,
                 USE_EVOLUTION_STONES -> "medio";

            // Every constant without a case above, such as CATCH_POKEMON, DAILY_LOGIN or CUSTOM,
            // reads as "facil".
            default -> "facil";
        };
    }

    /**
     * Obtiene la descripción de la tarea según el tipo y cantidad
     */
    public String getTaskDescription(int requiredAmount, String target) {
        // Exhaustive with no default, like getCategory. requiredAmount is concatenated as given
        // with no range check, so 0 or a negative value appears literally, as in "Captura -3
        // Pokémon Shiny".
        return switch (this) {
            case CATCH_POKEMON -> "Captura " + requiredAmount + " Pokémon de cualquier tipo";
            // A null target falls back to the word "específico", so amount 3 with a null target
            // reads "Captura 3 Pokémon de tipo específico".
            case CATCH_TYPE -> "Captura " + requiredAmount + " Pokémon de tipo " + (target != null ? target : "específico");
            case CATCH_SHINY -> "Captura " + requiredAmount + " Pokémon Shiny";
            case CATCH_LEGENDARY -> "Captura " + requiredAmount + " Pokémon Legendarios";
            case CATCH_DIFFERENT_SPECIES -> "Captura " + requiredAmount + " especies diferentes de Pokémon";
            case CATCH_RARE -> "Captura " + requiredAmount + " Pokémon raros";
            case CATCH_ALPHA -> "Captura " + requiredAmount + " Pokémon Alpha";

            case FISHING_POKEMON -> "Pesca " + requiredAmount + " Pokémon usando Poké Rod";
            case FISHING_LEGENDARY -> "Pesca " + requiredAmount + " Pokémon Legendarios";
            case FISHING_SHINY -> "Pesca " + requiredAmount + " Pokémon Shiny";

            case DEFEAT_POKEMON -> "Derrota " + requiredAmount + " Pokémon en combate";
            case DEFEAT_TRAINER -> "Derrota " + requiredAmount + " entrenadores NPC";
            case WIN_PVP -> "Gana " + requiredAmount + " combates contra otros jugadores";
            case DEFEAT_GYM_LEADER -> "Derrota " + requiredAmount + " líderes de gimnasio";
            case DEFEAT_ELITE_FOUR -> "Derrota " + requiredAmount + " miembros del Alto Mando";
            case WIN_BATTLE_TOWER -> "Gana " + requiredAmount + " combates en la Torre de Batalla";
            case BATTLE_TOWER_FLOORS -> "Completa " + requiredAmount + " pisos de la Torre de Batalla";

            case EVOLVE_POKEMON -> "Evoluciona " + requiredAmount + " Pokémon";
            case LEVEL_UP_POKEMON -> "Sube " + requiredAmount + " niveles a tus Pokémon";
            case TRAIN_POKEMON -> "Entrena " + requiredAmount + " Pokémon con objetos";
            case MEGA_EVOLVE -> "Realiza " + requiredAmount + " Mega Evoluciones";
            case DYNAMAX_POKEMON -> "Usa Dynamax " + requiredAmount + " veces en batalla";

            case BREED_POKEMON -> "Cría " + requiredAmount + " Pokémon en el Day Care";
            case HATCH_EGGS -> "Incuba " + requiredAmount + " huevos de Pokémon";
            case BREED_SHINY -> "Cría " + requiredAmount + " Pokémon Shiny";
            case BREED_PERFECT_IV -> "Cría " + requiredAmount + " Pokémon con IVs perfectos";

            case POKEDEX_ENTRIES -> "Registra " + requiredAmount + " especies en la Pokédex";
            case COMPLETE_REGIONAL_DEX -> "Completa " + requiredAmount + " Pokédex regionales";
            // The amount is phrased as blocks here, while DAILY_LOGIN phrases it as days and
            // PLAY_TIME as minutes.
            case WALK_DISTANCE -> "Camina " + requiredAmount + " bloques";
            case VISIT_BIOMES -> "Visita " + requiredAmount + " biomas diferentes";
            case DISCOVER_LOCATIONS -> "Descubre " + requiredAmount + " ubicaciones especiales";
            case DISCOVER_STRUCTURES -> "Descubre " + requiredAmount + " estructuras de Cobblemon";
            case FIND_HIDDEN_ITEMS -> "Encuentra " + requiredAmount + " objetos ocultos";

            case TRADE_POKEMON -> "Intercambia " + requiredAmount + " Pokémon con otros jugadores";
            case TRADE_DIFFERENT_SPECIES -> "Intercambia " + requiredAmount + " especies diferentes";
            case WONDER_TRADE -> "Realiza " + requiredAmount + " Wonder Trades";

            case USE_POTIONS -> "Usa " + requiredAmount + " pociones en Pokémon";
            case USE_EVOLUTION_STONES -> "Usa " + requiredAmount + " piedras evolutivas en Pokémon";
            case COLLECT_FOSSILS -> "Recolecta " + requiredAmount + " fósiles de Pokémon";
            case REVIVE_FOSSILS -> "Revive " + requiredAmount + " Pokémon fósiles";
            case COLLECT_BERRIES -> "Recolecta " + requiredAmount + " bayas de Pokémon (Oran, Sitrus, Pecha, etc.)";
            case PLANT_BERRIES -> "Planta " + requiredAmount + " bayas";
            case COLLECT_APRICORNS -> "Recolecta " + requiredAmount + " Apricorns (Rojos, Azules, Verdes, etc.)";
            case HARVEST_APRICORNS -> "Cosecha " + requiredAmount + " Apricorns de árboles";
            case USE_ITEMS -> "Usa " + requiredAmount + " objetos de Cobblemon (Pociones, Rare Candy, etc.)";
            case USE_RARE_CANDY -> "Usa " + requiredAmount + " Rare Candy en Pokémon";

            case DAILY_LOGIN -> "Conéctate al servidor " + requiredAmount + " días";
            case PLAY_TIME -> "Juega por " + requiredAmount + " minutos";

            case PARTICIPATE_EVENT -> "Participa en " + requiredAmount + " eventos especiales";
            case PARTICIPATE_RAIDS -> "Participa en " + requiredAmount + " raids de Pokémon";
            case COMPLETE_RAIDS -> "Completa " + requiredAmount + " raids exitosamente";

            case WIN_TOURNAMENTS -> "Gana " + requiredAmount + " torneos Pokémon";
            case COMPLETE_GYM -> "Completa " + requiredAmount + " gimnasios";
            case ELITE_FOUR -> "Desafía al Alto Mando " + requiredAmount + " veces";
            case CHAMPION -> "Conviértete en Campeón " + requiredAmount + " veces";

            case CUSTOMIZE_POKEMON -> "Personaliza " + requiredAmount + " Pokémon con accesorios";
            case TAKE_PHOTOS -> "Toma " + requiredAmount + " fotos de Pokémon";

            // The target is ignored here too, even though requiresTarget is true for CUSTOM.
            case CUSTOM -> "Completa " + requiredAmount + " tareas especiales";
        };
    }
}

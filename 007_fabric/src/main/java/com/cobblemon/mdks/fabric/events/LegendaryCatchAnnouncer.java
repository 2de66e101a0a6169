/*
 * Announces captures of selected Pokémon to the server: a fixed set of species identifiers is
 * built once when the class loads, and each capture event Cobblemon reports is checked against it.
 * register subscribes onPokemonCaptured to CobblemonEvents.POKEMON_CAPTURED, and setServerInstance
 * stores the MinecraftServer that the handler needs to send chat lines. Both must be called; a
 * capture handled while no server is stored only produces a warning. The handler picks one of two
 * message forms: a three-line banner for a listed species, or a single line for a shiny one. It
 * also writes a log entry for each announcement.
 */
package com.cobblemon.mdks.fabric.events;

import com.cobblemon.mdks.fabric.AHMod;
import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Klasa do ogłaszania złapania legendarnego Pokémona lub Pokémona shiny.
 * Wysyła wiadomość do wszystkich graczy.
 */
public class LegendaryCatchAnnouncer {

    /**
     * Shared by every call of the handler. It is null until setServerInstance runs, and while it
     * is null each capture is skipped after a warning.
     */
    private static MinecraftServer serverInstance;
    /**
     * Holds the exact species identifiers that send a capture down the legendary path; any species
     * not listed can at most reach the shiny path. Because this is a HashSet, a repeated add would
     * be ignored rather than stored twice.
     */
    private static final Set<class_2960> LEGENDARY_SPECIES_IDS = new HashSet<>();

    static {
        // This static initializer fills the set once, when the class is first loaded, so the set
        // is complete before register can subscribe the handler. It makes 110 add calls, each
        // passing a "cobblemon:<name>" string to class_2960.method_60654. Lookup uses contains, so
        // an entry only counts when it equals the value returned by Species.getResourceIdentifier.
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:articuno"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:zapdos"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:moltres"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:mewtwo"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:mew"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:raikou"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:entei"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:suicune"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:lugia"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:hooh"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:celebi"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:regirock"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:regice"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:registeel"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:latias"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:latios"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:kyogre"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:groudon"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:rayquaza"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:jirachi"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:deoxys"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:uxie"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:mesprit"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:azelf"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:dialga"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:palkia"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:giratina"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:cresselia"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:phione"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:manaphy"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:darkrai"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:shaymin"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:arceus"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:heatran"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:regigigas"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:victini"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:reshiram"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:zekrom"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:kyurem"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:cobalion"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:terrakion"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:virizion"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:tornadus"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:thundurus"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:landorus"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:meloetta"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:genesect"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:keldeo"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:xerneas"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:yveltal"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:zygarde"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:hoopa"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:volcanion"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:diancie"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:cosmog"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:cosmoem"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:solgaleo"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:lunala"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:necrozma"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:magearna"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:marshadow"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:zeraora"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:typenull"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:silvally"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:tapukoko"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:tapulele"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:tapubulu"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:tapufini"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:meltan"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:melmetal"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:nihilego"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:buzzwole"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:pheromosa"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:xurkitree"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:celesteela"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:kartana"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:guzzlord"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:poipole"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:naganadel"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:stakataka"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:blacephalon"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:zacian"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:zamazenta"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:eternatus"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:kubfu"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:urshifu"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:zarude"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:calyrex"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:regidrago"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:regieleki"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:glastrier"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:spectrier"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:chienpao"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:tinglu"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:chiyu"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:wochien"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:koraidon"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:miraidon"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:ogerpon"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:ursaluna_bloodmoon"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:pecharunt"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:enamorus"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:gougingfire"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:ragingbolt"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:ironboulder"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:ironcrown"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:okidogi"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:munkidori"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:fezandipiti"));
        LEGENDARY_SPECIES_IDS.add(class_2960.method_60654("cobblemon:terapagos"));
    }

    /**
     * Rejestruje event listener.
     */
    public static void register() {
        // The method reference fits the subscriber because onPokemonCaptured returns kotlin Unit,
        // giving back Unit.INSTANCE on every path.
        CobblemonEvents.POKEMON_CAPTURED.subscribe(Priority.NORMAL, LegendaryCatchAnnouncer::onPokemonCaptured);
        AHMod.LOGGER.info("Zarejestrowano LegendaryCatchAnnouncer.");
    }

    /**
     * Must be called with the running server before captures can be announced. The handler reads
     * the field on each event, so passing null later stops announcements again.
     */
    public static void setServerInstance(MinecraftServer server) {
        serverInstance = server;
    }

    /**
     * Runs once per capture event and never changes the event. The legendary test comes first, so
     * a shiny listed species gets only the banner. For example, a shiny "cobblemon:mew" gives
     * isLegendary true and the shiny branch is skipped. A shiny species absent from the set gives
     * isLegendary false and isShiny true, so it gets the one-line message. A non-shiny, unlisted
     * species produces nothing, not even a log line.
     */
    private static Unit onPokemonCaptured(PokemonCapturedEvent event) {
        // Checked before any event data is read, since without a server there is nowhere to send a
        // message. The warning repeats for every capture until setServerInstance is called.
        if (serverInstance == null) {
            AHMod.LOGGER.warn("LegendaryCatchAnnouncer: Instancja serwera jest nullem, nie można nadać wiadomości.");
            return Unit.INSTANCE;
        }

        Pokemon caughtPokemon = event.getPokemon();
        class_3222 player = event.getPlayer();

        // A missing Pokémon or player ends handling silently, without a warning, because both are
        // needed for the lookup and for the message text.
        if (caughtPokemon == null || player == null) {
            return Unit.INSTANCE;
        }

        Species species = caughtPokemon.getSpecies();
        // The species identifier, not any displayed name, is what gets compared with the set, so
        // the result depends only on which species was caught.
        class_2960 pokemonId = species.getResourceIdentifier();

        boolean isLegendary = LEGENDARY_SPECIES_IDS.contains(pokemonId);
        // Read for every capture, but only consulted when the species is not in the set.
        boolean isShiny = caughtPokemon.getShiny();

        if (isLegendary) {
            // The species name gets the same two class_124 fields that the player name gets in the
            // message below, so both names are styled alike.
            class_2561 pokemonNameStyled = species.getTranslatedName().method_27661()
                    .method_27695(class_124.field_1061, class_124.field_1067);

            // Built once and sent both before and after playerMessage, framing it as a three-part
            // block.
            class_2561 topBottomLine = class_2561.method_43470("§6§l----LEGENDARY CATCH----");
            // The pieces are joined left to right with method_10852: the literal "Player " prefix,
            // the styled player name, the " has caught " literal and the styled species name.
            class_2561 playerMessage = class_2561.method_43470("§lPlayer ")
                    .method_10852(player.method_5477().method_27661().method_27695(class_124.field_1061, class_124.field_1067))
                    .method_10852(class_2561.method_43470("§l has caught "))
                    .method_10852(pokemonNameStyled);

            // Three separate calls in this order: line, message, line. Reordering them would break
            // the framing around the player message.
            serverInstance.method_3760().method_43514(topBottomLine, false);
            serverInstance.method_3760().method_43514(playerMessage, false);
            serverInstance.method_3760().method_43514(topBottomLine, false);

            // Logs the plain string of the player name and species.getName() rather than the
            // styled components sent to players.
            AHMod.LOGGER.info("{} złapał/a legendarnego Pokémona: {}", player.method_5477().getString(), species.getName());
        } else if (isShiny) {
            // Styled the same way as in the legendary branch. Here the whole announcement is built
            // as one component, so it needs only one send.
            class_2561 shinyPokemonNameStyled = species.getTranslatedName().method_27661()
                    .method_27695(class_124.field_1061, class_124.field_1067);

            // The pieces are appended in order: an opening "---" marker, "Player ", the styled
            // player name, " has caught Shiny ", the styled species name and a closing "!---"
            // marker.
            class_2561 shinyMessage = class_2561.method_43470("§l---")
                    .method_10852(class_2561.method_43470("§lPlayer "))
                    .method_10852(player.method_5477().method_27661().method_27695(class_124.field_1061, class_124.field_1067))
                    .method_10852(class_2561.method_43470(" §lhas caught Shiny "))
                    .method_10852(shinyPokemonNameStyled)
                    .method_10852(class_2561.method_43470("§l!---"));

            // A single call, unlike the three-call banner of the legendary branch.
            serverInstance.method_3760().method_43514(shinyMessage, false);

            // Same plain-text logging as the legendary branch, with wording that marks the catch
            // as shiny.
            AHMod.LOGGER.info("{} złapał/a shiny Pokémona: {}", player.method_5477().getString(), species.getName());
        }

        // Reached after either branch, or when neither applies.
        return Unit.INSTANCE;
    }
}

/*
 * Implements the `placeholders` subcommand, which lists placeholder tokens by category and
 * resolves them live for the calling player. `build` registers a root literal, a `test` branch
 * that takes free text, and ten category literals, each routed to its own handler. Every handler
 * follows the same order: it refuses non-player sources, fetches the player, sends a header and a
 * legend of tokens, then sends a few sample templates resolved through
 * `PlaceholderManager.replacePlaceholders` for that player. The legend text is fixed in this
 * class, but the resolved values come entirely from `PlaceholderManager`.
 */
package com.cobblemon.mdks.cobblepass.command.subcommand;

import com.cobblemon.mdks.cobblepass.util.PlaceholderManager;
import com.cobblemon.mdks.cobblepass.util.Subcommand;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.tree.LiteralCommandNode;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Comando para mostrar información sobre placeholders disponibles
 * Ayuda a los jugadores a entender qué información pueden mostrar
 */
public class PlaceholdersCommand extends Subcommand {

    /**
     * Passes a fixed usage text to the `Subcommand` constructor. It documents the bare form with
     * an optional category and the `test <texto>` form, so it should be updated whenever branches
     * are added or removed in `build`.
     */
    public PlaceholdersCommand() {
        super("§9Uso:\n" +
                "§3- /battlepass placeholders [categoría]\n" +
                "§3- /battlepass placeholders test <texto>");
    }

    /**
     * Builds the Brigadier node tree for this subcommand. Running the bare literal maps to
     * `showAllPlaceholders`. `test` has no executor of its own, so it only runs once the `texto`
     * argument is present. Each category literal takes no arguments and maps to exactly one
     * `show*` handler. Adding a category needs a new `.then` here, a new handler method, and a
     * matching line in the list printed by `showAllPlaceholders`.
     */
    @Override
    public LiteralCommandNode<class_2168> build() {
        // The `requires` predicate passes 0 to `method_9259` and sits on the root literal.
        // Brigadier only descends into children of a node the source can use, so this one check
        // gates the whole subtree.
        return class_2170.method_9247("placeholders")
                .requires(source -> source.method_9259(0))
                .executes(this::showAllPlaceholders)
                .then(class_2170.method_9247("test")
                        .then(class_2170.method_9244("texto", StringArgumentType.greedyString())
                                .executes(this::testPlaceholders)))
                .then(class_2170.method_9247("premium")
                        .executes(this::showPremiumPlaceholders))
                .then(class_2170.method_9247("player")
                        .executes(this::showPlayerPlaceholders))
                .then(class_2170.method_9247("season")
                        .executes(this::showSeasonPlaceholders))
                .then(class_2170.method_9247("missions")
                        .executes(this::showMissionPlaceholders))
                .then(class_2170.method_9247("rewards")
                        .executes(this::showRewardPlaceholders))
                .then(class_2170.method_9247("boosters")
                        .executes(this::showBoosterPlaceholders))
                .then(class_2170.method_9247("progress")
                        .executes(this::showProgressPlaceholders))
                .then(class_2170.method_9247("stats")
                        .executes(this::showStatsPlaceholders))
                .then(class_2170.method_9247("economy")
                        .executes(this::showEconomyPlaceholders))
                .then(class_2170.method_9247("server")
                        .executes(this::showServerPlaceholders))
                .build();
    }

    /**
     * Prints the help screen: two usage hints, the ten category commands, and four example tokens.
     * Unlike the category handlers, it resolves no placeholders, so its output is the same text
     * for every player. It returns 0 for a rejected source and 1 after printing.
     */
    private int showAllPlaceholders(CommandContext<class_2168> context) {
        // Each handler starts with this guard. When the source fails the `method_43737` check, a
        // red message saying a player is required goes back through the source itself, and the
        // handler returns 0 before any player is fetched.
        if (!context.getSource().method_43737()) {
            context.getSource().method_45068(class_2561.method_43470("§cEste comando debe ser ejecutado por un jugador"));
            return 0;
        }

        // The player is fetched only after the guard has passed. Every later message is sent to
        // this object and every placeholder is resolved against it, so the guard must stay ahead
        // of this line.
        class_3222 player = context.getSource().method_44023();
        PlaceholderManager.getAvailablePlaceholders();

        // Strings beginning with a section sign carry Minecraft formatting codes in front of the
        // text. Empty strings sent below act as blank spacer lines between blocks.
        player.method_43496(class_2561.method_43470("§6§l=== PLACEHOLDERS DISPONIBLES ==="));
        player.method_43496(class_2561.method_43470("§7Usa §e/battlepass placeholders <categoría> §7para ver placeholders específicos"));
        player.method_43496(class_2561.method_43470("§7Usa §e/battlepass placeholders test <texto> §7para probar placeholders"));
        player.method_43496(class_2561.method_43470(""));
        // This list is hand-written and must match the category literals in `build`. A category
        // missing here still works but is never advertised, and a line without a literal points to
        // a command that fails to parse.
        player.method_43496(class_2561.method_43470("§eCategorías disponibles:"));
        player.method_43496(class_2561.method_43470("§7• §e/battlepass placeholders premium §7- Estado premium"));
        player.method_43496(class_2561.method_43470("§7• §e/battlepass placeholders player §7- Información del jugador"));
        player.method_43496(class_2561.method_43470("§7• §e/battlepass placeholders season §7- Información de temporada"));
        player.method_43496(class_2561.method_43470("§7• §e/battlepass placeholders missions §7- Información de misiones"));
        player.method_43496(class_2561.method_43470("§7• §e/battlepass placeholders rewards §7- Información de recompensas"));
        player.method_43496(class_2561.method_43470("§7• §e/battlepass placeholders boosters §7- Información de boosters"));
        player.method_43496(class_2561.method_43470("§7• §e/battlepass placeholders progress §7- Información de progreso"));
        player.method_43496(class_2561.method_43470("§7• §e/battlepass placeholders stats §7- Estadísticas del jugador"));
        player.method_43496(class_2561.method_43470("§7• §e/battlepass placeholders economy §7- Información de economía"));
        player.method_43496(class_2561.method_43470("§7• §e/battlepass placeholders server §7- Información del servidor"));
        player.method_43496(class_2561.method_43470(""));
        // These examples are plain text and are never passed through `replacePlaceholders`, so the
        // player sees the raw tokens rather than their values.
        player.method_43496(class_2561.method_43470("§aEjemplos de uso:"));
        player.method_43496(class_2561.method_43470("§7• %player_level% - Tu nivel actual"));
        player.method_43496(class_2561.method_43470("§7• %premium_status% - Tu estado premium"));
        player.method_43496(class_2561.method_43470("§7• %season_time_left% - Tiempo restante de temporada"));
        player.method_43496(class_2561.method_43470("§7• %progress_bar% - Barra de progreso visual"));

        return 1;
    }

    /**
     * Echoes arbitrary user text twice: once unchanged and once after `replacePlaceholders` for
     * the caller, so the two lines can be compared. For input `Hola %player%`, the first body line
     * is `Hola %player%` and the second is whatever the manager substitutes for that token with
     * this player.
     */
    private int testPlaceholders(CommandContext<class_2168> context) {
        if (!context.getSource().method_43737()) {
            context.getSource().method_45068(class_2561.method_43470("§cEste comando debe ser ejecutado por un jugador"));
            return 0;
        }

        class_3222 player = context.getSource().method_44023();
        // The argument was registered with `greedyString`, so it holds everything after `test `
        // including spaces, for example the whole of `Hola %player% nivel %player_level%`.
        String testText = StringArgumentType.getString(context, "texto");

        player.method_43496(class_2561.method_43470("§6§l=== PRUEBA DE PLACEHOLDERS ==="));
        player.method_43496(class_2561.method_43470("§7Texto original:"));
        // The user's text follows the prefix code directly, so any formatting codes the user typed
        // take effect after the prefix and can override it.
        player.method_43496(class_2561.method_43470("§f" + testText));
        player.method_43496(class_2561.method_43470(""));
        player.method_43496(class_2561.method_43470("§7Texto con placeholders reemplazados:"));
        // Only this line goes through the manager. Text without recognised tokens should appear
        // the same as the raw line, apart from the leading formatting code.
        player.method_43496(class_2561.method_43470("§a" + PlaceholderManager.replacePlaceholders(testText, player)));

        return 1;
    }

    /**
     * Lists eight premium-related tokens, then resolves three sample templates. The cost and
     * currency are resolved together from one template string, giving a single line such as amount
     * followed by currency.
     */
    private int showPremiumPlaceholders(CommandContext<class_2168> context) {
        if (!context.getSource().method_43737()) {
            context.getSource().method_45068(class_2561.method_43470("§cEste comando debe ser ejecutado por un jugador"));
            return 0;
        }

        class_3222 player = context.getSource().method_44023();
        player.method_43496(class_2561.method_43470("§6§l=== PLACEHOLDERS DE PREMIUM ==="));
        player.method_43496(class_2561.method_43470("§7Estos placeholders muestran información sobre el estado premium:"));
        player.method_43496(class_2561.method_43470(""));
        player.method_43496(class_2561.method_43470("§e%premium_status% §7- Estado premium (Premium/Gratuito)"));
        player.method_43496(class_2561.method_43470("§e%premium_status_short% §7- Estado premium corto (P/G)"));
        player.method_43496(class_2561.method_43470("§e%premium_status_color% §7- Estado premium con color"));
        player.method_43496(class_2561.method_43470("§e%has_premium% §7- Si tiene premium (true/false)"));
        player.method_43496(class_2561.method_43470("§e%is_premium% §7- Si tiene premium (Sí/No)"));
        player.method_43496(class_2561.method_43470("§e%premium_cost% §7- Costo del pase premium"));
        player.method_43496(class_2561.method_43470("§e%premium_currency% §7- Moneda del pase premium"));
        player.method_43496(class_2561.method_43470("§e%premium_affordable% §7- Si puede comprar premium (Sí/No)"));
        player.method_43496(class_2561.method_43470(""));
        // The header appends the string form of `method_5477()` for the executing player,
        // labelling the values that follow. The season and server handlers leave this label out.
        player.method_43496(class_2561.method_43470("§aValores actuales para " + player.method_5477().getString() + ":"));
        // Each sample line prefixes a fixed label to the result of one `replacePlaceholders` call.
        // Changing the template here changes only this preview, not the legend lines above.
        player.method_43496(class_2561.method_43470("§7Estado: " + PlaceholderManager.replacePlaceholders("%premium_status_color%", player)));
        // Two tokens separated by a space are resolved in one call, so the space between them is
        // kept in the output.
        player.method_43496(class_2561.method_43470("§7Costo: " + PlaceholderManager.replacePlaceholders("%premium_cost% %premium_currency%", player)));
        player.method_43496(class_2561.method_43470("§7Accesible: " + PlaceholderManager.replacePlaceholders("%premium_affordable%", player)));

        return 1;
    }

    /**
     * Lists nine player-progress tokens and resolves four samples. It uses the same guard, player
     * fetch and return codes as the other category handlers.
     */
    private int showPlayerPlaceholders(CommandContext<class_2168> context) {
        if (!context.getSource().method_43737()) {
            context.getSource().method_45068(class_2561.method_43470("§cEste comando debe ser ejecutado por un jugador"));
            return 0;
        }

        class_3222 player = context.getSource().method_44023();
        player.method_43496(class_2561.method_43470("§6§l=== PLACEHOLDERS DEL JUGADOR ==="));
        player.method_43496(class_2561.method_43470("§7Estos placeholders muestran información del jugador:"));
        player.method_43496(class_2561.method_43470(""));
        player.method_43496(class_2561.method_43470("§e%player% §7- Nombre del jugador"));
        player.method_43496(class_2561.method_43470("§e%player_uuid% §7- UUID del jugador"));
        player.method_43496(class_2561.method_43470("§e%player_level% §7- Nivel actual del jugador"));
        player.method_43496(class_2561.method_43470("§e%player_xp% §7- XP actual del jugador"));
        player.method_43496(class_2561.method_43470("§e%player_required_xp% §7- XP requerida para el siguiente nivel"));
        player.method_43496(class_2561.method_43470("§e%player_progress% §7- Progreso del nivel actual (0-100%)"));
        player.method_43496(class_2561.method_43470("§e%player_total_xp% §7- XP total acumulada"));
        player.method_43496(class_2561.method_43470("§e%player_max_level% §7- Nivel máximo del battle pass"));
        player.method_43496(class_2561.method_43470("§e%player_xp_to_next% §7- XP necesaria para el siguiente nivel"));
        player.method_43496(class_2561.method_43470(""));
        player.method_43496(class_2561.method_43470("§aValores actuales para " + player.method_5477().getString() + ":"));
        player.method_43496(class_2561.method_43470("§7Nivel: " + PlaceholderManager.replacePlaceholders("%player_level%", player)));
        // The template joins two tokens with a literal slash, so one call yields a
        // current/required pair such as `40/100` when the manager returns those two numbers.
        player.method_43496(class_2561.method_43470("§7XP: " + PlaceholderManager.replacePlaceholders("%player_xp%/%player_required_xp%", player)));
        // The template is the `player_progress` token followed by one more percent sign. How that
        // extra character appears depends on how `replacePlaceholders` matches percent delimiters,
        // so preview the output if this template is changed.
        player.method_43496(class_2561.method_43470("§7Progreso: " + PlaceholderManager.replacePlaceholders("%player_progress%%", player)));
        player.method_43496(class_2561.method_43470("§7XP para siguiente: " + PlaceholderManager.replacePlaceholders("%player_xp_to_next%", player)));

        return 1;
    }

    /**
     * Lists nine season tokens and resolves four of them. The player is still passed to
     * `replacePlaceholders`, even though these values are introduced as season-wide.
     */
    private int showSeasonPlaceholders(CommandContext<class_2168> context) {
        if (!context.getSource().method_43737()) {
            context.getSource().method_45068(class_2561.method_43470("§cEste comando debe ser ejecutado por un jugador"));
            return 0;
        }

        class_3222 player = context.getSource().method_44023();
        player.method_43496(class_2561.method_43470("§6§l=== PLACEHOLDERS DE TEMPORADA ==="));
        player.method_43496(class_2561.method_43470("§7Estos placeholders muestran información de la temporada:"));
        player.method_43496(class_2561.method_43470(""));
        player.method_43496(class_2561.method_43470("§e%season_number% §7- Número de temporada actual"));
        player.method_43496(class_2561.method_43470("§e%season_name% §7- Nombre de la temporada actual"));
        player.method_43496(class_2561.method_43470("§e%season_active% §7- Si hay temporada activa (Sí/No)"));
        player.method_43496(class_2561.method_43470("§e%season_time_left% §7- Tiempo restante de la temporada"));
        player.method_43496(class_2561.method_43470("§e%season_days_left% §7- Días restantes de la temporada"));
        player.method_43496(class_2561.method_43470("§e%season_hours_left% §7- Horas restantes de la temporada"));
        player.method_43496(class_2561.method_43470("§e%season_week% §7- Semana actual de la temporada"));
        player.method_43496(class_2561.method_43470("§e%season_week_unlocked% §7- Si la semana está desbloqueada (Sí/No)"));
        player.method_43496(class_2561.method_43470("§e%season_days_until_week% §7- Días hasta que se desbloquee la semana"));
        player.method_43496(class_2561.method_43470(""));
        // This header has no player name appended, unlike the per-player categories.
        player.method_43496(class_2561.method_43470("§aValores actuales:"));
        player.method_43496(class_2561.method_43470("§7Temporada: " + PlaceholderManager.replacePlaceholders("%season_name%", player)));
        player.method_43496(class_2561.method_43470("§7Activa: " + PlaceholderManager.replacePlaceholders("%season_active%", player)));
        player.method_43496(class_2561.method_43470("§7Tiempo restante: " + PlaceholderManager.replacePlaceholders("%season_time_left%", player)));
        player.method_43496(class_2561.method_43470("§7Semana actual: " + PlaceholderManager.replacePlaceholders("%season_week%", player)));

        return 1;
    }

    /**
     * Lists eight mission tokens but resolves only four as samples. The daily, weekly and seasonal
     * completion counts and the weekly reset timer appear in the legend only.
     */
    private int showMissionPlaceholders(CommandContext<class_2168> context) {
        if (!context.getSource().method_43737()) {
            context.getSource().method_45068(class_2561.method_43470("§cEste comando debe ser ejecutado por un jugador"));
            return 0;
        }

        class_3222 player = context.getSource().method_44023();
        player.method_43496(class_2561.method_43470("§6§l=== PLACEHOLDERS DE MISIONES ==="));
        player.method_43496(class_2561.method_43470("§7Estos placeholders muestran información de misiones:"));
        player.method_43496(class_2561.method_43470(""));
        // Each legend line pairs a highlighted token with a Spanish description. Neither is
        // checked against `PlaceholderManager`, so the two can drift apart.
        player.method_43496(class_2561.method_43470("§e%missions_active% §7- Misiones activas del jugador"));
        player.method_43496(class_2561.method_43470("§e%missions_completed% §7- Misiones completadas del jugador"));
        player.method_43496(class_2561.method_43470("§e%missions_total% §7- Total de misiones del jugador"));
        player.method_43496(class_2561.method_43470("§e%daily_missions_completed% §7- Misiones diarias completadas"));
        player.method_43496(class_2561.method_43470("§e%weekly_missions_completed% §7- Misiones semanales completadas"));
        player.method_43496(class_2561.method_43470("§e%seasonal_missions_completed% §7- Misiones de temporada completadas"));
        player.method_43496(class_2561.method_43470("§e%time_until_daily_reset% §7- Tiempo hasta reset de misiones diarias"));
        player.method_43496(class_2561.method_43470("§e%time_until_weekly_reset% §7- Tiempo hasta reset de misiones semanales"));
        player.method_43496(class_2561.method_43470(""));
        player.method_43496(class_2561.method_43470("§aValores actuales para " + player.method_5477().getString() + ":"));
        player.method_43496(class_2561.method_43470("§7Misiones activas: " + PlaceholderManager.replacePlaceholders("%missions_active%", player)));
        player.method_43496(class_2561.method_43470("§7Misiones completadas: " + PlaceholderManager.replacePlaceholders("%missions_completed%", player)));
        player.method_43496(class_2561.method_43470("§7Total de misiones: " + PlaceholderManager.replacePlaceholders("%missions_total%", player)));
        player.method_43496(class_2561.method_43470("§7Reset diario en: " + PlaceholderManager.replacePlaceholders("%time_until_daily_reset%", player)));

        return 1;
    }

    /**
     * Lists five reward tokens and resolves four. `rewards_total_claimed` appears only in the
     * legend.
     */
    private int showRewardPlaceholders(CommandContext<class_2168> context) {
        if (!context.getSource().method_43737()) {
            context.getSource().method_45068(class_2561.method_43470("§cEste comando debe ser ejecutado por un jugador"));
            return 0;
        }

        class_3222 player = context.getSource().method_44023();
        player.method_43496(class_2561.method_43470("§6§l=== PLACEHOLDERS DE RECOMPENSAS ==="));
        player.method_43496(class_2561.method_43470("§7Estos placeholders muestran información de recompensas:"));
        player.method_43496(class_2561.method_43470(""));
        player.method_43496(class_2561.method_43470("§e%rewards_claimed_free% §7- Recompensas gratuitas reclamadas"));
        player.method_43496(class_2561.method_43470("§e%rewards_claimed_premium% §7- Recompensas premium reclamadas"));
        player.method_43496(class_2561.method_43470("§e%rewards_available_free% §7- Recompensas gratuitas disponibles"));
        player.method_43496(class_2561.method_43470("§e%rewards_available_premium% §7- Recompensas premium disponibles"));
        player.method_43496(class_2561.method_43470("§e%rewards_total_claimed% §7- Total de recompensas reclamadas"));
        player.method_43496(class_2561.method_43470(""));
        player.method_43496(class_2561.method_43470("§aValores actuales para " + player.method_5477().getString() + ":"));
        player.method_43496(class_2561.method_43470("§7Recompensas gratuitas reclamadas: " + PlaceholderManager.replacePlaceholders("%rewards_claimed_free%", player)));
        player.method_43496(class_2561.method_43470("§7Recompensas premium reclamadas: " + PlaceholderManager.replacePlaceholders("%rewards_claimed_premium%", player)));
        player.method_43496(class_2561.method_43470("§7Recompensas gratuitas disponibles: " + PlaceholderManager.replacePlaceholders("%rewards_available_free%", player)));
        player.method_43496(class_2561.method_43470("§7Recompensas premium disponibles: " + PlaceholderManager.replacePlaceholders("%rewards_available_premium%", player)));

        return 1;
    }

    /**
     * Lists four booster tokens and resolves all four, one template per line, for the executing
     * player.
     */
    private int showBoosterPlaceholders(CommandContext<class_2168> context) {
        if (!context.getSource().method_43737()) {
            context.getSource().method_45068(class_2561.method_43470("§cEste comando debe ser ejecutado por un jugador"));
            return 0;
        }

        class_3222 player = context.getSource().method_44023();
        player.method_43496(class_2561.method_43470("§6§l=== PLACEHOLDERS DE BOOSTERS ==="));
        player.method_43496(class_2561.method_43470("§7Estos placeholders muestran información de boosters:"));
        player.method_43496(class_2561.method_43470(""));
        player.method_43496(class_2561.method_43470("§e%booster_active% §7- Si tiene booster activo (Sí/No)"));
        player.method_43496(class_2561.method_43470("§e%booster_multiplier% §7- Multiplicador del booster activo"));
        player.method_43496(class_2561.method_43470("§e%booster_time_left% §7- Tiempo restante del booster"));
        player.method_43496(class_2561.method_43470("§e%booster_type% §7- Tipo de booster activo"));
        player.method_43496(class_2561.method_43470(""));
        player.method_43496(class_2561.method_43470("§aValores actuales para " + player.method_5477().getString() + ":"));
        player.method_43496(class_2561.method_43470("§7Booster activo: " + PlaceholderManager.replacePlaceholders("%booster_active%", player)));
        player.method_43496(class_2561.method_43470("§7Multiplicador: " + PlaceholderManager.replacePlaceholders("%booster_multiplier%", player)));
        player.method_43496(class_2561.method_43470("§7Tiempo restante: " + PlaceholderManager.replacePlaceholders("%booster_time_left%", player)));
        player.method_43496(class_2561.method_43470("§7Tipo: " + PlaceholderManager.replacePlaceholders("%booster_type%", player)));

        return 1;
    }

    /**
     * Lists five progress tokens and resolves three. The fixed-width bar variants for 10 and 20
     * appear only in the legend, and only the default `progress_bar` is previewed.
     */
    private int showProgressPlaceholders(CommandContext<class_2168> context) {
        if (!context.getSource().method_43737()) {
            context.getSource().method_45068(class_2561.method_43470("§cEste comando debe ser ejecutado por un jugador"));
            return 0;
        }

        class_3222 player = context.getSource().method_44023();
        player.method_43496(class_2561.method_43470("§6§l=== PLACEHOLDERS DE PROGRESO ==="));
        player.method_43496(class_2561.method_43470("§7Estos placeholders muestran información de progreso:"));
        player.method_43496(class_2561.method_43470(""));
        player.method_43496(class_2561.method_43470("§e%progress_bar% §7- Barra de progreso visual"));
        player.method_43496(class_2561.method_43470("§e%progress_bar_10% §7- Barra de progreso de 10 caracteres"));
        player.method_43496(class_2561.method_43470("§e%progress_bar_20% §7- Barra de progreso de 20 caracteres"));
        player.method_43496(class_2561.method_43470("§e%level_progress% §7- Progreso del nivel actual"));
        player.method_43496(class_2561.method_43470("§e%total_progress% §7- Progreso total del battle pass"));
        player.method_43496(class_2561.method_43470(""));
        player.method_43496(class_2561.method_43470("§aValores actuales para " + player.method_5477().getString() + ":"));
        player.method_43496(class_2561.method_43470("§7Progreso del nivel: " + PlaceholderManager.replacePlaceholders("%level_progress%", player)));
        player.method_43496(class_2561.method_43470("§7Progreso total: " + PlaceholderManager.replacePlaceholders("%total_progress%", player)));
        player.method_43496(class_2561.method_43470("§7Barra de progreso: " + PlaceholderManager.replacePlaceholders("%progress_bar%", player)));

        return 1;
    }

    /**
     * Lists eight statistic tokens and resolves four. Traded, hatched, biome and Pokédex counts
     * appear in the legend only.
     */
    private int showStatsPlaceholders(CommandContext<class_2168> context) {
        if (!context.getSource().method_43737()) {
            context.getSource().method_45068(class_2561.method_43470("§cEste comando debe ser ejecutado por un jugador"));
            return 0;
        }

        class_3222 player = context.getSource().method_44023();
        player.method_43496(class_2561.method_43470("§6§l=== PLACEHOLDERS DE ESTADÍSTICAS ==="));
        player.method_43496(class_2561.method_43470("§7Estos placeholders muestran estadísticas del jugador:"));
        player.method_43496(class_2561.method_43470(""));
        player.method_43496(class_2561.method_43470("§e%pokemon_caught% §7- Pokémon capturados"));
        player.method_43496(class_2561.method_43470("§e%pokemon_defeated% §7- Pokémon derrotados"));
        player.method_43496(class_2561.method_43470("§e%pokemon_evolved% §7- Pokémon evolucionados"));
        player.method_43496(class_2561.method_43470("§e%pokemon_traded% §7- Pokémon intercambiados"));
        player.method_43496(class_2561.method_43470("§e%pokemon_hatched% §7- Huevos incubados"));
        player.method_43496(class_2561.method_43470("§e%distance_walked% §7- Distancia caminada"));
        player.method_43496(class_2561.method_43470("§e%biomes_visited% §7- Biomas visitados"));
        player.method_43496(class_2561.method_43470("§e%pokedex_entries% §7- Entradas de Pokédex"));
        player.method_43496(class_2561.method_43470(""));
        player.method_43496(class_2561.method_43470("§aValores actuales para " + player.method_5477().getString() + ":"));
        player.method_43496(class_2561.method_43470("§7Pokémon capturados: " + PlaceholderManager.replacePlaceholders("%pokemon_caught%", player)));
        player.method_43496(class_2561.method_43470("§7Pokémon derrotados: " + PlaceholderManager.replacePlaceholders("%pokemon_defeated%", player)));
        player.method_43496(class_2561.method_43470("§7Pokémon evolucionados: " + PlaceholderManager.replacePlaceholders("%pokemon_evolved%", player)));
        player.method_43496(class_2561.method_43470("§7Distancia caminada: " + PlaceholderManager.replacePlaceholders("%distance_walked%", player)));

        return 1;
    }

    /**
     * Lists four economy tokens and resolves three sample lines. `premium_affordable` also appears
     * under the premium category, so both places show the same token.
     */
    private int showEconomyPlaceholders(CommandContext<class_2168> context) {
        if (!context.getSource().method_43737()) {
            context.getSource().method_45068(class_2561.method_43470("§cEste comando debe ser ejecutado por un jugador"));
            return 0;
        }

        class_3222 player = context.getSource().method_44023();
        player.method_43496(class_2561.method_43470("§6§l=== PLACEHOLDERS DE ECONOMÍA ==="));
        player.method_43496(class_2561.method_43470("§7Estos placeholders muestran información de economía:"));
        player.method_43496(class_2561.method_43470(""));
        player.method_43496(class_2561.method_43470("§e%balance% §7- Balance del jugador"));
        player.method_43496(class_2561.method_43470("§e%currency% §7- Moneda del servidor"));
        player.method_43496(class_2561.method_43470("§e%premium_affordable% §7- Si puede comprar premium (Sí/No)"));
        player.method_43496(class_2561.method_43470("§e%coinsengine_balance_raw_pokegemas% §7- Balance real de Pokegemas desde CoinsEngine"));
        player.method_43496(class_2561.method_43470(""));
        player.method_43496(class_2561.method_43470("§aValores actuales para " + player.method_5477().getString() + ":"));
        // Balance and currency are resolved from a single template, so they print as one line with
        // a space between them.
        player.method_43496(class_2561.method_43470("§7Balance: " + PlaceholderManager.replacePlaceholders("%balance% %currency%", player)));
        player.method_43496(class_2561.method_43470("§7Puede comprar premium: " + PlaceholderManager.replacePlaceholders("%premium_affordable%", player)));
        // This token has a longer, specific name. Its value is whatever `PlaceholderManager`
        // produces for it, and nothing in this class checks that it resolves.
        player.method_43496(class_2561.method_43470("§7Balance Pokegemas: " + PlaceholderManager.replacePlaceholders("%coinsengine_balance_raw_pokegemas%", player)));

        return 1;
    }

    /**
     * Lists five server tokens and resolves them across four sample lines, the last combining two
     * of them.
     */
    private int showServerPlaceholders(CommandContext<class_2168> context) {
        if (!context.getSource().method_43737()) {
            context.getSource().method_45068(class_2561.method_43470("§cEste comando debe ser ejecutado por un jugador"));
            return 0;
        }

        class_3222 player = context.getSource().method_44023();
        player.method_43496(class_2561.method_43470("§6§l=== PLACEHOLDERS DEL SERVIDOR ==="));
        player.method_43496(class_2561.method_43470("§7Estos placeholders muestran información del servidor:"));
        player.method_43496(class_2561.method_43470(""));
        player.method_43496(class_2561.method_43470("§e%server_name% §7- Nombre del servidor"));
        player.method_43496(class_2561.method_43470("§e%server_time% §7- Hora del servidor"));
        player.method_43496(class_2561.method_43470("§e%server_date% §7- Fecha del servidor"));
        player.method_43496(class_2561.method_43470("§e%online_players% §7- Jugadores online"));
        player.method_43496(class_2561.method_43470("§e%max_players% §7- Máximo de jugadores"));
        player.method_43496(class_2561.method_43470(""));
        // As in the season handler, no player name is appended here, though the player is still
        // the context for every resolution below.
        player.method_43496(class_2561.method_43470("§aValores actuales:"));
        player.method_43496(class_2561.method_43470("§7Servidor: " + PlaceholderManager.replacePlaceholders("%server_name%", player)));
        player.method_43496(class_2561.method_43470("§7Hora: " + PlaceholderManager.replacePlaceholders("%server_time%", player)));
        player.method_43496(class_2561.method_43470("§7Fecha: " + PlaceholderManager.replacePlaceholders("%server_date%", player)));
        // Online and maximum player counts are resolved together with a literal slash between
        // them. If the manager returned 5 and 20, the line would read `Jugadores: 5/20`.
        player.method_43496(class_2561.method_43470("§7Jugadores: " + PlaceholderManager.replacePlaceholders("%online_players%/%max_players%", player)));

        return 1;
    }

    /**
     * Called as the default action of the subcommand. It delegates to `showAllPlaceholders`, so it
     * behaves the same as the bare literal, including returning 0 for a rejected source.
     */
    @Override
    public int run(CommandContext<class_2168> context) {
        return showAllPlaceholders(context);
    }
}

/*
 * Provides a held item that gives a server-side player type-matchup analysis of Pokémon. Using it
 * while sneaking starts an area scan that grades each wild Pokémon the player has registered in a
 * box reaching 30 blocks around them. The grade comes from a threat ratio of types and stats.
 * Graded Pokémon are put on coloured client-side scoreboard teams and set glowing, and a timer
 * undoes both after twenty seconds. A per-player timestamp map allows one scan per fifty seconds;
 * using the item normally prints the party's defensive weaknesses and offensive move coverage
 * instead. Using it on an encountered Pokémon ranks the party against that target, and every
 * analysis uses TypeCalculator.getEffectiveness on lists of type names.
 */
package com.cobblemon.mdks.fabric.items;

import com.cobblemon.mdks.fabric.data.PokemonMatchup;
import com.cobblemon.mdks.fabric.data.TypeCalculator;
import com.cobblemon.mdks.fabric.data.TypeChartData;
import com.cobblemon.mdks.fabric.suoni.Suoni;
import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.api.pokedex.SpeciesDexRecord;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_268;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_5250;
import net.minecraft.class_5900;

public class TacticalVisorItem extends class_1792 {

    /**
     * One daemon timer is shared by every instance and runs all glow-expiry tasks on its own
     * background thread, so those tasks must hand their work back to the server thread.
     */
    private static final Timer EFFECT_TIMER = new Timer(true);
    /**
     * Names of the client-side teams that colour the glow; setupGlowTeams gives each one its
     * colour and getTeamNameForThreatRatio or performAoeScan picks one per scanned Pokémon.
     */
    private static final String TEAM_RED = "utc_glow_red";
    private static final String TEAM_ORANGE = "utc_glow_orange";
    private static final String TEAM_YELLOW = "utc_glow_yellow";
    private static final String TEAM_GREEN = "utc_glow_green";
    private static final String TEAM_CYAN = "utc_glow_cyan";
    private static final String TEAM_PURPLE = "utc_glow_purple";
    private static final String TEAM_GRAY = "utc_glow_gray";

    private static final long GLOW_DURATION_MS = 20000L;
    private static final long RECHARGE_DURATION_MS = 30000L;
    /**
     * The total is the 20000 ms glow plus the 30000 ms recharge, and use() relies on that sum to
     * split the remaining time into an "active" phase and a "recharging" phase.
     */
    private static final long TOTAL_COOLDOWN_MS = 50000L;

    /**
     * Holds the start time of each player's last successful scan, keyed by UUID. A missing entry
     * reads as 0, so a player's first scan is never blocked.
     */
    private final Map<UUID, Long> cooldownMap = new ConcurrentHashMap<>();

    public TacticalVisorItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // Only the server-side call with a real server player does any analysis; the client copy
        // and other player types just pass.
        if (world.field_9236 || !(user instanceof class_3222 serverPlayer)) {
            return class_1271.method_22430(user.method_5998(hand));
        }

        if (serverPlayer.method_5715()) {
            long currentTime = System.currentTimeMillis();
            long lastUseTime = cooldownMap.getOrDefault(serverPlayer.method_5667(), 0L);

            // Worked example: after a scan at t=0, a retry at t=12000 leaves 38000 ms, which is
            // above 30000, so the glow message shows (8000/1000)+1 = 9 s. A retry at t=25000
            // leaves 25000 ms and shows the recharge message with 26 s.
            if (currentTime < lastUseTime + TOTAL_COOLDOWN_MS) {
                long timeRemainingMs = (lastUseTime + TOTAL_COOLDOWN_MS) - currentTime;
                // The +1 keeps the displayed count from reaching 0 while any time remains.
                int secondsRemaining = (int) (timeRemainingMs / 1000) + 1;

                if (timeRemainingMs > RECHARGE_DURATION_MS) {
                    int activeSeconds = (int) ((timeRemainingMs - RECHARGE_DURATION_MS) / 1000) + 1;
                    serverPlayer.method_7353(class_2561.method_43469("chat.ultratypechart.visor.cooldown_active", activeSeconds), true);
                } else {
                    serverPlayer.method_7353(class_2561.method_43469("chat.ultratypechart.visor.cooldown_recharging", secondsRemaining), true);
                }

                // A blocked attempt returns fail and leaves the stored timestamp unchanged, so
                // repeated tries do not extend the cooldown.
                return class_1271.method_22431(user.method_5998(hand));
            }

            // The timestamp is stored before scanning, so even a scan that finds nothing or stops
            // on an empty first slot starts the cooldown.
            cooldownMap.put(serverPlayer.method_5667(), currentTime);
            world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(), Suoni.PAGINA, class_3419.field_15248, 1.2f, 0.8f);

            performAoeScan(serverPlayer);
            return class_1271.method_22427(user.method_5998(hand));
        } else {
            // A normal use ignores the cooldown and only reports on the party.
            analyzeTeamCoverage(serverPlayer);
            return class_1271.method_22427(user.method_5998(hand));
        }
    }

    @Override
    public class_1269 method_7847(class_1799 stack, class_1657 player, class_1309 entity, class_1268 hand) {
        // Anything other than a Pokémon entity is declined so other interactions can proceed.
        if (!(entity instanceof PokemonEntity pokemonEntity)) {
            return class_1269.field_5811;
        }

        if (player.method_37908().field_9236) {
            return class_1269.field_5812;
        }

        if (!(player instanceof class_3222 serverPlayer)) {
            return class_1269.field_5811;
        }

        // Sneaking interactions are declined here, so they never start the single-target ranking.
        if (player.method_5715()) {
            return class_1269.field_5811;
        }

        Pokemon targetPokemon = pokemonEntity.getPokemon();
        Species species = targetPokemon.getSpecies();
        var pokedexManager = Cobblemon.INSTANCE.getPlayerDataManager().getPokedexData(serverPlayer);
        class_2960 speciesIdentifier = species.getResourceIdentifier();
        // The record is null for species the player has never met, and that case goes to the
        // "unknown" message.
        SpeciesDexRecord record = pokedexManager.getSpeciesRecords().get(speciesIdentifier);

        if (record != null && record.hasAtLeast(PokedexEntryProgress.ENCOUNTERED)) {
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), Suoni.PAGINA, class_3419.field_15248, 1.0f, 1.0f);
            analyzeTeamMatchup(serverPlayer, targetPokemon);
            return class_1269.field_5812;
        } else {
            player.method_7353(class_2561.method_43471("chat.ultratypechart.profile.unknown_pokemon"), false);
            // Unknown species still consume the interaction but only tell the player the Pokémon
            // is unknown.
            return class_1269.field_21466;
        }
    }

    private void performAoeScan(class_3222 serverPlayer) {
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(serverPlayer);
        // Only the first party slot is compared with the scanned targets; a null there ends the
        // scan with the "empty team" message.
        Pokemon playerPokemon = party.get(0);

        if (playerPokemon == null) {
            serverPlayer.method_7353(class_2561.method_43471("chat.ultratypechart.team.empty"), false);
            return;
        }

        List<String> playerMonTypes = new ArrayList<>();
        for (ElementalType t : playerPokemon.getTypes()) {
            playerMonTypes.add(t.getName());
        }

        // A lead with no types cannot be scored, because the averages below would divide by zero.
        if (playerMonTypes.isEmpty()) {
            serverPlayer.method_7353(class_2561.method_43471("chat.ultratypechart.visor.no_moves").method_27692(class_124.field_1061), false);
            return;
        }

        // Each side is reduced to its stronger attacking stat, its weaker defensive stat and its
        // level, and these feed the advantage products further down.
        double playerBestAtk = Math.max(playerPokemon.getAttack(), playerPokemon.getSpecialAttack());
        double playerWorstDef = Math.min(playerPokemon.getDefence(), playerPokemon.getSpecialDefence());
        double playerLevel = playerPokemon.getLevel();

        // Zero stats are raised to 1 so the stat ratios below never divide by zero.
        if (playerWorstDef == 0) playerWorstDef = 1;
        if (playerBestAtk == 0) playerBestAtk = 1;

        // Team definitions must reach the client before the membership packets sent after the
        // loop.
        setupGlowTeams(serverPlayer);

        class_238 scanBox = new class_238(serverPlayer.method_24515()).method_1014(30.0D);
        // Only living entities for which method_6139 returns null are collected.
        List<PokemonEntity> targets = serverPlayer.method_37908().method_8390(
                PokemonEntity.class, scanBox,
                entity -> entity.method_6139() == null && entity.method_5805()
        );

        serverPlayer.method_7353(class_2561.method_43469("chat.ultratypechart.visor.scanning", targets.size()).method_27692(class_124.field_1075), false);

        var pokedex = Cobblemon.INSTANCE.getPlayerDataManager().getPokedexData(serverPlayer);
        int unregisteredCount = 0;
        int registeredCount = 0;
        Map<String, List<String>> entitiesToAddToTeam = new HashMap<>();
        List<class_1297> entitiesToCleanUp = new ArrayList<>();
        final class_1937 world = serverPlayer.method_37908();

        for (PokemonEntity targetEntity : targets) {
            Pokemon wildPokemon = targetEntity.getPokemon();
            Species targetSpecies = wildPokemon.getSpecies();
            SpeciesDexRecord record = pokedex.getSpeciesRecords().get(targetSpecies.getResourceIdentifier());

            // Species below ENCOUNTERED in the player's Pokédex are only counted, never graded or
            // made to glow.
            if (record != null && record.hasAtLeast(PokedexEntryProgress.ENCOUNTERED)) {
                registeredCount++;
                List<String> wildMonTypes = new ArrayList<>();
                for (ElementalType t : wildPokemon.getTypes()) {
                    wildMonTypes.add(t.getName());
                }

                // A registered target with no types is counted but neither graded nor made to
                // glow.
                if (wildMonTypes.isEmpty()) continue;

                double wildBestAtk = Math.max(wildPokemon.getAttack(), wildPokemon.getSpecialAttack());
                double wildWorstDef = Math.min(wildPokemon.getDefence(), wildPokemon.getSpecialDefence());
                double wildLevel = wildPokemon.getLevel();

                if (wildWorstDef == 0) wildWorstDef = 1;
                if (wildBestAtk == 0) wildBestAtk = 1;

                // Averages how well each wild type hits the player's lead. For example, type
                // scores of 2 and 1 give 1.5.
                double totalDefensiveThreat = 0;
                for (String wildStabType : wildMonTypes) {
                    totalDefensiveThreat += TypeCalculator.getEffectiveness(wildStabType, playerMonTypes);
                }
                double avgDefensiveScore = totalDefensiveThreat / wildMonTypes.size();

                double totalOffensiveThreat = 0;
                for (String playerStabType : playerMonTypes) {
                    totalOffensiveThreat += TypeCalculator.getEffectiveness(playerStabType, wildMonTypes);
                }
                double avgOffensiveScore = totalOffensiveThreat / playerMonTypes.size();

                String teamName;
                // If the wild types average to zero against the lead, the target gets purple; if
                // the lead's types average to zero against it, the target gets gray. Purple is
                // checked first, so when both are zero the target is purple.
                if (avgDefensiveScore == 0) {
                    teamName = TEAM_PURPLE;
                } else if (avgOffensiveScore == 0) {
                    teamName = TEAM_GRAY;
                } else {
                    // Worked example: a wild score of 2 and a player score of 0.5 square to 4 and
                    // 0.25. With wild Atk 60, player Def 50, level 20 the wild side is 4*1.2*20 =
                    // 96. With player Atk 80, wild Def 40, level 20 the player side is 0.25*2*20 =
                    // 10, so the ratio 9.6 grades red.
                    double effDef = Math.pow(avgDefensiveScore, 2);
                    double effOff = Math.pow(avgOffensiveScore, 2);

                    double wildAdvantage = effDef * (wildBestAtk / playerWorstDef) * wildLevel;
                    double playerAdvantage = effOff * (playerBestAtk / wildWorstDef) * playerLevel;
                    double netThreatRatio = wildAdvantage / playerAdvantage;
                    teamName = getTeamNameForThreatRatio(netThreatRatio);
                }

                // Targets are grouped by team name, using the entity UUID string as the team
                // member name the packets expect.
                entitiesToAddToTeam.computeIfAbsent(teamName, k -> new ArrayList<>()).add(targetEntity.method_5845());
                entitiesToCleanUp.add(targetEntity);
                // Glowing is set on the server entity, while the colour comes only from the team
                // packets sent to this player.
                targetEntity.method_5834(true);

            } else {
                unregisteredCount++;
            }
        }

        // The colour legend is printed only when at least one registered target was found; the
        // unregistered count is reported only in that branch.
        if (registeredCount == 0) {
            serverPlayer.method_7353(class_2561.method_43471("chat.ultratypechart.visor.no_registered_targets").method_27692(class_124.field_1080), false);
        } else {
            serverPlayer.method_7353(class_2561.method_43471("chat.ultratypechart.visor.legend_title").method_27692(class_124.field_1054), false);
            serverPlayer.method_7353(class_2561.method_43470("  ").method_10852(class_2561.method_43470("■").method_27692(class_124.field_1075)).method_10852(class_2561.method_43471("chat.ultratypechart.visor.legend_cyan")), false);
            serverPlayer.method_7353(class_2561.method_43470("  ").method_10852(class_2561.method_43470("■").method_27692(class_124.field_1060)).method_10852(class_2561.method_43471("chat.ultratypechart.visor.legend_green")), false);
            serverPlayer.method_7353(class_2561.method_43470("  ").method_10852(class_2561.method_43470("■").method_27692(class_124.field_1054)).method_10852(class_2561.method_43471("chat.ultratypechart.visor.legend_yellow")), false);
            serverPlayer.method_7353(class_2561.method_43470("  ").method_10852(class_2561.method_43470("■").method_27692(class_124.field_1065)).method_10852(class_2561.method_43471("chat.ultratypechart.visor.legend_orange")), false);
            serverPlayer.method_7353(class_2561.method_43470("  ").method_10852(class_2561.method_43470("■").method_27692(class_124.field_1061)).method_10852(class_2561.method_43471("chat.ultratypechart.visor.legend_red")), false);
            serverPlayer.method_7353(class_2561.method_43470("  ").method_10852(class_2561.method_43470("■").method_27692(class_124.field_1080)).method_10852(class_2561.method_43471("chat.ultratypechart.visor.legend_gray")), false);
            serverPlayer.method_7353(class_2561.method_43470("  ").method_10852(class_2561.method_43470("■").method_27692(class_124.field_1064)).method_10852(class_2561.method_43471("chat.ultratypechart.visor.legend_purple")), false);

            serverPlayer.method_43496(class_2561.method_43471("chat.ultratypechart.visor.formula_hint").method_27695(class_124.field_1063, class_124.field_1056));

            if (unregisteredCount > 0) {
                serverPlayer.method_7353(class_2561.method_43469("chat.ultratypechart.visor.unknown_targets_found", unregisteredCount).method_27692(class_124.field_1080), false);
            }
        }

        // Membership packets go only to this player's connection, so only they see the team
        // colours on the glowing entities.
        for (Map.Entry<String, List<String>> entry : entitiesToAddToTeam.entrySet()) {
            String teamName = entry.getKey();
            List<String> entityUuids = entry.getValue();
            class_268 team = new class_268(serverPlayer.method_7327(), teamName);
            for (String entityUuid : entityUuids) {
                serverPlayer.field_13987.method_14364(class_5900.method_34171(team, entityUuid, class_5900.class_5901.field_29155));
            }
        }

        // Remove the client-side team colours and the glow once the effect expires
        EFFECT_TIMER.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer thread hands the cleanup to the server thread, so the packets and
                // entity changes happen there.
                world.method_8503().execute(() -> {
                    // The captured maps and lists are not changed after scheduling, so the task
                    // removes exactly the entities this scan added.
                    for (Map.Entry<String, List<String>> teamEntry : entitiesToAddToTeam.entrySet()) {
                        class_268 team = new class_268(serverPlayer.method_7327(), teamEntry.getKey());
                        for (String entityUuid : teamEntry.getValue()) {
                            serverPlayer.field_13987.method_14364(class_5900.method_34171(team, entityUuid, class_5900.class_5901.field_29156));
                        }
                    }
                    for (class_1297 entity : entitiesToCleanUp) {
                        // Entities that died or were removed during the glow are skipped.
                        if (entity.method_5805()) entity.method_5834(false);
                    }
                });
            }
        }, GLOW_DURATION_MS);
    }

    /**
     * Sends a definition for all seven teams on every scan, each with its own colour. The Team
     * objects are only built here and sent as packets; none of them is added to the scoreboard.
     */
    private void setupGlowTeams(class_3222 player) {
        class_268 red = new class_268(player.method_7327(), TEAM_RED);
        red.method_1141(class_124.field_1061);
        player.field_13987.method_14364(class_5900.method_34172(red, true));

        class_268 orange = new class_268(player.method_7327(), TEAM_ORANGE);
        orange.method_1141(class_124.field_1065);
        player.field_13987.method_14364(class_5900.method_34172(orange, true));

        class_268 yellow = new class_268(player.method_7327(), TEAM_YELLOW);
        yellow.method_1141(class_124.field_1054);
        player.field_13987.method_14364(class_5900.method_34172(yellow, true));

        class_268 green = new class_268(player.method_7327(), TEAM_GREEN);
        green.method_1141(class_124.field_1060);
        player.field_13987.method_14364(class_5900.method_34172(green, true));

        class_268 cyan = new class_268(player.method_7327(), TEAM_CYAN);
        cyan.method_1141(class_124.field_1075);
        player.field_13987.method_14364(class_5900.method_34172(cyan, true));

        class_268 purple = new class_268(player.method_7327(), TEAM_PURPLE);
        purple.method_1141(class_124.field_1064);
        player.field_13987.method_14364(class_5900.method_34172(purple, true));

        class_268 gray = new class_268(player.method_7327(), TEAM_GRAY);
        gray.method_1141(class_124.field_1080);
        player.field_13987.method_14364(class_5900.method_34172(gray, true));
    }

    /**
     * Turns the wild-to-player threat ratio into a team name, where lower ratios favour the
     * player.
     */
    private String getTeamNameForThreatRatio(double netThreatRatio) {
        double THRESHOLD_DANGER = 4.0;
        double THRESHOLD_DISADVANTAGE = 1.33;
        double THRESHOLD_ADVANTAGE = 0.75;
        double THRESHOLD_DOMINANCE = 0.25;

        // The boundaries are uneven: exactly 0.25 is cyan and exactly 0.75 is green, but exactly
        // 1.33 is orange and exactly 4.0 is red. For example, 1.0 is yellow and 2.5 is orange.
        if (netThreatRatio <= THRESHOLD_DOMINANCE) {
            return TEAM_CYAN;
        } else if (netThreatRatio <= THRESHOLD_ADVANTAGE) {
            return TEAM_GREEN;
        } else if (netThreatRatio < THRESHOLD_DISADVANTAGE) {
            return TEAM_YELLOW;
        } else if (netThreatRatio < THRESHOLD_DANGER) {
            return TEAM_ORANGE;
        } else {
            return TEAM_RED;
        }
    }

    /**
     * Counts the non-null party slots first; with none the method prints the "empty team" message
     * and sends nothing else.
     */
    private void analyzeTeamCoverage(class_3222 player) {
        var party = Cobblemon.INSTANCE.getStorage().getParty(player);
        int validPokemonCount = 0;
        if (party != null) {
            for (Pokemon mon : party) if (mon != null) validPokemonCount++;
        }
        if (validPokemonCount == 0) {
            player.method_7353(class_2561.method_43471("chat.ultratypechart.team.empty"), false);
            return;
        }

        List<class_2561> messages = new ArrayList<>();
        messages.add(class_2561.method_43471("chat.ultratypechart.profile.divider").method_27692(class_124.field_1079));
        messages.add(class_2561.method_43471("chat.ultratypechart.visor.coverage_title").method_27692(class_124.field_1065));

        // The attacking and defending types come from the keys of TypeChartData.WEAK_AGAINST,
        // except for "questionmark".
        Set<String> allTypes = new HashSet<>(TypeChartData.WEAK_AGAINST.keySet());
        allTypes.remove("questionmark");

        messages.add(class_2561.method_43471("chat.ultratypechart.profile.defensive").method_27692(class_124.field_1054));
        Map<String, List<Double>> weaknesses = new HashMap<>();

        // For every attacking type, each party member that takes at least 2x adds its multiplier
        // to that type's list, so the list size is the number of members it hits
        // super-effectively; 4x counts once like 2x.
        for (String attackType : allTypes) {
            for (Pokemon mon : party) {
                if (mon == null) continue;
                List<String> monTypes = new ArrayList<>();
                for (ElementalType t : mon.getTypes()) monTypes.add(t.getName());
                double eff = TypeCalculator.getEffectiveness(attackType, monTypes);
                if (eff >= 2.0) weaknesses.computeIfAbsent(attackType, k -> new ArrayList<>()).add(eff);
            }
        }

        if (weaknesses.isEmpty()) {
            messages.add(class_2561.method_43470("  ").method_10852(class_2561.method_43471("chat.ultratypechart.visor.no_weaknesses").method_27692(class_124.field_1060)));
        } else {
            // Groups attacking types by how many members they threaten. For example, a type
            // hitting three members is listed under 3, and three or more members uses a different
            // colour from one or two.
            Map<Integer, List<String>> weakCounts = new HashMap<>();
            for (var entry : weaknesses.entrySet()) {
                int count = entry.getValue().size();
                weakCounts.computeIfAbsent(count, k -> new ArrayList<>()).add(entry.getKey());
            }
            // Counts are printed from 6 down, so the most widely threatening types appear first.
            for (int i = 6; i > 0; i--) {
                if (weakCounts.containsKey(i)) {
                    class_124 color = (i >= 3) ? class_124.field_1079 : class_124.field_1061;
                    messages.add(
                            class_2561.method_43470("  ").method_10852(
                                    class_2561.method_43469("chat.ultratypechart.visor.weak_count", i, buildTranslatableTypeList(weakCounts.get(i))).method_27692(color)
                            )
                    );
                }
            }
        }

        messages.add(class_2561.method_43471("chat.ultratypechart.profile.offensive").method_27692(class_124.field_1054));
        Set<String> uncoveredSE = new HashSet<>(allTypes);
        Set<String> uncoveredStabSE = new HashSet<>(allTypes);
        Set<String> resistedOnly = new HashSet<>(allTypes);

        // For every defending type, every move of every party member is checked against that
        // single type to decide which of the three coverage sets it leaves.
        for (String defenseType : allTypes) {
            boolean hasNormalHit = false;
            boolean hasSEHit = false;
            boolean hasStabSEHit = false;

            for (Pokemon mon : party) {
                if (mon == null) continue;
                List<String> monTypes = new ArrayList<>();
                for (ElementalType t : mon.getTypes()) monTypes.add(t.getName());

                MoveSet moveSet = mon.getMoveSet();
                if (moveSet != null) {
                    for (Move move : moveSet) {
                        if (move == null) continue;
                        String moveType = move.getType().getName();
                        double eff = TypeCalculator.getEffectiveness(moveType, List.of(defenseType));
                        // A super-effective hit counts as STAB only when the move's type is one of
                        // the user's own types.
                        if (eff >= 2.0) {
                            hasSEHit = true;
                            if (monTypes.contains(moveType)) {
                                hasStabSEHit = true;
                            }
                        }
                        // Any move at 1x or better, super-effective ones included, takes the type
                        // out of the resisted-only set.
                        if (eff >= 1.0) hasNormalHit = true;
                    }
                }
            }
            // Each set begins with all types and loses those that are covered, so what remains is
            // the set of gaps.
            if (hasSEHit) uncoveredSE.remove(defenseType);
            if (hasStabSEHit) uncoveredStabSE.remove(defenseType);
            if (hasNormalHit) resistedOnly.remove(defenseType);
        }

        if (uncoveredSE.isEmpty()) {
            messages.add(class_2561.method_43470("  ").method_10852(class_2561.method_43471("chat.ultratypechart.visor.all_se_covered").method_27692(class_124.field_1060)));
        } else {
            messages.add(class_2561.method_43470("  ").method_10852(class_2561.method_43469("chat.ultratypechart.visor.no_se_move", buildTranslatableTypeList(uncoveredSE.stream().toList())).method_27692(class_124.field_1065)));
        }

        if (uncoveredStabSE.isEmpty()) {
            messages.add(class_2561.method_43470("  ").method_10852(class_2561.method_43471("chat.ultratypechart.visor.all_stab_se_covered").method_27692(class_124.field_1060)));
        } else {
            messages.add(class_2561.method_43470("  ").method_10852(class_2561.method_43469("chat.ultratypechart.visor.no_stab_se_move", buildTranslatableTypeList(uncoveredStabSE.stream().toList())).method_27692(class_124.field_1054)));
        }

        // The resisted-only line appears only when some type is hit at best below 1x, immunities
        // included.
        if (!resistedOnly.isEmpty()) {
            messages.add(class_2561.method_43470("  ").method_10852(class_2561.method_43469("chat.ultratypechart.visor.resisted_only", buildTranslatableTypeList(resistedOnly.stream().toList())).method_27692(class_124.field_1061)));
        }

        // The conclusion lists types that no move hits super-effectively, joined with types that
        // threaten three or more members.
        Set<String> worstTypes = new HashSet<>(uncoveredSE);
        weaknesses.entrySet().stream()
                .filter(entry -> entry.getValue().size() >= 3)
                .map(Map.Entry::getKey)
                .forEach(worstTypes::add);

        if (!worstTypes.isEmpty()) {
            messages.add(class_2561.method_43471("chat.ultratypechart.profile.divider").method_27692(class_124.field_1079));
            messages.add(class_2561.method_43469("chat.ultratypechart.visor.conclusion", buildTranslatableTypeList(worstTypes.stream().toList())).method_27692(class_124.field_1068));
        }

        // All lines are collected first and then sent as separate chat messages in order.
        for (class_2561 msg : messages) player.method_7353(msg, false);
    }

    private void analyzeTeamMatchup(class_3222 player, Pokemon targetPokemon) {
        List<class_2561> messages = new ArrayList<>();
        messages.add(class_2561.method_43471("chat.ultratypechart.profile.divider").method_27692(class_124.field_1079));
        // Builds a header naming the target species, then scores each party member against it.
        messages.add(class_2561.method_43469("chat.ultratypechart.team.title", targetPokemon.getSpecies().getTranslatedName()).method_27692(class_124.field_1065));

        List<String> targetTypes = new ArrayList<>();
        for (ElementalType t : targetPokemon.getTypes()) targetTypes.add(t.getName());

        PlayerPartyStore partyStore = Cobblemon.INSTANCE.getStorage().getParty(player);
        // A null party store is reported directly and the header messages are not sent.
        if (partyStore == null) {
            player.method_7353(class_2561.method_43470("Errore: Impossibile caricare il party.").method_27692(class_124.field_1061), false);
            return;
        }

        List<PokemonMatchup> matchups = new ArrayList<>();
        int validCount = 0;
        for (Pokemon partyMon : partyStore) {
            if (partyMon == null) {
                // Empty slots still add a placeholder matchup with no Pokémon, which is skipped
                // when printing.
                matchups.add(new PokemonMatchup(null, 0, 0, new ArrayList<>()));
                continue;
            }
            validCount++;

            List<String> partyMonTypes = new ArrayList<>();
            for (ElementalType t : partyMon.getTypes()) partyMonTypes.add(t.getName());

            // Offense is the best multiplier any of the member's own types gets against the
            // target; a member with no types counts as 1.0.
            double maxOffense = 0.0;
            if (partyMonTypes.isEmpty()) maxOffense = 1.0;
            else for (String partyType : partyMonTypes) {
                double score = TypeCalculator.getEffectiveness(partyType, targetTypes);
                if (score > maxOffense) maxOffense = score;
            }

            // Defense is the worst multiplier any target type gets against the member. Each 0x
            // type is recorded as an immunity, and a typeless target counts as 1.0.
            double maxDefense = 0.0;
            List<String> immunities = new ArrayList<>();
            if (targetTypes.isEmpty()) maxDefense = 1.0;
            else for (String targetType : targetTypes) {
                double score = TypeCalculator.getEffectiveness(targetType, partyMonTypes);
                if (score == 0.0) immunities.add(targetType);
                if (score > maxDefense) maxDefense = score;
            }
            // A typeless member facing a typed target is forced to 1.0 defense, which replaces
            // whatever was computed in the loop.
            if (partyMonTypes.isEmpty() && !targetTypes.isEmpty()) maxDefense = 1.0;
            matchups.add(new PokemonMatchup(partyMon, maxOffense, maxDefense, immunities));
        }

        if (validCount == 0) {
            messages.add(class_2561.method_43471("chat.ultratypechart.team.empty").method_27692(class_124.field_1080));
            for (class_2561 msg : messages) player.method_7353(msg, false);
            return;
        }

        // The order comes from PokemonMatchup's own comparison.
        Collections.sort(matchups);

        // Numbers follow positions in the sorted list, and those positions include any placeholder
        // entries.
        for (int i = 0; i < matchups.size(); i++) {
            PokemonMatchup match = matchups.get(i);
            if (match.getPokemon() == null) continue;
            Pokemon mon = match.getPokemon();

            class_5250 entry = class_2561.method_43470((i + 1) + ". ").method_27692(class_124.field_1068);
            entry.method_10852(mon.getDisplayName());
            entry.method_10852(class_2561.method_43470(" (").method_27692(class_124.field_1080));
            entry.method_10852(class_2561.method_43471("chat.ultratypechart.team.offense_label").method_27692(class_124.field_1080));
            entry.method_10852(class_2561.method_43470(": "));
            entry.method_10852(class_2561.method_43470(formatScore(match.getOffensiveScore())).method_27692(getOffenseScoreColor(match.getOffensiveScore())));
            entry.method_10852(class_2561.method_43470(", ").method_27692(class_124.field_1080));
            entry.method_10852(class_2561.method_43471("chat.ultratypechart.team.defense_label").method_27692(class_124.field_1080));
            entry.method_10852(class_2561.method_43470(": "));

            double maxDef = match.getMaxDefensiveScore();
            entry.method_10852(class_2561.method_43470(formatScore(maxDef)).method_27692(getDefenseScoreColor(maxDef)));

            List<String> defensiveImmunities = match.getDefensiveImmunities();
            if (!defensiveImmunities.isEmpty()) {
                entry.method_10852(class_2561.method_43470(", ").method_27692(class_124.field_1080));
                entry.method_10852(class_2561.method_43471("chat.ultratypechart.team.immune_label").method_27692(class_124.field_1080));
                entry.method_10852(class_2561.method_43470(": "));
                entry.method_10852(buildTranslatableTypeList(defensiveImmunities).method_27661().method_27692(class_124.field_1080));
            }

            entry.method_10852(class_2561.method_43470(")").method_27692(class_124.field_1080));
            messages.add(entry);
        }
        for (class_2561 msg : messages) player.method_7353(msg, false);
    }

    /**
     * Prints 0.25 and 0.5 as written, whole numbers without decimals and anything else in Java's
     * default form: 2.0 gives "2x" and 1.5 gives "1.5x".
     */
    private String formatScore(double score) {
        String formatted;
        if (score == 0.25) formatted = "0.25";
        else if (score == 0.5) formatted = "0.5";
        else if (score == (long)score) formatted = String.format("%d", (long)score);
        else formatted = String.format("%s", score);
        return formatted + "x";
    }
    /**
     * Exact comparisons only, so multipliers with no case of their own, such as 1.0, get the
     * default style.
     */
    private class_124 getDefenseScoreColor(double score) {
        if (score == 0.0) return class_124.field_1080;
        if (score == 0.25) return class_124.field_1077;
        if (score == 0.5) return class_124.field_1060;
        if (score == 2.0) return class_124.field_1061;
        if (score >= 4.0) return class_124.field_1079;
        return class_124.field_1068;
    }
    /**
     * Exact comparisons as in the defense colours, with 1.0 given its own case here; other values,
     * such as 3.0, fall through to the default.
     */
    private class_124 getOffenseScoreColor(double score) {
        if (score == 0.0) return class_124.field_1064;
        if (score == 0.25) return class_124.field_1061;
        if (score == 0.5) return class_124.field_1065;
        if (score == 1.0) return class_124.field_1054;
        if (score == 2.0) return class_124.field_1060;
        if (score >= 4.0) return class_124.field_1077;
        return class_124.field_1068;
    }

    /**
     * Costruisce una lista di nomi tipo traducibili in base alle chiavi di traduzione fornite.
     */
    private class_2561 buildTranslatableTypeList(List<String> typeKeys) {
        // Every type name is appended to one parent text, so all of them share its base style.
        class_5250 typesText = class_2561.method_43473().method_27692(class_124.field_1068);
        List<String> sortedKeys = new ArrayList<>(typeKeys);
        Collections.sort(sortedKeys); // Ordina alfabeticamente le chiavi per coerenza

        for (int i = 0; i < sortedKeys.size(); i++) {
            // Costruisce la chiave di traduzione es. "type.ultratypechart.dark"
            String typeTranslationKey = "type.ultratypechart." + sortedKeys.get(i);
            typesText.method_10852(class_2561.method_43471(typeTranslationKey));

            // Commas go only between names, never after the last one.
            if (i < sortedKeys.size() - 1) {
                typesText.method_10852(class_2561.method_43470(", "));
            }
        }
        return typesText;
    }

}

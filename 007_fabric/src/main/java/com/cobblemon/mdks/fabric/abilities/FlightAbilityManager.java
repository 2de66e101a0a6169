/*
 * Controls who may fly, and is driven by onServerTick, which must run once per server tick.
 * Players in the two exempt game modes, or holding the fly permission, may always fly. Everyone
 * else needs all four custom armor pieces and stored fuel. Fuel is counted in ticks per player
 * UUID. It refills by 2 per tick while standing on the ground, up to 6000, and drains by 1 per
 * tick while flying. A warning sound and per-second messages fire in the last 200 ticks. After
 * each update the current armor and fuel state is sent to that player's client.
 */
package com.cobblemon.mdks.fabric.abilities;

import com.cobblemon.mdks.fabric.items.CustomArmor;
import com.cobblemon.mdks.fabric.network.FlightDataS2CPayload;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.lucko.fabric.api.permissions.v0.Permissions;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

public class FlightAbilityManager {

    /**
     * Fuel cap: 6000 ticks is 300 s at 20 ticks per second. Filling from empty at 2 per tick takes
     * 3000 ground ticks.
     */
    private static final int FLIGHT_DURATION_TICKS = 6000;
    /**
     * The last 200 ticks (10 s) of fuel trigger the countdown messages and sound.
     */
    private static final int WARNING_THRESHOLD_TICKS = 200;
    private static final boolean ENABLE_ARMOR_CHECK = false;

    /**
     * A missing entry means 0 fuel. Entries are removed on game-mode exemption or armor loss, so
     * re-equipping starts from empty.
     */
    private final Map<UUID, Integer> playerFlightFuel = new ConcurrentHashMap<>();
    /**
     * True once the warning sound has played in the current low-fuel stretch. It is reset by a
     * ground refill or by fuel rising above the threshold.
     */
    private final Map<UUID, Boolean> countdownPlayed = new ConcurrentHashMap<>();
    private final Map<UUID, Boolean> warningMessageSent = new ConcurrentHashMap<>();
    private final MinecraftServer server;

    public FlightAbilityManager(MinecraftServer server) {
        this.server = server;
    }

    /**
     * Per player, the update runs before the send, so the payload carries this tick's fuel.
     */
    public void onServerTick() {
        for (class_3222 player : server.method_3760().method_14571()) {
            handleFlightAbility(player);
            sendFlightDataToClient(player);
        }
    }

    /**
     * Drops fuel and flags for every player at once.
     */
    public void clearFlightData() {
        playerFlightFuel.clear();
        countdownPlayed.clear();
        warningMessageSent.clear();
    }

    /**
     * The checks are ordered: exempt game mode first, then permission, then armor. The first match
     * decides the tick.
     */
    private void handleFlightAbility(class_3222 player) {
        UUID playerUUID = player.method_5667();

        if (player.field_13974.method_14257() == class_1934.field_9220 || player.field_13974.method_14257() == class_1934.field_9219) {
            if (!player.method_31549().field_7478) {
                player.method_31549().field_7478 = true;
                // Resyncs the player's abilities to the client after the allow-flight flag
                // changes.
                player.method_7355();
            }
            playerFlightFuel.remove(playerUUID);
            countdownPlayed.remove(playerUUID);
            warningMessageSent.remove(playerUUID);
            return;
        }

        // Permission holders return before any fuel logic, so their stored fuel stays as it was.
        if (hasFlyPermission(player)) {
            if (!player.method_31549().field_7478) {
                player.method_31549().field_7478 = true;
                player.method_7355();
            }
            return;
        }

        boolean hasFullArmorSet = checkFullArmorSet(player);
        boolean isFlyingNow = player.method_31549().field_7479;

        // Read before the refill below, so the later checks use the old value. A player with 0
        // fuel on the ground stores 2 but is not allowed to fly until the next tick.
        int fuel = playerFlightFuel.getOrDefault(playerUUID, 0);

        if (hasFullArmorSet) {
            // Example: fuel 100, on the ground and not flying, is stored as 102. If the flying
            // flag is also set, the decrement below overwrites this with 99.
            if (player.method_24828()) {
                int newFuel = Math.min(fuel + 2, FLIGHT_DURATION_TICKS);
                playerFlightFuel.put(playerUUID, newFuel);
                countdownPlayed.put(playerUUID, false);
                warningMessageSent.put(playerUUID, false);
            }

            if (fuel > 0) {
                if (!player.method_31549().field_7478) {
                    player.method_31549().field_7478 = true;
                    player.method_7355();
                    player.method_43496(class_2561.method_43470("§eFlight ability enabled!"));
                }

                // Fuel drains only while the flying flag is on. Hovering with flight allowed but
                // off costs nothing.
                if (isFlyingNow) {
                    fuel--;
                    playerFlightFuel.put(playerUUID, fuel);

                    // A message fires on multiples of 20: fuel 200 prints "10s", 180 prints "9s",
                    // down to 20 printing "1s". Zero is excluded because flight ends there.
                    if (fuel <= WARNING_THRESHOLD_TICKS) {
                        if (fuel % 20 == 0 && fuel > 0) {
                            player.method_43496(class_2561.method_43470("§cRemaining " + (fuel / 20) + "s of flight!"));
                        }
                    } else {
                        warningMessageSent.put(playerUUID, false);
                    }

                    // Plays once when fuel first drops to 200 or below, then is suppressed until a
                    // refill or a return above 200 clears the flag.
                    if (fuel <= WARNING_THRESHOLD_TICKS && !countdownPlayed.getOrDefault(playerUUID, false)) {
                        player.method_37908().method_60511(player, player.method_23317(), player.method_23318(), player.method_23321(),
                                class_3417.field_14793, class_3419.field_15248,
                                1.0f, 1.0f);
                        countdownPlayed.put(playerUUID, true);
                    } else if (fuel > WARNING_THRESHOLD_TICKS) {
                        countdownPlayed.put(playerUUID, false);
                    }

                    // When the last tick is spent, flight is switched off and fuel is pinned at 0.
                    if (fuel <= 0) {
                        disableFlight(player, "§cYour flight time has ended.");
                        playerFlightFuel.put(playerUUID, 0);
                    }
                }
            } else {
                // Disables only if flight is still allowed, so the message is sent once rather
                // than every tick.
                if (player.method_31549().field_7478) {
                    disableFlight(player, "§cNo fuel for flight.");
                }
            }
        } else {
            // Losing any armor piece turns flight off and forgets all stored fuel.
            if (player.method_31549().field_7478) {
                disableFlight(player, "§cArmor removed - flight disabled.");
            }
            playerFlightFuel.remove(playerUUID);
            countdownPlayed.remove(playerUUID);
            warningMessageSent.remove(playerUUID);
        }
    }

    /**
     * Clears both the allow-flight and the currently-flying flags, so an airborne player starts
     * falling, then resyncs abilities and notifies the player.
     */
    private void disableFlight(class_3222 player, String message) {
        player.method_31549().field_7478 = false;
        player.method_31549().field_7479 = false;
        player.method_7355();
        player.method_43496(class_2561.method_43470(message));
    }

    /**
     * Compares items by identity against the four CustomArmor items. An empty slot or any other
     * item fails.
     */
    private boolean checkFullArmorSet(class_3222 player) {
        class_1799 helmet = player.method_6118(class_1304.field_6169);
        class_1799 chestplate = player.method_6118(class_1304.field_6174);
        class_1799 leggings = player.method_6118(class_1304.field_6172);
        class_1799 boots = player.method_6118(class_1304.field_6166);

        return helmet.method_7909() == CustomArmor.CUSTOM_HELMET &&
                chestplate.method_7909() == CustomArmor.CUSTOM_CHESTPLATE &&
                leggings.method_7909() == CustomArmor.CUSTOM_LEGGINGS &&
                boots.method_7909() == CustomArmor.CUSTOM_BOOTS;
    }

    /**
     * Reports stored fuel without changing it. The 1 is the command's success result.
     */
    public int checkFlightStatus(class_3222 player) {
        UUID playerUUID = player.method_5667();
        int fuel = playerFlightFuel.getOrDefault(playerUUID, 0);
        player.method_43496(class_2561.method_43470("§bRemaining flight fuel: " + formatTicksToSeconds(fuel)));
        return 1;
    }

    /**
     * Integer division truncates partial seconds. 6000 ticks gives 300 s, printed "5min 00s", and
     * 1190 ticks gives 59 s, printed "59s".
     */
    private String formatTicksToSeconds(int ticks) {
        long seconds = ticks / 20;
        long minutes = seconds / 60;
        long remainingSeconds = seconds % 60;

        return minutes > 0 ? String.format("%dmin %02ds", minutes, remainingSeconds) : String.format("%ds", seconds);
    }

    /**
     * Runs every tick for every online player, even when nothing changed.
     */
    private void sendFlightDataToClient(class_3222 player) {
        UUID playerUUID = player.method_5667();


        boolean hasArmor = checkFullArmorSet(player);
        int currentFuel = playerFlightFuel.getOrDefault(playerUUID, 0);

        // Exempt and permitted players are always sent no-armor and zero fuel, with the cap as the
        // maximum.
        if (player.field_13974.method_14257() == class_1934.field_9220 ||
                player.field_13974.method_14257() == class_1934.field_9219 ||
                hasFlyPermission(player)) {

            ServerPlayNetworking.send(player, new FlightDataS2CPayload(false, 0, FLIGHT_DURATION_TICKS));
        } else {
            ServerPlayNetworking.send(player, new FlightDataS2CPayload(hasArmor, currentFuel, FLIGHT_DURATION_TICKS));
        }
    }

    private boolean hasFlyPermission(class_3222 player) {
        return Permissions.check(player, "fabric-essentials.command.fly");
    }
}

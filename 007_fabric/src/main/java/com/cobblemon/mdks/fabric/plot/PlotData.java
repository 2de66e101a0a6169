package com.cobblemon.mdks.fabric.plot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.class_2338;

/**
 * Snapshot of one plot. PlotManager never edits a record in place; every change builds a new
 * record and swaps it in. The members set is stored as given, so the record is only as fixed as
 * that set.
 */
public record PlotData(
        UUID plotId,
        UUID ownerUUID,
        String ownerName,
        class_2338 centerPos,
        int size,
        Set<UUID> members,
        class_2338 spawnPos,
        boolean isPubliclyListed
) {
    /**
     * Sprawdza, czy dana pozycja (BlockPos) znajduje się w granicach tej działki.
     * Używa bounding box dla sprawdzenia (x, z).
     *
     * @param pos Pozycja do sprawdzenia.
     * @return true, jeśli pozycja jest w granicach działki, false w przeciwnym razie.
     */
    public boolean contains(class_2338 pos) {
        // Worked bounds for an odd size: size 5 with a centre of 10 gives halfSize 2, so the range
        // is 8..12, which is 5 blocks.
        int halfSize = size / 2;
        int minX = centerPos.method_10263() - halfSize;
        // For an even size the top edge drops by one: size 4 with a centre of 10 gives 8..11,
        // which is 4 blocks. A size of 0 gives 10..9, so such a plot contains no position.
        int maxX = centerPos.method_10263() + halfSize - (size % 2 == 0 ? 1 : 0);
        int minZ = centerPos.method_10260() - halfSize;
        int maxZ = centerPos.method_10260() + halfSize - (size % 2 == 0 ? 1 : 0);

        // Only the two horizontal axes are tested, so a plot covers every height.
        return pos.method_10263() >= minX && pos.method_10263() <= maxX &&
                pos.method_10260() >= minZ && pos.method_10260() <= maxZ;
    }

    /**
     * Sprawdza, czy ta działka nakłada się (przecina) z inną podaną działką.
     * Używa bounding box dla sprawdzenia (x, z).
     *
     * @param other Inna działka do sprawdzenia.
     * @return true, jeśli działki nakładają się, false w przeciwnym razie.
     */
    public boolean overlaps(PlotData other) {
        // These bounds must stay identical to the ones in contains. Otherwise a claim could pass
        // the overlap check yet share blocks with another plot.
        int thisMinX = centerPos.method_10263() - size / 2;
        int thisMaxX = centerPos.method_10263() + size / 2 - (size % 2 == 0 ? 1 : 0);
        int thisMinZ = centerPos.method_10260() - size / 2;
        int thisMaxZ = centerPos.method_10260() + size / 2 - (size % 2 == 0 ? 1 : 0);

        int otherMinX = other.centerPos().method_10263() - other.size() / 2;
        int otherMaxX = other.centerPos().method_10263() + other.size() / 2 - (other.size() % 2 == 0 ? 1 : 0);
        int otherMinZ = other.centerPos().method_10260() - other.size() / 2;
        int otherMaxZ = other.centerPos().method_10260() + other.size() / 2 - (other.size() % 2 == 0 ? 1 : 0);

        // Bounds are inclusive. Plots spanning 8..11 and 12..15 share no block and do not overlap,
        // while 8..12 and 12..15 do. When min exceeds max (size 0), the test is false against any
        // plot.
        boolean overlapX = Math.max(thisMinX, otherMinX) <= Math.min(thisMaxX, otherMaxX);
        boolean overlapZ = Math.max(thisMinZ, otherMinZ) <= Math.min(thisMaxZ, otherMaxZ);

        return overlapX && overlapZ;
    }

    /**
     * Sprawdza, czy podany gracz jest członkiem tej działki.
     *
     * @param playerUUID UUID gracza do sprawdzenia.
     * @return true, jeśli gracz jest członkiem, false w przeciwnym razie.
     */
    public boolean isMember(UUID playerUUID) {
        return members.contains(playerUUID);
    }

    /**
     * Zwraca nową instancję PlotData z zaktualizowanym statusem publicznego listingu.
     * Ponieważ rekordy są niemutowalne, musimy tworzyć nową instancję.
     */
    public PlotData withPubliclyListed(boolean status) {
        // The same members set is passed on, so both records share it.
        return new PlotData(plotId, ownerUUID, ownerName, centerPos, size, members, spawnPos, status);
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("plotId", plotId.toString());
        map.put("ownerUUID", ownerUUID.toString());
        map.put("ownerName", ownerName);

        Map<String, Integer> posMap = new HashMap<>();
        posMap.put("x", centerPos.method_10263());
        posMap.put("y", centerPos.method_10264());
        posMap.put("z", centerPos.method_10260());
        map.put("centerPos", posMap);

        map.put("size", size);
        // The set becomes a list, so member order in the file is not fixed.
        map.put("members", members.stream().map(UUID::toString).collect(Collectors.toList()));

        // The key is left out when there is no spawn; fromMap reads a missing key as null.
        if (spawnPos != null) {
            Map<String, Integer> spawnPosMap = new HashMap<>();
            spawnPosMap.put("x", spawnPos.method_10263());
            spawnPosMap.put("y", spawnPos.method_10264());
            spawnPosMap.put("z", spawnPos.method_10260());
            map.put("spawnPos", spawnPosMap);
        }
        map.put("isPubliclyListed", isPubliclyListed);

        return map;
    }

    @SuppressWarnings("unchecked")
    public static PlotData fromMap(Map<String, Object> map) {
        String plotIdString = (String) map.get("plotId");
        String ownerUUIDString = (String) map.get("ownerUUID");
        // The default applies only when the key is absent.
        String ownerName = (String) map.getOrDefault("ownerName", "Unknown Player");

        // Gson reads JSON numbers into Object-typed maps as Double, which is why these casts use
        // Double. intValue then drops any fraction.
        Map<String, Double> centerPosMapDouble = (Map<String, Double>) map.get("centerPos");
        Double sizeDouble = (Double) map.get("size");
        List<String> membersStrings = (List<String>) map.get("members");
        Map<String, Double> spawnPosMapDouble = (Map<String, Double>) map.get("spawnPos");
        Boolean isPubliclyListedBoolean = (Boolean) map.get("isPubliclyListed"); // Odczytaj status

        // ownerName, spawnPos and isPubliclyListed may be missing; every other field is required.
        if (plotIdString == null || ownerUUIDString == null || centerPosMapDouble == null || sizeDouble == null || membersStrings == null) {
            throw new IllegalArgumentException("Invalid plot data map: missing required fields.");
        }

        // UUID.fromString throws IllegalArgumentException on bad text. This is the same type as
        // the missing-field error, so loadPlots handles both the same way.
        UUID plotId = UUID.fromString(plotIdString);
        UUID ownerUUID = UUID.fromString(ownerUUIDString);
        class_2338 centerPos = new class_2338(centerPosMapDouble.get("x").intValue(), centerPosMapDouble.get("y").intValue(), centerPosMapDouble.get("z").intValue());
        int size = sizeDouble.intValue();

        Set<UUID> members = membersStrings.stream()
                .map(UUID::fromString)
                .collect(Collectors.toSet());

        class_2338 spawnPos = null;
        if (spawnPosMapDouble != null) {
            spawnPos = new class_2338(spawnPosMapDouble.get("x").intValue(), spawnPosMapDouble.get("y").intValue(), spawnPosMapDouble.get("z").intValue());
        }

        // Jeśli status nie jest obecny, domyślnie to false
        boolean isPubliclyListed = isPubliclyListedBoolean != null ? isPubliclyListedBoolean : false;

        return new PlotData(plotId, ownerUUID, ownerName, centerPos, size, members, spawnPos, isPubliclyListed);
    }
}

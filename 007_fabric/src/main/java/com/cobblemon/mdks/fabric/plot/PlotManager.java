package com.cobblemon.mdks.fabric.plot;

import com.cobblemon.mdks.fabric.AHMod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.stream.Collectors;

import net.minecraft.class_2338;
import net.minecraft.server.MinecraftServer;

/**
 * Holds every plot, grouped by owner UUID, and writes the whole set to one JSON file after each
 * successful change.
 */
public class PlotManager {

    private static PlotManager instance;

    // Mapa przechowująca listę działek dla każdego gracza (KLUCZ: UUID gracza)
    private final ConcurrentMap<UUID, List<PlotData>> playerPlots = new ConcurrentHashMap<>();

    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
    private File plotsFile; // Plik, w którym będziemy przechowywać dane o działkach

    private PlotManager() {}

    /**
     * The instance is created lazily on first call.
     */
    public static PlotManager getInstance() {
        if (instance == null) {
            instance = new PlotManager();
            AHMod.LOGGER.info("PlotManager: Instancja PlotManager została utworzona.");
        }
        return instance;
    }

    /**
     * Ustawia plik, w którym będą zapisywane i ładowane dane o działkach.
     * Powinno być wywołane raz z katalogu danych serwera.
     */
    public void setupPlotFile(File serverDataDir) {
        // This must run before loadPlots or savePlots. Until then, both log an error and do
        // nothing.
        plotsFile = new File(serverDataDir, "mdks_plots.json");
        AHMod.LOGGER.info("PlotManager: Plik danych działek ustawiony na: {}", plotsFile.getAbsolutePath());
    }

    /**
     * Próbuje zająć działkę dla danego gracza w określonej pozycji.
     * Sprawdza, czy nowa działka nie nakłada się na istniejące działki.
     *
     * @param playerUUID UUID gracza próbującego zająć działkę.
     * @param playerName Nazwa gracza próbującego zająć działkę.
     * @param centerPos Pozycja środka żądanej działki.
     * @param size Rozmiar żądanej działki.
     * @return true, jeśli działka została pomyślnie przydzielona, false w przeciwnym razie.
     */
    public boolean claimPlot(UUID playerUUID, String playerName, class_2338 centerPos, int size) {
        // Początkowo właściciel jest jedynym członkiem działki
        Set<UUID> initialMembers = new HashSet<>();
        initialMembers.add(playerUUID);

        // Every new plot gets a random ID, no spawn, and is not publicly listed.
        PlotData newPlot = new PlotData(UUID.randomUUID(), playerUUID, playerName, centerPos, size, initialMembers, null, false);

        // Sprawdź, czy nowa działka nie nakłada się na istniejące działki wszystkich graczy
        for (List<PlotData> plots : playerPlots.values()) {
            // The new plot is checked against every owner's plots, including the claimant's own,
            // so no two plots ever share a block.
            for (PlotData existingPlot : plots) {
                if (newPlot.overlaps(existingPlot)) {
                    AHMod.LOGGER.warn("PlotManager: Nowa działka gracza {} nakłada się na istniejącą działkę.", playerUUID);
                    return false;
                }
            }
        }

        // The plot is stored only after the overlap check passes, and the file is rewritten at
        // once.
        playerPlots.computeIfAbsent(playerUUID, k -> new ArrayList<>()).add(newPlot);
        AHMod.LOGGER.info("PlotManager: Gracz {} ({}) zajął działkę w pozycji: {} z ID: {}", playerName, playerUUID, centerPos.method_23854(), newPlot.plotId());
        savePlots(null); // Zapisz zmiany do pliku
        return true;
    }

    /**
     * Pobiera wszystkie działki należące do danego gracza.
     *
     * @param playerUUID UUID gracza.
     * @return Lista działek.
     */
    public List<PlotData> getPlayerPlots(UUID playerUUID) {
        // Returns a sorted copy. Updates remove a record and append its replacement, which moves
        // it to the end of the list. Sorting by plotId keeps the order independent of that.
        return playerPlots.getOrDefault(playerUUID, new ArrayList<>()).stream()
                .sorted(Comparator.comparing(PlotData::plotId)) // Posortuj dla spójności
                .collect(Collectors.toList());
    }

    /**
     * Pobiera konkretną działkę na podstawie jej unikalnego ID.
     *
     * @param plotId UUID działki do znalezienia.
     * @return PlotData jeśli działka istnieje, lub null.
     */
    public PlotData getPlotById(UUID plotId) {
        for (List<PlotData> plots : playerPlots.values()) {
            for (PlotData plot : plots) {
                if (plot.plotId().equals(plotId)) {
                    return plot;
                }
            }
        }
        return null;
    }

    /**
     * Pobiera listę **WSZYSTKICH** działek na serwerze, niezależnie od ich statusu publicznego listingu.
     * @return Posortowana lista wszystkich działek.
     */
    public List<PlotData> getAllPlots() {
        return playerPlots.values().stream()
                .flatMap(Collection::stream)
                .sorted(Comparator.comparing(PlotData::plotId))
                .collect(Collectors.toList());
    }

    /**
     * Sprawdza, czy dana pozycja (BlockPos) znajduje się wewnątrz któregokolwiek obszaru działki danego gracza.
     *
     * @param playerUUID UUID gracza.
     * @param pos Pozycja do sprawdzenia.
     * @return true, jeśli pozycja jest w posiadanej przez gracza działce, false w przeciwnym razie.
     */
    public boolean isInsidePlayerPlot(UUID playerUUID, class_2338 pos) {
        // Goes through getPlayerPlots, so it scans the owner's list only.
        List<PlotData> plots = getPlayerPlots(playerUUID);
        for (PlotData plot : plots) {
            if (plot.contains(pos)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sprawdza, czy dana pozycja (BlockPos) znajduje się wewnątrz jakiejkolwiek działki na serwerze.
     * Zwraca UUID gracza, któremu ta działka należy, lub null, jeśli pozycja nie znajduje się na żadnej działce.
     *
     * @param pos Pozycja do sprawdzenia.
     * @return UUID gracza, do którego należy działka, lub null.
     */
    public UUID getPlotOwner(class_2338 pos) {
        // Returns the map key. For plots added here, it equals the record's ownerUUID.
        for (Map.Entry<UUID, List<PlotData>> entry : playerPlots.entrySet()) {
            for (PlotData plot : entry.getValue()) {
                if (plot.contains(pos)) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Zwraca obiekt PlotData dla działki, która zawiera daną pozycję.
     * Jeśli żadna działka nie zawiera tej pozycji, zwraca null.
     *
     * @param pos Pozycja do sprawdzenia.
     * @return PlotData dla działki zawierającej pos, lub null.
     */
    public PlotData getPlotAt(class_2338 pos) {
        // claimPlot and expandPlot keep plots disjoint, so normally at most one plot matches.
        for (List<PlotData> plots : playerPlots.values()) {
            for (PlotData plot : plots) {
                if (plot.contains(pos)) {
                    return plot;
                }
            }
        }
        return null;
    }

    /**
     * Usuwa działkę o podanym ID.
     *
     * @param plotId UUID działki do usunięcia.
     * @return true, jeśli działka została pomyślnie usunięta, false jeśli nie znaleziono.
     */
    public boolean removePlot(UUID plotId) {
        for (Map.Entry<UUID, List<PlotData>> entry : playerPlots.entrySet()) {
            List<PlotData> plots = entry.getValue();
            // Unlike removePlotFromMemory, this leaves an emptied list in the map. The owner then
            // still appears in the file with an empty array.
            boolean removed = plots.removeIf(plot -> plot.plotId().equals(plotId));
            if (removed) {
                AHMod.LOGGER.info("PlotManager: Usunięto działkę z ID: {}", plotId);
                savePlots(null); // Zapisz zmiany do pliku
                return true;
            }
        }
        return false;
    }

    /**
     * Ustawia nowy punkt spawnu dla istniejącej działki.
     *
     * @param plotId UUID działki, dla której ustawiamy spawn.
     * @param newSpawnPos Nowa pozycja spawnu.
     * @return true, jeśli spawn został pomyślnie ustawiony, false w przeciwnym razie.
     */
    public boolean setPlotSpawn(UUID plotId, class_2338 newSpawnPos) {
        // contains ignores height, so any y inside the horizontal bounds is accepted as a spawn.
        PlotData existingPlot = getPlotById(plotId);
        if (existingPlot == null) {
            AHMod.LOGGER.warn("PlotManager: Nie znaleziono działki o ID {} do ustawienia spawnu.", plotId);
            return false;
        }

        // Upewnij się, że nowa pozycja spawnu jest wewnątrz granic działki
        if (!existingPlot.contains(newSpawnPos)) {
            AHMod.LOGGER.warn("PlotManager: Pozycja spawnu {} jest poza obszarem działki {}.", newSpawnPos.method_23854(), plotId);
            return false;
        }

        // Zaktualizuj działkę o nowy spawn. Zachowaj isPubliclyListed
        PlotData updatedPlot = new PlotData(
                existingPlot.plotId(),
                existingPlot.ownerUUID(),
                existingPlot.ownerName(),
                existingPlot.centerPos(),
                existingPlot.size(),
                existingPlot.members(),
                newSpawnPos,
                existingPlot.isPubliclyListed()
        );

        // The old record must be removed before the new one is added. Both share the plotId, so
        // removing afterwards would delete the new record too. Removal may also drop the owner's
        // key, which computeIfAbsent then recreates.
        removePlotFromMemory(existingPlot.ownerUUID(), existingPlot.plotId());
        playerPlots.computeIfAbsent(existingPlot.ownerUUID(), k -> new ArrayList<>()).add(updatedPlot);

        AHMod.LOGGER.info("PlotManager: Ustawiono spawn dla działki {} na pozycji {}.", plotId, newSpawnPos.method_23854());
        savePlots(null); // Zapisz zmiany do pliku
        return true;
    }

    /**
     * Zmienia rozmiar istniejącej działki.
     *
     * @param plotId UUID działki, którą chcemy rozszerzyć.
     * @param newSize Nowy rozmiar działki.
     * @return true, jeśli działka została pomyślnie rozszerzona, false w przeciwnym razie (np. nakładanie się).
     */
    public boolean expandPlot(UUID plotId, int newSize) {
        // newSize is not range-checked. A smaller value shrinks the plot, and 0 leaves it covering
        // no block.
        PlotData existingPlot = getPlotById(plotId);
        if (existingPlot == null) {
            AHMod.LOGGER.warn("PlotManager: Nie znaleziono działki o ID {} do rozszerzenia.", plotId);
            return false;
        }

        // Stwórz tymczasową działkę z nowymi wymiarami, aby sprawdzić nakładanie
        PlotData potentialNewPlot = new PlotData(existingPlot.plotId(), existingPlot.ownerUUID(), existingPlot.ownerName(),
                existingPlot.centerPos(), newSize, existingPlot.members(),
                existingPlot.spawnPos(), existingPlot.isPubliclyListed());

        // Sprawdź, czy rozszerzenie nie spowoduje nakładania się na inne działki
        for (List<PlotData> plots : playerPlots.values()) {
            for (PlotData otherPlot : plots) {
                // Pomiń tę samą działkę
                if (otherPlot.plotId().equals(plotId)) {
                    continue;
                }
                if (potentialNewPlot.overlaps(otherPlot)) {
                    AHMod.LOGGER.warn("PlotManager: Rozszerzenie działki {} do rozmiaru {} spowodowałoby nakładanie się na inną działkę {}.", plotId, newSize, otherPlot.plotId());
                    return false;
                }
            }
        }

        // Działka nie nakłada się, więc usuń starą i dodaj nową rozszerzoną działkę
        removePlotFromMemory(existingPlot.ownerUUID(), existingPlot.plotId());
        playerPlots.computeIfAbsent(existingPlot.ownerUUID(), k -> new ArrayList<>()).add(potentialNewPlot);

        AHMod.LOGGER.info("PlotManager: Rozszerzono działkę {} do rozmiaru {}.", plotId, newSize);
        savePlots(null); // Zapisz zmiany do pliku
        return true;
    }

    /**
     * Sprawdza, czy działka do teleportacji istnieje. Sama teleportacja nie odbywa się w tej klasie.
     *
     * @param plotId ID działki.
     * @return true, jeśli działka istnieje, false w przeciwnym razie.
     */
    public boolean teleportToPlot(UUID plotId) {
        // Only checks that the plot exists; the caller performs any teleport.
        return getPlotById(plotId) != null; // Po prostu sprawdza, czy działka istnieje
    }

    // Metody do zarządzania członkami działki
    public boolean addPlotMember(UUID plotId, UUID playerUUIDToAdd) {
        PlotData existingPlot = getPlotById(plotId);
        if (existingPlot == null) {
            AHMod.LOGGER.warn("PlotManager: Nie znaleziono działki o ID {} do dodania członka.", plotId);
            return false;
        }

        if (existingPlot.isMember(playerUUIDToAdd)) {
            AHMod.LOGGER.warn("PlotManager: Gracz {} jest już członkiem działki {}.", playerUUIDToAdd, plotId);
            return false;
        }

        // The members set is copied rather than edited, so the old record and anything sharing its
        // set stay unchanged.
        Set<UUID> updatedMembers = new HashSet<>(existingPlot.members());
        updatedMembers.add(playerUUIDToAdd);
        PlotData updatedPlot = new PlotData(existingPlot.plotId(), existingPlot.ownerUUID(), existingPlot.ownerName(), existingPlot.centerPos(), existingPlot.size(), updatedMembers, existingPlot.spawnPos(), existingPlot.isPubliclyListed());
        removePlotFromMemory(existingPlot.ownerUUID(), existingPlot.plotId());
        playerPlots.computeIfAbsent(existingPlot.ownerUUID(), k -> new ArrayList<>()).add(updatedPlot);

        AHMod.LOGGER.info("PlotManager: Dodano gracza {} do działki {}.", playerUUIDToAdd, plotId);
        savePlots(null); // Zapisz zmiany do pliku
        return true;
    }

    public boolean removePlotMember(UUID plotId, UUID playerUUIDToRemove) {
        PlotData existingPlot = getPlotById(plotId);
        if (existingPlot == null) {
            AHMod.LOGGER.warn("PlotManager: Nie znaleziono działki o ID {} do usunięcia członka.", plotId);
            return false;
        }

        // This runs before the owner check. The owner is a member from claimPlot onward, so an
        // owner removal gets past here and is rejected below.
        if (!existingPlot.isMember(playerUUIDToRemove)) {
            AHMod.LOGGER.warn("PlotManager: Gracz {} nie jest członkiem działki {}.", playerUUIDToRemove, plotId);
            return false;
        }

        // Nie można usunąć właściciela
        if (existingPlot.ownerUUID().equals(playerUUIDToRemove)) {
            AHMod.LOGGER.warn("PlotManager: Nie można usunąć właściciela {} z działki {}.", playerUUIDToRemove, plotId);
            return false;
        }

        Set<UUID> updatedMembers = new HashSet<>(existingPlot.members());
        updatedMembers.remove(playerUUIDToRemove);
        PlotData updatedPlot = new PlotData(existingPlot.plotId(), existingPlot.ownerUUID(), existingPlot.ownerName(), existingPlot.centerPos(), existingPlot.size(), updatedMembers, existingPlot.spawnPos(), existingPlot.isPubliclyListed());
        removePlotFromMemory(existingPlot.ownerUUID(), existingPlot.plotId());
        playerPlots.computeIfAbsent(existingPlot.ownerUUID(), k -> new ArrayList<>()).add(updatedPlot);

        AHMod.LOGGER.info("PlotManager: Usunięto gracza {} z działki {}.", playerUUIDToRemove, plotId);
        savePlots(null); // Zapisz zmiany do pliku
        return true;
    }

    public boolean setPlotPubliclyListed(UUID plotId, boolean isPublic) {
        PlotData existingPlot = getPlotById(plotId);
        if (existingPlot == null) {
            AHMod.LOGGER.warn("PlotManager: Nie znaleziono działki o ID {} do zmiany statusu publicznego listingu.", plotId);
            return false;
        }

        // When nothing changes, this reports success without rewriting the file.
        if (existingPlot.isPubliclyListed() == isPublic) {
            AHMod.LOGGER.info("PlotManager: Status publicznego listingu działki {} już jest ustawiony na {}. Brak zmian.", plotId, isPublic);
            return true; // Operacja zakończona sukcesem, ale bez zmian
        }

        PlotData updatedPlot = existingPlot.withPubliclyListed(isPublic);
        removePlotFromMemory(existingPlot.ownerUUID(), existingPlot.plotId());
        playerPlots.computeIfAbsent(existingPlot.ownerUUID(), k -> new ArrayList<>()).add(updatedPlot);

        AHMod.LOGGER.info("PlotManager: Zmieniono status publicznego listingu działki {} na {}.", plotId, isPublic);
        savePlots(null); // Zapisz zmiany do pliku
        return true;
    }

    /**
     * Drops the owner's key once the list is empty, so getPlotOwner and savePlots no longer see
     * that owner.
     */
    private void removePlotFromMemory(UUID ownerUUID, UUID plotId) {
        List<PlotData> plots = playerPlots.get(ownerUUID);
        if (plots != null) {
            plots.removeIf(plot -> plot.plotId().equals(plotId));
            if (plots.isEmpty()) {
                playerPlots.remove(ownerUUID);
                AHMod.LOGGER.info("PlotManager: Usunięto pustą listę działek dla gracza {}.", ownerUUID);
            }
        }
    }

    /**
     * Zapisuje aktualny stan wszystkich działek do pliku.
     */
    public void savePlots(MinecraftServer server) {
        if (plotsFile == null) {
            AHMod.LOGGER.error("PlotManager: Plik danych działek nie został ustawiony. Nie można zapisać działek.");
            return;
        }

        // FileWriter truncates the file, and the full current state is written each time.
        try (FileWriter writer = new FileWriter(plotsFile)) {
            // Tworzymy mapę, która będzie przechowywać dane w formacie JSON
            Map<String, List<Map<String, Object>>> serializablePlots = new HashMap<>();
            // Top-level JSON keys are owner UUID strings, and each value is that owner's plot
            // list.
            playerPlots.forEach((uuid, plots) -> {
                List<Map<String, Object>> plotMaps = plots.stream()
                        .map(PlotData::toMap)
                        .collect(Collectors.toList());
                serializablePlots.put(uuid.toString(), plotMaps);
            });

            gson.toJson(serializablePlots, writer);
            AHMod.LOGGER.info("PlotManager: Pomyślnie zapisano {} graczy z działkami do pliku: {}", playerPlots.size(), plotsFile.getAbsolutePath());
        } catch (IOException e) {
            AHMod.LOGGER.error("PlotManager: Błąd podczas zapisywania działek do pliku: " + e.getMessage(), e);
        }
    }

    /**
     * Wczytuje stan działek z pliku.
     */
    public void loadPlots(MinecraftServer server) {
        if (plotsFile == null) {
            AHMod.LOGGER.error("PlotManager: Plik danych działek nie został ustawiony. Nie można załadować działek.");
            return;
        }

        // A missing or empty file also clears whatever is in memory.
        if (!plotsFile.exists() || plotsFile.length() == 0) {
            AHMod.LOGGER.info("PlotManager: Brak istniejącego pliku działek lub plik jest pusty. Zaczynamy z pustą listą działek.");
            playerPlots.clear();
            return;
        }

        try (FileReader reader = new FileReader(plotsFile)) {
            // Definiujemy typ docelowy do deserializacji (Map, która odpowiada zapisanej strukturze)
            Type type = new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType();
            // Numbers in the result are Double, which is what PlotData.fromMap expects.
            Map<String, List<Map<String, Object>>> deserializedPlots = gson.fromJson(reader, type);

            // Memory is cleared only after the file has been opened and parsed. An earlier
            // IOException leaves the current plots untouched.
            playerPlots.clear(); // Zawsze czyścimy przed załadowaniem, aby uniknąć duplikatów po ponownym ładowaniu
            if (deserializedPlots != null) {
                deserializedPlots.forEach((uuidString, rawPlotsList) -> {
                    // A bad owner UUID or a plot missing a required field drops that owner's whole
                    // list; other owners still load.
                    try {
                        UUID playerUUID = UUID.fromString(uuidString);
                        // Mapujemy surowe dane na obiekty PlotData
                        List<PlotData> loadedPlots = rawPlotsList.stream()
                                .map(PlotData::fromMap)
                                .collect(Collectors.toList());
                        playerPlots.put(playerUUID, loadedPlots);
                    } catch (IllegalArgumentException e) {
                        AHMod.LOGGER.warn("PlotManager: Nieprawidłowy format UUID lub danych działki dla użytkownika {}: {}", uuidString, e.getMessage());
                    }
                });
            }
            AHMod.LOGGER.info("PlotManager: Ładowanie danych działek z pliku zakończone.");
        } catch (IOException e) {
            AHMod.LOGGER.error("PlotManager: Błąd podczas ładowania działek z pliku: " + e.getMessage(), e);
        }
    }
}

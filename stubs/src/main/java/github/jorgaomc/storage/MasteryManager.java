// Stand-in for the mastery (research) mod's MasteryManager: every species has one research task, "catch 5 of it"; a player's
// progress rises with each capture of that species (the mod's own listener on Cobblemon's POKEMON_CAPTURED).
package github.jorgaomc.storage;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import github.jorgaomc.tasks.SpeciesTasks;
import github.jorgaomc.tasks.TaskDefinition;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class MasteryManager {
    private static final MasteryManager INSTANCE = new MasteryManager();
    public static final int CAPTURES_PER_SPECIES = 5;

    private final Map<UUID, Map<String, SpeciesMastery>> players = new ConcurrentHashMap<>();

    private MasteryManager() {
        CobblemonEvents.POKEMON_CAPTURED.subscribe(Priority.HIGH, event -> {
            if (event.getPlayer() == null) return;
            String key = event.getPokemon().getSpecies().getResourceIdentifier().toString();
            getOrCreate(event.getPlayer().method_5667(), key).addProgress("capture", 1);
        });
    }

    public static MasteryManager get() { return INSTANCE; }

    public SpeciesMastery getPlayerMastery(UUID player, String speciesKey) {
        Map<String, SpeciesMastery> m = players.get(player);
        return m == null ? null : m.get(normalize(speciesKey));
    }

    public SpeciesMastery getOrCreate(UUID player, String speciesKey) {
        return players.computeIfAbsent(player, k -> new ConcurrentHashMap<>()).computeIfAbsent(normalize(speciesKey), k -> new SpeciesMastery());
    }

    public SpeciesTasks getSpeciesTasks(String speciesKey) {
        return new SpeciesTasks(List.of(new TaskDefinition("capture", TaskDefinition.Type.CAPTURE_THIS, CAPTURES_PER_SPECIES)));
    }

    private static String normalize(String key) { return key.contains(":") ? key : "cobblemon:" + key; }
}

// Stand-in for the mastery (research) mod's TaskDefinition: one research task of a species (its id, kind and amount).
package github.jorgaomc.tasks;

public class TaskDefinition {
    public String id;
    public Type type;
    public Integer amount;
    public Integer friendship;

    public TaskDefinition(String id, Type type, Integer amount) {
        this.id = id;
        this.type = type;
        this.amount = amount;
    }

    public int getAmountOrDefault(int fallback) { return amount != null ? amount : fallback; }

    /** The kinds of research task. */
    public enum Type { CAPTURE_THIS, DEFEAT_ANY_COUNT, DEFEAT_SPECIES, DEFEAT_TYPE_COUNT, EVOLVE_THIS, FRIENDSHIP_AT_LEAST, LEVEL_UP_COUNT, FISH_THIS, RIDE_DISTANCE_BLOCKS }
}

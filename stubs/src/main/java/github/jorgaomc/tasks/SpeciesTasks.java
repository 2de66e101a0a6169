// Stand-in for the mastery (research) mod's SpeciesTasks: the research tasks of one species.
package github.jorgaomc.tasks;

import java.util.List;

public class SpeciesTasks {
    public List<TaskDefinition> tasks;

    public SpeciesTasks(List<TaskDefinition> tasks) { this.tasks = tasks; }
}

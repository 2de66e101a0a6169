// Stand-in for Minecraft's WrittenBookContentComponent (net.minecraft.component.type.WrittenBookContentComponent): a signed book's
// title, author, generation and pages.
package net.minecraft;

import java.util.List;

public record class_9302(class_9262<String> title, String author, int generation, List<class_9262<class_2561>> pages, boolean resolved) {
    public List<class_9262<class_2561>> comp_2422() { return pages; }
}

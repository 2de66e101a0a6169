// Stand-in for Minecraft's SmithingTemplateItem (net.minecraft.item.SmithingTemplateItem): a smithing template with its tooltip texts.
package net.minecraft;

import java.util.List;

public class class_8052 extends class_1792 {
    private final class_2561 appliesTo, ingredients, title, baseSlotDescription, additionsSlotDescription;

    public class_8052(class_2561 appliesTo, class_2561 ingredients, class_2561 title, class_2561 baseSlotDescription,
                      class_2561 additionsSlotDescription, List<class_2960> emptyBaseSlotTextures, List<class_2960> emptyAdditionsSlotTextures,
                      class_7696... requiredFeatures) {
        super(new class_1793());
        this.appliesTo = appliesTo;
        this.ingredients = ingredients;
        this.title = title;
        this.baseSlotDescription = baseSlotDescription;
        this.additionsSlotDescription = additionsSlotDescription;
    }

    /**
     * Adds plain English lines without colours, where SmithingTemplateItem uses translated,
     * formatted headings.
     */
    @Override public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {
        tooltip.add(title);
        tooltip.add(class_2561.method_43470(""));
        tooltip.add(class_2561.method_43470("Applies to:"));
        tooltip.add(class_2561.method_43470(" ").method_10852(appliesTo));
        tooltip.add(class_2561.method_43470("Ingredients:"));
        tooltip.add(class_2561.method_43470(" ").method_10852(ingredients));
    }
}

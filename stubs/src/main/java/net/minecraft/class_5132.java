// Stand-in for Minecraft's DefaultAttributeContainer (net.minecraft.entity.attribute.DefaultAttributeContainer): base attribute values of an entity type.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds plain base values per attribute, unlike Minecraft's container, which builds attribute
 * instances that can carry modifiers.
 */
public class class_5132 {
    private final Map<class_1320, Double> values;

    private class_5132(Map<class_1320, Double> values) { this.values = values; }

    public double method_26864(class_6880<class_1320> attribute) {
        Double v = values.get(attribute.comp_349());
        if (v == null) throw new IllegalArgumentException("Can't find attribute " + attribute.comp_349());
        return v;
    }

    public boolean method_27310(class_6880<class_1320> attribute) { return values.containsKey(attribute.comp_349()); }

    /** DefaultAttributeContainer.Builder. */
    public static class class_5133 {
        private final Map<class_1320, Double> values = new LinkedHashMap<>();

        public class_5133 method_26867(class_6880<class_1320> attribute) { values.put(attribute.comp_349(), attribute.comp_349().method_6169()); return this; }
        public class_5133 method_26868(class_6880<class_1320> attribute, double value) { values.put(attribute.comp_349(), value); return this; }
        public class_5132 method_26866() { return new class_5132(new LinkedHashMap<>(values)); }
    }
}

// Stand-in for Fabric API's FabricItemGroupEntries: the entries of a creative tab that a modifyEntries listener adds to.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.List;
import net.minecraft.class_1761;
import net.minecraft.class_1799;

public class FabricItemGroupEntries implements class_1761.class_7704 {
    private final List<class_1799> stacks;

    public FabricItemGroupEntries(List<class_1799> stacks) { this.stacks = stacks; }

    @Override public void method_45417(class_1799 stack, Object visibility) { stacks.add(stack); }
}

// Stand-in for Minecraft's EquipmentSlot: the armour slots (feet, legs, chest, head).
package net.minecraft;

public enum class_1304 {
    field_6166, field_6172, field_6174, field_6169
}

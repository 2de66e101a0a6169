// Stand-in for Minecraft's AttributeModifiersComponent (net.minecraft.component.type.AttributeModifiersComponent): here the attack
// damage and attack speed bonuses a tool gives.
package net.minecraft;

public record class_9285(double attackDamage, double attackSpeed) {}

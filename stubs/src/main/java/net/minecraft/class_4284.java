// Stand-in for Minecraft's DataFixTypes (net.minecraft.datafixer.DataFixTypes): which data fixer a saved file would go through.
package net.minecraft;

public enum class_4284 {
    field_19212 // the saved-data kind PokeEuroManager names
}

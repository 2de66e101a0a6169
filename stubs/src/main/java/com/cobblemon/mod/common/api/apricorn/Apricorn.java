// Stand-in for Cobblemon's Apricorn: the seven apricorn colours.
package com.cobblemon.mod.common.api.apricorn;

public enum Apricorn { BLACK, BLUE, GREEN, PINK, RED, WHITE, YELLOW }

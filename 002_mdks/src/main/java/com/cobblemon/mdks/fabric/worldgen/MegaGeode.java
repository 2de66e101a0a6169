/*
 * Empty class with no fields or methods.
 */
package com.cobblemon.mdks.fabric.worldgen;

public class MegaGeode {
}

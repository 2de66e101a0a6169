// Stand-in for Cobblemon's CobblemonConfig: the settings the project reads, at Cobblemon's defaults.
package com.cobblemon.mod.common.config;

public class CobblemonConfig {
    private float shinyNoticeParticlesDistance = 24f;

    public float getShinyNoticeParticlesDistance() { return shinyNoticeParticlesDistance; }
}

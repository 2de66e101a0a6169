// Stand-in for Minecraft's Advancement (net.minecraft.advancement.Advancement): parent, display, rewards, criteria.
package net.minecraft;

import java.util.Map;
import java.util.Optional;

public record class_161(Optional<class_2960> parent, Optional<class_185> display, class_170 rewards, Map<String, ?> criteria,
                        class_8782 requirements, boolean sendsTelemetryEvent) {}

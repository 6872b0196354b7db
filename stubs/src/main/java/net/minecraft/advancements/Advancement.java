// Stand-in for Minecraft: Advancement, only what WelroLio calls.
package net.minecraft.advancements;

import java.util.List;
import java.util.Optional;

/** Done once every criterion is completed. */
public record Advancement(Optional<DisplayInfo> display, List<String> criteria) {}

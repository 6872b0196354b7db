// Stand-in for Minecraft: AdvancementHolder, only what WelroLio calls.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public record AdvancementHolder(ResourceLocation id, Advancement value) {}

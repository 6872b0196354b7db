// Stand-in for Tensura: ITrulyUnique, only what WelroLio calls.
package io.github.manasmods.tensura.storage.unique;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

/** The unique skills already claimed in a world, and by whom. */
public interface ITrulyUnique {
    boolean hasSkill(ResourceLocation skill);

    void addSkill(ResourceLocation skill, UUID owner);
}

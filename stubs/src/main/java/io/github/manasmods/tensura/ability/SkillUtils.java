// Stand-in for Tensura: SkillUtils, only what WelroLio calls.
package io.github.manasmods.tensura.ability;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;

import net.minecraft.server.level.ServerPlayer;

public final class SkillUtils {
    private SkillUtils() {}

    /** Learned for good, not as a temporary skill. */
    public static boolean hasSkillFully(ServerPlayer player, ManasSkill skill) {
        return SkillAPI.getSkillsFrom(player).getSkill(skill.getRegistryName())
                .filter(instance -> !instance.isTemporarySkill()).isPresent();
    }
}

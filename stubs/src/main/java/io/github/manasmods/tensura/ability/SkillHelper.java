// Stand-in for Tensura: SkillHelper, only what WelroLio calls.
package io.github.manasmods.tensura.ability;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;

import net.minecraft.server.level.ServerPlayer;

public final class SkillHelper {
    private SkillHelper() {}

    public static boolean learnSkill(ServerPlayer player, ManasSkill skill) {
        return learnSkill(player, new TensuraSkillInstance(skill));
    }

    /** False when an {@code UNLOCK_SKILL} listener refused the skill. */
    public static boolean learnSkill(ServerPlayer player, ManasSkillInstance instance) {
        return SkillAPI.getSkillsFrom(player).learnSkill(instance);
    }
}

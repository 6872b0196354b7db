// Stand-in for Tensura: AbilityGrantCommand, only what WelroLio calls.
package io.github.manasmods.tensura.command.edit.ability;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;

/** The grant backends of Tensura's ability edit command. */
public class AbilityGrantCommand {
    /** @return true when at least one target learned the ability. */
    public boolean grant(CommandSourceStack source, EntitySelector targets, Holder<ManasSkill> ability) {
        boolean granted = false;
        for (ServerPlayer player : targets.findPlayers(source)) {
            granted |= SkillHelper.learnSkill(player, ability.value());
        }
        return granted;
    }

    public static void grantAllAbility(CommandSourceStack source, EntitySelector targets, Predicate<ManasSkill> predicate) {
        for (ServerPlayer player : targets.findPlayers(source)) {
            for (ManasSkill skill : matching(predicate)) SkillHelper.learnSkill(player, skill);
        }
    }

    public static void grantRandomAbility(CommandSourceStack source, EntitySelector targets, Predicate<ManasSkill> predicate) {
        List<ManasSkill> pool = matching(predicate);
        if (pool.isEmpty()) return;
        for (ServerPlayer player : targets.findPlayers(source)) {
            SkillHelper.learnSkill(player, pool.get(player.getRandom().nextInt(pool.size())));
        }
    }

    private static List<ManasSkill> matching(Predicate<ManasSkill> predicate) {
        List<ManasSkill> skills = new ArrayList<>();
        for (ManasSkill skill : SkillAPI.getSkillRegistry()) if (predicate.test(skill)) skills.add(skill);
        return skills;
    }
}

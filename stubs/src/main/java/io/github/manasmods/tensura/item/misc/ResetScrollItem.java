// Stand-in for Tensura: ResetScrollItem, only what WelroLio calls.
package io.github.manasmods.tensura.item.misc;

import io.github.manasmods.manascore.race.api.RaceAPI;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.manascore.skill.impl.SkillStorage;
import io.github.manasmods.tensura.storage.TensuraStorages;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;

public class ResetScrollItem extends Item {
    /** Takes the player's race and skills and counts the reset. */
    public static void resetEverything(ServerPlayer player) {
        RaceAPI.getRaceFrom(player).setRace(null, false, false, null);
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        for (ManasSkillInstance instance : List.copyOf(storage.getLearnedSkills())) {
            storage.forgetSkill(instance.getSkillId(), null);
        }
        TensuraStorages.PlayerData data = TensuraStorages.getPlayerDataFrom(player);
        data.setResetCounter(data.getResetCounter() + 1);
    }
}

// Stand-in for Tensura: its start, only what WelroLio calls.
package io.github.manasmods.tensura;

import io.github.manasmods.manascore.config.ConfigRegistry;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.ability.skill.Skill.SkillType;
import io.github.manasmods.tensura.config.ReincarnationConfig;
import io.github.manasmods.tensura.config.ability.SkillConfig;
import io.github.manasmods.tensura.config.entity.PlayerConfig;
import io.github.manasmods.tensura.config.race.HumanConfig;
import io.github.manasmods.tensura.item.misc.ResetScrollItem;
import io.github.manasmods.tensura.race.template.EvolutionRequirement;
import io.github.manasmods.tensura.registry.race.TensuraRaces;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;

/** What Tensura sets up at start: its configs, the Human race, two items and a handful of skills. */
public final class Tensura {
    private static boolean started;

    private Tensura() {}

    public static synchronized void init() {
        if (started) return;
        started = true;
        ConfigRegistry.registerConfig(new SkillConfig());
        ConfigRegistry.registerConfig(new PlayerConfig());
        ConfigRegistry.registerConfig(new ReincarnationConfig());
        ConfigRegistry.registerConfig(new HumanConfig());
        TensuraRaces.HUMAN.get();
        // This stub registers only these eight skills and two items, while Tensura registers far
        // more.
        skill("great_sage", new Skill(SkillType.UNIQUE, 75000));
        skill("predator", new Skill(SkillType.UNIQUE, 50000));
        skill("berserker", new Skill(SkillType.UNIQUE, 40000));
        skill("cook", new Skill(SkillType.UNIQUE, 20000));
        skill("chef", new Skill(SkillType.UNIQUE, 30000));
        skill("magic_sense", new Skill(SkillType.EXTRA));
        skill("flame_manipulation", new Skill(SkillType.EXTRA));
        skill("poison_resistance", new Skill(SkillType.RESISTANCE));
        Registry.register(BuiltInRegistries.ITEM, id("daemon_essence"), new Item());
        Registry.register(BuiltInRegistries.ITEM, id("reset_scroll"), new ResetScrollItem());
        NeoForge.EVENT_BUS.addListener(LivingEntityUseItemEvent.Finish.class, EvolutionRequirement::countConsumed);
    }

    private static void skill(String path, Skill skill) {
        SkillAPI.getSkillRegistry().register(id(path), () -> skill);
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("tensura", path);
    }
}

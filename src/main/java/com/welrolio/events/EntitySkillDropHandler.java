package com.welrolio.events;

import com.welrolio.WelroLio;
import com.welrolio.config.EntitySkillDropConfig;

import dev.architectury.registry.registries.Registrar;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.manascore.skill.impl.SkillStorage;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.skill.Skill;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * On a mob's death killed by a player, roll for skill drops and grant the skill via
 * {@link SkillHelper#learnSkill} on success.
 *
 * The drops come from one of two modes: rarity mode (a random skill the victim knew, rolled at a
 * chance for its skill type) or the manual per-entity drops in {@code EntitySkillDropConfig}.
 */
public final class EntitySkillDropHandler {

    private EntitySkillDropHandler() {
    }

    /**
     * Server side only. Only deaths whose source entity is a ServerPlayer roll anything.
     */
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.level().isClientSide()) {
            return;
        }
        if (!(event.getSource().getEntity() instanceof ServerPlayer killer)) {
            return;
        }

        // Rarity mode on -> drop from the victim's own skills; off -> manual drops by entity id
        if (EntitySkillDropConfig.useRarityDrops()) {
            // While rarity mode is on, the manual drop list is never rolled, even if it is active.
            rarityDrop(victim, killer);
            return;
        }

        if (!EntitySkillDropConfig.isActive()) {
            return;
        }
        ResourceLocation victimId = BuiltInRegistries.ENTITY_TYPE.getKey(victim.getType());
        List<EntitySkillDropConfig.Drop> drops = EntitySkillDropConfig.getDrops(victimId);
        if (drops.isEmpty()) {
            return;
        }

        Registrar<ManasSkill> registry = SkillAPI.getSkillRegistry();
        // Each drop is rolled on its own, so one kill can grant several skills.
        for (EntitySkillDropConfig.Drop drop : drops) {
            // nextDouble is in [0, 1). A chance of 0 never hits, 1 always hits, and 0.25 hits when
            // the roll is below 0.25.
            if (killer.getRandom().nextDouble() >= drop.chance()) {
                continue; // missed the roll
            }
            // An unknown skill id is logged on every kill and skipped. The remaining drops are
            // still rolled.
            ManasSkill skill = registry.get(drop.skill());
            if (skill == null) {
                WelroLio.LOGGER.warn(
                        "[WelroLio] Skill drop references unknown skill '{}' (from {})",
                        drop.skill(), victimId);
                continue;
            }
            if (SkillHelper.learnSkill(killer, skill)) {
                WelroLio.LOGGER.debug("[WelroLio] {} learned {} from killing {}",
                        killer.getName().getString(), drop.skill(), victimId);
            }
        }
    }

    /**
     * Rarity mode: one of the victim's learned skills is picked at random, then rolled at the
     * chance configured for that skill's type. On success the killer learns it through
     * {@link SkillHelper#learnSkill}.
     */
    private static void rarityDrop(LivingEntity victim, ServerPlayer killer) {
        SkillStorage storage = SkillAPI.getSkillsFrom(victim);
        // Copied into a list so a skill can be picked by index.
        List<ManasSkillInstance> learned = new ArrayList<>(storage.getLearnedSkills());
        if (learned.isEmpty()) {
            return; // nothing to take
        }

        // The pick is uniform. If the chosen skill is not a Tensura Skill, nothing drops on this
        // kill and there is no re-pick.
        ManasSkillInstance chosen = learned.get(killer.getRandom().nextInt(learned.size()));
        ManasSkill skill = chosen.getSkill();
        if (!(skill instanceof Skill tensuraSkill)) {
            return; // only Tensura skills are dropped
        }

        // Chance by skill type; 0 or less -> never dropped.
        double chance = EntitySkillDropConfig.rarityChance(tensuraSkill.getType());
        // A chance of 1 or more always passes the roll.
        if (chance <= 0.0 || killer.getRandom().nextDouble() >= chance) {
            return;
        }

        if (SkillHelper.learnSkill(killer, skill)) {
            WelroLio.LOGGER.debug("[WelroLio] {} learned {} ({}) from killing {}",
                    killer.getName().getString(), skill.getRegistryName(), tensuraSkill.getType(),
                    BuiltInRegistries.ENTITY_TYPE.getKey(victim.getType()));
        }
    }
}

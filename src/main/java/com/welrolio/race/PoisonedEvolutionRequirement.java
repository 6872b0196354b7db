/*
 * Evolution requirement met only while the entity carries the vanilla poison effect.
 */
package com.welrolio.race;

import io.github.manasmods.manascore.race.api.ManasRaceInstance;
import io.github.manasmods.tensura.race.template.EvolutionRequirement;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

public class PoisonedEvolutionRequirement extends EvolutionRequirement {

    @Override
    public float getProgress(ManasRaceInstance manasRaceInstance, LivingEntity livingEntity) {
        // All or nothing: progress is 1 while poison is active and falls back to 0 once the effect
        // ends.
        return livingEntity.hasEffect(MobEffects.POISON) ? 1 : 0;
    }

    @Override
    public Component getRequirementComponent(ManasRaceInstance manasRaceInstance, LivingEntity livingEntity) {
        // The display text comes from this translation key.
        return Component.translatable("welrolio.evolution_menu.poisoned_requirement");
    }
}

// Stand-in for ManasCore: ManasSkill, only what WelroLio calls.
package io.github.manasmods.manascore.skill.api;

import io.github.manasmods.manascore.network.api.util.Changeable;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class ManasSkill {
    public ResourceLocation getRegistryName() { return SkillAPI.getSkillRegistry().getId(this); }

    /** Translated from {@code <namespace>.skill.<path>}. */
    public MutableComponent getName() {
        ResourceLocation id = getRegistryName();
        return Component.translatable(id.getNamespace() + ".skill." + id.getPath());
    }

    public ManasSkillInstance createDefaultInstance() { return new ManasSkillInstance(this); }

    /** Called when the owner damages {@code target}; may change the amount, false cancels the hit. */
    public boolean onDamageEntity(ManasSkillInstance instance, LivingEntity owner, LivingEntity target,
                                  DamageSource source, Changeable<Float> amount) {
        return true;
    }
}

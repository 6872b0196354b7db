// Stand-in for ManasCore: ManasSkillInstance, only what WelroLio calls.
package io.github.manasmods.manascore.skill.api;

import io.github.manasmods.manascore.network.api.util.Changeable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

/** A skill as one entity has it. */
public class ManasSkillInstance {
    private final ManasSkill skill;
    @Nullable private ManasSkill parentSkill;
    @Nullable private CompoundTag tag;
    private int mastery;
    /** Ticks until a temporary skill is removed; -1 for a permanent one. */
    private int removeTime = -1;

    public ManasSkillInstance(ManasSkill skill) { this.skill = skill; }

    public ManasSkill getSkill() { return skill; }

    public ResourceLocation getSkillId() { return skill.getRegistryName(); }

    @Nullable
    public ManasSkill getParentSkill() { return parentSkill; }

    public void setParentSkill(@Nullable ManasSkill parentSkill) { this.parentSkill = parentSkill; }

    public int getMastery() { return mastery; }

    public void setMastery(int mastery) { this.mastery = mastery; }

    public boolean isTemporarySkill() { return removeTime != -1; }

    /**
     * Unlike ManasCore, which removes a temporary skill once its time runs out, nothing in this
     * stub counts removeTime down or removes the skill.
     */
    public void setRemoveTime(int removeTime) { this.removeTime = removeTime; }

    @Nullable
    public CompoundTag getTag() { return tag; }

    public CompoundTag getOrCreateTag() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public boolean onDamageEntity(LivingEntity owner, LivingEntity target, DamageSource source, Changeable<Float> amount) {
        return skill.onDamageEntity(this, owner, target, source, amount);
    }
}

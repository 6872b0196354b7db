// Stand-in for ManasCore: SkillStorage, only what WelroLio calls.
package io.github.manasmods.manascore.skill.impl;

import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillEvents;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

/** The skills one entity has learned. */
public class SkillStorage {
    private final LivingEntity owner;
    private final Map<ResourceLocation, ManasSkillInstance> skills = new LinkedHashMap<>();

    public SkillStorage(LivingEntity owner) { this.owner = owner; }

    public Collection<ManasSkillInstance> getLearnedSkills() { return Collections.unmodifiableCollection(skills.values()); }

    public Optional<ManasSkillInstance> getSkill(ResourceLocation id) { return Optional.ofNullable(skills.get(id)); }

    /** Fires {@code UNLOCK_SKILL}; learns the skill and tells a player so unless a listener interrupts. */
    public boolean learnSkill(ManasSkillInstance instance) {
        Changeable<Component> message = Changeable.of(Component.literal("Skill acquired: ").append(instance.getSkill().getName()));
        if (SkillEvents.UNLOCK_SKILL.invoker().unlockSkill(instance, owner, message).interruptsFurtherEvaluation()) return false;
        skills.put(instance.getSkillId(), instance);
        if (message.get() != null && owner instanceof ServerPlayer player) player.sendSystemMessage(message.get());
        return true;
    }

    public void forgetSkill(ResourceLocation id, @Nullable Component message) {
        if (skills.remove(id) != null && message != null && owner instanceof ServerPlayer player) {
            player.sendSystemMessage(message);
        }
    }
}

// Stand-in for ManasCore: SkillEvents, only what WelroLio calls.
package io.github.manasmods.manascore.skill.api;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;

import io.github.manasmods.manascore.network.api.util.Changeable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public final class SkillEvents {
    private SkillEvents() {}

    /** Fired before an entity learns a skill; interrupting refuses it. */
    public static final Event<UnlockSkill> UNLOCK_SKILL = EventFactory.createEventResult(UnlockSkill.class);

    @FunctionalInterface
    public interface UnlockSkill {
        EventResult unlockSkill(ManasSkillInstance instance, LivingEntity owner, Changeable<Component> message);
    }
}

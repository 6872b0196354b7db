// Stand-in for Tensura: TensuraSkillEvents, only what WelroLio calls.
package io.github.manasmods.tensura.event;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;

import net.minecraft.world.entity.LivingEntity;

public final class TensuraSkillEvents {
    private TensuraSkillEvents() {}

    /** Fired before a plunderer takes a skill from its victim; the plunderer then learns it. */
    public static final Event<SkillPlunder> SKILL_PLUNDER = EventFactory.createEventResult(SkillPlunder.class);

    @FunctionalInterface
    public interface SkillPlunder {
        EventResult plunder(LivingEntity victim, LivingEntity plunderer, boolean steal, ManasSkillInstance skill);
    }
}

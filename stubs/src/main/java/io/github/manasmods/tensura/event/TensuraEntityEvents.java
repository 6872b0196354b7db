// Stand-in for Tensura: TensuraEntityEvents, only what WelroLio calls.
package io.github.manasmods.tensura.event;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

public final class TensuraEntityEvents {
    private TensuraEntityEvents() {}

    /** Fired before an attribute's base value changes; interrupting keeps the old value. */
    public static final Event<AttributeBaseChange> ATTRIBUTE_BASE_CHANGE_EVENT =
            EventFactory.createEventResult(AttributeBaseChange.class);

    @FunctionalInterface
    public interface AttributeBaseChange {
        EventResult onChange(LivingEntity entity, AttributeInstance instance, double oldValue, double newValue);
    }
}

// Stand-in for ManasCore: RaceEvents, only what WelroLio calls.
package io.github.manasmods.manascore.race.api;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

public final class RaceEvents {
    private RaceEvents() {}

    /** Fired before an entity's race changes; interrupting keeps the old race. */
    public static final Event<SetRace> SET_RACE = EventFactory.createEventResult(SetRace.class);

    @FunctionalInterface
    public interface SetRace {
        EventResult set(@Nullable ManasRaceInstance oldInstance, LivingEntity living, @Nullable ManasRaceInstance newInstance,
                        boolean evolution, boolean teleportToSpawn, @Nullable Component raceMessage);
    }
}

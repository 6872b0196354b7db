// Stand-in for ManasCore: RaceStorage, only what WelroLio calls.
package io.github.manasmods.manascore.race.impl;

import io.github.manasmods.manascore.race.api.ManasRace;
import io.github.manasmods.manascore.race.api.ManasRaceInstance;
import io.github.manasmods.manascore.race.api.RaceEvents;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

/** One entity's race. */
public class RaceStorage {
    private final LivingEntity owner;
    @Nullable private ManasRaceInstance race;

    public RaceStorage(LivingEntity owner) { this.owner = owner; }

    public Optional<ManasRaceInstance> getRace() { return Optional.ofNullable(race); }

    /** Fires {@code SET_RACE}; unless a listener interrupts, swaps the race and its attribute modifiers. */
    public boolean setRace(@Nullable ManasRace newRace, boolean evolution, boolean teleportToSpawn,
                           @Nullable Component raceMessage) {
        ManasRaceInstance old = race;
        ManasRaceInstance next = newRace == null ? null : new ManasRaceInstance(newRace);
        if (RaceEvents.SET_RACE.invoker().set(old, owner, next, evolution, teleportToSpawn, raceMessage)
                .interruptsFurtherEvaluation()) return false;
        if (old != null) old.getRace().removeAttributeModifiers(old, owner);
        race = next;
        if (next != null) newRace.addAttributeModifiers(next, owner);
        if (raceMessage != null && owner instanceof ServerPlayer player) player.sendSystemMessage(raceMessage);
        return true;
    }
}

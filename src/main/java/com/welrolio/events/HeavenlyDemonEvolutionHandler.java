/*
 * Listens for a living entity finishing an item use and evolves a player into the Heavenly Demon
 * race. Each check returns early on failure: the user must be a server player, and the item's
 * registry id must match the daemon essence id. The player must also have poison and be exactly
 * the base Human race before RaceHelper.evolveRace is called.
 */
package com.welrolio.events;

import com.welrolio.race.RebalanceRaces;

import io.github.manasmods.manascore.race.api.ManasRaceInstance;
import io.github.manasmods.manascore.race.api.RaceAPI;
import io.github.manasmods.tensura.race.RaceHelper;
import io.github.manasmods.tensura.registry.race.TensuraRaces;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;

public final class HeavenlyDemonEvolutionHandler {
    private HeavenlyDemonEvolutionHandler(){}

    private static final ResourceLocation DAEMON_ESSENCE =
            ResourceLocation.fromNamespaceAndPath("tensura", "daemon_essence");

    // A poisoned base human finishing a daemon essence evolves into a Heavenly Demon.
    public static void onUseItemFinish(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // The item is matched by registry id, so no item object from the other mod is needed.
        if (!BuiltInRegistries.ITEM.getKey(event.getItem().getItem()).equals(DAEMON_ESSENCE)) return;
        if (!player.hasEffect(MobEffects.POISON)) return;
        if (!isBaseHuman(player)) return;
        RaceHelper.evolveRace(player, RebalanceRaces.HEAVENLY_DEMON.get(), true, true);
    }

    private static boolean isBaseHuman(LivingEntity entity) {
        Optional<ManasRaceInstance> race = RaceAPI.getRaceFrom(entity).getRace();
        // This is an identity check, so any race other than the registered Human, including its
        // evolutions, fails.
        return race.isPresent() && race.get().getRace() == TensuraRaces.HUMAN.get();
    }
}

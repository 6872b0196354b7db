// Stand-in for Tensura: TensuraRaces, only what WelroLio calls.
package io.github.manasmods.tensura.registry.race;

import dev.architectury.registry.registries.RegistrySupplier;

import io.github.manasmods.manascore.race.api.ManasRace;
import io.github.manasmods.manascore.race.api.RaceAPI;
import io.github.manasmods.tensura.race.human.HumanRace;

import net.minecraft.resources.ResourceLocation;

public final class TensuraRaces {
    private TensuraRaces() {}

    public static final RegistrySupplier<ManasRace> HUMAN =
            RaceAPI.getRaceRegistry().register(ResourceLocation.fromNamespaceAndPath("tensura", "human"), HumanRace::new);
}

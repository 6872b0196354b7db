package com.welrolio.race;

import dev.architectury.registry.registries.RegistrySupplier;

import io.github.manasmods.manascore.race.api.ManasRace;
import io.github.manasmods.manascore.race.api.RaceAPI;

import net.minecraft.resources.ResourceLocation;

/**
 * The races this mod adds, registered when the class loads. HeavenlyDemonConfig must be
 * registered before then.
 */
public final class RebalanceRaces {

    private RebalanceRaces() {}

    public static final RegistrySupplier<ManasRace> NORMAL_HUMAN = RaceAPI.getRaceRegistry().register(
            ResourceLocation.fromNamespaceAndPath("welrolio", "normal_human"), NormalHumanRace::new);

    public static final RegistrySupplier<ManasRace> HEAVENLY_DEMON = RaceAPI.getRaceRegistry().register(
            HeavenlyDemonRace.ID, HeavenlyDemonRace::new);

    /** Loads the class, which registers both races. */
    public static void init() {
    }
}

// Stand-in for ManasCore: RaceAPI, only what WelroLio calls.
package io.github.manasmods.manascore.race.api;

import dev.architectury.registry.registries.Registrar;

import io.github.manasmods.manascore.race.impl.RaceStorage;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

public final class RaceAPI {
    private static final Registrar<ManasRace> REGISTRY = new Registrar<>();
    private static final Map<LivingEntity, RaceStorage> STORAGES = Collections.synchronizedMap(new WeakHashMap<>());

    private RaceAPI() {}

    public static Registrar<ManasRace> getRaceRegistry() { return REGISTRY; }

    /**
     * Unlike ManasCore, the storage lives in memory for each entity object only and is never
     * saved.
     */
    public static RaceStorage getRaceFrom(LivingEntity entity) { return STORAGES.computeIfAbsent(entity, RaceStorage::new); }
}

// Stand-in for ManasCore: SkillAPI, only what WelroLio calls.
package io.github.manasmods.manascore.skill.api;

import dev.architectury.registry.registries.Registrar;

import io.github.manasmods.manascore.skill.impl.SkillStorage;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

public final class SkillAPI {
    private static final Registrar<ManasSkill> REGISTRY = new Registrar<>();
    private static final Map<LivingEntity, SkillStorage> STORAGES = Collections.synchronizedMap(new WeakHashMap<>());

    private SkillAPI() {}

    public static Registrar<ManasSkill> getSkillRegistry() { return REGISTRY; }

    /**
     * Unlike ManasCore, the storage lives in memory for each entity object only and is never
     * saved.
     */
    public static SkillStorage getSkillsFrom(LivingEntity entity) { return STORAGES.computeIfAbsent(entity, SkillStorage::new); }
}

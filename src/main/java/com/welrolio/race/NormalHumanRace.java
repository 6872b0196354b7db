/*
 * Each single-race evolution getter returns null and the list and requirement getters return empty
 * collections, so every evolution hook here yields nothing; only the constructor and the config
 * lookup do real work.
 */
package com.welrolio.race;

import io.github.manasmods.manascore.config.ConfigRegistry;
import io.github.manasmods.manascore.race.api.ManasRace;
import io.github.manasmods.manascore.race.api.ManasRaceInstance;
import io.github.manasmods.tensura.config.race.HumanConfig;
import io.github.manasmods.tensura.config.race.RaceConfig;
import io.github.manasmods.tensura.race.template.DefaultRace;
import io.github.manasmods.tensura.race.template.EvolutionRequirement;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Entry race for reincarnated players.
 *
 * <p>Uses Tensura's Human config but intentionally declares <em>no</em> evolution
 * paths and no evolution requirements.
 */
public class NormalHumanRace extends DefaultRace {

    /**
     * Uses the same HARD difficulty and default attribute setup as HeavenlyDemonRace; the
     * modifiers are applied after the superclass constructor has run.
     */
    public NormalHumanRace() {
        super(ManasRace.Difficulty.HARD);
        this.applyDefaultAttributeModifiers();
    }

    /**
     * Looked up from the registry on every call rather than held in a static field, so it returns
     * whatever Human config is registered at that moment.
     */
    @Override
    public RaceConfig.Default getDefaultConfig() {
        // Reuse Tensura's Human config.
        return ConfigRegistry.getConfig(HumanConfig.class).Human;
    }

    // -------------- Disabled evolution paths --------------

    @Nullable
    @Override
    public ManasRace getDefaultEvolution(ManasRaceInstance instance, LivingEntity entity) {
        // Null means no default evolution; the getters below follow the same pattern.
        return null;
    }

    @Nullable
    @Override
    public ManasRace getAwakeningEvolution(ManasRaceInstance instance, LivingEntity entity) {
        return null;
    }

    @Nullable
    @Override
    public ManasRace getHarvestFestivalEvolution(ManasRaceInstance instance, LivingEntity entity) {
        return null;
    }

    @Override
    public List<ManasRace> getNextEvolutions(ManasRaceInstance instance, LivingEntity entity) {
        return Collections.emptyList();
    }

    @Override
    public Map<EvolutionRequirement, Float> getEvolutionRequirements(ManasRaceInstance previous, LivingEntity entity) {
        // No evolutions, so no requirements.
        return Map.of();
    }
}

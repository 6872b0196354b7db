// Stand-in for Tensura: DefaultRace, only what WelroLio calls.
package io.github.manasmods.tensura.race.template;

import io.github.manasmods.manascore.race.api.ManasRace;
import io.github.manasmods.manascore.race.api.ManasRaceInstance;
import io.github.manasmods.tensura.config.race.RaceConfig;
import io.github.manasmods.tensura.storage.Alignment;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.jetbrains.annotations.Nullable;

/** A race whose numbers come from its config. */
public abstract class DefaultRace extends ManasRace {
    protected DefaultRace(Difficulty difficulty) {
        super(difficulty);
    }

    public abstract RaceConfig.Default getDefaultConfig();

    /** The max health the config names, as a modifier. */
    public void applyDefaultAttributeModifiers() {
        double health = getDefaultConfig().health;
        if (health != 0) {
            addAttributeModifier(Attributes.MAX_HEALTH, ResourceLocation.fromNamespaceAndPath("tensura", "race_health"),
                    health, AttributeModifier.Operation.ADD_VALUE);
        }
    }

    public Alignment getAlignment() { return Alignment.NEUTRAL; }

    public List<ManasRace> getPreviousEvolutions(ManasRaceInstance instance, LivingEntity entity) { return List.of(); }

    public List<ManasRace> getNextEvolutions(ManasRaceInstance instance, LivingEntity entity) { return List.of(); }

    public Map<EvolutionRequirement, Float> getEvolutionRequirements(ManasRaceInstance previous, LivingEntity entity) {
        return Map.of();
    }

    @Nullable
    public ManasRace getDefaultEvolution(ManasRaceInstance instance, LivingEntity entity) { return null; }

    @Nullable
    public ManasRace getAwakeningEvolution(ManasRaceInstance instance, LivingEntity entity) { return null; }

    @Nullable
    public ManasRace getHarvestFestivalEvolution(ManasRaceInstance instance, LivingEntity entity) { return null; }
}

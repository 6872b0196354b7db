package com.welrolio.race;

import com.welrolio.WelroLio;
import com.welrolio.config.HeavenlyDemonConfig;

import io.github.manasmods.manascore.config.ConfigRegistry;
import io.github.manasmods.manascore.race.api.ManasRace;
import io.github.manasmods.manascore.race.api.ManasRaceInstance;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.config.race.RaceConfig;
import io.github.manasmods.tensura.race.template.DefaultRace;
import io.github.manasmods.tensura.race.template.EvolutionRequirement;
import io.github.manasmods.tensura.registry.race.TensuraRaces;
import io.github.manasmods.tensura.storage.Alignment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;

/**
 * Heavenly Demon — reachable from Human via Daemon Essence + the Poisoned state.
 * Its intrinsic skills are listed in {@link HeavenlyDemonConfig}.
 *
 * <p>Evolution requirements (Human -> Heavenly Demon):
 * <ul>
 *   <li>{@code tensura:daemon_essence} — consumed item.</li>
 *   <li>Poisoned — {@link PoisonedEvolutionRequirement} (active {@code minecraft:poison}).</li>
 * </ul>
 */
public class HeavenlyDemonRace extends DefaultRace {
    /**
     * Registry id for this race, under the welrolio namespace.
     */
    public static final ResourceLocation ID =
            ResourceLocation.fromNamespaceAndPath("welrolio", "heavenly_demon");

    private static final ResourceLocation DAEMON_ESSENCE =
            ResourceLocation.fromNamespaceAndPath("tensura", "daemon_essence");
    private static final int DAEMON_ESSENCE_REQUIRED = 1;

    /**
     * Read once when the class loads, so HeavenlyDemonConfig must already be registered by then.
     * Edits to the object's fields are still seen, because getIntrinsics is read on every call.
     */
    protected static final HeavenlyDemonConfig.HeavenlyDemon CONFIG =
            ConfigRegistry.getConfig(HeavenlyDemonConfig.class).HeavenlyDemon;

    public HeavenlyDemonRace() {
        super(ManasRace.Difficulty.HARD);
        this.applyDefaultAttributeModifiers();
    }

    @Override
    public RaceConfig.Default getDefaultConfig() {
        return CONFIG;
    }

    @Override
    public Alignment getAlignment() {
        return Alignment.CHAOS;
    }

    /** Reachable directly from Human. */
    @Override
    public List<ManasRace> getPreviousEvolutions(ManasRaceInstance instance, LivingEntity entity) {
        // Human is the only listed predecessor.
        return List.of(TensuraRaces.HUMAN.get());
    }

    /**
     * Daemon Essence plus the Poisoned state, each weighted at half of the progress.
     */
    @Override
    public Map<EvolutionRequirement, Float> getEvolutionRequirements(ManasRaceInstance previous, LivingEntity entity) {
        // Looked up on every call rather than cached, so the item only needs to be registered by
        // the time requirements are queried.
        Item essence = BuiltInRegistries.ITEM.get(DAEMON_ESSENCE);
        // The two weights add up to 100. Either half alone gives only partial progress. Map.of
        // returns an immutable map.
        return Map.of(
                new EvolutionRequirement.ItemConsumeRequirement(essence, DAEMON_ESSENCE_REQUIRED), 50f,
                new PoisonedEvolutionRequirement(), 50f
        );
    }

    /** Resolved from the config's skill ids; invalid or unknown ids are logged and skipped. */
    @Override
    public List<ManasSkill> getIntrinsicSkills(ManasRaceInstance instance, LivingEntity entity) {
        // A fresh list is built on every call, so callers may keep or change it.
        List<ManasSkill> list = new ArrayList<>();
        for (String id : CONFIG.getIntrinsics()) {
            // Null or blank entries are skipped without a warning. Only malformed or unknown ids
            // are logged.
            if (id == null || id.isBlank()) continue;
            // Trimmed first, so stray spaces around a valid id in the config still parse.
            ResourceLocation rl = ResourceLocation.tryParse(id.trim());
            if (rl == null) {
                WelroLio.LOGGER.warn("[WelroLio] Invalid Heavenly Demon intrinsic skill id '{}'", id);
                continue;
            }
            // A syntactically valid id can still be unregistered. That case is handled by the null
            // check below.
            ManasSkill skill = SkillAPI.getSkillRegistry().get(rl);
            if (skill != null) {
                list.add(skill);
            } else {
                WelroLio.LOGGER.warn("[WelroLio] Heavenly Demon intrinsic skill not found '{}'", id);
            }
        }
        return list;
    }
}

// Stand-in for Tensura: HumanRace, only what WelroLio calls.
package io.github.manasmods.tensura.race.human;

import io.github.manasmods.manascore.config.ConfigRegistry;
import io.github.manasmods.manascore.race.api.ManasRace;
import io.github.manasmods.manascore.race.api.ManasRaceInstance;
import io.github.manasmods.tensura.config.race.HumanConfig;
import io.github.manasmods.tensura.config.race.RaceConfig;
import io.github.manasmods.tensura.race.template.DefaultRace;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;

public class HumanRace extends DefaultRace {
    public HumanRace() {
        super(Difficulty.EASY);
        this.applyDefaultAttributeModifiers();
    }

    @Override
    public RaceConfig.Default getDefaultConfig() { return ConfigRegistry.getConfig(HumanConfig.class).Human; }

    /** This host registers none of Human's own evolutions. */
    @Override
    public List<ManasRace> getNextEvolutions(ManasRaceInstance instance, LivingEntity entity) { return List.of(); }
}

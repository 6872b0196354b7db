// Stand-in for Tensura: HumanConfig, only what WelroLio calls.
package io.github.manasmods.tensura.config.race;

import io.github.manasmods.manascore.config.api.ManasConfig;

public class HumanConfig extends ManasConfig {
    public RaceConfig.Default Human = new RaceConfig.Default(20.0, 10000.0, 10000.0);

    @Override
    public String getFileName() { return "tensura/race/human"; }
}

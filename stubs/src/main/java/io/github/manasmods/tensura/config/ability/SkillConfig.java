// Stand-in for Tensura: SkillConfig, only what WelroLio calls.
package io.github.manasmods.tensura.config.ability;

import io.github.manasmods.manascore.config.api.ManasConfig;

public class SkillConfig extends ManasConfig {
    /** MP to acquire an Extra skill, and any skill that defines no cost of its own. */
    public double mpAcquirementExtra = 1000.0;

    @Override
    public String getFileName() { return "tensura/skill"; }
}

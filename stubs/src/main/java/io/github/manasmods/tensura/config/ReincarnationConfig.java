// Stand-in for Tensura: ReincarnationConfig, only what WelroLio calls.
package io.github.manasmods.tensura.config;

import io.github.manasmods.manascore.config.api.ManasConfig;

import java.util.ArrayList;
import java.util.List;

public class ReincarnationConfig extends ManasConfig {
    public Skills Skills = new Skills();

    public static class Skills {
        /** The uniques a reincarnated player may roll. */
        public List<String> startingSkills = new ArrayList<>(List.of("tensura:great_sage", "tensura:predator", "tensura:berserker"));
    }

    @Override
    public String getFileName() { return "tensura/reincarnation"; }
}

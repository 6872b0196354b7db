// Stand-in for Tensura: PlayerConfig, only what WelroLio calls.
package io.github.manasmods.tensura.config.entity;

import io.github.manasmods.manascore.config.api.ManasConfig;

public class PlayerConfig extends ManasConfig {
    public ResetScroll ResetScroll = new ResetScroll();

    public static class ResetScroll {
        /** Most bonus uniques that resets can earn. */
        public int maxCounterBonus = 3;
    }

    @Override
    public String getFileName() { return "tensura/player"; }
}

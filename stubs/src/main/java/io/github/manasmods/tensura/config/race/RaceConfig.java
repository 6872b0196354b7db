// Stand-in for Tensura: RaceConfig, only what WelroLio calls.
package io.github.manasmods.tensura.config.race;

public final class RaceConfig {
    private RaceConfig() {}

    /** A race's base numbers: the max health it adds, and the energy its members start with. */
    public static class Default {
        public double health;
        public double magicule = 1000.0;
        public double aura = 1000.0;

        public Default() {}

        public Default(double health, double magicule, double aura) {
            this.health = health;
            this.magicule = magicule;
            this.aura = aura;
        }
    }
}

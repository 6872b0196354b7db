/*
 * Holds the Heavenly Demon race settings as a ManasCore config under the file name
 * welrolio/heavenly_demon. One nested section carries the race defaults inherited from
 * RaceConfig.Default. On top of those it adds min/max pairs that scale health, attack damage,
 * attack speed and movement speed between two max-magicule points, plus the race's intrinsic skill
 * ids.
 */
package com.welrolio.config;

import io.github.manasmods.manascore.config.api.Comment;
import io.github.manasmods.manascore.config.api.ManasConfig;
import io.github.manasmods.tensura.config.race.RaceConfig;

import java.util.ArrayList;
import java.util.List;

public class HeavenlyDemonConfig extends ManasConfig {

    /**
     * The single section instance that the config exposes.
     */
    public HeavenlyDemon HeavenlyDemon = new HeavenlyDemon();

    /**
     * The stats scale linearly with max magicule from the min values at minMP to the max values
     * at maxMP. The default minimums equal the fixed bases restored when a player leaves the race.
     */
    public static class HeavenlyDemon extends RaceConfig.Default {
        /**
         * Worked example from the tests: a max magicule of 505,000 is (505000 − 10000) / (1000000
         * − 10000) = 0.5 of the way, so max health is 20 + 0.5 × 80 = 60.
         */
        @Comment("Max magicule at which the stats sit at their minimums")
        public double minMP = 10000.0;

        @Comment("Max magicule at which the stats reach their maximums")
        public double maxMP = 1000000.0;

        @Comment("Max health at minMP")
        public double minHP = 20.0;

        @Comment("Max health at maxMP")
        public double maxHP = 100.0;

        @Comment("Attack damage at minMP")
        public double minAttackDamage = 1.0;

        @Comment("Attack damage at maxMP")
        public double maxAttackDamage = 10.0;

        @Comment("Attack speed at minMP")
        public double minAttackSpeed = 4.0;

        @Comment("Attack speed at maxMP")
        public double maxAttackSpeed = 6.0;

        @Comment("Movement speed at minMP")
        public double minMovementSpeed = 0.10;

        @Comment("Movement speed at maxMP")
        public double maxMovementSpeed = 0.15;

        @Comment("Intrinsic skill ids of the race")
        public List<String> intrinsics = new ArrayList<>(List.of("tensura:magic_sense", "tensura:poison_resistance"));

        /**
         * Returns the live list, not a copy.
         */
        public Iterable<String> getIntrinsics() {
            return intrinsics;
        }
    }

    @Override
    public String getFileName() {
        // The path includes the welrolio/ folder, so the file sits in a subdirectory of the config
        // location.
        return "welrolio/heavenly_demon";
    }
}

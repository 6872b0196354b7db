// Stand-in for Tensura: TensuraGameRules, only what WelroLio calls.
package io.github.manasmods.tensura.world;

import net.minecraft.world.level.GameRules;

public final class TensuraGameRules {
    private TensuraGameRules() {}

    /** Resets per bonus unique on reincarnation. */
    public static final GameRules.Key<GameRules.IntegerValue> RESET_COUNTER_BONUS_UNIQUE =
            GameRules.register("resetCounterBonusUnique", GameRules.IntegerValue.create(3));
    /** Skill acquisition cost, in percent. */
    public static final GameRules.Key<GameRules.IntegerValue> MP_SKILL_COST =
            GameRules.register("mpSkillCost", GameRules.IntegerValue.create(100));
    public static final GameRules.Key<GameRules.BooleanValue> TRULY_UNIQUE =
            GameRules.register("trulyUnique", GameRules.BooleanValue.create(false));
    public static final GameRules.Key<GameRules.BooleanValue> RIMURU_MODE =
            GameRules.register("rimuruMode", GameRules.BooleanValue.create(false));
}

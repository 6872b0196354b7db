// Stand-in for Tensura: Skill, only what WelroLio calls.
package io.github.manasmods.tensura.ability.skill;

import io.github.manasmods.manascore.config.ConfigRegistry;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.tensura.config.ability.SkillConfig;

public class Skill extends ManasSkill {
    public enum SkillType { INTRINSIC, COMMON, EXTRA, UNIQUE, ULTIMATE, RESISTANCE }

    private final SkillType type;
    /** The skill's own acquisition cost; negative when it defines none. */
    private final double acquiringCost;

    public Skill(SkillType type) { this(type, -1.0); }

    public Skill(SkillType type, double acquiringCost) {
        this.type = type;
        this.acquiringCost = acquiringCost;
    }

    public SkillType getType() { return type; }

    /** The skill's own cost, or the Extra-skill cost ({@code mpAcquirementExtra}) when it defines none. */
    public double getDefaultAcquiringMagiculeCost() {
        return acquiringCost >= 0 ? acquiringCost : ConfigRegistry.getConfig(SkillConfig.class).mpAcquirementExtra;
    }
}

// Stand-in for Tensura: Battlewill, only what WelroLio calls.
package io.github.manasmods.tensura.ability.battlewill;

import io.github.manasmods.manascore.skill.api.ManasSkill;

/** An aura-powered technique. */
public class Battlewill extends ManasSkill {
}

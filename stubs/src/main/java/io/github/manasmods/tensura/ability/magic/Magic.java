// Stand-in for Tensura: Magic, only what WelroLio calls.
package io.github.manasmods.tensura.ability.magic;

import io.github.manasmods.manascore.skill.api.ManasSkill;

/** A magicule-powered spell. */
public class Magic extends ManasSkill {
}

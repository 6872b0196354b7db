// Stand-in for Tensura: TensuraDamageSource, only what WelroLio calls.
package io.github.manasmods.tensura.damage;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

/** Damage that may carry the ability that dealt it. */
public class TensuraDamageSource extends DamageSource {
    @Nullable private final ManasSkillInstance abilityInstance;

    public TensuraDamageSource(DamageType type, @Nullable Entity directEntity, @Nullable Entity causingEntity,
                               @Nullable ManasSkillInstance abilityInstance) {
        super(type, directEntity, causingEntity);
        this.abilityInstance = abilityInstance;
    }

    @Nullable
    public ManasSkillInstance tensura$getAbilityInstance() { return abilityInstance; }
}

// Stand-in for Minecraft: LivingEntity, only what WelroLio calls.
package net.minecraft.world.entity;

import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private float health;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = getMaxHealth();
    }

    /** Every living entity has every attribute, starting at its type's default. */
    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        // Real entities return null for an attribute their type lacks; here one is always made.
        return attributes.computeIfAbsent(attribute,
                a -> new AttributeInstance(a, this, getType().getDefaultValue(a)));
    }

    public double getAttributeValue(Holder<Attribute> attribute) { return getAttribute(attribute).getValue(); }

    public float getHealth() { return health; }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    public void setHealth(float health) { this.health = Math.max(0f, Math.min(health, getMaxHealth())); }

    @Override
    public boolean isAlive() { return health > 0; }

    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }

    public void addEffect(MobEffectInstance effect) { effects.put(effect.getEffect(), effect); }

    public void tick() {
        tickCount++;
        effects.values().removeIf(effect -> !effect.tick());
    }

    /**
     * The attacker's learned skills may change the amount first, then
     * {@link LivingIncomingDamageEvent} is posted; health drops and a death posts {@link LivingDeathEvent}.
     */
    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive() || isInvulnerable()) return false;
        if (source.getEntity() instanceof LivingEntity attacker) {
            Changeable<Float> changeable = Changeable.of(amount);
            for (ManasSkillInstance skill : List.copyOf(SkillAPI.getSkillsFrom(attacker).getLearnedSkills())) {
                if (!skill.onDamageEntity(attacker, this, source, changeable)) return false;
            }
            amount = changeable.get();
        }
        // Armor, absorption, hurt-invulnerability ticks and the later LivingDamageEvent of the
        // real hurt are skipped; the event's amount comes off health directly.
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled() || event.getAmount() <= 0) return false;
        setHealth(health - event.getAmount());
        if (!isAlive()) NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        return true;
    }
}

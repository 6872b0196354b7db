package com.welrolio.events;

import com.welrolio.WelroLio;
import com.welrolio.config.RebalanceConfig;

import io.github.manasmods.manascore.config.ConfigRegistry;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.battlewill.Battlewill;
import io.github.manasmods.tensura.ability.magic.Magic;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.damage.TensuraDamageSource;
import io.github.manasmods.tensura.util.EnergyHelper;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Damage rebalance. For incoming damage we (1) divide the damage of magic / skill / Battlewill hits
 * by a per-category divisor, then (2) scale them back up with the attacker's max magicule (magic,
 * skill) or max aura (Battlewill) — capped at a per-category bonus ceiling.
 *
 * <p>Hooked at {@link LivingIncomingDamageEvent}. Categorized by the {@link TensuraDamageSource}'s
 * ability: {@link Battlewill} -> BATTLEWILL, {@link Magic} -> MAGIC, {@link Skill} -> SKILL;
 * anything else passes through unchanged.
 *
 * <p>All values come from {@link RebalanceConfig}. The bonus scaling only applies to
 * player-attributed hits unless {@code applyDamageScalingToMobs} opts mobs in.
 */
public final class RebalanceDamageHandler {

    private RebalanceDamageHandler() {
    }

    private enum Category {
        MAGIC, SKILL, BATTLEWILL
    }

    private static RebalanceConfig cachedConfig;

    /**
     * A null lookup result is not cached, so it is retried on the next hit. A non-null result is
     * kept for later calls.
     */
    private static RebalanceConfig config() {
        RebalanceConfig c = cachedConfig;
        if (c == null) {
            c = ConfigRegistry.getConfig(RebalanceConfig.class);
            cachedConfig = c;
        }
        return c;
    }

    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (event.getEntity().level().isClientSide()) {
            return;
        }
        RebalanceConfig cfg = config();
        if (cfg == null) {
            return;
        }

        // Fast path: nothing to do if neither the divisor nor the scaling is configured.
        boolean anyDivisor = cfg.enableDamageDivisor && (cfg.magicDamageDivisor != 1.0
                || cfg.skillDamageDivisor != 1.0 || cfg.battlewillDamageDivisor != 1.0);
        boolean anyScaling = cfg.scaleMagicDamage || cfg.scaleSkillDamage || cfg.scaleBattlewillDamage;
        if (!anyDivisor && !anyScaling) {
            return;
        }

        DamageSource source = event.getSource();
        // The attacker can be null, for example for environmental damage. A null attacker never
        // gets a bonus.
        LivingEntity attacker = source.getEntity() instanceof LivingEntity living ? living : null;

        Category category = categorize(source);
        if (category == null) {
            // Diagnostic: log player-attributed or Tensura hits that could not be categorized.
            if (cfg.debugDamage && (attacker instanceof ServerPlayer || source instanceof TensuraDamageSource)) {
                WelroLio.LOGGER.info(
                        "[TR-dmg] UNCATEGORIZED: type={} sourceClass={} isTensuraSrc={} attacker={}",
                        source.type().msgId(), source.getClass().getSimpleName(),
                        source instanceof TensuraDamageSource, attacker == null ? "none" : attacker.getName().getString());
            }
            return; // uncategorized damage is left untouched
        }
        // The original float is kept for the debug log and the final change check.
        float original = event.getAmount();
        double amount = original;

        // 1) per-category divisor
        double divisor = 1.0;
        if (cfg.enableDamageDivisor) {
            divisor = switch (category) {
                case MAGIC -> cfg.magicDamageDivisor;
                case SKILL -> cfg.skillDamageDivisor;
                case BATTLEWILL -> cfg.battlewillDamageDivisor;
            };
            // A divisor of 0 or less is ignored and the damage stays undivided, which avoids a
            // division by zero or a sign flip.
            if (divisor > 0 && divisor != 1.0) {
                amount /= divisor;
            }
        }

        // 2) bonus scaling — a percent bonus applied to the divided amount. Players only unless
        //    mobs are opted in.
        double bonusPercent = 0.0;
        // Mobs get the bonus only when applyDamageScalingToMobs is on.
        if (attacker != null && (attacker instanceof ServerPlayer || cfg.applyDamageScalingToMobs)) {
            bonusPercent = bonusPercent(category, attacker, cfg);
            if (bonusPercent > 0.0) {
                // Example: 10 damage, divisor 2, 50 percent bonus gives 10 / 2 * 1.5 = 7.5.
                amount *= (1.0 + bonusPercent / 100.0);
            }
        }

        if (cfg.debugDamage) {
            WelroLio.LOGGER.info("[TR-dmg] {} type={} original={} divisor={} bonus%={} -> final={}",
                    category, source.type().msgId(), original, divisor, bonusPercent, amount);
        }

        // The amount is only written back when it changed. Unchanged hits keep their exact float
        // value.
        if (amount != original) {
            event.setAmount((float) amount);
        }
    }

    private static Category categorize(DamageSource source) {
        // Categorize by the ability instance tagged on a TensuraDamageSource; any other source
        // returns null and passes through untouched.
        if (source instanceof TensuraDamageSource tensuraSource) {
            ManasSkillInstance instance = tensuraSource.tensura$getAbilityInstance();
            if (instance != null) {
                ManasSkill skill = instance.getSkill();
                // The first match wins. An ability matching several of these types counts as
                // Battlewill first, then Magic, then Skill.
                if (skill instanceof Battlewill) {
                    return Category.BATTLEWILL;
                }
                if (skill instanceof Magic) {
                    return Category.MAGIC;
                }
                if (skill instanceof Skill) {
                    return Category.SKILL;
                }
            }
        }
        return null;
    }

    /**
     * Percent bonus for the attacker at {@code category}: max magicule (magic, skill) or max aura
     * (Battlewill) divided by the per-step amount, times the per-step percentage, capped at the
     * category's maximum. Returns 0 if scaling for the category is off.
     */
    private static double bonusPercent(Category category, LivingEntity attacker, RebalanceConfig cfg) {
        return switch (category) {
            case MAGIC -> cfg.scaleMagicDamage ? capped(EnergyHelper.getMaxMagicule(attacker),
                    cfg.magicDamageMagiculePerStep, cfg.magicDamagePercentPerStep, cfg.magicDamageMaxPercent) : 0.0;
            case SKILL -> cfg.scaleSkillDamage ? capped(EnergyHelper.getMaxMagicule(attacker),
                    cfg.skillDamageMagiculePerStep, cfg.skillDamagePercentPerStep, cfg.skillDamageMaxPercent) : 0.0;
            case BATTLEWILL -> cfg.scaleBattlewillDamage ? capped(EnergyHelper.getMaxAura(attacker),
                    cfg.battlewillDamageAuraPerStep, cfg.battlewillDamagePercentPerStep, cfg.battlewillDamageMaxPercent) : 0.0;
        };
    }

    /** Bonus percent capped at {@code maxPercent} (0 or less disables). */
    private static double capped(double resource, double perStep, double percentPerStep, double maxPercent) {
        // A zero or negative step size, percent per step or resource gives no bonus, and avoids
        // dividing by zero.
        if (perStep <= 0 || percentPerStep <= 0 || resource <= 0) {
            return 0.0;
        }
        // Partial steps count. With 15000 magicule, 10000 per step and 5 percent per step, the
        // bonus is 7.5 percent.
        double bonus = (resource / perStep) * percentPerStep;
        // A maxPercent of 0 or less caps the bonus at 0. With a 20 percent cap, a raw 25 percent
        // becomes 20.
        return Math.min(bonus, Math.max(0.0, maxPercent));
    }
}

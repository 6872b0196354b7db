package com.welrolio.mixin;

import com.welrolio.config.RebalanceConfig;

import io.github.manasmods.manascore.config.ConfigRegistry;
import io.github.manasmods.tensura.util.EnergyHelper;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Scales aura and magicule costs passed into {@link EnergyHelper}'s {@code isOutOfEnergy},
 * {@code isOutOfMagiculeConsuming} and {@code isOutOfAuraConsuming} by the caster's max aura /
 * max magicule.
 *
 * <pre>
 *   pct  = min(resource / perStep &times; percentPerStep, max(0, maxPercent))
 *   cost = cost &times; (1 + pct / 100)
 * </pre>
 *
 * All numbers and toggles come from {@link RebalanceConfig}. Mobs are only affected when
 * {@code applyCostScalingToMobs} is set.
 */
@Mixin(value = EnergyHelper.class, remap = false)
public class EnergyCostMixin {

    /**
     * The config is looked up once and then reused. A null result is looked up again on the next
     * call.
     */
    private static RebalanceConfig tr$cachedConfig;

    /** {@code isOutOfEnergy}'s 2nd double: the magicule cost. */
    @ModifyVariable(method = "isOutOfEnergy(Lnet/minecraft/world/entity/LivingEntity;DD)Z",
            at = @At("HEAD"), argsOnly = true, ordinal = 1, remap = false)
    private static double tr$scaleEnergyMagicule(double cost, LivingEntity entity) {
        return tr$magiculeCost(entity, cost);
    }

    /** {@code isOutOfEnergy}'s 1st double: the aura cost. */
    @ModifyVariable(method = "isOutOfEnergy(Lnet/minecraft/world/entity/LivingEntity;DD)Z",
            at = @At("HEAD"), argsOnly = true, ordinal = 0, remap = false)
    private static double tr$scaleEnergyAura(double cost, LivingEntity entity) {
        return tr$auraCost(entity, cost);
    }

    /** {@code isOutOfMagiculeConsuming}'s 1st double: the magicule cost. */
    @ModifyVariable(method = "isOutOfMagiculeConsuming(Lnet/minecraft/world/entity/LivingEntity;DD)D",
            at = @At("HEAD"), argsOnly = true, ordinal = 0, remap = false)
    private static double tr$scaleMagiculeConsuming(double cost, LivingEntity entity) {
        return tr$magiculeCost(entity, cost);
    }

    /**
     * ordinal counts only the double parameters. Here 0 picks the first double, the aura cost, and
     * the second double passes through unchanged.
     */
    @ModifyVariable(method = "isOutOfAuraConsuming(Lnet/minecraft/world/entity/LivingEntity;DD)D",
            at = @At("HEAD"), argsOnly = true, ordinal = 0, remap = false)
    private static double tr$scaleAuraConsuming(double cost, LivingEntity entity) {
        return tr$auraCost(entity, cost);
    }

    private static double tr$magiculeCost(LivingEntity entity, double cost) {
        // Costs of zero or below and a null entity pass through unscaled.
        if (cost <= 0 || entity == null) return cost;
        RebalanceConfig cfg = tr$config();
        if (cfg == null || !cfg.scaleMagiculeCost) return cost;
        // Non-player entities are scaled only when applyCostScalingToMobs is set.
        if (!(entity instanceof ServerPlayer) && !cfg.applyCostScalingToMobs) return cost;
        double max = EnergyHelper.getMaxMagicule(entity);
        double pct = tr$capped(max, cfg.magiculeCostMagiculePerStep, cfg.magiculeCostPercentPerStep, cfg.magiculeCostMaxPercent);
        // For example, with max 50000, 10000 per step, 5% per step and a cap of 20, raw is 25. It
        // is capped to 20, so a cost of 100 becomes 120.
        return pct > 0 ? cost * (1.0 + pct / 100.0) : cost;
    }

    private static double tr$auraCost(LivingEntity entity, double cost) {
        if (cost <= 0 || entity == null) return cost;
        RebalanceConfig cfg = tr$config();
        if (cfg == null || !cfg.scaleAuraCost) return cost;
        if (!(entity instanceof ServerPlayer) && !cfg.applyCostScalingToMobs) return cost;
        double max = EnergyHelper.getMaxAura(entity);
        double pct = tr$capped(max, cfg.auraCostAuraPerStep, cfg.auraCostPercentPerStep, cfg.auraCostMaxPercent);
        return pct > 0 ? cost * (1.0 + pct / 100.0) : cost;
    }

    /** Percent surcharge: stepPct per stepAmount of resource, capped at {@code cap}. */
    private static double tr$capped(double resource, double stepAmount, double stepPct, double cap) {
        // A step, percent or resource of zero or below adds no surcharge and also avoids dividing
        // by zero.
        if (stepAmount <= 0 || stepPct <= 0 || resource <= 0) return 0.0;
        double raw = resource / stepAmount * stepPct;
        // A negative cap is clamped to 0, so it means no surcharge rather than a discount.
        return Math.min(raw, Math.max(0.0, cap));
    }

    private static RebalanceConfig tr$config() {
        RebalanceConfig c = tr$cachedConfig;
        if (c == null) {
            c = ConfigRegistry.getConfig(RebalanceConfig.class);
            tr$cachedConfig = c;
        }
        return c;
    }
}

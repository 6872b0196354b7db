/*
 * Pairs HEAD and RETURN injections on the same dispatcher through a per-thread stack: the first
 * pushes the incoming amount, and the second pops it and compares it with the final one. Stacking
 * lets a nested dispatch consume its own entry before the outer one does.
 */
package com.welrolio.mixin;

import com.welrolio.config.RebalanceConfig;

import io.github.manasmods.manascore.config.ConfigRegistry;
import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Wraps the skill onDamageEntity dispatcher: records the damage before the hook, and
 * after it, divides the amount the hook ADDED by the configured divisor. A skill that
 * adds nothing is unaffected. Player owners only (mobs are untouched).
 */
@Mixin(value = ManasSkillInstance.class, remap = false)
public class SkillOnDamageEntityMixin {

    /**
     * Kept separate for each thread; push and poll both act on the head, so entries come back last
     * in, first out.
     */
    private static final ThreadLocal<Deque<Float>> tr$before = ThreadLocal.withInitial(ArrayDeque::new);

    @Inject(method = "onDamageEntity", at = @At("HEAD"), remap = false)
    private void tr$recordBefore(LivingEntity owner, LivingEntity target, DamageSource source,
                                 Changeable<Float> amount, CallbackInfoReturnable<Boolean> cir) {
        tr$before.get().push(amount.get());
    }

    @Inject(method = "onDamageEntity", at = @At("RETURN"), remap = false)
    private void tr$nerfAddedDamage(LivingEntity owner, LivingEntity target, DamageSource source,
                                    Changeable<Float> amount, CallbackInfoReturnable<Boolean> cir) {
        Deque<Float> stack = tr$before.get();
        // Popped before any early return so each recorded value is consumed, non-player owners
        // included.
        Float before = stack.poll();
        if (before == null || !(owner instanceof Player)) return;
        RebalanceConfig cfg = ConfigRegistry.getConfig(RebalanceConfig.class);
        if (cfg == null || !cfg.enableSkillPhysicalDamageNerf) return;
        double div = cfg.skillPhysicalDamageDivisor;
        // Divisors of 1.0 or less leave the amount as it is.
        if (div <= 1.0) return;
        float after = amount.get();
        // Only increases are scaled: before 10, after 16, divisor 2 gives 10 + 6 / 2 = 13.
        if (after > before) {
            amount.set((float) (before + (after - before) / div));
        }
    }
}

package com.welrolio.mixin;

import com.welrolio.config.RebalanceConfig;

import io.github.manasmods.manascore.config.ConfigRegistry;
import io.github.manasmods.manascore.race.api.ManasRace;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Divides racial HP. Redirects the {@code addPermanentModifier} calls in
 * {@link ManasRace#addAttributeModifiers}: a positive {@code MAX_HEALTH} {@code ADD_VALUE}
 * modifier has its amount divided by {@link RebalanceConfig#healthDivisor} when
 * {@link RebalanceConfig#enableHealthDivisor} is set. Every other modifier passes through
 * unchanged.
 */
@Mixin(value = ManasRace.class, remap = false)
public class RaceHealthMixin {

    /**
     * The config is looked up once and then reused. A null result is looked up again on the next
     * call.
     */
    private static RebalanceConfig tr$cachedConfig;

    @Redirect(
            method = "addAttributeModifiers(Lio/github/manasmods/manascore/race/api/ManasRaceInstance;Lnet/minecraft/world/entity/LivingEntity;)V",
            remap = false,
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/ai/attributes/AttributeInstance;addPermanentModifier(Lnet/minecraft/world/entity/ai/attributes/AttributeModifier;)V"
            )
    )
    private void tr$divideRaceHealth(AttributeInstance instance, AttributeModifier modifier) {
        // Only a positive MAX_HEALTH ADD_VALUE modifier gets divided; every other modifier passes
        // through untouched.
        if (instance.getAttribute().value() == Attributes.MAX_HEALTH.value()
                && modifier.operation() == AttributeModifier.Operation.ADD_VALUE
                && modifier.amount() > 0) {
            // Needs the divisor toggle and a positive divisor other than 1; otherwise add unchanged.
            RebalanceConfig cfg = tr$config();
            // A divisor of 1 is skipped because it would change nothing. For example, +20 health
            // with divisor 4 is added as +5.
            if (cfg != null && cfg.enableHealthDivisor
                    && cfg.healthDivisor > 0 && cfg.healthDivisor != 1.0) {
                // The modifier keeps its id and operation, so only its amount differs from the
                // race's own modifier.
                instance.addPermanentModifier(new AttributeModifier(
                        modifier.id(),
                        modifier.amount() / cfg.healthDivisor,
                        modifier.operation()));
                return;
            }
        }
        // The redirect replaces the original call, so every modifier not rewritten must still be
        // added here or the race would lose it.
        instance.addPermanentModifier(modifier);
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

package com.welrolio.events;

import com.welrolio.config.WeaponConfig;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;

/**
 * Rewrites the attack-damage attribute modifiers of items according to {@link WeaponConfig}
 * when {@code ItemAttributeModifierEvent} fires: either to an absolute value, or multiplied and
 * optionally rounded to the configured step.
 */
public final class WeaponRebalanceHandler {

    private WeaponRebalanceHandler() {}

    public static void onItemAttributeModifiers(ItemAttributeModifierEvent event) {
        if (!WeaponConfig.isActive()) return;
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(event.getItemStack().getItem());
        WeaponConfig.Result result = WeaponConfig.resolve(id);
        if (result == null) return;
        // Only ATTACK_DAMAGE entries are replaced; every other entry passes through untouched.
        for (var entry : List.copyOf(event.getModifiers())) {
            // Comparing the underlying attribute values keeps the match from depending on Holder
            // identity.
            if (entry.attribute().value() != Attributes.ATTACK_DAMAGE.value()) continue;
            AttributeModifier old = entry.modifier();
            // Absolute mode drops the multiplier/rounding scalings entirely.
            double newValue = result.absolute() != null
                    ? result.absolute()
                    : old.amount() * result.multiplier();
            if (result.absolute() == null) {
                double step = WeaponConfig.roundToNearest();
                // Rounding applies only in multiplier mode. For example, 7 × 1.3 = 9.1 rounds to
                // 9.0 with step 0.5, and a step of 0 or below turns rounding off.
                if (step > 0) newValue = Math.round(newValue / step) * step;
            }
            // Keeping the old id, operation and slot replaces the modifier in place instead of
            // adding a second one.
            event.replaceModifier(
                    entry.attribute(),
                    new AttributeModifier(old.id(), newValue, old.operation()),
                    entry.slot()
            );
        }
    }
}

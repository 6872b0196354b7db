package com.welrolio.events;

import com.welrolio.config.EntityConfig;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * Applies {@link EntityConfig} stat overrides to non-player entities
 * joining a server level.
 *
 * <p>Health, armor and attack damage are handled independently and re-applied on every join.
 * Only entries whose effective target differs from the entity's base get a modifier.
 */
public final class EntityRebalanceHandler {

    private EntityRebalanceHandler() {
    }

    /** Modifier ids; a re-apply first strips the previous modifier with the same id. */
    private static final ResourceLocation HEALTH_ID = id("entity_health");
    private static final ResourceLocation ARMOR_ID = id("entity_armor");
    private static final ResourceLocation DAMAGE_ID = id("entity_damage");

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("welrolio", path);
    }

    /**
     * Runs on every join, including chunk reloads. The modifier ids keep repeated joins from
     * stacking.
     */
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()) {
            return;
        }
        Entity entity = event.getEntity();
        // Players and non-living entities are never changed.
        if (!(entity instanceof LivingEntity living) || entity instanceof Player) {
            return;
        }

        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        EntityConfig.Result result = EntityConfig.resolve(id);
        if (result == null) {
            // Nothing applies (inactive config, removed entry): only strip what an earlier config left.
            result = new EntityConfig.Result(null, null, null);
        }

        // Max health never goes below 1.0. Armor and attack damage never go below 0.0.
        apply(living, Attributes.MAX_HEALTH, HEALTH_ID, result.health(), 1.0);
        apply(living, Attributes.ARMOR, ARMOR_ID, result.armor(), 0.0);
        apply(living, Attributes.ATTACK_DAMAGE, DAMAGE_ID, result.damage(), 0.0);

        // Fresh spawns start at the new full health; entities loaded from disk are only capped
        // to the new max, never healed.
        if (result.health() != null) {
            // Health is set after the modifiers, so getMaxHealth already reflects the new value.
            if (event.loadedFromDisk()) {
                if (living.getHealth() > living.getMaxHealth()) {
                    living.setHealth(living.getMaxHealth());
                }
            } else {
                living.setHealth(living.getMaxHealth());
            }
        }
    }

    private static void apply(LivingEntity living, Holder<Attribute> attr, ResourceLocation id,
                              EntityConfig.AttrChange change, double minimum) {
        AttributeInstance inst = living.getAttribute(attr);
        if (inst == null) {
            return;
        }
        // Removed first, so a changed or removed config entry never leaves a stale modifier
        // behind.
        inst.removeModifier(id);
        if (change == null) {
            return; // inherit — leave the entity at its default
        }

        double base = inst.getBaseValue();
        double target;
        // An absolute value is the exact target, unrounded. Like a multiplier it is held in the
        // modifier, so the saved base stays the entity's own and a removed or changed entry never
        // works from a stale base.
        if (change.absolute() != null) {
            target = change.absolute();
        } else {
            // Example: base 18 times 1.5 gives 27. With roundToNearest 5 this is round(5.4) * 5 = 25,
            // so the modifier adds 7.
            target = base * change.multiplier();
            double nearest = EntityConfig.roundToNearest();
            if (nearest > 0) {
                target = Math.round(target / nearest) * nearest;
            }
        }
        target = Math.max(target, minimum);

        double amount = target - base;
        // The tolerance absorbs floating-point drift from the multiply and round steps.
        if (Math.abs(amount) < 1.0E-9) {
            return; // identity (e.g. x1.0) — no modifier
        }
        // The modifier holds only the difference, so the base value stays the entity's own.
        inst.addOrReplacePermanentModifier(new AttributeModifier(id, amount, AttributeModifier.Operation.ADD_VALUE));
    }

}

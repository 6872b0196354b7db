/*
 * Registers two race-stat listeners that share the config read and the setBase helper, and nothing
 * happens until init is called. When a player's max magicule base changes on the server and the
 * player is a Heavenly Demon, the new value is clamped to the configured magicule range and turned
 * into a 0–1 progress value. That progress sets the base of health, attack damage, attack speed,
 * movement speed and spiritual health. A race change away from Heavenly Demon puts those bases
 * back to fixed defaults.
 */
package com.welrolio.events;

import com.welrolio.config.HeavenlyDemonConfig;
import com.welrolio.race.HeavenlyDemonRace;

import dev.architectury.event.EventResult;

import io.github.manasmods.manascore.config.ConfigRegistry;
import io.github.manasmods.manascore.race.api.ManasRaceInstance;
import io.github.manasmods.manascore.race.api.RaceAPI;
import io.github.manasmods.manascore.race.api.RaceEvents;
import io.github.manasmods.tensura.event.TensuraEntityEvents;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public final class HeavenlyDemonAttributeHandler {
    /**
     * Spiritual health is derived from health, so a 20 health base gives a 129.6 spiritual health
     * base.
     */
    private static final double SPIRITUAL_HEALTH_RATIO = 6.48;

    private HeavenlyDemonAttributeHandler() {}

    public static void init() {
        // Scales Heavenly Demon stats linearly with max magicule between the configured bounds.
        TensuraEntityEvents.ATTRIBUTE_BASE_CHANGE_EVENT.register((entity, instance, oldValue, newValue) -> {
            if (entity.level().isClientSide()) return EventResult.pass();
            // Only the max magicule attribute drives the scaling, and newValue is its new base
            // value.
            if (!instance.getAttribute().equals(TensuraAttributes.MAX_MAGICULE)) return EventResult.pass();

            if (entity instanceof Player player) {
                if (!isHeavenlyDemon(player)) return EventResult.pass();

                HeavenlyDemonConfig.HeavenlyDemon cfg = ConfigRegistry.getConfig(HeavenlyDemonConfig.class).HeavenlyDemon;

                // With minMP 1000, maxMP 5000 and newValue 3000, progress is 0.5, and minHP 20
                // with maxHP 40 then gives 30 health. Values outside the range clamp to the ends.
                double mp = Math.max(cfg.minMP, Math.min(newValue, cfg.maxMP));
                // If maxMP is not above minMP, progress is 0 and every stat takes its minimum, so
                // this never divides by zero.
                double progress = (cfg.maxMP > cfg.minMP) ? (mp - cfg.minMP) / (cfg.maxMP - cfg.minMP) : 0.0;

                double newHealth = cfg.minHP + (cfg.maxHP - cfg.minHP) * progress;
                double newAttack = cfg.minAttackDamage + (cfg.maxAttackDamage - cfg.minAttackDamage) * progress;
                double newAttackSpeed = cfg.minAttackSpeed + (cfg.maxAttackSpeed - cfg.minAttackSpeed) * progress;
                double newMoveSpeed = cfg.minMovementSpeed + (cfg.maxMovementSpeed - cfg.minMovementSpeed) * progress;

                // Only base values change, and current health is not touched on this path.
                setBase(player, Attributes.MAX_HEALTH, newHealth);
                setBase(player, Attributes.ATTACK_DAMAGE, newAttack);
                setBase(player, Attributes.ATTACK_SPEED, newAttackSpeed);
                setBase(player, TensuraAttributes.MAX_SPIRITUAL_HEALTH, newHealth * SPIRITUAL_HEALTH_RATIO);
                setBase(player, Attributes.MOVEMENT_SPEED, newMoveSpeed);

                return EventResult.pass();
            }

            return EventResult.pass();
        });
        // Leaving the Heavenly Demon race restores the default base stats.
        RaceEvents.SET_RACE.register((oldInstance, living, newInstance, evolution, teleportToSpawn, raceMessage) -> {
            // oldInstance can be null when there was no earlier race.
            if (oldInstance != null && oldInstance.getRace() instanceof HeavenlyDemonRace) {
                setBase(living, Attributes.MAX_HEALTH, 20.0);
                setBase(living, Attributes.ATTACK_DAMAGE, 1.0);
                setBase(living, Attributes.ATTACK_SPEED, 4.0);
                setBase(living, Attributes.MOVEMENT_SPEED, 0.10);
                setBase(living, TensuraAttributes.MAX_SPIRITUAL_HEALTH, 60.0);

                // Current health drops to the restored max, which counts modifiers, and is never
                // raised.
                living.setHealth((float) Math.min(
                        living.getHealth(),
                        living.getAttributeValue(Attributes.MAX_HEALTH)
                ));
            }
            return EventResult.pass();
        });
    }

    private static boolean isHeavenlyDemon(LivingEntity entity) {
        // An empty Optional means the entity has no race and is not a Heavenly Demon.
        Optional<ManasRaceInstance> race = RaceAPI.getRaceFrom(entity).getRace();
        return race.isPresent() && race.get().getRace() instanceof HeavenlyDemonRace;
    }

    private static void setBase(LivingEntity entity, Holder<Attribute> attribute, double value) {
        AttributeInstance inst = entity.getAttribute(attribute);
        // Entities without the attribute are skipped silently.
        if (inst != null) inst.setBaseValue(value);
    }
}

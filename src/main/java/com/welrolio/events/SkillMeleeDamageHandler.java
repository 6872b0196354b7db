/*
 * Shrinks melee hits from players whose attack damage is raised by skill modifiers, as if those
 * flat bonuses were divided by the configured divisor. Only direct hits without an ability
 * instance, dealt on the server, are changed, and only while the nerf is enabled with a divisor
 * above 1.
 */
package com.welrolio.events;

import com.welrolio.config.RebalanceConfig;

import io.github.manasmods.manascore.config.ConfigRegistry;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.damage.TensuraDamageSource;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public final class SkillMeleeDamageHandler {

    private SkillMeleeDamageHandler() {
    }

    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (event.getEntity().level().isClientSide()) {
            return;
        }
        RebalanceConfig cfg = ConfigRegistry.getConfig(RebalanceConfig.class);
        if (cfg == null || !cfg.enableSkillPhysicalDamageNerf) {
            return;
        }
        double div = cfg.skillPhysicalDamageDivisor;
        if (div <= 1.0) {
            return;
        }

        DamageSource source = event.getSource();
        Entity attacker = source.getEntity();
        if (!(attacker instanceof Player player)) {
            return;
        }
        // Projectiles and other indirect hits, where the direct entity is not the player, are left
        // alone.
        if (source.getDirectEntity() != attacker) {
            return;
        }
        // Damage tied to an ability instance is excluded.
        if (source instanceof TensuraDamageSource tds && tds.tensura$getAbilityInstance() != null) {
            return;
        }

        AttributeInstance attackAttr = player.getAttribute(Attributes.ATTACK_DAMAGE);
        if (attackAttr == null) {
            return;
        }

        // Sum flat attack bonuses coming from skills or configured extra modifiers.
        double skillAdd = 0.0;
        for (AttributeModifier mod : attackAttr.getModifiers()) {
            if (mod.operation() != AttributeModifier.Operation.ADD_VALUE) {
                continue;
            }
            ResourceLocation id = mod.id();
            // An ADD_VALUE modifier counts when its id matches a registered skill id or is listed
            // in extraPhysicalDamageModifiers.
            if (SkillAPI.getSkillRegistry().get(id) == null && !cfg.extraPhysicalDamageModifiers.contains(id.toString())) {
                continue;
            }
            skillAdd += mod.amount();
        }
        if (skillAdd <= 0) {
            return;
        }

        double total = attackAttr.getValue();
        if (total <= 0) {
            return;
        }
        // Scale the hit as if the skill bonus were divided by the configured divisor.
        double reduction = skillAdd * (1.0 - 1.0 / div);
        // Example: skill bonus 6, divisor 3 and total attack 10 give reduction 4 and factor 0.6,
        // so a 10 damage hit becomes 6. The factor applies to the event's current amount and is
        // clamped at 0.
        double factor = Math.max(0.0, (total - reduction) / total);
        if (factor < 1.0) {
            event.setAmount((float) (event.getAmount() * factor));
        }
    }
}

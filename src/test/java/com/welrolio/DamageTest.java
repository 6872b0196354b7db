/*
 * Tests the damage rebalance on a running test server. Each damage call spawns a fresh 1000-health
 * dummy, hits it once, and reads the damage off the health it lost. Magic damage comes from a
 * TensuraDamageSource tied to a registered Magic skill. It is divided by magicDamageDivisor, and a
 * player's hit also gets a bonus from max magicule. Melee damage added by skills, whether from an
 * attribute modifier or an on-hit hook, is divided the same way.
 */
package com.welrolio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.welrolio.config.RebalanceConfig;
import com.welrolio.util.ScriptedGrant;

import io.github.manasmods.manascore.config.ConfigRegistry;
import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.magic.Magic;
import io.github.manasmods.tensura.damage.TensuraDamageSource;
import io.github.manasmods.tensura.util.EnergyHelper;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DamageTest {
    private static ManasSkill fireball;
    private static ManasSkill fury;

    /**
     * Skills are registered once for the whole class, after the server has started.
     */
    @BeforeAll
    static void register() {
        TestServer.start();
        fireball = SkillAPI.getSkillRegistry().register(ResourceLocation.parse("test:fireball"), Magic::new).get();
        // A skill whose on-hit hook adds 6 damage.
        fury = SkillAPI.getSkillRegistry().register(ResourceLocation.parse("test:fury"), () -> new ManasSkill() {
            @Override
            public boolean onDamageEntity(ManasSkillInstance instance, LivingEntity owner, LivingEntity target,
                                          DamageSource source, Changeable<Float> amount) {
                amount.set(amount.get() + 6f);
                return true;
            }
        }).get();
    }

    private static float damage(LivingEntity attacker, DamageSource source, float amount) {
        // A new dummy per call keeps earlier hits from skewing the result. With 1000 health, none
        // of the amounts used here can kill it.
        Mob dummy = TestServer.spawn("test:dummy", Map.of(Attributes.MAX_HEALTH, 1000.0));
        dummy.hurt(source, amount);
        return 1000f - dummy.getHealth();
    }

    private static DamageSource magic(LivingEntity attacker) {
        // Attaching a skill instance is what makes the hit count as ability damage; the fall
        // source below has none.
        return new TensuraDamageSource(new DamageType("magic"), attacker, attacker, new ManasSkillInstance(fireball));
    }

    @Test
    void magicDamageIsDividedThenScaledByMaxMagicule() {
        ServerPlayer player = TestServer.human();
        EnergyHelper.setMaxMagicule(player, 250000);
        // 100 / 10 = 10, then +25% for 25 steps of 10,000.
        assertEquals(12.5f, damage(player, magic(player), 100f), 1e-4);
    }

    @Test
    void damageDivisorAndBonusRules() {
        // Fetches the live config object so the test can change its divisor directly.
        RebalanceConfig cfg = ConfigRegistry.getConfig(RebalanceConfig.class);
        ServerPlayer player = TestServer.human();
        EnergyHelper.setMaxMagicule(player, 5000000);
        // The bonus stops at its 100% cap.
        assertEquals(20f, damage(player, magic(player), 100f), 1e-4);
        try {
            cfg.magicDamageDivisor = 0;
            // A divisor of 0 or less leaves the damage undivided.
            assertEquals(200f, damage(player, magic(player), 100f), 1e-4);
        } finally {
            // Restoring 10.0 in finally keeps other tests on the default divisor even if the
            // assertion fails.
            cfg.magicDamageDivisor = 10.0;
        }
        // Mobs are divided but get no bonus.
        Mob caster = TestServer.spawn("test:caster", Map.of());
        // 100 / 10 = 10, with no magicule bonus for a mob.
        assertEquals(10f, damage(caster, magic(caster), 100f), 1e-4);
        // Damage without an ability is left alone.
        assertEquals(100f, damage(player, new DamageSource(new DamageType("fall"), null, null), 100f), 1e-4);
    }

    @Test
    void skillShareOfMeleeAttackIsDivided() {
        ServerPlayer player = TestServer.human();
        player.getAttribute(Attributes.ATTACK_DAMAGE).addPermanentModifier(new AttributeModifier(
                ResourceLocation.parse("tensura:berserker"), 10, AttributeModifier.Operation.ADD_VALUE));
        // Attack 1 + 10 from the skill; the skill's 10 counts as 1, so a hit of 11 deals 2.
        assertEquals(2f, damage(player, TestServer.melee(player), 11f), 1e-4);
    }

    @Test
    void damageAddedBySkillHookIsDivided() {
        ServerPlayer player = TestServer.human();
        // The fury hook is granted through ScriptedGrant.run rather than a plain learnSkill call.
        ScriptedGrant.run(() -> SkillHelper.learnSkill(player, fury));
        // The hook's +6 counts as 0.6.
        assertEquals(10.6f, damage(player, TestServer.melee(player), 10f), 1e-4);
    }
}

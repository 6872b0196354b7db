/*
 * Tests the races this mod adds. It covers the Human's divided health bonus and the route from
 * Human to Heavenly Demon, which needs poison and daemon essence. It also covers how Heavenly
 * Demon base stats follow max magicule and are reset to fixed values when the player switches back
 * to Human.
 */
package com.welrolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welrolio.race.PoisonedEvolutionRequirement;
import com.welrolio.race.RebalanceRaces;

import io.github.manasmods.manascore.race.api.ManasRace;
import io.github.manasmods.manascore.race.api.ManasRaceInstance;
import io.github.manasmods.manascore.race.api.RaceAPI;
import io.github.manasmods.tensura.menu.ReincarnationMenu;
import io.github.manasmods.tensura.race.RaceHelper;
import io.github.manasmods.tensura.race.template.DefaultRace;
import io.github.manasmods.tensura.race.template.EvolutionRequirement;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.registry.race.TensuraRaces;
import io.github.manasmods.tensura.util.EnergyHelper;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class RaceTest {

    /**
     * Throws if the player has no race, failing the test.
     */
    private static ManasRace race(ServerPlayer player) {
        return RaceAPI.getRaceFrom(player).getRace().orElseThrow().getRace();
    }

    @Test
    void raceHealthIsDivided() {
        // Human adds 20 max health; divided by 10 that is 2.
        assertEquals(22f, TestServer.human().getMaxHealth());
    }

    @Test
    void poisonedHumanEatingDaemonEssenceBecomesHeavenlyDemon() {
        ServerPlayer player = TestServer.human();
        ManasRaceInstance human = RaceAPI.getRaceFrom(player).getRace().orElseThrow();
        // Heavenly Demon must be listed among the Human's possible next evolutions before the
        // requirements matter.
        assertTrue(((DefaultRace) human.getRace()).getNextEvolutions(human, player).contains(RebalanceRaces.HEAVENLY_DEMON.get()));
        ItemStack essence = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("tensura:daemon_essence")));
        essence.finishUsingItem(player.level(), player);
        // Without poison, eating the essence leaves the player Human.
        assertSame(TensuraRaces.HUMAN.get(), race(player));

        // 200 ticks of poison keeps the effect active for the rest of the test.
        player.addEffect(new MobEffectInstance(MobEffects.POISON, 200));
        Map<EvolutionRequirement, Float> requirements =
                ((DefaultRace) RebalanceRaces.HEAVENLY_DEMON.get()).getEvolutionRequirements(human, player);
        // Two requirements weighted 50 each, both fully met once poisoned; one of them is the
        // poison check.
        assertEquals(2, requirements.size());
        requirements.forEach((requirement, weight) -> {
            assertEquals(50f, weight);
            assertEquals(1f, requirement.getProgress(human, player));
        });
        assertTrue(requirements.keySet().stream().anyMatch(PoisonedEvolutionRequirement.class::isInstance));
        // The same item, now eaten while poisoned, completes the evolution.
        essence.finishUsingItem(player.level(), player);
        assertSame(RebalanceRaces.HEAVENLY_DEMON.get(), race(player));
    }

    @Test
    void heavenlyDemonStatsFollowMaxMagiculeAndAreRestoredOnLeaving() {
        ServerPlayer player = TestServer.human();
        RaceHelper.evolveRace(player, RebalanceRaces.HEAVENLY_DEMON.get(), true, true);
        // Halfway from 10,000 to 1,000,000.
        EnergyHelper.setMaxMagicule(player, 505000);
        // At 0.5 of the range: 20 + 0.5 × 80 = 60 health, 1 + 0.5 × 9 = 5.5 damage, 4 + 0.5 × 2 =
        // 5 attack speed, and 0.10 + 0.5 × 0.05 = 0.125 movement speed.
        assertEquals(60.0, player.getAttribute(Attributes.MAX_HEALTH).getBaseValue(), 1e-9);
        assertEquals(5.5, player.getAttribute(Attributes.ATTACK_DAMAGE).getBaseValue(), 1e-9);
        assertEquals(5.0, player.getAttribute(Attributes.ATTACK_SPEED).getBaseValue(), 1e-9);
        assertEquals(0.125, player.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue(), 1e-9);
        assertEquals(388.8, player.getAttribute(TensuraAttributes.MAX_SPIRITUAL_HEALTH).getBaseValue(), 1e-9);

        // Switching to Human resets the bases to 20 health, 1 attack damage and 60 spiritual
        // health.
        ReincarnationMenu.setRace(player, TensuraRaces.HUMAN.get(), false, false);
        assertEquals(20.0, player.getAttribute(Attributes.MAX_HEALTH).getBaseValue());
        assertEquals(1.0, player.getAttribute(Attributes.ATTACK_DAMAGE).getBaseValue());
        assertEquals(60.0, player.getAttribute(TensuraAttributes.MAX_SPIRITUAL_HEALTH).getBaseValue());
    }
}

/*
 * Tests the skill-unlock confirmation. learnSkill for a non-exempt skill returns false and sends a
 * chat prompt with the cost, and /welrolio unlock accept or deny settles it. The tests cover the
 * charged cost, a failed charge, learning paths that skip the prompt, and a cooldown on
 * re-prompting. All tests share one server, so each one makes fresh Human players, and the skill
 * registered in register stays for the whole JVM. The tests need the confirmation setting to be
 * on.
 */
package com.welrolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welrolio.race.RebalanceRaces;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.event.TensuraSkillEvents;
import io.github.manasmods.tensura.race.RaceHelper;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.util.EnergyHelper;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class UnlockConfirmationTest {
    private static ManasSkill moddedUnique;
    private static ManasSkill extra;

    @BeforeAll
    static void register() {
        TestServer.start();
        // A unique that defines no acquisition cost, so it falls back to the Extra-skill cost.
        moddedUnique = SkillAPI.getSkillRegistry().register(ResourceLocation.parse("test:modded_unique"),
                () -> new Skill(Skill.SkillType.UNIQUE)).get();
        extra = SkillAPI.getSkillRegistry().get(ResourceLocation.parse("tensura:flame_manipulation"));
    }

    private static boolean knows(ServerPlayer player, ManasSkill skill) {
        return SkillAPI.getSkillsFrom(player).getSkill(skill.getRegistryName()).isPresent();
    }

    private static int prompts(ServerPlayer player) {
        // Each prompt carries one [ACCEPT] marker, so this counts the prompts the player was sent.
        return (int) player.getReceivedMessages().stream().filter(m -> m.getString().contains("[ACCEPT]")).count();
    }

    @Test
    void unlockIsHeldBackThenAcceptLearnsItChargingTheCorrectedCost() {
        ServerPlayer player = TestServer.human();
        EnergyHelper.setMaxMagicule(player, 80000);
        // A false return means the unlock is held back until answered.
        assertFalse(SkillHelper.learnSkill(player, moddedUnique));
        assertFalse(knows(player, moddedUnique));
        assertTrue(TestServer.chat(player).contains("can be unlocked — cost 50,000 MP. Accept it? [ACCEPT] [DENY]"));

        // The command returns 1 when it handled a pending unlock.
        assertEquals(1, TestServer.run(player, "/welrolio unlock accept test:modded_unique"));
        assertTrue(knows(player, moddedUnique));
        // 80,000 max magicule minus the 50,000 cost leaves a base of 30,000.
        assertEquals(30000.0, player.getAttribute(TensuraAttributes.MAX_MAGICULE).getBaseValue());
    }

    @Test
    void failedChargeLeavesTheSkillPending() {
        ServerPlayer player = TestServer.human();
        SkillHelper.learnSkill(player, moddedUnique);
        // 10,000 max magicule cannot pay 50,000.
        assertEquals(1, TestServer.run(player, "/welrolio unlock accept test:modded_unique"));
        assertFalse(knows(player, moddedUnique));
        assertTrue(TestServer.chat(player).contains("Not enough magicule to acquire"));
        // The failed charge takes nothing, so the Human's 10,000 stays.
        assertEquals(10000.0, EnergyHelper.getMaxMagicule(player));
        // The first deny still finds the skill pending, removes it and returns 1, so the second
        // deny finds nothing and returns 0.
        assertEquals(1, TestServer.run(player, "/welrolio unlock deny test:modded_unique"));
        assertEquals(0, TestServer.run(player, "/welrolio unlock deny test:modded_unique"));
    }

    @Test
    void exemptUnlocksPassWithoutPrompt() {
        ServerPlayer player = TestServer.human();
        // Each of the four changes to a fresh instance must exempt it on its own, and a true
        // return means the skill was learned without being held back.
        for (Consumer<ManasSkillInstance> exempt : List.<Consumer<ManasSkillInstance>>of(
                i -> i.setParentSkill(moddedUnique),
                i -> i.setMastery(-1),
                i -> i.setRemoveTime(100),
                i -> i.getOrCreateTag().putBoolean("NoMagiculeCost", true))) {
            ManasSkillInstance instance = extra.createDefaultInstance();
            exempt.accept(instance);
            assertTrue(SkillHelper.learnSkill(player, instance));
            // Forgetting between rounds makes each round a first learn rather than the
            // already-learned case.
            SkillAPI.getSkillsFrom(player).forgetSkill(extra.getRegistryName(), null);
        }
        // After a plunder event carrying the skill, the next learnSkill goes through without a
        // prompt.
        TensuraSkillEvents.SKILL_PLUNDER.invoker().plunder(TestServer.human(), player, true, extra.createDefaultInstance());
        assertTrue(SkillHelper.learnSkill(player, extra));
        // Already learned.
        assertTrue(SkillHelper.learnSkill(player, extra));
        // None of the exempt cases above sent a prompt.
        assertEquals(0, prompts(player));
        // The race's own intrinsic skill.
        ServerPlayer demon = TestServer.human();
        RaceHelper.evolveRace(demon, RebalanceRaces.HEAVENLY_DEMON.get(), true, false);
        assertTrue(SkillHelper.learnSkill(demon, SkillAPI.getSkillRegistry().get(ResourceLocation.parse("tensura:magic_sense"))));
        assertEquals(0, prompts(demon));
    }

    @Test
    void repeatedUnlockWithinCooldownIsBlockedWithoutNewPrompt() {
        ServerPlayer player = TestServer.human();
        assertFalse(SkillHelper.learnSkill(player, extra));
        assertEquals(1, TestServer.run(player, "/welrolio unlock deny tensura:flame_manipulation"));
        // 899 ticks after the deny the cooldown still holds: learning fails and no new prompt
        // appears.
        TestServer.tick(899);
        assertFalse(SkillHelper.learnSkill(player, extra));
        assertEquals(1, prompts(player));
        // The 900th tick ends the cooldown, so the same call prompts again and still returns false
        // because the unlock is held back once more.
        TestServer.tick(1);
        assertFalse(SkillHelper.learnSkill(player, extra));
        assertEquals(2, prompts(player));
    }
}

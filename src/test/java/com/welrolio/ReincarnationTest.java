/*
 * Tests the reincarnation cycle from a player's first join to its reset. A new player becomes a
 * Normal Human with 2000 max magicule and 2000 aura, and any skill gain is blocked or undone.
 * Completing an advancement offers its skills through clickable prompts, and accepting one stores
 * it as the player's choice. /reincarnate turns the player Human, grants the chosen skill with no
 * magicule cost, and opens the race menu. The tests also cover the reset scroll, admin grants and
 * refused commands.
 */
package com.welrolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welrolio.data.ReincarnationState;
import com.welrolio.race.RebalanceRaces;
import com.welrolio.util.ScriptedGrant;

import io.github.manasmods.manascore.race.api.ManasRace;
import io.github.manasmods.manascore.race.api.RaceAPI;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.command.edit.ability.AbilityGrantCommand;
import io.github.manasmods.tensura.item.misc.ResetScrollItem;
import io.github.manasmods.tensura.menu.ReincarnationMenu;
import io.github.manasmods.tensura.registry.race.TensuraRaces;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.util.EnergyHelper;

import java.util.List;
import java.util.Optional;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ReincarnationTest {
    /**
     * Cook is the skill this advancement offers in every test here.
     */
    private static final ResourceLocation COOK = ResourceLocation.parse("tensura:cook");
    /**
     * One advancement shared by all tests, added to the server once.
     */
    private static AdvancementHolder cure;

    @BeforeAll
    static void advancements() {
        // Its title "Zombie Doctor" appears in the prompt text, and its single criterion "cured"
        // is what award completes.
        cure = new AdvancementHolder(ResourceLocation.parse("minecraft:story/cure_zombie_villager"),
                new Advancement(Optional.of(new DisplayInfo(Component.literal("Zombie Doctor"))), List.of("cured")));
        TestServer.SERVER.getAdvancements().add(cure);
    }

    private static ManasRace race(ServerPlayer player) {
        return RaceAPI.getRaceFrom(player).getRace().orElseThrow().getRace();
    }

    private static Optional<ManasSkillInstance> skill(ServerPlayer player, ResourceLocation id) {
        return SkillAPI.getSkillsFrom(player).getSkill(id);
    }

    /** A Normal Human who earned the cure advancement and accepted Cook. */
    private static ServerPlayer acceptedCook() {
        ServerPlayer player = TestServer.join();
        player.getAdvancements().award(cure, "cured");
        // The accept must return 1, so every test built on this helper starts from a recorded
        // choice.
        assertEquals(1, TestServer.run(player, "/welrolio advchoice accept tensura:cook"));
        return player;
    }

    @Test
    void firstLoginMakesAPowerlessNormalHumanKeptSkillless() {
        ServerPlayer player = TestServer.join();
        assertSame(RebalanceRaces.NORMAL_HUMAN.get(), race(player));
        // A new player starts at 2000 max magicule and 2000 aura.
        assertEquals(2000.0, EnergyHelper.getMaxMagicule(player));
        assertEquals(2000.0, TensuraStorages.getExistenceFrom(player).getAura());
        ManasSkill cook = SkillAPI.getSkillRegistry().get(COOK);
        // A plain learn is refused for a Normal Human.
        assertFalse(SkillHelper.learnSkill(player, cook));

        // Both the scripted grant and the raised max aura are undone within ten ticks: no skills
        // remain and max aura is back at 2000.
        ScriptedGrant.run(() -> SkillHelper.learnSkill(player, cook));
        EnergyHelper.setMaxAura(player, 9000);
        TestServer.tick(10);
        assertTrue(SkillAPI.getSkillsFrom(player).getLearnedSkills().isEmpty());
        assertEquals(2000.0, EnergyHelper.getMaxAura(player));
    }

    @Test
    void advancementOffersSkillsAndAcceptRecordsTheChoice() {
        ServerPlayer player = TestServer.join();
        player.getAdvancements().award(cure, "cured");
        String chat = TestServer.chat(player);
        // 20,000 is the cost formatted with digit grouping. Chef is offered by the same
        // advancement.
        assertTrue(chat.contains("Cook unlocked from Zombie Doctor — cost 20,000 MP. Claim it on reincarnation? [ACCEPT] [DENY]"), chat);
        assertTrue(chat.contains("Chef unlocked from Zombie Doctor"), chat);
        // Cook's prompt is the second-to-last message, because Chef's arrives after it.
        Component prompt = player.getReceivedMessages().get(player.getReceivedMessages().size() - 2);
        // The buttons are appended as " ", [ACCEPT], " ", [DENY], so counting back from the end,
        // the third sibling is [ACCEPT].
        assertEquals("/welrolio advchoice accept tensura:cook",
                prompt.getSiblings().get(prompt.getSiblings().size() - 3).getStyle().getClickEvent().value());

        assertEquals(1, TestServer.run(player, "/welrolio advchoice accept tensura:cook"));
        assertEquals(COOK, ReincarnationState.getAcceptedSkill(player));
    }

    @Test
    void reincarnateGrantsTheAcceptedSkillFreeAndOpensRaceMenu() {
        ServerPlayer player = acceptedCook();
        // Three resets at the default rule of 3 earn one bonus unique.
        TensuraStorages.getPlayerDataFrom(player).setResetCounter(3);
        assertEquals(1, TestServer.run(player, "/reincarnate"));
        assertSame(TensuraRaces.HUMAN.get(), race(player));
        // The granted Cook carries a NoMagiculeCost tag.
        assertTrue(skill(player, COOK).orElseThrow().getTag().getBoolean("NoMagiculeCost"));
        assertEquals(2, SkillAPI.getSkillsFrom(player).getLearnedSkills().size());
        assertTrue(player.containerMenu instanceof ReincarnationMenu);
    }

    @Test
    void reincarnateWithoutChoiceGrantsARandomUnique() {
        ServerPlayer player = TestServer.join();
        // With no accepted choice, one random unique skill is granted.
        assertEquals(1, TestServer.run(player, "/reincarnate"));
        assertEquals(1, SkillAPI.getSkillsFrom(player).getLearnedSkills().size());
    }

    @Test
    void resetScrollReturnsToNormalHumanAndClearsTheCycle() {
        ServerPlayer player = acceptedCook();
        TestServer.run(player, "/reincarnate");
        ResetScrollItem.resetEverything(player);
        // One tick lets the reset take effect before the checks.
        TestServer.tick(1);
        assertSame(RebalanceRaces.NORMAL_HUMAN.get(), race(player));
        // The reset revokes the advancement, clears the choice and closes the menu.
        assertFalse(player.getAdvancements().getOrStartProgress(cure).isDone());
        assertFalse(ReincarnationState.hasAccepted(player));
        assertNull(player.containerMenu);
    }

    @Test
    void grantCommandAndRandomUniquePassWithoutPrompt() {
        ServerPlayer player = TestServer.human();
        // A Human, not a Normal Human, receives Cook through the admin grant command and then a
        // random unique. Both succeed, and no prompt is sent.
        assertTrue(new AbilityGrantCommand().grant(player.createCommandSourceStack(),
                new EntitySelector(p -> p == player), Holder.direct(SkillAPI.getSkillRegistry().get(COOK))));
        ReincarnationMenu.randomUniqueSkill(player, false);
        assertEquals(2, SkillAPI.getSkillsFrom(player).getLearnedSkills().size());
        assertFalse(TestServer.chat(player).contains("[ACCEPT]"));
    }

    @Test
    void claimRulesAndRefusedCommands() {
        ServerPlayer player = TestServer.join();
        // The advancement is not done yet.
        assertEquals(0, TestServer.run(player, "/welrolio advchoice accept tensura:cook"));
        player.getAdvancements().award(cure, "cured");
        // A deny succeeds once the advancement is done.
        assertEquals(1, TestServer.run(player, "/welrolio advchoice deny tensura:cook"));
        // A denied skill cannot be claimed, nor is it offered again.
        assertEquals(0, TestServer.run(player, "/welrolio advchoice accept tensura:cook"));
        assertTrue(TestServer.chat(player).endsWith("You cannot claim tensura:cook."));
        assertFalse(ReincarnationState.hasAccepted(player));

        ServerPlayer human = TestServer.human();
        assertEquals(0, TestServer.run(human, "/reincarnate"));
        assertEquals(0, TestServer.run(human, "/welrolio unlock accept tensura:cook"));
        // Both failure messages appear in order, joined by a newline, and the player stays Human.
        assertEquals("Only a Normal Human can reincarnate.\nNo unlock of tensura:cook is pending.", TestServer.chat(human));
        assertSame(TensuraRaces.HUMAN.get(), race(human));
    }
}

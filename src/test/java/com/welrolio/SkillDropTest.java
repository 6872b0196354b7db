/*
 * Kills mobs with a player's melee hit and checks that the killer learns a skill from the victim.
 * The first test uses a fixed mob-to-skill listing, and the second uses rarity mode, which rolls
 * among skills the victim itself knows. The unlock prompt is off during each test, so a drop is
 * learned at once.
 */
package com.welrolio;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welrolio.config.EntitySkillDropConfig;
import com.welrolio.config.RebalanceConfig;

import io.github.manasmods.manascore.config.ConfigRegistry;
import io.github.manasmods.manascore.skill.api.SkillAPI;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SkillDropTest {
    private RebalanceConfig config;

    @BeforeEach
    void learnWithoutPrompt() {
        TestServer.start();
        config = ConfigRegistry.getConfig(RebalanceConfig.class);
        // The server and this config object are shared by every test in the JVM, so this change
        // would leak into other classes without the restore below.
        config.skillUnlockConfirmationEnabled = false;
    }

    @AfterEach
    void restore() {
        config.skillUnlockConfirmationEnabled = true;
    }

    private static boolean knows(ServerPlayer player, String skill) {
        return SkillAPI.getSkillsFrom(player).getSkill(ResourceLocation.parse(skill)).isPresent();
    }

    @Test
    void killingListedMobTeachesItsSkill() {
        ServerPlayer player = TestServer.human();
        Mob ifrit = TestServer.spawn("tensura:ifrit", Map.of());
        ifrit.hurt(TestServer.melee(player), 1000f);
        assertTrue(knows(player, "tensura:flame_manipulation"));
    }

    @Test
    void rarityModeRollsOneOfTheVictimsSkills() {
        try {
            // A chance of 1.0 for EXTRA keeps the result from depending on the random roll.
            TestServer.config("entity_skill_drops.json",
                    "{ \"useSkillRarityDrops\": true, \"rarityChances\": { \"EXTRA\": \"1.0\" } }",
                    EntitySkillDropConfig::loadOrCreate);
            ServerPlayer player = TestServer.human();
            Mob wolf = TestServer.spawn("tensura:direwolf", Map.of());
            SkillAPI.getSkillsFrom(wolf).learnSkill(
                    SkillAPI.getSkillRegistry().get(ResourceLocation.parse("tensura:magic_sense")).createDefaultInstance());
            wolf.hurt(TestServer.melee(player), 1000f);
            assertTrue(knows(player, "tensura:magic_sense"));
        } finally {
            // Passing null deletes the file and reloads defaults. This runs in finally so that a
            // failed assertion does not leave rarity mode on for later tests.
            TestServer.config("entity_skill_drops.json", null, EntitySkillDropConfig::loadOrCreate);
        }
    }
}

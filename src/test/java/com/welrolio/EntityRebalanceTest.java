/*
 * Tests how mobs are rescaled when they join a level, using entity_configs.json. Only listed
 * namespaces are touched, which is why the vanilla cow keeps its values. Global armor and damage
 * multipliers apply unless an override has its own value. Within an override, an absolute value
 * beats its multiplier, and a multiplier of 1.0 keeps the global one from applying. Rejoining
 * recomputes the values from the mob's own base, so removing an override undoes it.
 */
package com.welrolio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.welrolio.config.EntityConfig;

import java.util.Map;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EntityRebalanceTest {
    @BeforeAll
    static void start() {
        TestServer.start();
    }

    @Test
    void mobsJoiningAreScaled() {
        Mob orc = TestServer.spawn("tensura:orc_lord",
                Map.of(Attributes.MAX_HEALTH, 40.0, Attributes.ARMOR, 4.0, Attributes.ATTACK_DAMAGE, 10.0));
        // Its own health override x0.5, the global armor x0.5 and damage x0.3; a fresh spawn starts full.
        assertEquals(20f, orc.getMaxHealth());
        // Current health equals the scaled maximum, so a new spawn starts at full health.
        assertEquals(20f, orc.getHealth());
        assertEquals(2.0, orc.getAttributeValue(Attributes.ARMOR));
        assertEquals(3.0, orc.getAttributeValue(Attributes.ATTACK_DAMAGE));
        // minecraft is not a listed namespace, so the cow keeps 10 health and 4 armor.
        Mob cow = TestServer.spawn("minecraft:cow", Map.of(Attributes.MAX_HEALTH, 10.0, Attributes.ARMOR, 4.0));
        assertEquals(10f, cow.getMaxHealth());
        assertEquals(4.0, cow.getAttributeValue(Attributes.ARMOR));
    }

    @Test
    void absoluteBeatsMultiplierAndOneExemptsFromGlobal() {
        try {
            // Every number in this file is written as a string, and a string that is not a number
            // is ignored.
            TestServer.config("entity_configs.json", """
                    { "namespaces": ["tensura"], "armorMultiplier": "0.5", "damageMultiplier": "0.5",
                      "overrides": [ { "entity": "tensura:slime", "health": "30", "health_multiplier": "0.1",
                                       "armor_multiplier": "1.0", "attack_damage": "x" } ] }
                    """, EntityConfig::loadOrCreate);
            Mob slime = TestServer.spawn("tensura:slime",
                    Map.of(Attributes.MAX_HEALTH, 16.0, Attributes.ARMOR, 4.0, Attributes.ATTACK_DAMAGE, 4.0));
            // The absolute 30 is used, not 16 × 0.1 = 1.6.
            assertEquals(30f, slime.getMaxHealth());
            // armor_multiplier 1.0 blocks the global 0.5, so the armor stays at 4.
            assertEquals(4.0, slime.getAttributeValue(Attributes.ARMOR));
            // The non-numeric attack_damage is ignored, so the global multiplier applies.
            assertEquals(2.0, slime.getAttributeValue(Attributes.ATTACK_DAMAGE));
            // The entry is removed and the slime reloads from disk: its own health comes back.
            TestServer.config("entity_configs.json", "{ \"namespaces\": [\"tensura\"] }", EntityConfig::loadOrCreate);
            // The true flag marks the join as loaded from disk, standing in for the slime being
            // reloaded.
            NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(slime, slime.level(), true));
            // 16 rather than 30 shows the recomputation starts from the mob's own base, not from
            // the previously scaled value.
            assertEquals(16f, slime.getMaxHealth());
        } finally {
            // Resets the file and reloads it in finally, so the overrides used here don't reach
            // other tests.
            TestServer.config("entity_configs.json", null, EntityConfig::loadOrCreate);
        }
    }
}

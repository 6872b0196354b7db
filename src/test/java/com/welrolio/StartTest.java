/*
 * Boots the shared server and checks what start leaves behind. It looks for the seven JSON files
 * under config/welrolio, the normal_human and heavenly_demon races in the race registry, and the
 * welrolio and reincarnate command roots.
 */
package com.welrolio;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.manasmods.manascore.race.api.RaceAPI;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void startWritesEveryConfigRegistersRacesAndCommands() {
        TestServer.start();
        Path dir = FMLPaths.CONFIGDIR.get().resolve("welrolio");
        // The config dir is wiped before boot, so these files cannot be left over from an earlier
        // run.
        for (String file : List.of("general.json", "heavenly_demon.json", "weapon_configs.json", "armor_configs.json",
                "entity_configs.json", "entity_skill_drops.json", "advancement_mappings.json")) {
            // The file name serves as the failure message.
            assertTrue(Files.exists(dir.resolve(file)), file);
        }
        assertNotNull(RaceAPI.getRaceRegistry().get(ResourceLocation.parse("welrolio:normal_human")));
        assertNotNull(RaceAPI.getRaceRegistry().get(ResourceLocation.parse("welrolio:heavenly_demon")));
        assertNotNull(TestServer.SERVER.getCommands().getDispatcher().getRoot().getChild("welrolio"));
        assertNotNull(TestServer.SERVER.getCommands().getDispatcher().getRoot().getChild("reincarnate"));
    }
}

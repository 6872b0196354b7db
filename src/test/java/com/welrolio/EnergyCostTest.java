/*
 * Checks that energy costs rise with the matching maximum, by 1% for each 10,000 of that maximum.
 * A cost of 100 becomes 105 magicule at 50,000 max magicule and 101 aura at 10,000 max aura.
 * Traced: 10000 − 105 = 9895; a combined cost then takes 9895 − 105 = 9790 and 10000 − 101 = 9899;
 * an aura cost leaves 9899 − 101 = 9798.
 */
package com.welrolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;
import io.github.manasmods.tensura.util.EnergyHelper;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class EnergyCostTest {

    @Test
    void costsRiseWithMaxMagiculeAndAura() {
        ServerPlayer player = TestServer.human();
        EnergyHelper.setMaxMagicule(player, 50000);
        EnergyHelper.setMaxAura(player, 10000);
        IExistence existence = TensuraStorages.getExistenceFrom(player);
        existence.setMagicule(10000);
        existence.setAura(10000);
        // +5% for 50,000 max magicule, +1% for 10,000 max aura.
        assertEquals(0.0, EnergyHelper.isOutOfMagiculeConsuming(player, 100, 0));
        assertEquals(9895.0, existence.getMagicule(), 1e-9);
        assertFalse(EnergyHelper.isOutOfEnergy(player, 100, 100));
        assertEquals(9790.0, existence.getMagicule(), 1e-9);
        assertEquals(9899.0, existence.getAura(), 1e-9);
        assertEquals(0.0, EnergyHelper.isOutOfAuraConsuming(player, 100, 0));
        assertEquals(9798.0, existence.getAura(), 1e-9);
    }
}

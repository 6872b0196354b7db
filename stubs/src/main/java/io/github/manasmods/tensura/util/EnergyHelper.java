// Stand-in for Tensura: EnergyHelper, only what WelroLio calls.
package io.github.manasmods.tensura.util;

import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;

import java.util.function.DoubleConsumer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

/** Max energy lives in attributes, current energy in the entity's existence. */
public final class EnergyHelper {
    private EnergyHelper() {}

    public static double getMaxMagicule(LivingEntity entity) { return entity.getAttributeValue(TensuraAttributes.MAX_MAGICULE); }

    public static double getMaxAura(LivingEntity entity) { return entity.getAttributeValue(TensuraAttributes.MAX_AURA); }

    public static void setMaxMagicule(ServerPlayer player, double value) {
        player.getAttribute(TensuraAttributes.MAX_MAGICULE).setBaseValue(value);
    }

    public static void setMaxAura(ServerPlayer player, double value) {
        player.getAttribute(TensuraAttributes.MAX_AURA).setBaseValue(value);
    }

    /** Pays both costs when the entity has enough of each; true when it is out of either and pays nothing. */
    public static boolean isOutOfEnergy(LivingEntity entity, double auraCost, double magiculeCost) {
        IExistence existence = TensuraStorages.getExistenceFrom(entity);
        if (existence.getAura() < auraCost || existence.getMagicule() < magiculeCost) return true;
        existence.setAura(existence.getAura() - auraCost);
        existence.setMagicule(existence.getMagicule() - magiculeCost);
        existence.markDirty();
        return false;
    }

    /** Pays {@code cost} when at least {@code minimumLeft} magicule stays; returns the magicule lacking, 0 once paid. */
    public static double isOutOfMagiculeConsuming(LivingEntity entity, double cost, double minimumLeft) {
        IExistence existence = TensuraStorages.getExistenceFrom(entity);
        return consume(existence, existence.getMagicule(), cost, minimumLeft, existence::setMagicule);
    }

    /** Pays {@code cost} when at least {@code minimumLeft} aura stays; returns the aura lacking, 0 once paid. */
    public static double isOutOfAuraConsuming(LivingEntity entity, double cost, double minimumLeft) {
        IExistence existence = TensuraStorages.getExistenceFrom(entity);
        return consume(existence, existence.getAura(), cost, minimumLeft, existence::setAura);
    }

    private static double consume(IExistence existence, double current, double cost, double minimumLeft, DoubleConsumer set) {
        double lacking = cost + minimumLeft - current;
        if (lacking > 0) return lacking;
        set.accept(current - cost);
        existence.markDirty();
        return 0.0;
    }
}

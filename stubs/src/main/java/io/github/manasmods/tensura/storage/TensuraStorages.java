// Stand-in for Tensura: TensuraStorages, only what WelroLio calls.
package io.github.manasmods.tensura.storage;

import io.github.manasmods.tensura.storage.ep.IExistence;
import io.github.manasmods.tensura.storage.unique.ITrulyUnique;
import io.github.manasmods.tensura.util.EnergyHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

public final class TensuraStorages {
    /**
     * Entries live only in memory and are keyed by the player object, which Minecraft replaces on
     * respawn, so after a death this stub starts a fresh PlayerData with reset counter 0, unlike
     * Tensura, which keeps player data in the entity's saved data.
     */
    private static final Map<ServerPlayer, PlayerData> PLAYER_DATA = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Map<ServerLevel, ITrulyUnique> UNIQUES = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Map<LivingEntity, IExistence> EXISTENCES = Collections.synchronizedMap(new WeakHashMap<>());

    private TensuraStorages() {}

    public static PlayerData getPlayerDataFrom(ServerPlayer player) {
        return PLAYER_DATA.computeIfAbsent(player, k -> new PlayerData());
    }

    public static ITrulyUnique getUniqueStorageFrom(ServerLevel level) {
        return UNIQUES.computeIfAbsent(level, k -> new TrulyUnique());
    }

    /** Created full: current magicule and aura start at the entity's maximums. */
    public static IExistence getExistenceFrom(LivingEntity entity) {
        return EXISTENCES.computeIfAbsent(entity,
                k -> new Existence(EnergyHelper.getMaxMagicule(entity), EnergyHelper.getMaxAura(entity)));
    }

    public static final class PlayerData {
        private int resetCounter;

        public int getResetCounter() { return resetCounter; }

        public void setResetCounter(int resetCounter) { this.resetCounter = resetCounter; }
    }

    private static final class Existence implements IExistence {
        private double magicule;
        private double aura;

        private Existence(double magicule, double aura) {
            this.magicule = magicule;
            this.aura = aura;
        }

        @Override
        public double getMagicule() { return magicule; }

        @Override
        public double getAura() { return aura; }

        @Override
        public void setMagicule(double magicule) { this.magicule = magicule; }

        @Override
        public void setAura(double aura) { this.aura = aura; }

        /** This host saves nothing, so there is nothing to mark. */
        @Override
        public void markDirty() {}
    }

    private static final class TrulyUnique implements ITrulyUnique {
        private final Map<ResourceLocation, UUID> owners = new HashMap<>();

        @Override
        public boolean hasSkill(ResourceLocation skill) { return owners.containsKey(skill); }

        @Override
        public void addSkill(ResourceLocation skill, UUID owner) { owners.put(skill, owner); }
    }
}

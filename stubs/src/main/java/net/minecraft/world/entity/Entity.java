// Stand-in for Minecraft: Entity, only what WelroLio calls.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private final RandomSource random = RandomSource.create();
    private final CompoundTag persistentData = new CompoundTag();
    private boolean invulnerable;
    public int tickCount;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level level() { return level; }

    public EntityType<?> getType() { return type; }

    /**
     * Real entities use the type's translated description, not the id's path.
     */
    public Component getName() { return Component.literal(BuiltInRegistries.ENTITY_TYPE.getKey(type).getPath()); }

    public RandomSource getRandom() { return random; }

    public UUID getUUID() { return uuid; }

    /**
     * Real entities report false once removed; this one never does.
     */
    public boolean isAlive() { return true; }

    public boolean isInvulnerable() { return invulnerable; }

    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }

    public MinecraftServer getServer() { return level.getServer(); }

    /** NeoForge's extra data kept with the entity. */
    public CompoundTag getPersistentData() { return persistentData; }
}

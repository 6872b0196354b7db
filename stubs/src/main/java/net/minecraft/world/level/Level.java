// Stand-in for Minecraft: Level, only what WelroLio calls.
package net.minecraft.world.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public abstract class Level {
    private final MinecraftServer server;
    private final boolean clientSide;
    private final GameRules gameRules = new GameRules();
    private long gameTime;

    protected Level(MinecraftServer server, boolean clientSide) {
        this.server = server;
        this.clientSide = clientSide;
    }

    public boolean isClientSide() { return clientSide; }

    public GameRules getGameRules() { return gameRules; }

    public long getGameTime() { return gameTime; }

    public void tickTime() { gameTime++; }

    public MinecraftServer getServer() { return server; }

    /** Posts {@link EntityJoinLevelEvent}; false when a listener cancelled the join. */
    public boolean addFreshEntity(Entity entity) {
        // Only posts the event; unlike Minecraft, a true result spawns nothing into the level.
        return !NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false)).isCanceled();
    }
}

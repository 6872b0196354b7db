// Stand-in for Minecraft: MinecraftServer, only what WelroLio calls.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** One overworld and its players, ticked on demand. */
public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Commands commands = new Commands();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public ServerLevel overworld() { return overworld; }

    public ServerAdvancementManager getAdvancements() { return advancements; }

    public Commands getCommands() { return commands; }

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer placeNewPlayer(String name) {
        ServerPlayer player = new ServerPlayer(overworld, name);
        players.add(player);
        overworld.addFreshEntity(player);
        return player;
    }

    /** Queues a task for the next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    public void tick() {
        overworld.tickTime();
        for (ServerPlayer player : List.copyOf(players)) player.tick();
        // Tasks given to execute always wait for this loop, whereas the real server runs one at
        // once if called on its own thread.
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}

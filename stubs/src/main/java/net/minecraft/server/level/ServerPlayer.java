// Stand-in for Minecraft: ServerPlayer, only what WelroLio calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);
    /**
     * Kept here instead of being sent to a client as the real player does.
     */
    private final List<Component> messages = new ArrayList<>();
    private int containerCounter;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public PlayerAdvancements getAdvancements() { return advancements; }

    public void setGameMode(GameType gameMode) { this.gameMode = gameMode; }

    public void sendSystemMessage(Component message) { messages.add(message); }

    /** Every chat message this player was sent, oldest first. */
    public List<Component> getReceivedMessages() { return messages; }

    public OptionalInt openMenu(MenuProvider provider) {
        closeContainer();
        containerCounter = containerCounter % 100 + 1;
        containerMenu = provider.createMenu(containerCounter, getInventory(), this);
        return containerMenu == null ? OptionalInt.empty() : OptionalInt.of(containerCounter);
    }

    /**
     * The real player resets containerMenu to its inventory menu, never null.
     */
    public void closeContainer() { containerMenu = null; }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, getServer()); }
}

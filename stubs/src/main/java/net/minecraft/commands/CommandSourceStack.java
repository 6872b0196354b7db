// Stand-in for Minecraft: CommandSourceStack, only what WelroLio calls.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

/** Who runs a command; what it is told goes to the player's chat. */
public class CommandSourceStack {
    private static final SimpleCommandExceptionType NOT_PLAYER =
            new SimpleCommandExceptionType(Component.literal("A player is required to run this command here"));

    @Nullable private final Entity entity;
    private final MinecraftServer server;

    public CommandSourceStack(@Nullable Entity entity, MinecraftServer server) {
        this.entity = entity;
        this.server = server;
    }

    @Nullable
    public Entity getEntity() { return entity; }

    public MinecraftServer getServer() { return server; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw NOT_PLAYER.create();
    }

    /**
     * Only a player source hears this and broadcastToAdmins is ignored; vanilla can also inform
     * operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        if (entity instanceof ServerPlayer player) player.sendSystemMessage(message.get());
    }

    /**
     * A non-player source gets nothing here, unlike vanilla.
     */
    public void sendFailure(Component message) {
        if (entity instanceof ServerPlayer player) {
            player.sendSystemMessage(Component.empty().append(message).withStyle(ChatFormatting.RED));
        }
    }
}

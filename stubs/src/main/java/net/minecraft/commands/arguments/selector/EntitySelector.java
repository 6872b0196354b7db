// Stand-in for Minecraft: EntitySelector, only what WelroLio calls.
package net.minecraft.commands.arguments.selector;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/** Picks the server's players that match a filter. */
public class EntitySelector {
    private final Predicate<ServerPlayer> filter;

    public EntitySelector(Predicate<ServerPlayer> filter) { this.filter = filter; }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        return source.getServer().getPlayers().stream().filter(filter).toList();
    }
}

// Stand-in for Architectury: MenuRegistry, only what WelroLio calls.
package dev.architectury.registry.menu;

import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;

public final class MenuRegistry {
    private MenuRegistry() {}

    /** Opens the menu on the server; the extra data is written as it would be sent to the client. */
    public static void openExtendedMenu(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        extraData.accept(new FriendlyByteBuf());
        player.openMenu(provider);
    }
}

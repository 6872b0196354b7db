// Stand-in for Tensura: RaceHelper, only what WelroLio calls.
package io.github.manasmods.tensura.race;

import io.github.manasmods.manascore.race.api.ManasRace;
import io.github.manasmods.manascore.race.api.RaceAPI;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class RaceHelper {
    private RaceHelper() {}

    public static void evolveRace(ServerPlayer player, ManasRace race, boolean evolution, boolean sendMessage) {
        RaceAPI.getRaceFrom(player).setRace(race, evolution, false,
                sendMessage ? Component.translatable("tensura.race.evolved", race.getRegistryName().toString()) : null);
    }
}

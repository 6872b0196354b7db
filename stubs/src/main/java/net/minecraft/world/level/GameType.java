// Stand-in for Minecraft: GameType, only what WelroLio calls.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE, SPECTATOR
}

// Stand-in for Minecraft: ChatFormatting, only what WelroLio calls.
package net.minecraft;

public enum ChatFormatting {
    GREEN, AQUA, RED, GOLD, GRAY
}

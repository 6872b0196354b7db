// Stand-in for Minecraft: MobEffect, only what WelroLio calls.
package net.minecraft.world.effect;

public class MobEffect {
}

// Stand-in for Minecraft: DamageType, only what WelroLio calls.
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {}

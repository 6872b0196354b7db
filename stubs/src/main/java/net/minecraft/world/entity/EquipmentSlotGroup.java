// Stand-in for Minecraft: EquipmentSlotGroup, only what WelroLio calls.
package net.minecraft.world.entity;

public enum EquipmentSlotGroup {
    ANY, MAINHAND, HEAD, CHEST, LEGS, FEET
}

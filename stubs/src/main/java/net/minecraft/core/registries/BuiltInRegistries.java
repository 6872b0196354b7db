// Stand-in for Minecraft: BuiltInRegistries, only what WelroLio calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    /**
     * Starts empty, unlike vanilla's item registry.
     */
    public static final Registry<Item> ITEM = new Registry<>(ResourceLocation.parse("air"));
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(ResourceLocation.parse("pig"));
}

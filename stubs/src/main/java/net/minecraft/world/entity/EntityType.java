// Stand-in for Minecraft: EntityType, only what WelroLio calls.
package net.minecraft.world.entity;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/** A kind of entity, with the attribute bases its entities start from. */
public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("minecraft:player",
            new EntityType<>(Map.of(Attributes.ATTACK_DAMAGE, 1.0, Attributes.MOVEMENT_SPEED, 0.1)));

    private final Map<Holder<Attribute>, Double> defaults;

    public EntityType(Map<Holder<Attribute>, Double> defaults) { this.defaults = defaults; }

    public static <T extends Entity> EntityType<T> register(String id, EntityType<T> type) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.parse(id), type);
    }

    /**
     * Real types hold no attributes; DefaultAttributes supplies them, and an unlisted attribute is
     * absent rather than defaulted.
     */
    public double getDefaultValue(Holder<Attribute> attribute) {
        return defaults.getOrDefault(attribute, attribute.value().getDefaultValue());
    }
}

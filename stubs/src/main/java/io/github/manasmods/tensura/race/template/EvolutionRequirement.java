// Stand-in for Tensura: EvolutionRequirement, only what WelroLio calls.
package io.github.manasmods.tensura.race.template;

import io.github.manasmods.manascore.race.api.ManasRaceInstance;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;

/** One condition of an evolution, with the share of it the entity has met. */
public abstract class EvolutionRequirement {
    private static final String CONSUMED = "TensuraConsumed";

    public abstract float getProgress(ManasRaceInstance instance, LivingEntity entity);

    public abstract Component getRequirementComponent(ManasRaceInstance instance, LivingEntity entity);

    /** Counts each item an entity finishes using, for {@link ItemConsumeRequirement}. */
    public static void countConsumed(LivingEntityUseItemEvent.Finish event) {
        CompoundTag data = event.getEntity().getPersistentData();
        CompoundTag consumed = data.getCompound(CONSUMED);
        String id = BuiltInRegistries.ITEM.getKey(event.getItem().getItem()).toString();
        consumed.putInt(id, consumed.getInt(id) + 1);
        data.put(CONSUMED, consumed);
    }

    /** Met once the entity has finished using {@code amount} of the item. */
    public static class ItemConsumeRequirement extends EvolutionRequirement {
        private final Item item;
        private final int amount;

        public ItemConsumeRequirement(Item item, int amount) {
            this.item = item;
            this.amount = amount;
        }

        public Item getItem() { return item; }

        public int getAmount() { return amount; }

        @Override
        public float getProgress(ManasRaceInstance instance, LivingEntity entity) {
            int eaten = entity.getPersistentData().getCompound(CONSUMED).getInt(BuiltInRegistries.ITEM.getKey(item).toString());
            return Math.min(1f, (float) eaten / amount);
        }

        @Override
        public Component getRequirementComponent(ManasRaceInstance instance, LivingEntity entity) {
            return Component.translatable("tensura.evolution_menu.consume_requirement", amount,
                    BuiltInRegistries.ITEM.getKey(item).toString());
        }
    }
}

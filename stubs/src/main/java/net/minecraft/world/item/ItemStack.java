// Stand-in for Minecraft: ItemStack, only what WelroLio calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;

public class ItemStack {
    private final Item item;

    public ItemStack(Item item) { this.item = item; }

    public Item getItem() { return item; }

    /** The item's modifiers as {@link ItemAttributeModifierEvent} listeners leave them. */
    public ItemAttributeModifiers getAttributeModifiers() {
        return NeoForge.EVENT_BUS.post(new ItemAttributeModifierEvent(this, item.getDefaultAttributeModifiers())).build();
    }

    /** Ends the entity's use of this stack, posting {@link LivingEntityUseItemEvent.Finish}. */
    public ItemStack finishUsingItem(Level level, LivingEntity entity) {
        return NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(entity, this, this)).getResultStack();
    }
}

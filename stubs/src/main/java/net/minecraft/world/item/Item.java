// Stand-in for Minecraft: Item, only what WelroLio calls.
package net.minecraft.world.item;

import net.minecraft.world.item.component.ItemAttributeModifiers;

public class Item {
    private final ItemAttributeModifiers attributeModifiers;

    /**
     * Unlike Minecraft's Item, takes no Item.Properties.
     */
    public Item() { this(ItemAttributeModifiers.EMPTY); }

    public Item(ItemAttributeModifiers attributeModifiers) { this.attributeModifiers = attributeModifiers; }

    public ItemAttributeModifiers getDefaultAttributeModifiers() { return attributeModifiers; }
}

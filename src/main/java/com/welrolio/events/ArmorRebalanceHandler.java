package com.welrolio.events;

import com.welrolio.config.ArmorConfig;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;

/**
 * Applies {@link ArmorConfig}: rewrites an armor item's flat
 * Armor / Armor Toughness from the config instead of the item's built-in values.
 *
 * On {@link ItemAttributeModifierEvent} we read the Armor (or Toughness) modifiers of the item,
 * look up the config value for the item, and {@code replaceModifier} each with the same id but the
 * config amount. Unlisted items pass through untouched.
 */
public final class ArmorRebalanceHandler {

    private ArmorRebalanceHandler() {
    }

    public static void onItemAttributeModifiers(ItemAttributeModifierEvent event) {
        Map<ResourceLocation, ArmorConfig.Override> map = ArmorConfig.overrides();
        // With no overrides configured, the handler returns before the registry lookup.
        if (map.isEmpty()) {
            return;
        }
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(event.getItemStack().getItem());
        ArmorConfig.Override ovr = map.get(id);
        if (ovr == null) {
            return;
        }

        // replaceModifier edits the event's modifier list, so the loop walks a copy taken before
        // any change.
        for (ItemAttributeModifiers.Entry entry : List.copyOf(event.getModifiers())) {
            Holder<Attribute> attr = entry.attribute();
            Double amount = null;
            // Holders are compared by their attribute values. A null armor or toughness field
            // leaves that attribute at the item's own amount.
            if (ovr.armor() != null && attr.value() == Attributes.ARMOR.value()) {
                amount = ovr.armor();
            } else if (ovr.toughness() != null && attr.value() == Attributes.ARMOR_TOUGHNESS.value()) {
                amount = ovr.toughness();
            }
            if (amount == null) {
                continue;
            }
            // Only the id and slot carry over. The new modifier is always ADD_VALUE, whatever
            // operation the old one used.
            AttributeModifier old = entry.modifier();
            // Same id -> replaces the existing modifier with the configured amount.
            event.replaceModifier(attr,
                    new AttributeModifier(old.id(), amount, AttributeModifier.Operation.ADD_VALUE),
                    entry.slot());
        }
    }
}

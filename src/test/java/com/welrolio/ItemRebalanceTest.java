/*
 * Tests the item rebalance by building items with known attribute modifiers and reading the
 * stack's modifiers back. That read reflects the rebalance handlers' changes, as the assertions
 * require. Weapon attack damage is multiplied and snapped to a 0.5 step, or replaced by an
 * override. Armor and toughness values are replaced. A separate test covers how
 * WeaponConfig.resolve chooses a rule and how the loader handles bad entries and bad files.
 */
package com.welrolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.welrolio.config.WeaponConfig;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ItemRebalanceTest {
    @BeforeAll
    static void start() {
        TestServer.start();
    }

    /**
     * Each call registers a new item under the given id with these modifiers as its defaults, then
     * wraps it in a stack.
     */
    private static ItemStack item(String id, List<ItemAttributeModifiers.Entry> modifiers) {
        return new ItemStack(Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse(id),
                new Item(new ItemAttributeModifiers(modifiers))));
    }

    private static ItemAttributeModifiers.Entry entry(Holder<Attribute> attribute, double amount, EquipmentSlotGroup slot) {
        // All test modifiers are flat ADD_VALUE amounts.
        return new ItemAttributeModifiers.Entry(attribute,
                new AttributeModifier(ResourceLocation.parse("base_" + amount), amount, AttributeModifier.Operation.ADD_VALUE), slot);
    }

    private static double amount(ItemStack stack, Holder<Attribute> attribute) {
        // Sums every entry for the attribute, so several entries for one attribute are added
        // together.
        return stack.getAttributeModifiers().modifiers().stream().filter(e -> e.attribute() == attribute)
                .mapToDouble(e -> e.modifier().amount()).sum();
    }

    @Test
    void weaponDamageIsMultipliedAndRoundedOrOverridden() {
        ItemStack sword = item("tensura:high_magisteel_sword", List.of(entry(Attributes.ATTACK_DAMAGE, 11, EquipmentSlotGroup.MAINHAND)));
        ItemStack ruhk = item("tensura:ruhk", List.of(entry(Attributes.ATTACK_DAMAGE, 30, EquipmentSlotGroup.MAINHAND)));
        // 11 x 0.5455 = 6.0005, snapped to the 0.5 step.
        assertEquals(6.0, amount(sword, Attributes.ATTACK_DAMAGE));
        assertEquals(16.0, amount(ruhk, Attributes.ATTACK_DAMAGE));
    }

    @Test
    void armorAndToughnessAreReplaced() {
        ItemStack chest = item("tensura:pure_magisteel_chestplate", List.of(
                entry(Attributes.ARMOR, 9, EquipmentSlotGroup.CHEST), entry(Attributes.ARMOR_TOUGHNESS, 5, EquipmentSlotGroup.CHEST)));
        // The chestplate's 9 armor and 5 toughness come out as 7 and 3, replaced rather than
        // scaled.
        assertEquals(7.0, amount(chest, Attributes.ARMOR));
        assertEquals(3.0, amount(chest, Attributes.ARMOR_TOUGHNESS));
    }

    @Test
    void weaponLoaderRules() {
        try {
            // The file mixes valid rules with a blank namespace, a non-numeric material and a
            // malformed weapon id. The assertions show the valid rules still load.
            TestServer.config("weapon_configs.json", """
                    { "namespaces": ["tensura", " "],
                      "materialMultipliers": { "magisteel": "0.5", "high_magisteel": "0.25", "iron": "lots" },
                      "overrides": [
                        { "weapon": "Bad Id!", "attack_damage": "3" },
                        { "weapon": "tensura:both", "attack_damage": "7", "multiplier": "2" },
                        { "weapon": "tensura:scaled_high_magisteel", "multiplier": "2" } ] }
                    """, WeaponConfig::loadOrCreate);
            // The longest material key wins, and only one applies.
            assertEquals(0.25, WeaponConfig.resolve(ResourceLocation.parse("tensura:high_magisteel_axe")).multiplier());
            // A non-numeric material is dropped.
            assertNull(WeaponConfig.resolve(ResourceLocation.parse("tensura:iron_sword")));
            // The absolute value beats the multiplier; an override's multiplier replaces the material's.
            assertEquals(7.0, WeaponConfig.resolve(ResourceLocation.parse("tensura:both")).absolute());
            // The override's 2 replaces the material's 0.25 instead of being combined with it.
            assertEquals(2.0, WeaponConfig.resolve(ResourceLocation.parse("tensura:scaled_high_magisteel")).multiplier());
            // Other namespaces are untouched.
            assertNull(WeaponConfig.resolve(ResourceLocation.parse("other:high_magisteel_axe")));
            // A broken file keeps the previous settings.
            TestServer.config("weapon_configs.json", "{ \"namespaces\": [", WeaponConfig::loadOrCreate);
            // The 0.25 from the previous load still applies.
            assertEquals(0.25, WeaponConfig.resolve(ResourceLocation.parse("tensura:high_magisteel_axe")).multiplier());
        } finally {
            // Resets the file in finally so later tests use the default weapon settings.
            TestServer.config("weapon_configs.json", null, WeaponConfig::loadOrCreate);
        }
    }
}

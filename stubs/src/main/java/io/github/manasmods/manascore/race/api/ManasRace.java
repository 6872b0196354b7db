// Stand-in for ManasCore: ManasRace, only what WelroLio calls.
package io.github.manasmods.manascore.race.api;

import io.github.manasmods.manascore.skill.api.ManasSkill;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class ManasRace {
    public enum Difficulty { EASY, INTERMEDIATE, HARD, EXTREME }

    private final Difficulty difficulty;
    private final Map<Holder<Attribute>, AttributeModifier> attributeModifiers = new LinkedHashMap<>();

    public ManasRace(Difficulty difficulty) { this.difficulty = difficulty; }

    public ResourceLocation getRegistryName() { return RaceAPI.getRaceRegistry().getId(this); }

    public List<ManasSkill> getIntrinsicSkills(ManasRaceInstance instance, LivingEntity entity) { return List.of(); }

    /** A modifier the race gives its members. */
    public void addAttributeModifier(Holder<Attribute> attribute, ResourceLocation id, double amount,
                                     AttributeModifier.Operation operation) {
        attributeModifiers.put(attribute, new AttributeModifier(id, amount, operation));
    }

    public void addAttributeModifiers(ManasRaceInstance instance, LivingEntity entity) {
        for (Map.Entry<Holder<Attribute>, AttributeModifier> e : attributeModifiers.entrySet()) {
            AttributeInstance attribute = entity.getAttribute(e.getKey());
            if (attribute == null) continue;
            attribute.removeModifier(e.getValue().id());
            attribute.addPermanentModifier(e.getValue());
        }
    }

    public void removeAttributeModifiers(ManasRaceInstance instance, LivingEntity entity) {
        for (Map.Entry<Holder<Attribute>, AttributeModifier> e : attributeModifiers.entrySet()) {
            AttributeInstance attribute = entity.getAttribute(e.getKey());
            if (attribute != null) attribute.removeModifier(e.getValue().id());
        }
    }
}

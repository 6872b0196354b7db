// Stand-in for Minecraft: AttributeInstance, only what WelroLio calls.
package net.minecraft.world.entity.ai.attributes;

import io.github.manasmods.tensura.event.TensuraEntityEvents;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/** One attribute of one entity: a base value and modifiers keyed by id. */
public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private final LivingEntity owner;
    private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Holder<Attribute> attribute, LivingEntity owner, double baseValue) {
        this.attribute = attribute;
        this.owner = owner;
        this.baseValue = baseValue;
    }

    public Holder<Attribute> getAttribute() { return attribute; }

    public double getBaseValue() { return baseValue; }

    /** Tensura hooks base changes: a listener interrupting {@code ATTRIBUTE_BASE_CHANGE_EVENT} keeps the old base. */
    public void setBaseValue(double value) {
        double old = baseValue;
        if (old == value) return;
        if (TensuraEntityEvents.ATTRIBUTE_BASE_CHANGE_EVENT.invoker()
                .onChange(owner, this, old, value).interruptsFurtherEvaluation()) return;
        baseValue = value;
    }

    public Collection<AttributeModifier> getModifiers() {
        return Collections.unmodifiableCollection(modifiers.values());
    }

    public void removeModifier(ResourceLocation id) { modifiers.remove(id); }

    public void addOrReplacePermanentModifier(AttributeModifier modifier) { modifiers.put(modifier.id(), modifier); }

    public void addPermanentModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    /**
     * Recomputed on every call, unlike Minecraft, which caches the value until a change marks it
     * dirty and then clamps it through the attribute's sanitizeValue; here no bound applies.
     */
    public double getValue() {
        double value = baseValue;
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_VALUE) value += m.amount();
        }
        double result = value;
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) result += value * m.amount();
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) result *= 1.0 + m.amount();
        }
        return result;
    }
}

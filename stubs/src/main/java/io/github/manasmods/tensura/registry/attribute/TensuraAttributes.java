// Stand-in for Tensura: TensuraAttributes, only what WelroLio calls.
package io.github.manasmods.tensura.registry.attribute;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class TensuraAttributes {
    private TensuraAttributes() {}

    public static final Holder<Attribute> MAX_MAGICULE = Attributes.register("tensura.max_magicule", 100.0);
    public static final Holder<Attribute> MAX_AURA = Attributes.register("tensura.max_aura", 100.0);
    public static final Holder<Attribute> MAX_SPIRITUAL_HEALTH = Attributes.register("tensura.max_spiritual_health", 60.0);
}

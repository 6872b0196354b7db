// Stand-in for Minecraft: MobEffects, only what WelroLio calls.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    private MobEffects() {}

    public static final Holder<MobEffect> POISON = Holder.direct(new MobEffect());
}

// Stand-in for Minecraft: MobEffectInstance, only what WelroLio calls.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/** An effect with the ticks it has left. */
public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;

    public MobEffectInstance(Holder<MobEffect> effect, int duration) {
        this.effect = effect;
        this.duration = duration;
    }

    public Holder<MobEffect> getEffect() { return effect; }

    /** @return false once the effect has run out. */
    public boolean tick() { return --duration > 0; }
}

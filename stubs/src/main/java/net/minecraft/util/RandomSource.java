// Stand-in for Minecraft: RandomSource, only what WelroLio calls.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() { return new Simple(new Random()); }

    int nextInt(int bound);

    double nextDouble();

    record Simple(Random random) implements RandomSource {
        @Override
        public int nextInt(int bound) { return random.nextInt(bound); }

        @Override
        public double nextDouble() { return random.nextDouble(); }
    }
}

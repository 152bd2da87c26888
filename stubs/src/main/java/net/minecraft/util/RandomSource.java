// Stand-in of the game: a level's seeded source of random numbers.
package net.minecraft.util;

import java.util.Random;

public final class RandomSource {

    private final Random random;

    private RandomSource(long seed) {
        random = new Random(seed);
    }

    public static RandomSource create(long seed) {
        return new RandomSource(seed);
    }
}

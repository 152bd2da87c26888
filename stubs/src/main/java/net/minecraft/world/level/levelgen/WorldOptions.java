// Stand-in of the game: the options of a new world.
package net.minecraft.world.level.levelgen;

import java.util.Random;

public record WorldOptions(long seed) {

    public static WorldOptions defaultWithRandomSeed() {
        return new WorldOptions(new Random().nextLong());
    }
}

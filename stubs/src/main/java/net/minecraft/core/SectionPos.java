// Stand-in of the game: conversions between block and chunk coordinates.
package net.minecraft.core;

public final class SectionPos {

    private SectionPos() {}

    /** A chunk is 16 blocks wide, and the shift floors, so block -1 is in chunk -1. */
    public static int blockToSectionCoord(int block) {
        return block >> 4;
    }
}

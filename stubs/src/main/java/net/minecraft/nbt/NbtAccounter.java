// Stand-in of the game: a size limit for reading tags; the stand-in reads without one.
package net.minecraft.nbt;

public final class NbtAccounter {

    private NbtAccounter() {}

    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter();
    }
}

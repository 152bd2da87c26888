// Stand-in of the game: three whole-number coordinates.
package net.minecraft.core;

public class Vec3i {

    private final int x;
    private final int y;
    private final int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    /**
     * The game's toString labels x, y and z instead.
     */
    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }
}

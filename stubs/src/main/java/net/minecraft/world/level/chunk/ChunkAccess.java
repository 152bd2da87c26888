// Stand-in of the game: one loaded chunk column, its blocks kept in memory.
package net.minecraft.world.level.chunk;

import java.util.Arrays;

import net.minecraft.world.level.block.Block;

public class ChunkAccess {

    private final int minY;
    private final int height;
    private final Block[] blocks;

    public ChunkAccess(int minY, int height) {
        this.minY = minY;
        this.height = height;
        blocks = new Block[16 * height * 16];
        Arrays.fill(blocks, Block.AIR);
    }

    public int getMinY() {
        return minY;
    }

    /** X and Z may be world coordinates; only their place within the chunk counts. */
    public Block getBlock(int x, int y, int z) {
        return blocks[index(x, y, z)];
    }

    public void setBlock(int x, int y, int z, Block block) {
        blocks[index(x, y, z)] = block;
    }

    private int index(int x, int y, int z) {
        if (y < minY || y >= minY + height) {
            throw new IllegalArgumentException("Y " + y + " is outside the world");
        }
        return ((y - minY) * 16 + (z & 15)) * 16 + (x & 15);
    }
}

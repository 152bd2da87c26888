// Stand-in of the game: fills a chunk with blocks when it is first loaded.
package net.minecraft.world.level.chunk;

public abstract class ChunkGenerator {

    public abstract void fill(ChunkAccess chunk);
}

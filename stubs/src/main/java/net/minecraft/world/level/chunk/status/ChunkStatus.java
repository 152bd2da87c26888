// Stand-in of the game: how far a chunk is generated; the stand-in has only full chunks.
package net.minecraft.world.level.chunk.status;

public enum ChunkStatus {
    FULL
}

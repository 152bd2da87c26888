// Stand-in of the game: the client's level, which holds only the chunks it received and never loads others.
package net.minecraft.client.multiplayer;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class ClientLevel extends Level {

    public ClientLevel(ChunkGenerator generator) {
        super(OVERWORLD, generator, RandomSource.create(0));
    }

    /** Receives the chunks within radius of center, as a server sends them. */
    public void receiveChunks(ChunkPos center, int radius) {
        for (int x = center.x() - radius; x <= center.x() + radius; x++) {
            for (int z = center.z() - radius; z <= center.z() + radius; z++) {
                loadChunk(new ChunkPos(x, z));
            }
        }
    }
}

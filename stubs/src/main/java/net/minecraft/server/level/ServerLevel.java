// Stand-in of the game: the integrated server's level, which generates and loads chunks on request.
package net.minecraft.server.level;

import net.minecraft.client.server.IntegratedServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.status.ChunkStatus;

public class ServerLevel extends Level {

    private final IntegratedServer server;

    public ServerLevel(IntegratedServer server, ChunkGenerator generator, long seed) {
        super(OVERWORLD, generator, RandomSource.create(seed));
        this.server = server;
    }

    /** The server on whose thread this level is changed. */
    public IntegratedServer getServer() {
        return server;
    }

    @Override
    public ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean load) {
        ChunkAccess chunk = super.getChunk(x, z, status, load);
        return chunk == null && load ? loadChunk(new ChunkPos(x, z)) : chunk;
    }
}

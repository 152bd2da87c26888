// Stand-in of the game: the singleplayer server, which holds its world's folder while it runs.
package net.minecraft.client.server;

import java.io.IOException;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelStorageSource;

public class IntegratedServer {

    private final ServerLevel overworld;
    private final LevelStorageSource.LevelStorageAccess storage;

    public IntegratedServer(ServerLevel overworld, LevelStorageSource.LevelStorageAccess storage) {
        this.overworld = overworld;
        this.storage = storage;
    }

    /** Returns the overworld, or null for another dimension. */
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return overworld.dimension().equals(dimension) ? overworld : null;
    }

    public void close() throws IOException {
        storage.close();
    }
}

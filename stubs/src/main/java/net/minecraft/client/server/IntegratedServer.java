// Stand-in of the game: the singleplayer server, with a thread of its own, which holds its world's folder.
package net.minecraft.client.server;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.storage.LevelStorageSource;

public class IntegratedServer {

    private final ExecutorService executor = Executors.newSingleThreadExecutor(this::newThread);
    private final ServerLevel overworld;
    private final LevelStorageSource.LevelStorageAccess storage;
    private volatile Thread thread;

    public IntegratedServer(ChunkGenerator generator, long seed, LevelStorageSource.LevelStorageAccess storage) {
        this.overworld = new ServerLevel(this, generator, seed);
        this.storage = storage;
    }

    private Thread newThread(Runnable task) {
        thread = new Thread(task, "Server thread");
        thread.setDaemon(true);
        return thread;
    }

    /** Returns the overworld, or null for another dimension. */
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return overworld.dimension().equals(dimension) ? overworld : null;
    }

    /** Runs the task on the server thread, or at once when called from that thread. */
    public <V> CompletableFuture<V> submit(Supplier<V> task) {
        return isSameThread() ? CompletableFuture.completedFuture(task.get())
                : CompletableFuture.supplyAsync(task, executor);
    }

    public boolean isSameThread() {
        return Thread.currentThread() == thread;
    }

    public void close() throws IOException {
        executor.shutdown();
        storage.close();
    }
}

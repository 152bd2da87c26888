package lego5000.modid.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lego5000.modid.client.download.ChunkDownloadJob;
import lego5000.modid.client.download.ChunkExporter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * The game that the tests share, as a client has one: made once for a temporary game folder, with
 * the mod started from its fabric.mod.json the way the launcher starts it.
 */
public final class TestGame {

    public static final BlockPos DIAMOND_POS = new BlockPos(3, -50, 5);
    public static final Block DIAMOND = new Block("minecraft:diamond_block");
    public static final BlockPos GOLD_POS = new BlockPos(20, -40, -7);
    public static final Block GOLD = new Block("minecraft:gold_block");

    private static Minecraft client;
    private static int worlds;

    private TestGame() {}

    public static synchronized Minecraft client() throws Exception {
        if (client == null) {
            client = new Minecraft(Files.createTempDirectory("game"));
            Main.startClientEntrypoints();
        }
        return client;
    }

    /** Creates the folder of a new world that nothing holds, and returns its name. */
    public static String emptyWorld() throws Exception {
        String name = "world" + ++worlds;
        Files.createDirectories(client().getLevelSource().getBaseDir().resolve(name));
        return name;
    }

    /** Runs client ticks while the condition holds, at most 100. */
    public static void tickWhile(BooleanSupplier running) {
        for (int i = 0; i < 100 && running.getAsBoolean(); i++) {
            client.tick();
        }
    }

    /** The overworld of the open singleplayer world. */
    public static ServerLevel serverLevel() {
        return client.getSingleplayerServer().getLevel(Level.OVERWORLD);
    }

    /**
     * Runs the client's step on a thread of its own while the server thread is in a tick that runs
     * start, pauses for a third of a second and then runs end, and waits for both.
     */
    public static void duringServerTick(Runnable clientStep, Runnable start, Runnable end) throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        CompletableFuture<Object> tick = serverLevel().getServer().submit(() -> {
            start.run();
            started.countDown();
            LockSupport.parkNanos(300_000_000L);
            end.run();
            return null;
        });
        started.await();
        Thread clientThread = new Thread(clientStep);
        clientThread.start();
        tick.join();
        clientThread.join();
    }

    /**
     * Opens a new singleplayer world with a diamond block in chunk 0,0 and a gold block in chunk 1,-1,
     * and returns its folder name.
     */
    public static String openWorldWithBlocks() throws Exception {
        String name = emptyWorld();
        client.openWorld(name);
        serverLevel().setBlock(DIAMOND_POS, DIAMOND);
        serverLevel().setBlock(GOLD_POS, GOLD);
        return name;
    }

    /** Downloads chunks 0 to 1 by -1 to 0 of the open world into target, to the end. */
    public static ChunkDownloadJob download(String target) {
        return download(target, ChunkExporter.blockBoundsToChunkRange(0, -10, 31, 10));
    }

    /** Downloads the range of the open world into target, to the end. */
    public static ChunkDownloadJob download(String target, ChunkExporter.ChunkRange range) {
        ChunkDownloadJob job = ChunkDownloadJob.start(client, range, "structure-download-mod", target);
        while (job.isRunning()) {
            job.tick();
        }
        return job;
    }

    /** The export name that a finished download reports. */
    public static String exportName(ChunkDownloadJob job) {
        Matcher saved = Pattern.compile("Saved \\d+ chunks? as '(.+)'\\.").matcher(job.message());
        assertTrue(saved.matches(), job.message());
        return saved.group(1);
    }
}

/*
 * Captures a rectangle of chunks from the loaded world and saves each one as a structure .nbt file
 * in another world's storage, a few chunks per tick. start validates the request, opens storage
 * access to the target world and queues the positions in x-major order. Each tick polls the queue,
 * captures and writes each chunk, records its status and counts the chunks saved. The job closes
 * the storage access when the queue empties or when cancel is called, and after that the state
 * never returns to RUNNING. A request that fails validation returns a job that is already FAILED
 * and carries a message, not null.
 */
package lego5000.modid.client.download;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import lego5000.modid.StructureDownloadMod;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.storage.LevelStorageSource;

/**
 * Tick-paced chunk download job. Each tick, captures up to {@link #CHUNKS_PER_TICK}
 * chunks from the source world and writes them to the target world's datapack
 * folder as .nbt files.
 *
 * <p>Use {@link #start} to create a job (via the static factory), then call
 * {@link #tick()} from a {@code ClientTickEvents.END_CLIENT_TICK} handler.
 */
public final class ChunkDownloadJob {

    /**
     * For example, a 64 by 64 chunk area is exactly 4096 chunks and is accepted, while 65 by 64
     * (4160) is rejected in start.
     */
    private static final int MAX_CHUNKS = 4096;
    /**
     * Keeps the work done in one client tick bounded, since a capture may force-load a chunk. At
     * this rate the 4096-chunk maximum takes 2048 ticks.
     */
    private static final int CHUNKS_PER_TICK = 2;

    public enum State { RUNNING, COMPLETE, FAILED }

    private final Level level;
    /**
     * True only in singleplayer. It is passed to captureChunk so that unloaded chunks are loaded
     * rather than skipped as unavailable.
     */
    private final boolean forceLoad;
    /**
     * Null only in a failed job. A running job owns this access, and close releases it.
     */
    private final LevelStorageSource.@org.jspecify.annotations.Nullable LevelStorageAccess targetWorld;
    private final String modId;
    /**
     * Built in start as a prefix plus the epoch second at which the job began. It names the folder
     * that holds this job's files.
     */
    private final String exportName;
    private final Deque<ChunkPos> queue;
    /**
     * Insertion order follows the queue, so iterating the map gives the chunks in the same x-major
     * order in which they are processed.
     */
    private final Map<ChunkPos, DownloadStatus> statuses = new LinkedHashMap<>();

    /**
     * Fixed at construction because the queue shrinks as tick polls from it.
     */
    private final int totalChunks;
    private int doneChunks;
    /**
     * Counts only SAVED chunks, whereas doneChunks also counts chunks that were UNAVAILABLE or
     * FAILED.
     */
    private int savedChunks;
    private State state;
    private String message;

    private ChunkDownloadJob(Level level, boolean forceLoad,
                             LevelStorageSource.@org.jspecify.annotations.Nullable LevelStorageAccess targetWorld,
                             String modId, String exportName,
                             Deque<ChunkPos> queue, State state, String message) {
        this.level = level;
        this.forceLoad = forceLoad;
        this.targetWorld = targetWorld;
        this.modId = modId;
        this.exportName = exportName;
        this.queue = queue;
        this.totalChunks = queue.size();
        this.state = state;
        this.message = message;
        // Every position starts as PENDING, so the status map covers the whole region before the
        // first tick.
        for (ChunkPos pos : queue) {
            statuses.put(pos, DownloadStatus.PENDING);
        }
    }

    private static ChunkDownloadJob failed(String message) {
        // The null level, target and names are never read, because tick returns at once unless the
        // state is RUNNING, and close skips a null target.
        return new ChunkDownloadJob(null, false, null, null, null,
                new ArrayDeque<>(), State.FAILED, message);
    }

    /**
     * Validates the download parameters and, on success, returns a running job.
     * All validation errors are returned as a failed job with the given message.
     */
    public static ChunkDownloadJob start(Minecraft client,
                                          ChunkExporter.ChunkRange range,
                                          String modId, String targetWorldName) {
        if (targetWorldName == null || targetWorldName.isBlank()) {
            return failed("Enter the name of the world folder to download into.");
        }
        // Rejects ranges whose maximum is below the minimum. For example, minChunkX 3 and
        // maxChunkX 2 give a count of 0 along x.
        if (range.totalChunks() <= 0) {
            return failed("Selected region contains no chunks.");
        }
        if (range.totalChunks() > MAX_CHUNKS) {
            return failed("Selected region is too large (" + range.totalChunks()
                    + " chunks, max " + MAX_CHUNKS + ").");
        }
        // This is checked before the target world is opened, so this failure leaves no storage
        // access that would need closing.
        Level level = ChunkExporter.resolveChunkLevel(client);
        if (level == null) {
            return failed("No world is currently loaded.");
        }
        LevelStorageSource.LevelStorageAccess targetWorld;
        try {
            // No failure return follows a successful open. From here the access belongs to the
            // returned job, which closes it on completion or cancel.
            targetWorld = ChunkExporter.openTargetWorld(client, targetWorldName);
        } catch (IOException e) {
            StructureDownloadMod.LOGGER.warn("Could not open target world '{}'", targetWorldName, e);
            return failed("Could not open world '" + targetWorldName + "' (missing, or currently open).");
        }
        Deque<ChunkPos> queue = new ArrayDeque<>();
        // X is the outer loop. For x 0..1 and z 0..1 the queue is (0,0), (0,1), (1,0), (1,1).
        for (int x = range.minChunkX(); x <= range.maxChunkX(); x++) {
            for (int z = range.minChunkZ(); z <= range.maxChunkZ(); z++) {
                queue.add(new ChunkPos(x, z));
            }
        }
        // In singleplayer, resolveChunkLevel returns the server level, where chunks can be
        // force-loaded. In multiplayer only the chunks the client already holds can be captured.
        boolean forceLoad = ChunkExporter.isSingleplayer(client);
        String exportName = "downloaded_chunks_" + Instant.now().getEpochSecond();

        return new ChunkDownloadJob(level, forceLoad, targetWorld, modId, exportName,
                queue, State.RUNNING, "Starting…");
    }

    /** Advances the job by up to {@link #CHUNKS_PER_TICK} chunks. Call from client tick. */
    public void tick() {
        // Makes tick a no-op after completion, failure or cancel, so the client tick handler may
        // keep calling it.
        if (state != State.RUNNING) return;

        // Stops at two chunks or when the queue empties. For example, a 5-chunk job processes 2,
        // 2, then 1.
        for (int i = 0; i < CHUNKS_PER_TICK && !queue.isEmpty(); i++) {
            ChunkPos pos = queue.poll();
            // Before the call returns, this status is always replaced with SAVED, UNAVAILABLE or
            // FAILED.
            statuses.put(pos, DownloadStatus.IN_PROGRESS);

            try {
                Optional<StructureTemplate> template =
                        ChunkExporter.captureChunk(level, pos, forceLoad);
                if (template.isPresent()) {
                    ChunkExporter.writeChunk(targetWorld, modId, exportName, template.get(), pos);
                    statuses.put(pos, DownloadStatus.SAVED);
                    savedChunks++;
                } else {
                    statuses.put(pos, DownloadStatus.UNAVAILABLE);
                }
            } catch (Exception e) {
                StructureDownloadMod.LOGGER.warn("Failed to export chunk {}", pos, e);
                statuses.put(pos, DownloadStatus.FAILED);
            }
            // Counted for every polled chunk whatever the outcome, so doneChunks reaches
            // totalChunks exactly when the queue is empty.
            doneChunks++;
        }

        // The target world is closed before the state becomes COMPLETE. The message counts only
        // the saved chunks, so 6 chunks with 2 unavailable reads "Saved 4 chunks".
        if (queue.isEmpty()) {
            close();
            state = State.COMPLETE;
            message = "Saved " + savedChunks + " chunk" + (savedChunks == 1 ? "" : "s")
                    + " as '" + exportName + "'.";
        } else {
            // For example, after the first tick of a 6-chunk job this reads "Saving chunk 2/6…".
            message = "Saving chunk " + doneChunks + "/" + totalChunks + "…";
        }
    }

    private void close() {
        if (targetWorld != null) {
            try {
                targetWorld.close();
            } catch (IOException e) {
                StructureDownloadMod.LOGGER.warn("Failed to close target world access", e);
            }
        }
    }

    /**
     * Chunk files already written stay on disk, and the positions still queued keep their PENDING
     * status.
     */
    public void cancel() {
        if (state == State.RUNNING) {
            close();
            state = State.FAILED;
            message = "Cancelled after " + doneChunks + "/" + totalChunks + " chunks.";
        }
    }

    public boolean isRunning() { return state == State.RUNNING; }

    public State state() { return state; }

    public String message() { return message; }

    public int totalChunks() { return totalChunks; }

    public int doneChunks() { return doneChunks; }

    /** Per-chunk progress: pending, in-progress, saved, failed, or unavailable. */
    public Map<ChunkPos, DownloadStatus> statuses() { return statuses; }
}

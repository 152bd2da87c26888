/*
 * Checks the download job against the shared test game in four cases: a full download into an
 * empty world folder, the message start gives for each kind of refused input, a multiplayer
 * download limited to the chunks the client received, and cancelling part way through. Each test
 * makes its target folder before opening the source world, so the target is never the open world.
 * Jobs either run to the end through TestGame.download, which ticks until isRunning is false, or
 * are ticked by hand.
 */
package lego5000.modid.client.download;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lego5000.modid.client.TestGame;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.ChunkPos;

import org.junit.jupiter.api.Test;

class ChunkDownloadJobTest {

    /**
     * Passed as the namespace of the export folder; TestGame.download passes the same text.
     */
    private static final String MOD_ID = "structure-download-mod";

    @Test
    void downloadSavesEachChunkOfTheRangeIntoTheTargetWorld() throws Exception {
        Minecraft client = TestGame.client();
        String target = TestGame.emptyWorld();
        TestGame.openWorldWithBlocks();

        ChunkDownloadJob job = TestGame.download(target);

        // Every chunk in the range must end SAVED, so the set of statuses must collapse to that
        // one value.
        assertEquals(Set.of(DownloadStatus.SAVED), Set.copyOf(job.statuses().values()));
        // Exports land under generated/<namespace>/structure/<export name> in the target world,
        // with the name read back from the job's final message.
        Path export = client.getLevelSource().getBaseDir().resolve(target)
                .resolve("generated/structure-download-mod/structure").resolve(TestGame.exportName(job));
        try (Stream<Path> files = Files.list(export)) {
            // Blocks 0 to 31 by -10 to 10 floor to chunks 0..1 by -1..0, which gives four files
            // named chunk_<x>_<z>.nbt.
            assertEquals(Set.of("chunk_0_-1.nbt", "chunk_0_0.nbt", "chunk_1_-1.nbt", "chunk_1_0.nbt"),
                    files.map(file -> file.getFileName().toString()).collect(Collectors.toSet()));
        }
    }

    @Test
    void startRefusesBadInput() throws Exception {
        Minecraft client = TestGame.client();
        String target = TestGame.emptyWorld();
        String open = TestGame.openWorldWithBlocks();
        // A one-chunk range, small enough that only the rule each assertion aims at can fail.
        ChunkExporter.ChunkRange range = ChunkExporter.blockBoundsToChunkRange(0, 0, 15, 15);

        assertEquals("Enter the name of the world folder to download into.",
                ChunkDownloadJob.start(client, range, MOD_ID, " ").message());
        // Blocks 0 to 1039 cover chunks 0 to 64 on each axis, and 65 × 65 = 4225 is over the 4096
        // limit.
        assertEquals("Selected region is too large (4225 chunks, max 4096).", ChunkDownloadJob.start(client,
                ChunkExporter.blockBoundsToChunkRange(0, 0, 1039, 1039), MOD_ID, target).message());
        assertEquals("Could not open world 'missing' (missing, or currently open).",
                ChunkDownloadJob.start(client, range, MOD_ID, "missing").message());
        // The folder of the open world is refused as a target, with the same message as a missing
        // folder.
        assertEquals("Could not open world '" + open + "' (missing, or currently open).",
                ChunkDownloadJob.start(client, range, MOD_ID, open).message());
        // Runs last because leaving closes the world that the other cases need.
        client.leave();
        assertEquals("No world is currently loaded.", ChunkDownloadJob.start(client, range, MOD_ID, target).message());
    }

    @Test
    void multiplayerDownloadSavesOnlyTheChunksTheClientHolds() throws Exception {
        Minecraft client = TestGame.client();
        String target = TestGame.emptyWorld();
        client.joinServer();

        // Block x 32 to 48 on z 0 is chunks 2,0 and 3,0; joinServer gives the client only chunks
        // within 2 of chunk 0,0, so chunk 3 is listed as UNAVAILABLE.
        ChunkDownloadJob job = TestGame.download(target, ChunkExporter.blockBoundsToChunkRange(32, 0, 48, 0));

        assertEquals(Map.of(new ChunkPos(2, 0), DownloadStatus.SAVED, new ChunkPos(3, 0), DownloadStatus.UNAVAILABLE),
                job.statuses());
    }

    @Test
    void cancelReportsProgressAndReleasesTheTargetWorld() throws Exception {
        Minecraft client = TestGame.client();
        String target = TestGame.emptyWorld();
        TestGame.openWorldWithBlocks();

        ChunkDownloadJob job = ChunkDownloadJob.start(client,
                ChunkExporter.blockBoundsToChunkRange(0, 0, 47, 0), MOD_ID, target);
        // One tick before cancelling; blocks 0 to 47 give chunks 0 to 2, and the message expects
        // two of those three done by then.
        job.tick();
        job.cancel();

        assertEquals("Cancelled after 2/3 chunks.", job.message());
        // The test fails here if the target cannot be opened again after the cancel.
        client.getLevelSource().createAccess(target).close();
    }
}

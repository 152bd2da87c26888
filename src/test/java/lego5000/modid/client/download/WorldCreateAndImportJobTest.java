/*
 * Tests the import side: rebuilding a downloaded export in a newly created world, importing while
 * the server is in the middle of a tick, and the messages for imports that cannot run. Exports
 * come from a real download through TestGame, so each test covers the whole round trip from
 * download to placed blocks.
 */
package lego5000.modid.client.download;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import lego5000.modid.client.TestGame;
import lego5000.modid.client.gui.ChunkImportScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;

class WorldCreateAndImportJobTest {

    /** Starts the job from a showing import screen, as the screen does, and ticks it to the end. */
    private static WorldCreateAndImportJob createAndImport(String newWorld, String source, String export)
            throws Exception {
        Minecraft client = TestGame.client();
        Screen importScreen = new ChunkImportScreen();
        // The screen is shown before start, because start is handed the screen the way the import
        // screen hands itself.
        client.gui.setScreen(importScreen);
        WorldCreateAndImportJob job = WorldCreateAndImportJob.start(client, newWorld, source, export, importScreen);
        while (job.isRunning()) {
            job.tick();
        }
        return job;
    }

    @Test
    void importRebuildsTheDownloadedChunksInANewVoidWorld() throws Exception {
        String target = TestGame.emptyWorld();
        TestGame.openWorldWithBlocks();
        String export = TestGame.exportName(TestGame.download(target));

        WorldCreateAndImportJob job = createAndImport("rebuilt", target, export);

        // All four chunks of the download, 0..1 by -1..0, are placed.
        assertEquals("Placed 4 chunks.", job.message());
        ServerLevel level = TestGame.serverLevel();
        assertEquals(TestGame.DIAMOND, level.getBlock(TestGame.DIAMOND_POS));
        assertEquals(TestGame.GOLD, level.getBlock(TestGame.GOLD_POS));
        // The bedrock at the floor of chunk 1,-1 comes from the source world's terrain; the next
        // block, in chunk 2,0 outside the export, stays air in the new void world.
        assertEquals(new Block("minecraft:bedrock"), level.getBlock(new BlockPos(31, -64, -16)));
        assertEquals(Block.AIR, level.getBlock(new BlockPos(32, -64, 0)));
    }

    @Test
    void downloadAndImportWaitForTheServerTickToEnd() throws Exception {
        Minecraft client = TestGame.client();
        String target = TestGame.emptyWorld();
        TestGame.openWorldWithBlocks();
        ServerLevel source = TestGame.serverLevel();
        ChunkDownloadJob download = ChunkDownloadJob.start(client,
                ChunkExporter.blockBoundsToChunkRange(0, 0, 0, 0), "structure-download-mod", target);
        // The tick holds gold where the diamond stands until its end, so only a torn capture saves
        // gold.
        TestGame.duringServerTick(download::tick,
                () -> source.setBlock(TestGame.DIAMOND_POS, TestGame.GOLD),
                () -> source.setBlock(TestGame.DIAMOND_POS, TestGame.DIAMOND));
        // Opening a new world leaves the source world; the export is then rebuilt in it with the
        // plain import job.
        client.openWorld(TestGame.emptyWorld());
        ServerLevel rebuilt = TestGame.serverLevel();
        ChunkImportJob importJob = ChunkImportJob.start(client, target, TestGame.exportName(download));
        List<Block> seenAtTickEnd = new ArrayList<>();
        // The import tick runs while the server is parked inside its tick; the block read at the
        // tick's end must still be air, so placing waits until that tick is over.
        TestGame.duringServerTick(importJob::tick, () -> {},
                () -> seenAtTickEnd.add(rebuilt.getBlock(TestGame.DIAMOND_POS)));

        assertEquals(List.of(Block.AIR), seenAtTickEnd);
        // Diamond here also shows that the download above saved the state at the end of the tick,
        // not the gold.
        assertEquals(TestGame.DIAMOND, rebuilt.getBlock(TestGame.DIAMOND_POS));
    }

    @Test
    void startAndImportRefuseWhatCannotBeImported() throws Exception {
        Minecraft client = TestGame.client();
        String target = TestGame.emptyWorld();
        String existing = TestGame.openWorldWithBlocks();

        // No export named 'nothing' exists, so the new world gets no chunks and the job reports
        // that.
        assertEquals("No chunks found in 'nothing' within '" + target + "'.",
                createAndImport("void-" + target, target, "nothing").message());
        // A name that is already a world folder makes world creation fail.
        assertEquals("Failed to create world '" + existing + "' (see log for details).",
                createAndImport(existing, target, "nothing").message());
        // Joining a server drops the singleplayer server that importing needs.
        client.joinServer();
        assertEquals("Importing requires a singleplayer world.",
                ChunkImportJob.start(client, target, "nothing").message());
    }
}

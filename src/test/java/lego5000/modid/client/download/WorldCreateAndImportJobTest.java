package lego5000.modid.client.download;

import static org.junit.jupiter.api.Assertions.assertEquals;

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

        assertEquals("Placed 4 chunks.", job.message());
        ServerLevel level = TestGame.serverLevel();
        assertEquals(TestGame.DIAMOND, level.getBlock(TestGame.DIAMOND_POS));
        assertEquals(TestGame.GOLD, level.getBlock(TestGame.GOLD_POS));
        assertEquals(new Block("minecraft:bedrock"), level.getBlock(new BlockPos(31, -64, -16)));
        assertEquals(Block.AIR, level.getBlock(new BlockPos(32, -64, 0)));
    }

    @Test
    void startAndImportRefuseWhatCannotBeImported() throws Exception {
        Minecraft client = TestGame.client();
        String target = TestGame.emptyWorld();
        String existing = TestGame.openWorldWithBlocks();

        assertEquals("No chunks found in 'nothing' within '" + target + "'.",
                createAndImport("void-" + target, target, "nothing").message());
        assertEquals("Failed to create world '" + existing + "' (see log for details).",
                createAndImport(existing, target, "nothing").message());
        client.joinServer();
        assertEquals("Importing requires a singleplayer world.",
                ChunkImportJob.start(client, target, "nothing").message());
    }
}

/*
 * Tests two helpers: turning block corners into a chunk range, and listing the chunk files of an
 * export folder by parsing their names.
 */
package lego5000.modid.client.download;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lego5000.modid.client.TestGame;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.junit.jupiter.api.Test;

class ChunkRulesTest {

    @Test
    void blockBoundsFloorToChunksWithCornersInAnyOrder() {
        // Corners -1,17 and -17,0 floor to chunks -1,1 and -2,0; the range takes minimum x and z
        // first, then maximum x and z.
        assertEquals(new ChunkExporter.ChunkRange(-2, 0, -1, 1), ChunkExporter.blockBoundsToChunkRange(-1, 17, -17, 0));
    }

    @Test
    void listChunkFilesReadsPositionsAndSkipsOtherNames() throws Exception {
        String world = TestGame.emptyWorld();
        try (LevelStorageSource.LevelStorageAccess access = TestGame.client().getLevelSource().createAccess(world)) {
            Path export = access.getLevelPath(LevelResource.GENERATED_DIR).resolve("mod/structure/export");
            Files.createDirectories(export);
            // Only chunk_<int>_<int>.nbt names count: the .txt suffix, the non-numeric coordinate
            // and the other name are all skipped.
            for (String name : List.of("chunk_-3_4.nbt", "chunk_12_-1.nbt", "chunk_1_2.txt", "chunk_a_1.nbt", "notes.nbt")) {
                Files.createFile(export.resolve(name));
            }

            assertEquals(Set.of(new ChunkPos(-3, 4), new ChunkPos(12, -1)),
                    ChunkImporter.listChunkFiles(access, "mod", "export").stream()
                            .map(ChunkImporter.ChunkFile::pos).collect(Collectors.toSet()));
            // An export folder that does not exist yields an empty list rather than an error.
            assertEquals(List.of(), ChunkImporter.listChunkFiles(access, "mod", "missing"));
        }
    }
}

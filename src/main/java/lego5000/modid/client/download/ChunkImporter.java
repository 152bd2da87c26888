package lego5000.modid.client.download;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;

/**
 * Stateless helpers for listing and placing chunk .nbt files.
 */
public final class ChunkImporter {

    private ChunkImporter() {}

    /**
     * Only exact chunk_<x>_<z>.nbt names match, and the optional minus allows negative chunks. A
     * number too large for int makes parseInt throw out of listChunkFiles.
     */
    private static final Pattern CHUNK_FILE_PATTERN = Pattern.compile("chunk_(-?\\d+)_(-?\\d+)\\.nbt");

    public record ChunkFile(ChunkPos pos, Path file) {}

    /**
     * Lists all {@code chunk_<x>_<z>.nbt} files in the given source world's
     * datapack folder for the given export name. Returns an empty list if the
     * directory doesn't exist or contains no matching files.
     */
    public static List<ChunkFile> listChunkFiles(LevelStorageSource.LevelStorageAccess sourceWorld, String modId,
                                                  String exportName) {
        Path dir = sourceWorld.getLevelPath(LevelResource.GENERATED_DIR)
                .resolve(modId).resolve("structure").resolve(exportName);
        if (!Files.isDirectory(dir)) return List.of();

        List<ChunkFile> files = new ArrayList<>();
        // The stream from Files.list must be closed. Its order is unspecified, so import order
        // follows the directory listing.
        try (Stream<Path> entries = Files.list(dir)) {
            entries.forEach(path -> {
                Matcher m = CHUNK_FILE_PATTERN.matcher(path.getFileName().toString());
                if (m.matches()) {
                    int x = Integer.parseInt(m.group(1));
                    int z = Integer.parseInt(m.group(2));
                    files.add(new ChunkFile(new ChunkPos(x, z), path));
                }
            });
        } catch (IOException e) {
            // A listing error yields an empty list, which the job reports as "No chunks found".
            return List.of();
        }
        return files;
    }

    /**
     * Loads a chunk .nbt file as a StructureTemplate and places it into the
     * given ServerLevel at the chunk's position.
     *
     * @return {@code true} if the structure was placed successfully
     */
    public static boolean placeChunk(ServerLevel level, ChunkFile chunkFile) throws IOException {
        // The file is read as compressed NBT. unlimitedHeap places no size cap on the read.
        CompoundTag tag = NbtIo.readCompressed(chunkFile.file(), NbtAccounter.unlimitedHeap());
        HolderGetter<Block> blockGetter = level.registryAccess().lookupOrThrow(Registries.BLOCK);
        StructureTemplate template = new StructureTemplate();
        template.load(blockGetter, tag);

        // This uses the same origin rule as capture: the chunk's min X/Z and the world's min Y. If
        // the target's min Y differs from the source's, the column shifts vertically.
        BlockPos origin = new BlockPos(chunkFile.pos().getMinBlockX(), level.getMinY(), chunkFile.pos().getMinBlockZ());
        var settings = new StructurePlaceSettings().setFinalizeEntities(true);
        // Flag 3 combines neighbour updates (1) and client updates (2), so the placed blocks
        // notify neighbours and are sent to clients. The level belongs to the server thread, so
        // the placement runs there while the calling thread waits.
        return level.getServer().submit(
                () -> template.placeInWorld(level, origin, origin, settings, level.getRandom(), 3)).join();
    }
}

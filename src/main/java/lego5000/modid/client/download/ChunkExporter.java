package lego5000.modid.client.download;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;

/**
 * Stateless helpers for chunk resolution and NBT file writing.
 */
public final class ChunkExporter {

    private ChunkExporter() {}

    /**
     * Inclusive chunk coordinate bounds for a block-coordinate bounding box.
     */
    public record ChunkRange(int minChunkX, int minChunkZ, int maxChunkX, int maxChunkZ) {
        /**
         * Bounds are inclusive, hence the +1: min 0 and max 3 give 4 chunks.
         */
        public int chunkCountX() { return maxChunkX - minChunkX + 1; }
        public int chunkCountZ() { return maxChunkZ - minChunkZ + 1; }
        public int totalChunks() { return chunkCountX() * chunkCountZ(); }
    }

    /**
     * Pure function: converts two block-coordinate corners to inclusive chunk bounds.
     */
    public static ChunkRange blockBoundsToChunkRange(int blockX1, int blockZ1, int blockX2, int blockZ2) {
        // Min/max lets the corners come in any order. The block-to-chunk conversion floors, so
        // block -1 maps to chunk -1, block 15 to chunk 0, and block 16 to chunk 1.
        int minChunkX = SectionPos.blockToSectionCoord(Math.min(blockX1, blockX2));
        int maxChunkX = SectionPos.blockToSectionCoord(Math.max(blockX1, blockX2));
        int minChunkZ = SectionPos.blockToSectionCoord(Math.min(blockZ1, blockZ2));
        int maxChunkZ = SectionPos.blockToSectionCoord(Math.max(blockZ1, blockZ2));
        return new ChunkRange(minChunkX, minChunkZ, maxChunkX, maxChunkZ);
    }

    /**
     * Resolves the effective chunk source for downloading. In singleplayer, returns
     * the ServerLevel from the integrated server for the client's current dimension.
     * Otherwise, returns client.level.
     * Returns null if no world is loaded.
     */
    public static Level resolveChunkLevel(Minecraft client) {
        if (client.level == null) return null;
        // The integrated server's level for the same dimension can load chunks the client has
        // never received. If the server lacks that dimension, this falls back to the client level.
        if (client.hasSingleplayerServer()) {
            IntegratedServer server = client.getSingleplayerServer();
            if (server != null) {
                ServerLevel serverLevel = server.getLevel(client.level.dimension());
                if (serverLevel != null) return serverLevel;
            }
        }
        return client.level;
    }

    /** Returns true if there is an active integrated server (singleplayer session). */
    public static boolean isSingleplayer(Minecraft client) {
        return client.hasSingleplayerServer();
    }

    /**
     * Captures a single chunk as a StructureTemplate.
     * In singleplayer ({@code forceLoad=true}), forces chunk loading.
     * In multiplayer ({@code forceLoad=false}), returns empty if chunk is unloaded.
     */
    public static Optional<StructureTemplate> captureChunk(Level level, ChunkPos pos, boolean forceLoad) {
        // A server level belongs to the server thread, so the capture runs there while the calling
        // thread waits, and never reads blocks or entities that the server is changing.
        if (level instanceof ServerLevel serverLevel && !serverLevel.getServer().isSameThread()) {
            return serverLevel.getServer().submit(() -> captureChunk(level, pos, forceLoad)).join();
        }
        // Without forceLoad, chunks that are not loaded are skipped so that getChunk is never
        // asked to load them.
        if (!forceLoad && !level.hasChunk(pos.x(), pos.z())) return Optional.empty();
        // With forceLoad set, this may load or generate the chunk synchronously on the calling
        // thread. It returns null when the chunk is absent and loading was not requested.
        ChunkAccess chunk = level.getChunk(pos.x(), pos.z(), ChunkStatus.FULL, forceLoad);
        if (chunk == null) return Optional.empty();
        // The template covers the whole column from the world's lowest Y. With a min Y of -64 and
        // a height of 384, that is 16×384×16 blocks.
        BlockPos origin = new BlockPos(pos.getMinBlockX(), level.getMinY(), pos.getMinBlockZ());
        Vec3i size = new Vec3i(16, level.getHeight(), 16);
        StructureTemplate template = new StructureTemplate();
        // true includes entities, and the empty list means no block type is skipped.
        template.fillFromWorld(level, origin, size, true, List.of());
        return Optional.of(template);
    }

    /**
     * Opens the target world by folder name for read-write access. Must be
     * closed by the caller (e.g. {@link ChunkDownloadJob} does so when it finishes).
     */
    public static LevelStorageSource.LevelStorageAccess openTargetWorld(Minecraft client, String worldFolderName)
            throws IOException {
        // The caller owns the returned access and must close it.
        return client.getLevelSource().createAccess(worldFolderName);
    }

    /**
     * Writes a single chunk's captured NBT to {@code generated/<namespace>/structure/<exportName>/chunk_<x>_<z>.nbt}.
     */
    public static void writeChunk(LevelStorageSource.LevelStorageAccess targetWorld, String modId, String exportName,
                                  StructureTemplate template, ChunkPos pos) throws IOException {
        // This layout and file name must match ChunkImporter.listChunkFiles, which parses
        // chunk_<x>_<z>.nbt back into positions.
        Path generatedDir = targetWorld.getLevelPath(LevelResource.GENERATED_DIR);
        Path file = generatedDir
                .resolve(modId)
                .resolve("structure")
                .resolve(exportName)
                .resolve("chunk_" + pos.x() + "_" + pos.z() + ".nbt");
        StructureTemplateManager.save(file, template, false);
    }
}

// Stand-in of the game: a dimension whose loaded chunks keep their blocks in memory.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.status.ChunkStatus;

public abstract class Level {

    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));

    private static final int MIN_Y = -64;
    private static final int HEIGHT = 384;

    private final ResourceKey<Level> dimension;
    private final ChunkGenerator generator;
    private final RandomSource random;
    private final Map<ChunkPos, ChunkAccess> chunks = new HashMap<>();

    protected Level(ResourceKey<Level> dimension, ChunkGenerator generator, RandomSource random) {
        this.dimension = dimension;
        this.generator = generator;
        this.random = random;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    /**
     * Fixed at -64 in this stub, whereas the game takes the lowest Y from the dimension's type.
     */
    public int getMinY() {
        return MIN_Y;
    }

    /**
     * Fixed at 384 in this stub, whereas the game reads the height from the dimension's type.
     */
    public int getHeight() {
        return HEIGHT;
    }

    public RandomSource getRandom() {
        return random;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILTIN;
    }

    public boolean hasChunk(int x, int z) {
        return chunks.containsKey(new ChunkPos(x, z));
    }

    /** Returns the chunk when it is loaded, else null; only a server level loads chunks on request. */
    public ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean load) {
        return chunks.get(new ChunkPos(x, z));
    }

    /** Generates the chunk and keeps it loaded. */
    protected ChunkAccess loadChunk(ChunkPos pos) {
        ChunkAccess chunk = new ChunkAccess(MIN_Y, HEIGHT);
        generator.fill(chunk);
        chunks.put(pos, chunk);
        return chunk;
    }

    /** Returns the block, or null when its chunk is not loaded and cannot be. */
    public Block getBlock(BlockPos pos) {
        ChunkAccess chunk = chunkAt(pos);
        return chunk == null ? null : chunk.getBlock(pos.getX(), pos.getY(), pos.getZ());
    }

    public void setBlock(BlockPos pos, Block block) {
        ChunkAccess chunk = chunkAt(pos);
        if (chunk == null) {
            throw new IllegalStateException("The chunk of " + pos + " is not loaded");
        }
        chunk.setBlock(pos.getX(), pos.getY(), pos.getZ(), block);
    }

    private ChunkAccess chunkAt(BlockPos pos) {
        return getChunk(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()),
                ChunkStatus.FULL, true);
    }
}

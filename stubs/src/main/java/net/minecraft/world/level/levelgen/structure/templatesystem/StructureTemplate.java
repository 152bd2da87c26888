// Stand-in of the game: the blocks of a box, recorded from a level and placed into one.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class StructureTemplate {

    private Vec3i size = new Vec3i(0, 0, 0);
    /** X first, then Z, then Y; null where nothing was recorded. */
    private Block[] blocks = new Block[0];

    /** Records the size and the blocks of the box; the stand-in keeps no entities. */
    public void fillFromWorld(Level level, BlockPos origin, Vec3i size, boolean withEntities, List<Block> toIgnore) {
        this.size = size;
        blocks = new Block[size.getX() * size.getY() * size.getZ()];
        int i = 0;
        for (int y = 0; y < size.getY(); y++) {
            for (int z = 0; z < size.getZ(); z++) {
                for (int x = 0; x < size.getX(); x++) {
                    Block block = level.getBlock(new BlockPos(origin.getX() + x, origin.getY() + y, origin.getZ() + z));
                    blocks[i++] = toIgnore.contains(block) ? null : block;
                }
            }
        }
    }

    /**
     * The game writes each block as an entry with its position and state index, plus entities and
     * a data version, but this size, palette and index-array layout is the stub's own.
     */
    public CompoundTag save(CompoundTag tag) {
        List<String> palette = new ArrayList<>();
        Map<Block, Integer> indices = new HashMap<>();
        int[] states = new int[blocks.length];
        for (int i = 0; i < blocks.length; i++) {
            states[i] = blocks[i] == null ? -1 : indices.computeIfAbsent(blocks[i], block -> {
                palette.add(block.id());
                return palette.size() - 1;
            });
        }
        tag.putIntArray("size", new int[] {size.getX(), size.getY(), size.getZ()});
        tag.putStringList("palette", palette);
        tag.putIntArray("blocks", states);
        return tag;
    }

    public void load(HolderGetter<Block> blockLookup, CompoundTag tag) {
        int[] dimensions = tag.getIntArray("size");
        size = dimensions.length == 3 ? new Vec3i(dimensions[0], dimensions[1], dimensions[2]) : new Vec3i(0, 0, 0);
        List<Block> palette = tag.getStringList("palette").stream()
                .map(id -> blockLookup.getOrThrow(ResourceKey.create(Registries.BLOCK, Identifier.parse(id))).value())
                .toList();
        int[] states = tag.getIntArray("blocks");
        blocks = new Block[states.length];
        for (int i = 0; i < states.length; i++) {
            blocks[i] = states[i] < 0 ? null : palette.get(states[i]);
        }
    }

    /** Writes every recorded block of the box at pos, loading chunks as needed. */
    public boolean placeInWorld(ServerLevel level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings,
                                RandomSource random, int flags) {
        if (Arrays.stream(blocks).allMatch(Objects::isNull)) {
            return false;
        }
        // Pivot, settings, random and flags are ignored here, whereas the game rotates and mirrors
        // around the pivot by the settings and passes the flags to each block write.
        int i = 0;
        for (int y = 0; y < size.getY(); y++) {
            for (int z = 0; z < size.getZ(); z++) {
                for (int x = 0; x < size.getX(); x++) {
                    Block block = blocks[i++];
                    if (block != null) {
                        level.setBlock(new BlockPos(pos.getX() + x, pos.getY() + y, pos.getZ() + z), block);
                    }
                }
            }
        }
        return true;
    }
}

// Stand-in of the game: a generator that places its layers from the world's lowest Y up.
package net.minecraft.world.level.levelgen;

import java.util.List;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;

public class FlatLevelSource extends ChunkGenerator {

    private final FlatLevelGeneratorSettings settings;

    public FlatLevelSource(FlatLevelGeneratorSettings settings) {
        this.settings = settings;
    }

    @Override
    public void fill(ChunkAccess chunk) {
        List<Block> layers = settings.layers();
        for (int i = 0; i < layers.size(); i++) {
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    chunk.setBlock(x, chunk.getMinY() + i, z, layers.get(i));
                }
            }
        }
    }
}

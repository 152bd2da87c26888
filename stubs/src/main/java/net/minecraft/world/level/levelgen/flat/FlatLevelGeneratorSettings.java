// Stand-in of the game: the settings of a flat world; each layer is one block thick.
package net.minecraft.world.level.levelgen.flat;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;

public record FlatLevelGeneratorSettings(Optional<?> structureOverrides, Holder<Biome> biome, List<?> features,
                                         List<Block> layers) {

    public FlatLevelGeneratorSettings(Optional<?> structureOverrides, Holder<Biome> biome, List<?> features) {
        this(structureOverrides, biome, features, List.of());
    }

    public FlatLevelGeneratorSettings withBiomeAndLayers(List<Block> layers, Optional<?> structureOverrides,
                                                         Holder<Biome> biome) {
        return new FlatLevelGeneratorSettings(structureOverrides, biome, features, layers);
    }
}

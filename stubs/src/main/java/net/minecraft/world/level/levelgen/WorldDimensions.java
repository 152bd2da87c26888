// Stand-in of the game: the generators of a world's dimensions; the stand-in has the overworld alone.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.level.chunk.ChunkGenerator;

public record WorldDimensions(ChunkGenerator overworld) {

    public WorldDimensions replaceOverworldGenerator(HolderLookup.Provider registries, ChunkGenerator generator) {
        return new WorldDimensions(generator);
    }
}

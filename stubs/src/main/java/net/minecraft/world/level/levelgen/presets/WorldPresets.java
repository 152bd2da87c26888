// Stand-in of the game: the normal preset, a flat ground of bedrock, two dirt and grass from the lowest Y.
package net.minecraft.world.level.levelgen.presets;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;

public final class WorldPresets {

    private WorldPresets() {}

    public static WorldDimensions createNormalWorldDimensions(HolderLookup.Provider registries) {
        HolderGetter<Block> blocks = registries.lookupOrThrow(Registries.BLOCK);
        List<Block> layers = List.of("bedrock", "dirt", "dirt", "grass_block").stream()
                .map(id -> blocks.getOrThrow(ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(id))).value())
                .toList();
        // The game's normal preset uses a noise generator and also holds the nether and the end,
        // but this one is flat.
        return new WorldDimensions(new FlatLevelSource(new FlatLevelGeneratorSettings(Optional.empty(),
                registries.lookupOrThrow(Registries.BIOME).getOrThrow(Biomes.PLAINS), List.of(), layers)));
    }
}

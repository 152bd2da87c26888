// Stand-in of the game: the block and biome registries, in which any id resolves.
package net.minecraft.core;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;

public final class RegistryAccess implements HolderLookup.Provider {

    public static final RegistryAccess BUILTIN = new RegistryAccess();

    private static final Map<ResourceKey<?>, Function<String, ?>> ENTRIES =
            Map.<ResourceKey<?>, Function<String, ?>>of(Registries.BLOCK, Block::new, Registries.BIOME, Biome::new);

    private RegistryAccess() {}

    @Override
    @SuppressWarnings("unchecked")
    public <T> HolderGetter<T> lookupOrThrow(ResourceKey<Registry<T>> registry) {
        Function<String, ?> entry = ENTRIES.get(registry);
        if (entry == null) {
            throw new IllegalStateException("Missing registry " + registry.location());
        }
        // Any key resolves here to a newly built entry. The game's getOrThrow throws for a key
        // that is not registered.
        return key -> new Holder<>((T) entry.apply(key.location().toString()));
    }
}

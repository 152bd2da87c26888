// Stand-in of the game: access to the registries.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup {

    interface Provider {

        <T> HolderGetter<T> lookupOrThrow(ResourceKey<Registry<T>> registry);
    }
}

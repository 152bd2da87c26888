// Stand-in of the game: resolves the keys of one registry.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface HolderGetter<T> {

    Holder<T> getOrThrow(ResourceKey<T> key);
}

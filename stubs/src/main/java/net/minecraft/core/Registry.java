// Stand-in of the game: marks a registry's type in its key.
package net.minecraft.core;

public interface Registry<T> {
}

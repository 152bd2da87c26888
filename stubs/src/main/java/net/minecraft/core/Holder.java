// Stand-in of the game: a value looked up in a registry.
package net.minecraft.core;

public record Holder<T>(T value) {
}

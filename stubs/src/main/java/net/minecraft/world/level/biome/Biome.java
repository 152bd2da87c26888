// Stand-in of the game: a biome, known by its id.
package net.minecraft.world.level.biome;

public record Biome(String id) {
}

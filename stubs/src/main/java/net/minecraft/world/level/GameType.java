// Stand-in of the game: the game mode of a world.
package net.minecraft.world.level;

public enum GameType {
    CREATIVE
}

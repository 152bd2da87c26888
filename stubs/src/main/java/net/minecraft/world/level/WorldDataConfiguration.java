// Stand-in of the game: the data packs and features of a world.
package net.minecraft.world.level;

public enum WorldDataConfiguration {
    DEFAULT
}

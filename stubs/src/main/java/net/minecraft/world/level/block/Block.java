// Stand-in of the game: a block, known by its id; any id is valid.
package net.minecraft.world.level.block;

public record Block(String id) {

    public static final Block AIR = new Block("minecraft:air");
}

// Stand-in of the game: a folder within a world's folder.
package net.minecraft.world.level.storage;

public record LevelResource(String id) {

    public static final LevelResource GENERATED_DIR = new LevelResource("generated");
}

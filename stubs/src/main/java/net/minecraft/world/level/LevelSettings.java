// Stand-in of the game: the settings of a new world.
package net.minecraft.world.level;

public record LevelSettings(String levelName, GameType gameType, DifficultySettings difficulty, boolean allowCommands,
                            WorldDataConfiguration dataConfiguration) {

    public enum DifficultySettings {
        DEFAULT
    }
}

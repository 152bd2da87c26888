// Stand-in of the game: creates new worlds and opens them.
package net.minecraft.client.gui.screens.worldselection;

import java.io.IOException;
import java.nio.file.Files;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.storage.LevelStorageSource;

public class WorldOpenFlows {

    private static final Logger LOGGER = LoggerFactory.getLogger(WorldOpenFlows.class);

    private final Minecraft minecraft;
    private final LevelStorageSource levelSource;

    public WorldOpenFlows(Minecraft minecraft, LevelStorageSource levelSource) {
        this.minecraft = minecraft;
        this.levelSource = levelSource;
    }

    /**
     * Leaves the open world, then creates saves/name and opens it with the overworld generator that
     * dimensions returns. When the folder already exists, it logs an error and shows returnScreen.
     */
    public void createFreshLevel(String name, LevelSettings settings, WorldOptions options,
                                 Function<HolderLookup.Provider, WorldDimensions> dimensions, Screen returnScreen) {
        try {
            if (Files.exists(levelSource.getBaseDir().resolve(name))) {
                throw new IOException("the folder of world '" + name + "' already exists");
            }
            minecraft.openWorld(name, dimensions.apply(RegistryAccess.BUILTIN), options.seed());
        } catch (IOException e) {
            LOGGER.error("Could not create world '{}': {}", name, e.getMessage());
            if (minecraft.gui.screen() != returnScreen) {
                minecraft.gui.setScreen(returnScreen);
            }
        }
    }
}

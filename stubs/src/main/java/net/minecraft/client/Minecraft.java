// Stand-in of the game: the client, made for a game folder; it opens, joins and leaves worlds.
package net.minecraft.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.presets.WorldPresets;
import net.minecraft.world.level.storage.LevelStorageSource;

public class Minecraft {

    private static Minecraft instance;

    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    /** The game's key mappings, in the order they were registered. */
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public ClientLevel level;
    public LocalPlayer player;

    private final LevelStorageSource levelSource;
    private IntegratedServer server;

    public Minecraft(Path gameDirectory) {
        levelSource = new LevelStorageSource(gameDirectory.resolve("saves"));
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public LevelStorageSource getLevelSource() {
        return levelSource;
    }

    public boolean hasSingleplayerServer() {
        return server != null;
    }

    public IntegratedServer getSingleplayerServer() {
        return server;
    }

    /** Opens saves/name as a singleplayer world of the normal preset, creating the folder when missing. */
    public void openWorld(String name) throws IOException {
        openWorld(name, WorldPresets.createNormalWorldDimensions(RegistryAccess.BUILTIN),
                WorldOptions.defaultWithRandomSeed().seed());
    }

    /** Leaves the open world and opens saves/name, creating the folder when missing. */
    public void openWorld(String name, WorldDimensions dimensions, long seed) throws IOException {
        leave();
        Files.createDirectories(levelSource.getBaseDir().resolve(name));
        LevelStorageSource.LevelStorageAccess storage = levelSource.createAccess(name);
        server = new IntegratedServer(dimensions.overworld(), seed, storage);
        enter(new ClientLevel(dimensions.overworld()));
    }

    /** Joins a multiplayer server: the client receives the chunks within 2 of the player's chunk. */
    public void joinServer() throws IOException {
        leave();
        ClientLevel received = new ClientLevel(WorldPresets.createNormalWorldDimensions(RegistryAccess.BUILTIN).overworld());
        received.receiveChunks(new ChunkPos(0, 0), 2);
        enter(received);
    }

    private void enter(ClientLevel joined) {
        level = joined;
        player = new LocalPlayer(new BlockPos(0, -60, 0));
        gui.setScreen(null);
    }

    /** Leaves the world, if one is open, and lets go of its folder. */
    public void leave() throws IOException {
        if (server != null) {
            server.close();
        }
        server = null;
        level = null;
        player = null;
    }

    /** Runs one client tick: every end-of-tick handler, once. */
    public void tick() {
        for (ClientTickEvents.EndTick handler : ClientTickEvents.END_CLIENT_TICK.handlers()) {
            handler.onEndTick(this);
        }
    }
}

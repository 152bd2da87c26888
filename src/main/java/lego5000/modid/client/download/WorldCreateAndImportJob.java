package lego5000.modid.client.download;

import java.util.List;
import java.util.Optional;

import lego5000.modid.StructureDownloadMod;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.WorldDataConfiguration;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;
import net.minecraft.world.level.levelgen.presets.WorldPresets;

/**
 * Creates a new flat void world via {@link WorldOpenFlows#createFreshLevel}, then after the
 * world loads it imports a previously exported chunk bundle into that world.
 */
public final class WorldCreateAndImportJob {

    /** Approximate maximum wait for a newly created singleplayer world to finish loading. */
    private static final int LOAD_TIMEOUT_TICKS = 30 * 20; // ~30 s at 20 TPS

    /**
     * WAITING_FOR_LOAD and IMPORTING count as running; COMPLETE and FAILED are terminal, and
     * tick() does nothing in them.
     */
    private enum Phase { WAITING_FOR_LOAD, IMPORTING, COMPLETE, FAILED }

    private final Minecraft client;
    private final String sourceWorldFolder;
    private final String exportName;
    private Phase phase;
    private String message;
    private int waitedTicks;
    private ChunkImportJob importJob;

    private WorldCreateAndImportJob(
        Minecraft client,
        String sourceWorldFolder,
        String exportName,
        Phase phase,
        String message
    ) {
        this.client = client;
        this.sourceWorldFolder = sourceWorldFolder;
        this.exportName = exportName;
        this.phase = phase;
        this.message = message;
    }

    /**
     * A failed job keeps null folder and export names. They are never read, because tick() ignores
     * the FAILED phase.
     */
    private static WorldCreateAndImportJob failed(Minecraft client, String msg) {
        return new WorldCreateAndImportJob(client, null, null, Phase.FAILED, msg);
    }

    /**
     * Creates the world and begins waiting for it to load.
     *
     * @param client          the Minecraft instance
     * @param newWorldName    name of the world passed to {@code WorldOpenFlows.createFreshLevel}
     * @param sourceWorldFolder folder name of the world the chunks were downloaded into
     * @param exportName      export name shown when the download finished
     * @param returnScreen    screen passed to world creation as the screen to return to
     * @return a running job, or a failed job if inputs are invalid or world creation fails
     */
    public static WorldCreateAndImportJob start(
        Minecraft client,
        String newWorldName,
        String sourceWorldFolder,
        String exportName,
        Screen returnScreen
    ) {
        if (newWorldName == null || newWorldName.isBlank()) {
            return failed(client, "Enter a name for the new world.");
        }
        if (sourceWorldFolder == null || sourceWorldFolder.isBlank()) {
            return failed(client, "Enter the world folder the chunks were downloaded into.");
        }
        if (exportName == null || exportName.isBlank()) {
            return failed(client, "Enter the export name shown when the download finished.");
        }

        // Built before the world is created, but returned only if creation succeeds. Every failure
        // path returns a separate failed job instead.
        WorldCreateAndImportJob job =
            new WorldCreateAndImportJob(
                client,
                sourceWorldFolder,
                exportName,
                Phase.WAITING_FOR_LOAD,
                "Creating world…"
            );

        try {
            WorldOpenFlows flows = new WorldOpenFlows(client, client.getLevelSource());
            LevelSettings levelSettings = new LevelSettings(newWorldName,
                GameType.CREATIVE,
                LevelSettings.DifficultySettings.DEFAULT,
                false,
                WorldDataConfiguration.DEFAULT);
            WorldOptions worldOptions = WorldOptions.defaultWithRandomSeed();
            flows.createFreshLevel(newWorldName,
                levelSettings,
                worldOptions,
                WorldCreateAndImportJob::voidDimensions,
                returnScreen);
        } catch (Exception e) {
            StructureDownloadMod.LOGGER.warn("Failed to create world '{}'", newWorldName, e);
            return failed(client, "Failed to create world '" + newWorldName + "'.");
        }

        // If the return screen is still the active screen, no world was opened.
        if (client.gui.screen() == returnScreen) {
            return failed(client, "Failed to create world '" + newWorldName + "' (see log for details).");
        }

        // Reached only when createFreshLevel returned without throwing and the return screen was
        // replaced.
        job.message = "Waiting for world to load…";
        return job;
    }

    /**
     * Generator settings for the new world: a flat void with no layers and no structures.
     */
    private static WorldDimensions voidDimensions(HolderLookup.Provider registries) {
        // Throws instead of returning empty if the biome registry or the void biome entry is
        // missing.
        Holder<Biome> voidBiome = registries.lookupOrThrow(Registries.BIOME).getOrThrow(Biomes.THE_VOID);
        FlatLevelGeneratorSettings base =
            new FlatLevelGeneratorSettings(Optional.empty(), voidBiome, List.of());
        // An empty layer list means every column is air. The void biome is used for the whole
        // dimension.
        FlatLevelGeneratorSettings settings = base.withBiomeAndLayers(List.of(), Optional.empty(), voidBiome);
        ChunkGenerator generator = new FlatLevelSource(settings);
        // Only the overworld generator is replaced; the other dimensions keep the normal preset.
        return WorldPresets.createNormalWorldDimensions(registries).replaceOverworldGenerator(registries, generator);
    }

    /** Advance the job by one client tick. */
    public void tick() {
        switch (phase) {
            case WAITING_FOR_LOAD -> {
                // Counted on every waiting tick, including the tick on which the load is detected.
                waitedTicks++;
                // A non-null level alone could be a multiplayer world; the integrated server check
                // ensures the import targets a local world.
                if (client.level != null && client.hasSingleplayerServer()) {
                    // Runs at most once, because the phase leaves WAITING_FOR_LOAD on the same
                    // tick.
                    importJob = ChunkImportJob.start(client, sourceWorldFolder, exportName);
                    phase = Phase.IMPORTING;
                } else if (waitedTicks > LOAD_TIMEOUT_TICKS) {
                    phase = Phase.FAILED;
                    message = "Timed out waiting for the new world to load.";
                }
            }
            case IMPORTING -> {
                // importJob is non-null here, because IMPORTING is only set right after assigning
                // it.
                importJob.tick();
                message = importJob.message();
                if (!importJob.isRunning()) {
                    // Any final import state other than COMPLETE is reported as FAILED.
                    phase = importJob.state() == ChunkImportJob.State.COMPLETE
                        ? Phase.COMPLETE : Phase.FAILED;
                    // With no player, for example if the world was left, the result is still
                    // available through message().
                    if (client.player != null) {
                        client.player.sendSystemMessage(Component.literal(message));
                    }
                }
            }
            default -> {}
        }
    }

    /**
     * False for both COMPLETE and FAILED, so callers cannot tell them apart from this alone.
     */
    public boolean isRunning() {
        return phase == Phase.WAITING_FOR_LOAD || phase == Phase.IMPORTING;
    }

    public String message() {
        return message;
    }
}

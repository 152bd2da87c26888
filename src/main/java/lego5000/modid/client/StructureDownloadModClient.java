/*
 * Registers two key mappings that start unbound, under one shared category. At the end of each
 * client tick, a press of either key opens the chunk download screen or the chunk import screen,
 * but only when no screen is showing. The same handler then advances whichever stored jobs are
 * still running. The jobs sit in static fields behind getters and setters, so a job makes progress
 * only while it is stored there and the client keeps ticking.
 */
package lego5000.modid.client;

import com.mojang.blaze3d.platform.InputConstants;

import lego5000.modid.StructureDownloadMod;
import lego5000.modid.client.download.ChunkDownloadJob;
import lego5000.modid.client.download.WorldCreateAndImportJob;
import lego5000.modid.client.gui.ChunkDownloadScreen;
import lego5000.modid.client.gui.ChunkImportScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;

public class StructureDownloadModClient implements ClientModInitializer {
    /**
     * Assigned once in onInitializeClient and read by the tick handler registered there, so these
     * are null before client initialization.
     */
    private static KeyMapping openScreenKey;
    private static KeyMapping openImportScreenKey;

    /**
     * setActiveJob only overwrites this reference, so a job that is replaced while still running
     * is no longer ticked and is not cancelled.
     */
    private static ChunkDownloadJob activeJob;
    private static WorldCreateAndImportJob activeImportJob;

    @Override
    public void onInitializeClient() {
        KeyMapping.Category category = KeyMapping.Category.register(StructureDownloadMod.id("main"));

        openScreenKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.structure-download-mod.open_screen",
                InputConstants.Type.KEYSYM,
                InputConstants.UNKNOWN.getValue(),
                category
        ));

        openImportScreenKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.structure-download-mod.open_import_screen",
                InputConstants.Type.KEYSYM,
                InputConstants.UNKNOWN.getValue(),
                category
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop drains every queued press, so presses made while a screen is open are
            // discarded and do not open the screen later.
            while (openScreenKey.consumeClick()) {
                if (client.gui.screen() == null) {
                    client.gui.setScreen(new ChunkDownloadScreen());
                }
            }
            while (openImportScreenKey.consumeClick()) {
                if (client.gui.screen() == null) {
                    client.gui.setScreen(new ChunkImportScreen());
                }
            }

            // Finished or failed jobs stay stored, so their final state and message remain
            // readable through the getters, but the isRunning check stops them from being ticked
            // again.
            if (activeJob != null && activeJob.isRunning()) {
                activeJob.tick();
            }

            if (activeImportJob != null && activeImportJob.isRunning()) {
                activeImportJob.tick();
            }
        });
    }

    public static ChunkDownloadJob getActiveJob() {
        return activeJob;
    }

    public static void setActiveJob(ChunkDownloadJob job) {
        activeJob = job;
    }

    public static WorldCreateAndImportJob getActiveImportJob() {
        return activeImportJob;
    }

    public static void setActiveImportJob(WorldCreateAndImportJob job) {
        activeImportJob = job;
    }
}

/*
 * A form that collects a source world folder, an export name and a new world name, then hands them
 * to WorldCreateAndImportJob.start. That job creates a flat void world, waits for it to load and
 * imports the exported chunks. The job is stored in StructureDownloadModClient, and this screen
 * reads its message on each frame. The screen passes itself as the return screen, which start also
 * uses to detect that world creation failed.
 */
package lego5000.modid.client.gui;

import lego5000.modid.client.StructureDownloadModClient;
import lego5000.modid.client.download.WorldCreateAndImportJob;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ChunkImportScreen extends Screen {

    /**
     * Boxes start at x 20 + 170 = 190, leaving room for the longer import labels.
     */
    private static final int LABEL_WIDTH = 170;
    private static final int BOX_WIDTH = 140;
    private static final int ROW_HEIGHT = 24;

    private EditBox sourceWorldBox;
    private EditBox exportNameBox;
    private EditBox newWorldBox;
    private Button importButton;
    private StringWidget statusWidget;

    public ChunkImportScreen() {
        super(Component.translatable("screen.structure-download-mod.import_title"));
    }

    @Override
    protected void init() {
        int x = 20;
        int y = 24;

        addRenderableOnly(new StringWidget(x, y, 300, 12, title, font));
        y += ROW_HEIGHT - 4;

        // Source world folder
        addRenderableOnly(new StringWidget(x, y, LABEL_WIDTH, 16,
            Component.translatable("gui.structure-download-mod.source_world"), font));
        sourceWorldBox = addRenderableWidget(new EditBox(font, x + LABEL_WIDTH, y, BOX_WIDTH, 16,
            Component.translatable("gui.structure-download-mod.source_world")));
        y += ROW_HEIGHT;

        // Export name (shown when the download finished)
        addRenderableOnly(new StringWidget(x, y, LABEL_WIDTH, 16,
            Component.translatable("gui.structure-download-mod.export_name"), font));
        exportNameBox = addRenderableWidget(new EditBox(font, x + LABEL_WIDTH, y, BOX_WIDTH, 16,
            Component.translatable("gui.structure-download-mod.export_name")));
        y += ROW_HEIGHT;

        // New world name (the flat void world to create)
        addRenderableOnly(new StringWidget(x, y, LABEL_WIDTH, 16,
            Component.translatable("gui.structure-download-mod.new_world"), font));
        newWorldBox = addRenderableWidget(new EditBox(font, x + LABEL_WIDTH, y, BOX_WIDTH, 16,
            Component.translatable("gui.structure-download-mod.new_world")));
        y += ROW_HEIGHT + 4;

        // Create + import button
        importButton = addRenderableWidget(Button.builder(
            Component.translatable("gui.structure-download-mod.create_and_import"),
            btn -> onImportPressed()
        ).bounds(x, y, 220, 20).build());
        y += ROW_HEIGHT + 2;

        // Status line
        statusWidget = addRenderableOnly(new StringWidget(x, y, 300, 24, Component.empty(), font));
    }

    /**
     * A press is ignored while an import job is still running. Blank fields are not checked here:
     * start returns a failed job whose message then shows in the status line.
     */
    private void onImportPressed() {
        WorldCreateAndImportJob existing = StructureDownloadModClient.getActiveImportJob();
        if (existing != null && existing.isRunning()) {
            return;
        }
        // Passing this screen lets start compare it with the active screen afterwards. If this
        // screen is still showing, start treats the creation as failed.
        WorldCreateAndImportJob job = WorldCreateAndImportJob.start(
            Minecraft.getInstance(),
            newWorldBox.getValue().trim(),
            sourceWorldBox.getValue().trim(),
            exportNameBox.getValue().trim(),
            this
        );
        // A failed job is stored too, so its message can reach the status line.
        StructureDownloadModClient.setActiveImportJob(job);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0x66101010);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        WorldCreateAndImportJob job = StructureDownloadModClient.getActiveImportJob();
        // Counts as not running when there is no job, which leaves the button enabled.
        boolean running = job != null && job.isRunning();
        if (job != null) {
            // When there is no job, the status line keeps whatever it last showed.
            statusWidget.setMessage(Component.literal(job.message()));
        }
        importButton.active = !running;
    }

    /**
     * Returning false keeps the game from pausing while this screen is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
}

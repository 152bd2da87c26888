/*
 * A screen where the player enters two block corners and a target world name, starts a chunk
 * download job, and watches per-chunk progress on a map. Every edit to a coordinate box calls
 * updateRange, which caches the chunk range used both by the map and by the job that a press
 * starts. The job itself is held by StructureDownloadModClient rather than by this screen. Each
 * frame the render step reads it back for the status text, the map colours and whether the button
 * is enabled.
 */
package lego5000.modid.client.gui;

import java.util.Map;

import lego5000.modid.client.StructureDownloadModClient;
import lego5000.modid.client.download.ChunkDownloadJob;
import lego5000.modid.client.download.ChunkExporter;
import lego5000.modid.client.download.DownloadStatus;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.ChunkPos;

public class ChunkDownloadScreen extends Screen {

    /**
     * Texture drawn over the left side of the download button on every frame.
     */
    private static final Identifier DOWNLOAD_ICON = Identifier.fromNamespaceAndPath(
        "structure-download-mod", "textures/gui/download_button.png"
    );

    /**
     * Width of the label column: with x at 20, the first box of a row starts at 150 and the second
     * at 150 + 55 + 6 = 211.
     */
    private static final int LABEL_WIDTH = 130;
    private static final int BOX_WIDTH = 55;
    private static final int BOX_GAP = 6;
    private static final int ROW_HEIGHT = 24;
    /**
     * Side length of the square map, which is placed 20 pixels in from the right edge of the
     * screen.
     */
    private static final int MAP_SIZE = 200;

    private EditBox x1Box;
    private EditBox z1Box;
    private EditBox x2Box;
    private EditBox z2Box;
    private EditBox worldNameBox;
    private Button downloadButton;
    private StringWidget statusWidget;
    /**
     * Not added as a renderable widget; extractRenderState draws it by hand after the normal
     * widgets.
     */
    private ChunkMapWidget mapWidget;

    /** Cached for the map widget; updated whenever coordinate boxes change. */
    private ChunkExporter.ChunkRange currentRange;

    public ChunkDownloadScreen() {
        super(Component.translatable("screen.structure-download-mod.title"));
    }

    @Override
    protected void init() {
        int x = 20;
        int y = 24;

        // With no player, the default corners are placed around block 0, 0.
        BlockPos origin = minecraft.player != null ? minecraft.player.blockPosition() : BlockPos.ZERO;

        addRenderableOnly(new StringWidget(x, y, 300, 12, title, font));
        y += ROW_HEIGHT - 4;

        // Corner A row: label + X1 + Z1
        addRenderableOnly(new StringWidget(x, y, LABEL_WIDTH, 16,
            Component.translatable("gui.structure-download-mod.corner_a"), font));
        x1Box = addRenderableWidget(new EditBox(font, x + LABEL_WIDTH, y, BOX_WIDTH, 16, Component.literal("X1")));
        z1Box = addRenderableWidget(new EditBox(font, x + LABEL_WIDTH + BOX_WIDTH + BOX_GAP, y, BOX_WIDTH, 16, Component.literal("Z1")));
        // The defaults sit 16 blocks either side of the player. A player at X 100 gives X1 84 and
        // X2 116, a 32-block square centred on them.
        x1Box.setValue(Integer.toString(origin.getX() - 16));
        z1Box.setValue(Integer.toString(origin.getZ() - 16));
        // The responders keep currentRange in step with every keystroke, so the map follows the
        // boxes as they are typed in.
        x1Box.setResponder(s -> updateRange());
        z1Box.setResponder(s -> updateRange());
        y += ROW_HEIGHT;

        // Corner B row: label + X2 + Z2
        addRenderableOnly(new StringWidget(x, y, LABEL_WIDTH, 16,
            Component.translatable("gui.structure-download-mod.corner_b"), font));
        x2Box = addRenderableWidget(new EditBox(font, x + LABEL_WIDTH, y, BOX_WIDTH, 16, Component.literal("X2")));
        z2Box = addRenderableWidget(new EditBox(font, x + LABEL_WIDTH + BOX_WIDTH + BOX_GAP, y, BOX_WIDTH, 16, Component.literal("Z2")));
        x2Box.setValue(Integer.toString(origin.getX() + 16));
        z2Box.setValue(Integer.toString(origin.getZ() + 16));
        x2Box.setResponder(s -> updateRange());
        z2Box.setResponder(s -> updateRange());
        y += ROW_HEIGHT;

        // Target world name row
        addRenderableOnly(new StringWidget(x, y, LABEL_WIDTH, 16,
            Component.translatable("gui.structure-download-mod.target_world"), font));
        worldNameBox = addRenderableWidget(new EditBox(font, x + LABEL_WIDTH, y, 116, 16,
            Component.translatable("gui.structure-download-mod.target_world")));
        y += ROW_HEIGHT + 4;

        // Download button
        downloadButton = addRenderableWidget(Button.builder(
            Component.translatable("gui.structure-download-mod.download"),
            btn -> onDownloadPressed()
        ).bounds(x, y, 150, 20).build());
        y += ROW_HEIGHT + 2;

        // Status line
        statusWidget = addRenderableOnly(new StringWidget(x, y, 300, 24, Component.empty(), font));

        // Map widget — top-right of screen
        int mapX = width - MAP_SIZE - 20;
        // The map's top lines up with the title row at y 24.
        int mapY = 24;
        mapWidget = new ChunkMapWidget(mapX, mapY, MAP_SIZE, MAP_SIZE);

        // Computes the range from the default corners so the map has something to show before the
        // first edit.
        updateRange();
    }

    /**
     * Converts the four boxes to a chunk range, or to null when any of them is not a valid
     * integer.
     */
    private void updateRange() {
        Integer x1 = parseInt(x1Box.getValue());
        Integer z1 = parseInt(z1Box.getValue());
        Integer x2 = parseInt(x2Box.getValue());
        Integer z2 = parseInt(z2Box.getValue());
        if (x1 == null || z1 == null || x2 == null || z2 == null) {
            currentRange = null;
        } else {
            currentRange = ChunkExporter.blockBoundsToChunkRange(x1, z1, x2, z2);
        }
    }

    /**
     * Trims before parsing, so " -12 " gives -12. Empty, non-numeric or out-of-int-range text
     * makes parseInt throw, and that becomes null.
     */
    private static Integer parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * A press is ignored while the shared job is still running, so at most one download job runs
     * from this screen at a time.
     */
    private void onDownloadPressed() {
        ChunkDownloadJob existing = StructureDownloadModClient.getActiveJob();
        if (existing != null && existing.isRunning()) {
            return;
        }
        // Reads the boxes again so the range matches exactly what is shown when the button is
        // pressed.
        updateRange();
        if (currentRange == null) {
            // The finished job is dropped, or its message would replace this one on the next frame.
            StructureDownloadModClient.setActiveJob(null);
            statusWidget.setMessage(Component.translatable("gui.structure-download-mod.invalid_coords"));
            return;
        }
        Minecraft client = Minecraft.getInstance();
        // The world name is trimmed before it is handed to the job; the range passed here is the
        // same one the map is displaying.
        ChunkDownloadJob job = ChunkDownloadJob.start(
            client,
            currentRange,
            "structure-download-mod",
            worldNameBox.getValue().trim()
        );
        // Replaces any finished earlier job, so the map colours and the status line switch to the
        // new job on the next frame.
        StructureDownloadModClient.setActiveJob(job);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Translucent dark overlay, drawn before the widgets so they appear on top of it.
        graphics.fill(0, 0, width, height, 0x66101010);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        ChunkDownloadJob job = StructureDownloadModClient.getActiveJob();
        // With no job, an empty map is passed, so every chunk in the range is drawn as pending.
        Map<ChunkPos, DownloadStatus> statuses = job != null ? job.statuses() : Map.of();
        mapWidget.render(graphics, currentRange, statuses);

        if (job != null) {
            // While a job exists, this overwrites the status line every frame. A press with invalid
            // coordinates drops the job, so its message stays visible.
            statusWidget.setMessage(Component.literal(job.message()));
            // Disabling the button while the job runs matches the guard in onDownloadPressed.
            downloadButton.active = !job.isRunning();
        } else {
            downloadButton.active = true;
        }

        // Blit download icon onto the left side of the button
        graphics.blit(RenderPipelines.GUI_TEXTURED, DOWNLOAD_ICON,
            downloadButton.getX() + 4, downloadButton.getY() + 2,
            0.0f, 0.0f, 16, 16, 16, 16);
    }

    /**
     * Returning false keeps the game from pausing while this screen is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
}

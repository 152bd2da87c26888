/*
 * Draws a bordered box with one square cell for each chunk in a range, coloured by that chunk's
 * download status. The cell size is fitted to the box and clamped between 2 and 14 pixels, and the
 * grid is centred inside the box. The caller supplies the range and the status map on every call,
 * so the widget keeps only its position and size.
 */
package lego5000.modid.client.gui;

import java.util.Map;

import lego5000.modid.client.download.ChunkExporter;
import lego5000.modid.client.download.DownloadStatus;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.level.ChunkPos;

/**
 * Not a registered GUI widget; the owning screen calls render itself on each frame.
 */
public class ChunkMapWidget {

    private static final int MAX_CELL_SIZE = 14;
    private static final int MIN_CELL_SIZE = 2;

    private static final int COLOR_BACKGROUND = 0xFF1E1E1E;
    private static final int COLOR_BORDER = 0xFF000000;
    private static final int COLOR_PENDING = 0xFF808080;
    private static final int COLOR_IN_PROGRESS = 0xFFF2C200;
    private static final int COLOR_SAVED = 0xFF4CAF50;
    private static final int COLOR_FAILED = 0xFFE53935;
    private static final int COLOR_UNAVAILABLE = 0xFF6B4242;

    private final int x;
    private final int y;
    private final int width;
    private final int height;

    public ChunkMapWidget(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Renders the chunk map into {@code graphics}.
     *
     * @param graphics the GUI graphics extractor
     * @param range    the chunk range to display; null or empty renders a blank background
     * @param statuses map of ChunkPos to DownloadStatus; missing chunks render as pending
     */
    public void render(
        GuiGraphicsExtractor graphics,
        ChunkExporter.ChunkRange range,
        Map<ChunkPos, DownloadStatus> statuses
    ) {
        // The background is drawn first, then a one-pixel border along each of the four edges.
        graphics.fill(x, y, x + width, y + height, COLOR_BACKGROUND);
        graphics.fill(x, y, x + width, y + 1, COLOR_BORDER);
        graphics.fill(x, y + height - 1, x + width, y + height, COLOR_BORDER);
        graphics.fill(x, y, x + 1, y + height, COLOR_BORDER);
        graphics.fill(x + width - 1, y, x + width, y + height, COLOR_BORDER);

        // Returning here also keeps the cell-size division below from running on an empty range.
        if (range == null || range.totalChunks() <= 0) {
            return;
        }

        int countX = range.chunkCountX();
        int countZ = range.chunkCountZ();
        // In a 200-pixel box, 3 by 3 chunks give 200 / 3 = 66, clamped down to 14. 50 by 20 chunks
        // give min(4, 10) = 4. 200 chunks across give 1, raised to 2, so the grid is then wider
        // than the box.
        int cellSize = Math.max(MIN_CELL_SIZE, Math.min(MAX_CELL_SIZE, Math.min(width / countX, height / countZ)));
        int gridWidth = cellSize * countX;
        int gridHeight = cellSize * countZ;
        // Centres the grid: 3 chunks at 14 pixels make a 42-pixel grid, so it starts (200 - 42) /
        // 2 = 79 pixels in from the box's left edge.
        int originX = x + (width - gridWidth) / 2;
        int originY = y + (height - gridHeight) / 2;

        for (int cx = range.minChunkX(); cx <= range.maxChunkX(); cx++) {
            for (int cz = range.minChunkZ(); cz <= range.maxChunkZ(); cz++) {
                // A chunk with no entry in the map is drawn as pending.
                DownloadStatus status = statuses.getOrDefault(new ChunkPos(cx, cz), DownloadStatus.PENDING);
                int color = switch (status) {
                    case PENDING -> COLOR_PENDING;
                    case IN_PROGRESS -> COLOR_IN_PROGRESS;
                    case SAVED -> COLOR_SAVED;
                    case FAILED -> COLOR_FAILED;
                    case UNAVAILABLE -> COLOR_UNAVAILABLE;
                };
                // Chunk X runs across the screen and chunk Z runs down it, so cellZ is a screen y
                // coordinate.
                int cellX = originX + (cx - range.minChunkX()) * cellSize;
                int cellZ = originY + (cz - range.minChunkZ()) * cellSize;
                // Cells larger than 2 pixels leave a one-pixel gap on their right and bottom
                // edges. At 2 pixels the cells touch.
                int inset = cellSize > MIN_CELL_SIZE ? 1 : 0;
                graphics.fill(
                    cellX,
                    cellZ,
                    cellX + cellSize - inset,
                    cellZ + cellSize - inset,
                    color
                );
            }
        }
    }
}

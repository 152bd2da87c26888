/*
 * Drives the mod's screens and keys through the client: the key bindings, the download screen's
 * fields, its button and its drawn chunk map, and the import screen's status line and its import
 * run from the tick handler. Widgets are found by type in the order the screen adds them, so the
 * tests depend on that order. Rendering draws into an image the size of the window, 640 by 360,
 * whose pixels can then be read.
 */
package lego5000.modid.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.image.BufferedImage;
import java.util.List;

import lego5000.modid.client.StructureDownloadModClient;
import lego5000.modid.client.TestGame;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class ScreensAndKeysTest {

    /**
     * Opaque ARGB green, the colour expected for a saved chunk on the map.
     */
    private static final int SAVED_COLOR = 0xFF4CAF50;

    /**
     * Finds the mapping by its translation name; orElseThrow fails the test if the mod never
     * registered it.
     */
    private static void press(Minecraft client, String keyName) {
        client.keyMappings.stream().filter(key -> key.getName().equals(keyName)).findFirst()
                .orElseThrow().press();
    }

    private static <T extends AbstractWidget> List<T> widgets(Screen screen, Class<T> kind) {
        // Keeps the order of the renderables, so index 0 is the first widget of that type that was
        // added.
        return screen.renderables().stream().filter(kind::isInstance).map(kind::cast).toList();
    }

    /** The text of the status line, the last label that the screens add. */
    private static String status(Screen screen) {
        List<StringWidget> labels = widgets(screen, StringWidget.class);
        return labels.get(labels.size() - 1).getMessage().getString();
    }

    private static BufferedImage render(Screen screen) {
        BufferedImage image = new BufferedImage(screen.width, screen.height, BufferedImage.TYPE_INT_ARGB);
        screen.extractRenderState(new GuiGraphicsExtractor(image), 0, 0, 0.0f);
        return image;
    }

    @Test
    void keysOpenTheirScreenOnTheNextTickOnlyWhenNoneIsOpen() throws Exception {
        Minecraft client = TestGame.client();
        client.openWorld(TestGame.emptyWorld());

        // A press only counts a click; the screen appears after the tick that consumes it.
        press(client, "key.structure-download-mod.open_screen");
        assertNull(client.gui.screen());
        client.tick();
        Screen download = assertInstanceOf(ChunkDownloadScreen.class, client.gui.screen());
        // Pressing the other key while a screen is open leaves that screen in place.
        press(client, "key.structure-download-mod.open_import_screen");
        client.tick();
        assertSame(download, client.gui.screen());

        client.gui.setScreen(null);
        press(client, "key.structure-download-mod.open_import_screen");
        client.tick();
        assertInstanceOf(ChunkImportScreen.class, client.gui.screen());
    }

    @Test
    void downloadScreenTakesCornersAroundThePlayerAndDrawsSavedChunks() throws Exception {
        Minecraft client = TestGame.client();
        String target = TestGame.emptyWorld();
        TestGame.openWorldWithBlocks();
        client.player.setPos(new BlockPos(100, -60, -40));
        Screen screen = new ChunkDownloadScreen();
        client.gui.setScreen(screen);
        List<EditBox> boxes = widgets(screen, EditBox.class);
        Button download = widgets(screen, Button.class).get(0);

        // The default corners are the player's x and z, 100 and -40, each minus 16 and plus 16.
        assertEquals(List.of("84", "-56", "116", "-24"),
                boxes.subList(0, 4).stream().map(EditBox::getValue).toList());
        // A non-number in any corner stops the download and shows the status message.
        boxes.get(1).setValue("north");
        download.press();
        assertEquals("Enter whole numbers for all four coordinates.", status(screen));

        boxes.get(1).setValue("-56");
        // Box 4 is the target world; corners 84..116 by -56..-24 floor to chunks 5..7 by -4..-2,
        // the nine chunks checked below.
        boxes.get(4).setValue(target);
        download.press();
        // The job runs from the client tick handler; tickWhile stops after 100 ticks even if the
        // job is still running.
        TestGame.tickWhile(() -> StructureDownloadModClient.getActiveJob().isRunning());
        // The nine chunks lie in a 3x3 grid centred in the map, whose centre is at 520, 124.
        assertEquals(SAVED_COLOR, render(screen).getRGB(520, 124));
    }

    @Test
    void importScreenReportsBlankInputAndImportsFromTheTickHandler() throws Exception {
        Minecraft client = TestGame.client();
        String target = TestGame.emptyWorld();
        TestGame.openWorldWithBlocks();
        String export = TestGame.exportName(TestGame.download(target));
        Screen screen = new ChunkImportScreen();
        client.gui.setScreen(screen);
        List<EditBox> boxes = widgets(screen, EditBox.class);
        Button createAndImport = widgets(screen, Button.class).get(0);

        // All boxes are still blank, and the missing name of the new world is the error reported.
        createAndImport.press();
        render(screen);
        assertEquals("Enter a name for the new world.", status(screen));

        // Box 0 is the source world, box 1 the export and box 2 the name of the new world.
        boxes.get(0).setValue(target);
        boxes.get(1).setValue(export);
        boxes.get(2).setValue("imported-" + target);
        createAndImport.press();
        // A valid press closes the screen; the import then runs from the tick handler.
        assertNull(client.gui.screen());
        TestGame.tickWhile(() -> StructureDownloadModClient.getActiveImportJob().isRunning());
        assertEquals("Placed 4 chunks.", StructureDownloadModClient.getActiveImportJob().message());
        assertEquals(TestGame.DIAMOND, TestGame.serverLevel().getBlock(TestGame.DIAMOND_POS));
    }
}

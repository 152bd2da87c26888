// Stand-in of the game: draws a screen into an image.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {

    private final Graphics2D graphics;

    public GuiGraphicsExtractor(BufferedImage image) {
        graphics = image.createGraphics();
    }

    /** Paints the rectangle in an ARGB colour, blended by its alpha. */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Draws a region of the texture assets/namespace/path from the class path; throws when it is missing. */
    public void blit(String pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
        String path = "assets/" + texture.namespace() + "/" + texture.path();
        try (InputStream in = GuiGraphicsExtractor.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException("Missing texture " + texture);
            }
            BufferedImage image = ImageIO.read(in);
            float scaleX = (float) image.getWidth() / textureWidth;
            float scaleY = (float) image.getHeight() / textureHeight;
            graphics.drawImage(image, x, y, x + width, y + height, (int) (u * scaleX), (int) (v * scaleY),
                    (int) ((u + width) * scaleX), (int) ((v + height) * scaleY), null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

// Stand-in of the game: a line of text.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

/**
 * The font argument is ignored here, unlike the game's StringWidget, which draws its text with it.
 */
public class StringWidget extends AbstractWidget {

    public StringWidget(int x, int y, int width, int height, Component message, Font font) {
        super(x, y, width, height, message);
    }

    @Override
    protected int color() {
        return 0x20FFFFFF;
    }
}

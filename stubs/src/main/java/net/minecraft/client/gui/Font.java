// Stand-in of the game: the font that widgets write with; the stand-in draws no text.
package net.minecraft.client.gui;

public class Font {
}

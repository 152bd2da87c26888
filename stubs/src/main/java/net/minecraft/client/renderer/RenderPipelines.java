// Stand-in of the game: the names of the ways to draw.
package net.minecraft.client.renderer;

public final class RenderPipelines {

    public static final String GUI_TEXTURED = "gui_textured";

    private RenderPipelines() {}
}

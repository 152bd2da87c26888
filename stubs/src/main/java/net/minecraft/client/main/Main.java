// Stand-in of the game and its loader: the launcher, which starts the mods' client entrypoints and runs commands from standard input.
package net.minecraft.client.main;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public final class Main {

    private Main() {}

    /**
     * The game's Main opens the game window and runs its frame loop instead of taking commands
     * from standard input.
     */
    public static void main(String[] args) throws Exception {
        Path gameDirectory = Path.of("run");
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) {
                gameDirectory = Path.of(args[i + 1]);
            }
        }
        Minecraft minecraft = new Minecraft(gameDirectory);
        startClientEntrypoints();
        for (KeyMapping key : minecraft.keyMappings) {
            System.out.println("Key " + key.getName() + ": " + Component.translatable(key.getName()).getString()
                    + " (" + Component.translatable(key.getCategory().translationKey()).getString() + ")");
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            int comment = line.indexOf('#');
            String command = (comment < 0 ? line : line.substring(0, comment)).strip();
            if (command.isEmpty()) {
                continue;
            }
            try {
                System.out.println(run(minecraft, command));
            } catch (ArrayIndexOutOfBoundsException e) {
                System.out.println("Error: '" + command + "' lacks an argument");
            } catch (Exception e) {
                System.out.println("Error: " + e.getMessage());
            }
        }
    }

    /** Creates each client entrypoint that a fabric.mod.json on the class path lists, and starts it. */
    public static void startClientEntrypoints() throws Exception {
        // Each client entry must be a plain class name that has a no-argument constructor and
        // implements ClientModInitializer. Fabric Loader also accepts object entries that name a
        // language adapter, and Class::member references to a static field or method.
        Enumeration<URL> modFiles = Main.class.getClassLoader().getResources("fabric.mod.json");
        while (modFiles.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(modFiles.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has("client")) {
                    continue;
                }
                for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
                    Object mod = Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance();
                    ((ClientModInitializer) mod).onInitializeClient();
                }
            }
        }
    }

    private static String run(Minecraft minecraft, String command) throws Exception {
        String[] words = command.split("\\s+");
        switch (words[0]) {
            case "world" -> {
                minecraft.openWorld(words[1]);
                return "Opened world '" + words[1] + "'";
            }
            case "join" -> {
                minecraft.joinServer();
                return "Joined a server";
            }
            case "leave" -> {
                minecraft.leave();
                return "Left the world";
            }
            case "tp" -> {
                if (minecraft.player == null) {
                    return "No world is open";
                }
                minecraft.player.setPos(position(words));
                return "Moved the player to " + minecraft.player.blockPosition();
            }
            case "setblock" -> {
                BlockPos pos = position(words);
                Block block = new Block(Identifier.parse(words[4]).toString());
                world(minecraft).setBlock(pos, block);
                return "Set " + pos + " to " + block.id();
            }
            case "block" -> {
                BlockPos pos = position(words);
                Block block = world(minecraft).getBlock(pos);
                return pos + " is " + (block == null ? "not loaded" : block.id());
            }
            case "key" -> {
                for (KeyMapping key : minecraft.keyMappings) {
                    if (key.getName().equals(words[1])) {
                        key.press();
                        return "Pressed " + words[1];
                    }
                }
                return "No key mapping " + words[1];
            }
            case "type" -> {
                EditBox box = widget(minecraft, EditBox.class, words[1]);
                String[] parts = command.split("\\s+", 3);
                box.setValue(parts.length > 2 ? parts[2] : "");
                return "Typed '" + box.getValue() + "' into edit box " + words[1];
            }
            case "click" -> {
                Button button = widget(minecraft, Button.class, words[1]);
                if (!button.active) {
                    return "Button " + words[1] + " is inactive";
                }
                button.press();
                return "Clicked '" + button.getMessage().getString() + "'";
            }
            case "screen" -> {
                Screen screen = minecraft.gui.screen();
                if (screen == null) {
                    return "No screen is open";
                }
                frame(screen);
                return describe(screen);
            }
            case "render" -> {
                Screen screen = minecraft.gui.screen();
                if (screen == null) {
                    return "No screen is open";
                }
                ImageIO.write(frame(screen), "png", new File(words[1]));
                return "Rendered the screen to " + words[1];
            }
            case "esc" -> {
                minecraft.gui.setScreen(null);
                return "Closed the screen";
            }
            case "tick" -> {
                int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < ticks; i++) {
                    minecraft.tick();
                }
                return "Ran " + ticks + " tick" + (ticks == 1 ? "" : "s");
            }
            default -> {
                return "Unknown command '" + words[0] + "'";
            }
        }
    }

    private static BlockPos position(String[] words) {
        return new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    /** The level that holds the blocks: the server's in singleplayer, else the client's. */
    private static Level world(Minecraft minecraft) {
        if (minecraft.level == null) {
            throw new IllegalStateException("No world is open");
        }
        return minecraft.hasSingleplayerServer()
                ? minecraft.getSingleplayerServer().getLevel(minecraft.level.dimension()) : minecraft.level;
    }

    /** The number-th widget of that kind on the open screen, counted from 1. */
    private static <T extends AbstractWidget> T widget(Minecraft minecraft, Class<T> kind, String number) {
        Screen screen = minecraft.gui.screen();
        if (screen == null) {
            throw new IllegalStateException("No screen is open");
        }
        List<T> widgets = screen.renderables().stream().filter(kind::isInstance).map(kind::cast).toList();
        int index = Integer.parseInt(number);
        if (index < 1 || index > widgets.size()) {
            throw new IllegalArgumentException("The screen has no " + kind.getSimpleName() + " " + number);
        }
        return widgets.get(index - 1);
    }

    /** Draws one frame of the screen, as the game does every frame. */
    private static BufferedImage frame(Screen screen) {
        BufferedImage image = new BufferedImage(screen.width, screen.height, BufferedImage.TYPE_INT_ARGB);
        screen.extractRenderState(new GuiGraphicsExtractor(image), 0, 0, 0.0f);
        return image;
    }

    /** Lists the title and the widgets of the screen. */
    private static String describe(Screen screen) {
        StringBuilder text = new StringBuilder("Screen '" + screen.getTitle().getString() + "'");
        Map<String, Integer> counts = new HashMap<>();
        for (AbstractWidget widget : screen.renderables()) {
            String kind = widget.getClass().getSimpleName();
            int index = counts.merge(kind, 1, Integer::sum);
            String shown = widget instanceof EditBox box ? "[" + box.getValue() + "]"
                    : "'" + widget.getMessage().getString() + "'";
            text.append("\n  ").append(kind).append(' ').append(index).append(": ").append(shown)
                    .append(widget.active ? "" : " (inactive)");
        }
        return text.toString();
    }
}

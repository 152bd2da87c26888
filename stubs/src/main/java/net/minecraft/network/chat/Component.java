// Stand-in of the game: a text, plain or translated from the assets/<namespace>/lang/en_us.json files on the class path.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class Component {

    private static Map<String, String> translations;

    private final String text;
    private final boolean translated;

    private Component(String text, boolean translated) {
        this.text = text;
        this.translated = translated;
    }

    public static Component literal(String text) {
        return new Component(text, false);
    }

    public static Component translatable(String key) {
        return new Component(key, true);
    }

    public static Component empty() {
        return literal("");
    }

    /** The text; a translation key that no lang file has stands for itself. */
    public String getString() {
        // Only en_us.json files are read, and the map is built once and kept for good. The game
        // translates with the selected language and reloads it when resources or the language
        // change.
        return translated ? translations().getOrDefault(text, text) : text;
    }

    private static synchronized Map<String, String> translations() {
        if (translations == null) {
            translations = new HashMap<>();
            try {
                Enumeration<URL> roots = Component.class.getClassLoader().getResources("assets");
                while (roots.hasMoreElements()) {
                    URI root = roots.nextElement().toURI();
                    if (root.getScheme().equals("jar")) {
                        try {
                            FileSystems.newFileSystem(root, Map.of());
                        } catch (FileSystemAlreadyExistsException e) {
                            // Another lookup opened this jar already.
                        }
                    }
                    List<Path> langFiles;
                    try (Stream<Path> namespaces = Files.list(Path.of(root))) {
                        langFiles = namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList();
                    }
                    for (Path langFile : langFiles) {
                        for (Map.Entry<String, JsonElement> entry
                                : JsonParser.parseString(Files.readString(langFile)).getAsJsonObject().entrySet()) {
                            translations.put(entry.getKey(), entry.getValue().getAsString());
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
        }
        return translations;
    }
}

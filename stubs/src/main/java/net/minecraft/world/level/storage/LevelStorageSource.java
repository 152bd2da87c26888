// Stand-in of the game: the saves folder, whose world folders are opened one access at a time.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

public class LevelStorageSource {

    private final Path baseDir;
    private final Set<Path> held = new HashSet<>();

    public LevelStorageSource(Path baseDir) {
        this.baseDir = baseDir.toAbsolutePath().normalize();
    }

    public Path getBaseDir() {
        return baseDir;
    }

    /** Opens saves/folder; throws when it does not exist or another open access holds it. */
    public LevelStorageAccess createAccess(String folder) throws IOException {
        Path dir = baseDir.resolve(folder).normalize();
        if (!Files.isDirectory(dir)) {
            throw new NoSuchFileException(dir.toString());
        }
        if (!held.add(dir)) {
            throw new IOException(dir + " is in use by another access");
        }
        return new LevelStorageAccess(dir);
    }

    public class LevelStorageAccess implements AutoCloseable {

        private final Path dir;

        private LevelStorageAccess(Path dir) {
            this.dir = dir;
        }

        public Path getLevelPath(LevelResource resource) {
            return dir.resolve(resource.id());
        }

        @Override
        public void close() throws IOException {
            held.remove(dir);
        }
    }
}

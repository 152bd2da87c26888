// Stand-in of the game: writes structure templates to files.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public final class StructureTemplateManager {

    private StructureTemplateManager() {}

    /** Creates the folders and writes the template compressed; the stand-in has no text form. */
    public static void save(Path file, StructureTemplate template, boolean asText) throws IOException {
        Files.createDirectories(file.getParent());
        NbtIo.writeCompressed(template.save(new CompoundTag()), file);
    }
}

package lego5000.modid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.resources.Identifier;

/**
 * Shared parts of the mod: its logger and the identifiers in its namespace.
 */
public final class StructureDownloadMod {

    private static final String MOD_ID = "structure-download-mod";

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private StructureDownloadMod() {}

    /** Returns the identifier of {@code path} in the mod's namespace. */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}

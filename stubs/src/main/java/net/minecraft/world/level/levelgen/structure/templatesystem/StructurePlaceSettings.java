// Stand-in of the game: how a template is placed; the stand-in keeps no entities, so this changes nothing.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructurePlaceSettings {

    public StructurePlaceSettings setFinalizeEntities(boolean finalizeEntities) {
        return this;
    }
}

// Stand-in for Minecraft's StructureTemplateManager: templates by id, kept in memory (the game loads them from data).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.Identifier;

public class StructureTemplateManager {
    private final Map<Identifier, StructureTemplate> structures = new ConcurrentHashMap<>();

    /** An id with no template gets a new empty one, as the game does for a missing file. */
    public StructureTemplate getOrCreate(Identifier id) {
        return structures.computeIfAbsent(id, ignored -> new StructureTemplate());
    }

    public Optional<StructureTemplate> get(Identifier id) {
        return Optional.ofNullable(structures.get(id));
    }
}

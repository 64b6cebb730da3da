// Stand-in for Minecraft's StructureTemplateManager: the templates the host holds, by id.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

/**
 * get finds only templates given to put; Minecraft's loads missing ones from resources.
 */
public final class StructureTemplateManager {
    private final Map<ResourceLocation, StructureTemplate> templates = new HashMap<>();

    public Optional<StructureTemplate> get(ResourceLocation id) { return Optional.ofNullable(templates.get(id)); }
    public void put(ResourceLocation id, StructureTemplate template) { templates.put(id, template); }
}

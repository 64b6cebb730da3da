// Stand-in for Minecraft's StructureTemplatePool: a pool named by its id; its templates are the engine's art.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.serialization.Codec;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public record StructureTemplatePool(ResourceLocation id) {
    public static final Codec<Holder<StructureTemplatePool>> CODEC =
        json -> Holder.direct(new StructureTemplatePool(ResourceLocation.parse(json.getAsString())));
}

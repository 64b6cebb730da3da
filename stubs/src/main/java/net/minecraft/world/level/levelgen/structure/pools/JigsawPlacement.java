// Stand-in for Minecraft's JigsawPlacement: answers a stub at the start position it is given. Jigsaw
// assembly and template art are the engine's and are not rebuilt.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

/**
 * Both overloads always return a stub at the given position, ignoring the pool, heightmap
 * projection, distance and padding, where Minecraft's adds the heightmap height to the start and
 * can return empty.
 */
public final class JigsawPlacement {
    public static Optional<Structure.GenerationStub> addPieces(Structure.GenerationContext context, Holder<StructureTemplatePool> startPool,
            Optional<ResourceLocation> startJigsaw, int maxDepth, BlockPos pos, boolean useExpansionHack,
            Optional<Heightmap.Types> projectStartToHeightmap, int maxDistanceFromCenter, PoolAliasLookup aliasLookup,
            DimensionPadding padding, LiquidSettings liquidSettings) {
        return Optional.of(new Structure.GenerationStub(pos));
    }
    public static Optional<Structure.GenerationStub> addPieces(Structure.GenerationContext context, Holder<StructureTemplatePool> startPool,
            Optional<ResourceLocation> startJigsaw, int maxDepth, BlockPos pos, boolean useExpansionHack,
            Optional<Heightmap.Types> projectStartToHeightmap, JigsawStructure.MaxDistance maxDistance, PoolAliasLookup aliasLookup,
            DimensionPadding padding, LiquidSettings liquidSettings) {
        return addPieces(context, startPool, startJigsaw, maxDepth, pos, useExpansionHack, projectStartToHeightmap,
            maxDistance.horizontal(), aliasLookup, padding, liquidSettings);
    }
}

/*
 * Chooses where a jigsaw structure starts: on flat ground, or high above the terrain when sky is
 * set. findGenerationPoint measures a surface height for every sampled column in a square around
 * the chunk corner. For ground sites it rejects the spot if any column is too low, not solid or
 * holding fluid, or if heights differ by more than two. It then places the foundation bottom below
 * the lowest ground or well above the highest surface. Finally it checks that the structure fits
 * under the ceiling and, for ground sites, that solid blocks lie under the bottom.
 */
package com.velnono.expeditions;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pools.DimensionPadding;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

public final class SurfaceExpeditionStructure extends Structure {
    public static final MapCodec<SurfaceExpeditionStructure> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            settingsCodec(i), StructureTemplatePool.CODEC.fieldOf("start_pool").forGetter(s -> s.startPool),
            Codec.intRange(4, 32).fieldOf("foundation_radius").forGetter(s -> s.radius),
            Codec.intRange(5, 24).fieldOf("structure_height").forGetter(s -> s.structureHeight),
            Codec.BOOL.fieldOf("sky").forGetter(s -> s.sky)
    ).apply(i, SurfaceExpeditionStructure::new));

    private final Holder<StructureTemplatePool> startPool;
    private final int radius, structureHeight;
    private final boolean sky;

    public SurfaceExpeditionStructure(StructureSettings settings, Holder<StructureTemplatePool> startPool,
                                      int radius, int structureHeight, boolean sky) {
        super(settings); this.startPool = startPool; this.radius = radius;
        this.structureHeight = structureHeight; this.sky = sky;
    }

    private static int height(GenerationContext context, int x, int z, Heightmap.Types type) {
        return context.chunkGenerator().getBaseHeight(x, z, type, context.heightAccessor(), context.randomState());
    }

    @Override protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        int x = context.chunkPos().getMinBlockX(), z = context.chunkPos().getMinBlockZ();
        // minY and ceiling take the tighter of the generator's and the level's vertical limits.
        int minY = Math.max(context.chunkGenerator().getMinY(), context.heightAccessor().getMinBuildHeight());
        int ceiling = Math.min(context.chunkGenerator().getMinY() + context.chunkGenerator().getGenDepth(), context.heightAccessor().getMaxBuildHeight());
        int low = Integer.MAX_VALUE, high = Integer.MIN_VALUE; List<NoiseColumn> groundColumns = new ArrayList<>();
        for (int stride : new int[] {4, 1}) for (int dx = -radius; dx <= radius; dx += stride)
            for (int dz = -radius; dz <= radius; dz += stride) {
                // Skips points the stride-4 pass already measured. The centre column is measured
                // in the coarse pass.
                if (stride == 1 && ((dx + radius) % 4 == 0 && (dz + radius) % 4 == 0)) continue;
                int xx = x + dx, zz = z + dz, h;
                if (sky) h = height(context, xx, zz, Heightmap.Types.WORLD_SURFACE_WG);
                else {
                    NoiseColumn column = context.chunkGenerator().getBaseColumn(xx, zz, context.heightAccessor(), context.randomState());
                    // Scans down for the first non-air block, so h is one above the real surface.
                    int top = ceiling - 1;
                    while (top >= minY && column.getBlock(top).isAir()) top--;
                    if (top < minY) return Optional.empty();
                    BlockState surface = column.getBlock(top); h = top + 1;
                    if (h < 60 || !surface.blocksMotion() || !surface.getFluidState().isEmpty()) return Optional.empty();
                    groundColumns.add(column);
                }
                // With ground heights 64 to 66 the spread is 2, which passes, and the foundation
                // bottom becomes 60.
                low = Math.min(low, h); high = Math.max(high, h); if (!sky && high - low > 2) return Optional.empty();
            }
        // Sky sites sit at least 36 above the highest surface and never below 149. A highest
        // surface at 90 gives bottom 149.
        int foundation = sky ? 6 : 4, bottom = sky ? Math.max(149, high + 36) : low - foundation;
        // A sky site with height 10 at bottom 149 needs a ceiling above 167.
        if (bottom <= minY || bottom + foundation + structureHeight + 2 >= ceiling) return Optional.empty();
        // Only ground columns are stored, so sky sites skip this check for a dry, solid block
        // under the bottom.
        for (NoiseColumn column : groundColumns) {
            BlockState support = column.getBlock(bottom - 1);
            if (support.isAir() || !support.blocksMotion() || !support.getFluidState().isEmpty()) return Optional.empty();
        }
        return JigsawPlacement.addPieces(context, startPool, Optional.of(Expeditions.id("arrival")), 1,
                new BlockPos(x, bottom + 1, z), false, Optional.empty(), 48, PoolAliasLookup.EMPTY,
                DimensionPadding.ZERO, LiquidSettings.IGNORE_WATERLOGGING);
    }
    @Override public StructureType<?> type() { return Expeditions.SURFACE_EXPEDITION.get(); }
}

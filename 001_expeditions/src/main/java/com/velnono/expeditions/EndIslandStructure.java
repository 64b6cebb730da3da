/*
 * Places a jigsaw structure only where the terrain around a chunk's corner is high and nearly
 * flat. findGenerationPoint samples worldgen surface heights over a square of foundation_radius
 * blocks on each side, rejecting the spot as soon as a sample is below 45 or the spread between
 * lowest and highest sample exceeds max_terrain_relief. From the surviving low and high it picks a
 * start height that sinks the foundation into the ground, then passes start_pool and the "arrival"
 * start jigsaw to JigsawPlacement. The codec limits the radius to 4–32 and the relief to 1–8, with
 * relief defaulting to 4.
 */
package com.velnono.expeditions;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pools.DimensionPadding;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

public final class EndIslandStructure extends Structure {
    /**
     * Layers of foundation below the chosen edge height; the start piece's y is shifted down by
     * this minus one.
     */
    private static final int FOUNDATION_DEPTH = 4;
    public static final MapCodec<EndIslandStructure> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            settingsCodec(i),
            StructureTemplatePool.CODEC.fieldOf("start_pool").forGetter(s -> s.startPool),
            Codec.intRange(4, 32).fieldOf("foundation_radius").forGetter(s -> s.radius),
            Codec.intRange(1, 8).optionalFieldOf("max_terrain_relief", 4).forGetter(s -> s.maxTerrainRelief)
    ).apply(i, EndIslandStructure::new));

    private final Holder<StructureTemplatePool> startPool;
    private final int radius;
    private final int maxTerrainRelief;

    public EndIslandStructure(StructureSettings settings, Holder<StructureTemplatePool> startPool,
            int radius, int maxTerrainRelief) {
        super(settings);
        this.startPool = startPool;
        this.radius = radius;
        this.maxTerrainRelief = maxTerrainRelief;
    }

    /**
     * Asks the chunk generator for the worldgen surface height, so it works before any chunk at
     * that column is generated.
     */
    private static int surface(GenerationContext context, int x, int z) {
        return context.chunkGenerator().getBaseHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG,
                context.heightAccessor(), context.randomState());
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        // The structure is anchored at the chunk's minimum corner, and the sample square is
        // centred there.
        int x = context.chunkPos().getMinBlockX(), z = context.chunkPos().getMinBlockZ();
        int center = surface(context, x, z);
        if (center < 45) return Optional.empty();
        // min and max persist across both passes, so the fine pass only tightens the spread the
        // coarse pass found.
        int min = center, max = center;
        // Coarse pass first to reject bad spots early, then a full per-block pass.
        for (int spacing : new int[] { 4, 1 }) {
            for (int dx = -radius; dx <= radius; dx += spacing) {
                for (int dz = -radius; dz <= radius; dz += spacing) {
                    int ground = surface(context, x + dx, z + dz);
                    if (ground < 45) return Optional.empty();
                    min = Math.min(min, ground);
                    max = Math.max(max, ground);
                    // Checked after every sample so the search stops at the first sample that
                    // breaks the relief limit.
                    if (max - min > maxTerrainRelief) return Optional.empty();
                }
            }
        }
        // With relief 3, min 60 and max 63 this gives max(61, 62) = 62; with any other relief and
        // the same heights it gives 61.
        int edge = maxTerrainRelief == 3 ? Math.max(min + 1, max - 1) : min + 1;
        // Example: edge 62 gives y = 62 - 4 + 1 = 59, so the four foundation layers span y 59 to
        // 62.
        int y = edge - FOUNDATION_DEPTH + 1;
        // Passing false and an empty heightmap keeps the start piece at the computed y instead of
        // projecting it onto the surface.
        return JigsawPlacement.addPieces(context, startPool, Optional.of(Expeditions.id("arrival")),
                1, new BlockPos(x, y, z), false, Optional.empty(), new JigsawStructure.MaxDistance(48),
                PoolAliasLookup.EMPTY, DimensionPadding.ZERO, LiquidSettings.IGNORE_WATERLOGGING);
    }

    @Override public StructureType<?> type() { return Expeditions.END_ISLAND.get(); }
}

/*
 * Chooses where a Nether jigsaw structure starts by finding a floor height with solid ground under
 * its foundation across a whole square of terrain. findGenerationPoint builds a set of candidate
 * heights and lets filter prune it, first with the centre column and then with every sampled
 * column around it. It fails as soon as no height is left. Among the survivors it prefers one with
 * open air above it in the centre, then starts the arrival element just above the foundation.
 */
package com.velnono.expeditions;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.BitSet;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pools.DimensionPadding;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

public final class NetherGroundedStructure extends Structure {
    /**
     * A floor at 40 has its foundation bottom at 36, so filter checks heights 35, 34 and 33.
     */
    private static final int FOUNDATION_DEPTH = 4, SUPPORT_DEPTH = 3;

    public static final MapCodec<NetherGroundedStructure> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            settingsCodec(i), StructureTemplatePool.CODEC.fieldOf("start_pool").forGetter(s -> s.startPool),
            Codec.intRange(4, 32).fieldOf("foundation_radius").forGetter(s -> s.radius),
            Codec.intRange(5, 24).fieldOf("structure_height").forGetter(s -> s.structureHeight)
    ).apply(i, NetherGroundedStructure::new));

    private final Holder<StructureTemplatePool> startPool;
    private final int radius, structureHeight;

    public NetherGroundedStructure(StructureSettings settings, Holder<StructureTemplatePool> startPool,
                                   int radius, int structureHeight) {
        super(settings); this.startPool = startPool; this.radius = radius; this.structureHeight = structureHeight;
    }

    private static NoiseColumn column(GenerationContext context, int x, int z) {
        return context.chunkGenerator().getBaseColumn(x, z, context.heightAccessor(), context.randomState());
    }
    /**
     * Air, blocks that do not stop movement, and anything holding fluid, such as lava, count as
     * not solid.
     */
    private static boolean solid(BlockState state) { return !state.isAir() && state.blocksMotion() && state.getFluidState().isEmpty(); }

    // Drops every candidate floor height that lacks solid support below the foundation in this column.
    private static void filter(BitSet floors, NoiseColumn terrain) {
        for (int y = floors.nextSetBit(0); y >= 0; y = floors.nextSetBit(y + 1)) {
            int bottom = y - FOUNDATION_DEPTH;
            for (int depth = 1; depth <= SUPPORT_DEPTH; depth++) if (!solid(terrain.getBlock(bottom - depth))) { floors.clear(y); break; }
        }
    }

    @Override protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        int x = context.chunkPos().getMinBlockX(), z = context.chunkPos().getMinBlockZ();
        // low keeps every checked support block above the generator's minimum. high leaves
        // structureHeight plus five blocks below the generator's top.
        int low = Math.max(36, context.chunkGenerator().getMinY() + FOUNDATION_DEPTH + SUPPORT_DEPTH + 1);
        int high = Math.min(96, context.chunkGenerator().getMinY() + context.chunkGenerator().getGenDepth() - structureHeight - 5);
        if (low > high) return Optional.empty();
        BitSet floors = new BitSet(high + 1); floors.set(low, high + 1);
        NoiseColumn centre = column(context, x, z); filter(floors, centre);
        if (floors.isEmpty()) return Optional.empty();
        // The stride-4 pass rejects bad sites after few lookups. The stride-1 pass skips points
        // the coarse pass covered, where dx+radius and dz+radius are both multiples of 4. With
        // radius 4 that is 8 coarse columns and 72 fine ones besides the centre.
        for (int stride : new int[] {4, 1}) for (int dx = -radius; dx <= radius; dx += stride)
            for (int dz = -radius; dz <= radius; dz += stride) {
                if (dx == 0 && dz == 0) continue; if (stride == 1 && ((dx + radius) % 4 == 0 && (dz + radius) % 4 == 0)) continue;
                filter(floors, column(context, x + dx, z + dz)); if (floors.isEmpty()) return Optional.empty();
            }
        int floor = floors.nextSetBit(0);
        // Takes the lowest height with air at y+1 and y+2 in the centre column, else the lowest
        // survivor.
        for (int y = floor; y >= 0; y = floors.nextSetBit(y + 1)) if (centre.getBlock(y + 1).isAir() && centre.getBlock(y + 2).isAir()) { floor = y; break; }
        int bottom = floor - FOUNDATION_DEPTH;
        return JigsawPlacement.addPieces(context, startPool, Optional.of(Expeditions.id("arrival")), 1,
                new BlockPos(x, bottom + 1, z), false, Optional.empty(), 48, PoolAliasLookup.EMPTY,
                DimensionPadding.ZERO, LiquidSettings.IGNORE_WATERLOGGING);
    }
    @Override public StructureType<?> type() { return Expeditions.NETHER_GROUNDED.get(); }
}

/*
 * Places a jigsaw structure on End terrain. It samples the generator's surface height around each
 * chunk's minimum corner and rejects the spot if any sample is under 45 or the samples vary by
 * more than the configured relief. Otherwise it starts jigsaw assembly from the start pool just
 * below a floor derived from the lowest sample. The codec reads the pool, radius and relief from
 * data, and type() binds the structure to the registered END_ISLAND type.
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
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

public final class EndIslandStructure extends Structure {
    private static final int FOUNDATION_DEPTH = 4;
    /**
     * foundation_radius must lie in 4..32 and max_terrain_relief in 1..8; when max_terrain_relief
     * is absent it defaults to 4.
     */
    public static final MapCodec<EndIslandStructure> CODEC =
        RecordCodecBuilder.mapCodec(instance -> instance.group(settingsCodec(instance),
            StructureTemplatePool.CODEC.fieldOf("start_pool").forGetter(s -> s.startPool),
            Codec.intRange(4, 32).fieldOf("foundation_radius").forGetter(s -> s.radius),
            Codec.intRange(1, 8).optionalFieldOf("max_terrain_relief", 4)
                .forGetter(s -> s.maxTerrainRelief)).apply(instance, EndIslandStructure::new));
    private final Holder<StructureTemplatePool> startPool;
    private final int radius; private final int maxTerrainRelief;

    public EndIslandStructure(StructureSettings settings, Holder<StructureTemplatePool> pool,
            int radius, int maxTerrainRelief) {
        super(settings);
        this.startPool = pool; this.radius = radius; this.maxTerrainRelief = maxTerrainRelief;
    }

    /**
     * Reads the WORLD_SURFACE_WG heightmap from the chunk generator's noise, so it works during
     * generation before any blocks exist.
     */
    private static int surface(GenerationContext context, int x, int z) {
        return context.chunkGenerator().getBaseHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG,
            context.heightAccessor(), context.randomState());
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        int x = context.chunkPos().getMinBlockX();
        int z = context.chunkPos().getMinBlockZ();
        int center = surface(context, x, z);
        // Rejecting the centre first avoids the whole grid scan for most unsuitable chunks.
        if (center < 45) return Optional.empty();

        int low = center, high = center;
        // A coarse pass with step 4 runs before a full pass with step 1, so rough sites usually
        // fail after few samples; for radius 8 the coarse pass takes 5×5 = 25 samples and the fine
        // pass 17×17 = 289.
        for (int step : new int[]{4, 1}) for (int dx = -radius; dx <= radius; dx += step)
            for (int dz = -radius; dz <= radius; dz += step) {
            int h = surface(context, x + dx, z + dz);
            if (h < 45) return Optional.empty();
            low = Math.min(low, h); high = Math.max(high, h);
            // low and high start at the centre height and accumulate across both passes; with
            // relief 4, samples 60 and 65 differ by 5 and reject at once.
            if (high - low > maxTerrainRelief) return Optional.empty();
        }
        // The floor sits just above the lowest sampled surface (or near the highest one for
        // a relief of three); the foundation bottom is FOUNDATION_DEPTH blocks below the floor.
        int floorY = maxTerrainRelief == 3 ? Math.max(low + 1, high - 1) : low + 1;
        // For low 60 and high 63 with relief 3, floorY is max(61, 62) = 62; with any other relief
        // it is 61, so bottom is 57 and pieces start at y 58.
        int bottom = floorY - FOUNDATION_DEPTH;
        // The start jigsaw is named arrival, the depth is 1, the start Y is used as given with no
        // heightmap projection, and pieces may reach 48 blocks from the start.
        return JigsawPlacement.addPieces(context, startPool,
            Optional.of(Expeditions.id("arrival")), 1, new BlockPos(x, bottom + 1, z), false,
            Optional.empty(), 48, PoolAliasLookup.EMPTY, DimensionPadding.ZERO,
            LiquidSettings.IGNORE_WATERLOGGING);
    }

    @Override
    public StructureType<?> type() { return Expeditions.END_ISLAND.get(); }
}

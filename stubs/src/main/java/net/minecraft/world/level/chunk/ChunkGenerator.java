// Stand-in for Minecraft's ChunkGenerator: its columns come from terrain the caller gives.
package net.minecraft.world.level.chunk;

import java.util.function.BiFunction;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

/**
 * Columns and heights come only from the given function; the level and random state, which
 * Minecraft's noise generator reads, are ignored.
 */
public final class ChunkGenerator {
    private final int minY, genDepth;
    private final BiFunction<Integer, Integer, NoiseColumn> terrain;

    public ChunkGenerator(int minY, int genDepth, BiFunction<Integer, Integer, NoiseColumn> terrain) {
        this.minY = minY; this.genDepth = genDepth; this.terrain = terrain;
    }
    public int getMinY() { return minY; }
    public int getGenDepth() { return genDepth; }
    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState random) { return terrain.apply(x, z); }
    /** The top non-air block + 1, or minY for an empty column. */
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        NoiseColumn column = terrain.apply(x, z);
        for (int y = minY + genDepth - 1; y >= minY; y--) if (!column.getBlock(y).isAir()) return y + 1;
        return minY;
    }
}

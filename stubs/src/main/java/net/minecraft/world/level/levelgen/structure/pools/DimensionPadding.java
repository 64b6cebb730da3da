// Stand-in for Minecraft's DimensionPadding: space kept from the bottom and top of the level.
package net.minecraft.world.level.levelgen.structure.pools;

public record DimensionPadding(int bottom, int top) {
    public static final DimensionPadding ZERO = new DimensionPadding(0, 0);
}

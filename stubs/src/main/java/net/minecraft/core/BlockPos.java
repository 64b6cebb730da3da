// Stand-in for Minecraft's BlockPos: an integer block position.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public record BlockPos(int getX, int getY, int getZ) {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    public static BlockPos containing(double x, double y, double z) { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public static BlockPos containing(Vec3 pos) { return containing(pos.x(), pos.y(), pos.z()); }
    public BlockPos offset(int x, int y, int z) { return new BlockPos(getX + x, getY + y, getZ + z); }
    public BlockPos offset(BlockPos o) { return offset(o.getX, o.getY, o.getZ); }
    public BlockPos subtract(BlockPos o) { return offset(-o.getX, -o.getY, -o.getZ); }
    public BlockPos above() { return offset(0, 1, 0); }
    public BlockPos below() { return offset(0, -1, 0); }
    /**
     * Prints "x, y, z", unlike Minecraft, whose BlockPos prints as BlockPos{x=…, y=…, z=…}.
     */
    @Override public String toString() { return getX + ", " + getY + ", " + getZ; }
}

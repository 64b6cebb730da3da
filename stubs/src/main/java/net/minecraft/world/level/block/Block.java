// Stand-in for Minecraft's Block: whether it blocks motion, has a sturdy top, or holds a fluid.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    final String id, fluid;
    final boolean solid, sturdy;

    public Block(String id, boolean solid, boolean sturdy, String fluid) { this.id = id; this.solid = solid; this.sturdy = sturdy; this.fluid = fluid; }
    public BlockState defaultBlockState() { return new BlockState(this, false); }
    public boolean isSolid() { return solid; }
    public boolean isSturdy() { return sturdy; }
    /** "" when it holds no fluid. */
    public String fluid() { return fluid; }
    @Override public String toString() { return id; }
}

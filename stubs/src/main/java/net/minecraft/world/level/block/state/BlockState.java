// Stand-in for Minecraft's BlockState: a block and, for gates, whether it is open.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;

/**
 * getValue and setValue treat any property as the open flag, where Minecraft throws for a property
 * the block lacks.
 */
public record BlockState(Block getBlock, boolean open) {
    public boolean isAir() { return getBlock == Blocks.AIR; }
    /** An open gate lets things through. */
    public boolean blocksMotion() { return getBlock.isSolid() && !open; }
    public FluidState getFluidState() { return getBlock.fluid().isEmpty() ? FluidState.EMPTY : new FluidState(getBlock.fluid()); }
    public boolean isFaceSturdy(ServerLevel level, BlockPos pos, Direction face) { return getBlock.isSturdy(); }
    public boolean is(Block block) { return getBlock == block; }
    public Boolean getValue(BooleanProperty property) { return open; }
    public BlockState setValue(BooleanProperty property, Boolean value) { return new BlockState(getBlock, value); }
    @Override public String toString() { return getBlock + (open ? "[open]" : ""); }
}

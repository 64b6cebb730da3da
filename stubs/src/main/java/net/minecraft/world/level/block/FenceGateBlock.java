// Stand-in for Minecraft's FenceGateBlock: a gate that is open or shut.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public final class FenceGateBlock extends Block {
    public static final BooleanProperty OPEN = new BooleanProperty("open");

    public FenceGateBlock(String id) { super(id, true, false, ""); }
}

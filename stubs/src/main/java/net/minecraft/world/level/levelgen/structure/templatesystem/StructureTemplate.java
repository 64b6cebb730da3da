// Stand-in for Minecraft's StructureTemplate: a size and its blocks in template coordinates; placement
// mirrors, then rotates about the origin.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public final class StructureTemplate {
    private final BlockPos size;
    private final List<StructureBlockInfo> blocks;

    public StructureTemplate(BlockPos size, List<StructureBlockInfo> blocks) { this.size = size; this.blocks = blocks; }

    public record StructureBlockInfo(BlockPos pos, BlockState state) {
    }
    /** Mirror FRONT_BACK negates x, LEFT_RIGHT negates z; CLOCKWISE_90 takes (x, z) to (-z, x). */
    public static BlockPos calculateRelativePosition(StructurePlaceSettings settings, BlockPos pos) {
        int x = pos.getX(), z = pos.getZ();
        switch (settings.getMirror()) {
            case FRONT_BACK -> x = -x;
            case LEFT_RIGHT -> z = -z;
            default -> { }
        }
        return switch (settings.getRotation()) {
            case CLOCKWISE_90 -> new BlockPos(-z, pos.getY(), x);
            case CLOCKWISE_180 -> new BlockPos(-x, pos.getY(), -z);
            case COUNTERCLOCKWISE_90 -> new BlockPos(z, pos.getY(), -x);
            default -> new BlockPos(x, pos.getY(), z);
        };
    }
    public BoundingBox getBoundingBox(StructurePlaceSettings settings, BlockPos origin) {
        return BoundingBox.fromCorners(origin.offset(calculateRelativePosition(settings, BlockPos.ZERO)),
            origin.offset(calculateRelativePosition(settings, size.offset(-1, -1, -1))));
    }
    /** The cells holding the block, placed by the settings and offset when relativePosition is set. */
    public List<StructureBlockInfo> filterBlocks(BlockPos offset, StructurePlaceSettings settings, Block block, boolean relativePosition) {
        return blocks.stream().filter(info -> info.state().is(block)).map(info -> relativePosition
            ? new StructureBlockInfo(offset.offset(calculateRelativePosition(settings, info.pos())), info.state()) : info).toList();
    }
}

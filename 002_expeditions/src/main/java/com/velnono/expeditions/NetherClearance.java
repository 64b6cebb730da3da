/*
 * Clears leftover natural Nether terrain from inside a placed expedition structure and lets spawn
 * markers wait until that is done. tickArrival finds the arrival marker's two nearby axis markers
 * and recovers the mirror and rotation the template was placed with. It then works out the
 * template origin and turns every template air cell that now holds a NATURAL block back into air.
 * Finally it tags the arrival DONE and removes the axis markers. readyForSpawn holds a waiting
 * Nether spawn marker back until a nearby marker for the same site carries both DONE and PENDING.
 */
package com.velnono.expeditions;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Marker;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;

final class NetherClearance {
    static final String PENDING = "expeditions_clearance_v207", AXIS = "expeditions_clearance_axis", WAIT = "expeditions_wait_for_clearance", DONE = "expeditions_clearance_done";

    /**
     * Only blocks of these types are turned to air, so anything else standing in a template air
     * cell is left alone.
     */
    private static final Set<Block> NATURAL = Set.of(
            Blocks.BASALT, Blocks.SMOOTH_BASALT, Blocks.NETHERRACK, Blocks.BLACKSTONE, Blocks.SOUL_SAND, Blocks.SOUL_SOIL,
            Blocks.MAGMA_BLOCK, Blocks.GRAVEL, Blocks.LAVA, Blocks.FIRE, Blocks.SOUL_FIRE, Blocks.CRIMSON_NYLIUM,
            Blocks.WARPED_NYLIUM, Blocks.CRIMSON_ROOTS, Blocks.WARPED_ROOTS, Blocks.NETHER_SPROUTS, Blocks.CRIMSON_FUNGUS,
            Blocks.WARPED_FUNGUS, Blocks.BROWN_MUSHROOM, Blocks.RED_MUSHROOM, Blocks.WEEPING_VINES, Blocks.WEEPING_VINES_PLANT,
            Blocks.TWISTING_VINES, Blocks.TWISTING_VINES_PLANT, Blocks.NETHER_WART_BLOCK, Blocks.WARPED_WART_BLOCK,
            Blocks.SHROOMLIGHT, Blocks.CRIMSON_STEM, Blocks.WARPED_STEM, Blocks.GLOWSTONE, Blocks.NETHER_QUARTZ_ORE,
            Blocks.NETHER_GOLD_ORE);

    private static BlockPos anchorFor(String site) {
        return switch (site) {
            case "nether_rescue" -> new BlockPos(10, 5, 9);
            case "vein_trading_camp" -> new BlockPos(10, 5, 11);
            case "nether_mine" -> new BlockPos(11, 5, 11);
            case "nether_foundry" -> new BlockPos(10, 5, 10);
            case "nether_settlement" -> new BlockPos(19, 5, 17);
            default -> null;
        };
    }

    /**
     * Tries both mirrors with all four rotations and returns the first settings that move local
     * (2,0,0) onto deltaX and local (0,0,-2) onto deltaZ. For example, deltas of (2,0,0) and
     * (0,0,-2) select no mirror and no rotation. The result is null when nothing matches, such as
     * when a marker has moved.
     */
    private static StructurePlaceSettings orientation(BlockPos deltaX, BlockPos deltaZ) {
        for (Mirror mirror : new Mirror[] {Mirror.NONE, Mirror.FRONT_BACK}) for (Rotation rotation : Rotation.values()) {
            StructurePlaceSettings settings = new StructurePlaceSettings().setMirror(mirror).setRotation(rotation);
            if (StructureTemplate.calculateRelativePosition(settings, new BlockPos(2, 0, 0)).equals(deltaX)
                    && StructureTemplate.calculateRelativePosition(settings, new BlockPos(0, 0, -2)).equals(deltaZ)) return settings;
        }
        return null;
    }

    /**
     * Uses getChunkNow so no chunk is loaded or generated here. A box spanning X -3 to 20 needs
     * chunk columns -1 to 1 along X.
     */
    private static boolean chunksReady(ServerLevel level, BoundingBox box) {
        for (int cx = box.minX() >> 4; cx <= box.maxX() >> 4; cx++)
            for (int cz = box.minZ() >> 4; cz <= box.maxZ() >> 4; cz++)
                if (level.getChunkSource().getChunkNow(cx, cz) == null) return false;
        return true;
    }

    static void tickArrival(ServerLevel level, Marker arrival, String site) {
        // The DONE tag makes clearance run once per arrival marker. Every early return below
        // leaves it unset, so a later call tries again.
        if (!level.dimension().equals(Level.NETHER) || arrival.getTags().contains(DONE)) return;
        BlockPos anchor = anchorFor(site);
        if (anchor == null) return;
        BlockPos arrivalPos = arrival.blockPosition();
        List<Marker> axes = level.getEntitiesOfClass(Marker.class,
                new AABB(arrivalPos).inflate(3.0), m -> m.getTags().contains(AXIS) && m.getTags().contains(Sites.SITE + site));
        List<Marker> east = axes.stream().filter(m -> m.getTags().contains(AXIS + "_x")).toList();
        List<Marker> north = axes.stream().filter(m -> m.getTags().contains(AXIS + "_z")).toList();
        if (east.size() != 1 || north.size() != 1) return;
        Marker axisX = east.getFirst(), axisZ = north.getFirst();
        var settings = orientation(axisX.blockPosition().subtract(arrivalPos), axisZ.blockPosition().subtract(arrivalPos));
        if (settings == null) return;
        // Subtracting the transformed anchor from the arrival position gives the world position of
        // template (0,0,0).
        BlockPos origin = arrivalPos.subtract(StructureTemplate.calculateRelativePosition(settings, anchor));
        Optional<StructureTemplate> template = level.getStructureManager().get(Expeditions.id(site));
        if (template.isEmpty()) return;
        StructureTemplate layout = template.get();
        BoundingBox bounds = layout.getBoundingBox(settings, origin);
        // Waiting for the whole box means a partly loaded structure is never marked DONE with
        // terrain still inside it.
        if (!chunksReady(level, bounds)) return;
        int cleared = 0;
        // Air cells come back in untransformed template coordinates and are mapped through the
        // same settings and origin as the bounds.
        for (StructureTemplate.StructureBlockInfo info : layout.filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(), Blocks.AIR, false)) {
            BlockPos pos = origin.offset(StructureTemplate.calculateRelativePosition(settings, info.pos()));
            if (!bounds.isInside(pos)) continue;
            BlockState current = level.getBlockState(pos);
            // Block entities are never removed. Flag 2 sends the change to clients without
            // neighbour updates.
            if (NATURAL.contains(current.getBlock()) && level.getBlockEntity(pos) == null
                    && level.setBlock(pos, Blocks.AIR.defaultBlockState(), 2)) cleared++;
        }
        arrival.addTag(DONE); axisX.discard(); axisZ.discard();
        if (cleared > 0) Expeditions.LOG.debug("Cleared {} late Nether terrain blocks in {}", cleared, site);
    }

    static boolean readyForSpawn(ServerLevel level, Marker spawn, String site) {
        if (!spawn.getTags().contains(WAIT) || !level.dimension().equals(Level.NETHER)) return true;
        return !level.getEntitiesOfClass(Marker.class, new AABB(spawn.blockPosition()).inflate(40.0),
                m -> m.getTags().contains(DONE) && m.getTags().contains(PENDING) && m.getTags().contains(Sites.SITE + site)).isEmpty();
    }

    private NetherClearance() {}
}

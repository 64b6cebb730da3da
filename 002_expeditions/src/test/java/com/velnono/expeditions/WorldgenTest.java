/*
 * Checks the start heights that the three structure types pick. Each test decodes a structure from
 * JSON and asks start() for a placement over synthetic terrain. The terrain is a lambda giving,
 * for each X and Z, a column of one block type from a bottom Y to a height. An empty result means
 * the site is rejected. Field values out of range must fail while decoding, with
 * IllegalArgumentException.
 */
package com.velnono.expeditions;

import static example.ExpeditionsExample.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.Structure;
import org.junit.jupiter.api.Test;

class WorldgenTest extends HostTest {
    static Structure of(String type, String fields) {
        // Every structure uses the same start pool and only the type and extra fields change;
        // fields must begin with a comma.
        return structure("{\"type\": \"goblintraders_expeditions:" + type + "\", \"start_pool\": \"goblintraders_expeditions:sites/start\"" + fields + "}");
    }
    /**
     * Expected starts always sit at X 0, Z 0, so only the height varies.
     */
    static Optional<BlockPos> at(int y) { return Optional.of(new BlockPos(0, y, 0)); }

    /**
     * In every expected start here, the start is three blocks below the floor named in the
     * comments: 61 gives 58, 62 gives 59, and in the Nether 39 gives 36 and 36 gives 33.
     */
    @Test void endIslandSitsAboveTheLowestSurface() {
        Structure island = of("end_island", ", \"foundation_radius\": 8");
        // Surfaces 60 and 61: floor 61, start 58.
        assertEquals(at(58), start(island, 0, 256, (x, z) -> column(0, 60 + ((x + z) & 1), Blocks.END_STONE)));
        // Relief 3 over surfaces 60 to 63: floor max(61, 62), start 59.
        assertEquals(at(59), start(of("end_island", ", \"foundation_radius\": 8, \"max_terrain_relief\": 3"), 0, 256,
            (x, z) -> column(0, 60 + Math.floorMod(x, 4), Blocks.END_STONE)));
    }
    @Test void endIslandRejectsLowGroundAndReliefAndBadFields() {
        Structure island = of("end_island", ", \"foundation_radius\": 8");
        // Flat End stone at 44 is rejected.
        assertTrue(start(island, 0, 256, (x, z) -> column(0, 44, Blocks.END_STONE)).isEmpty());
        // One sample at X 8, Z -8, on the edge of the foundation radius, dropping to 40 is enough
        // to reject the island.
        assertTrue(start(island, 0, 256, (x, z) -> column(0, x == 8 && z == -8 ? 40 : 60, Blocks.END_STONE)).isEmpty());
        // Only the step-1 pass samples x 3; 65 against 60 passes the default relief of 4.
        assertTrue(start(island, 0, 256, (x, z) -> column(0, x == 3 ? 65 : 60, Blocks.END_STONE)).isEmpty());
        // A foundation radius of 40 is refused while decoding, and the message must name the
        // field.
        assertTrue(assertThrows(IllegalArgumentException.class, () -> of("end_island", ", \"foundation_radius\": 40"))
            .getMessage().contains("foundation_radius"));
        // A relief of 9 is refused, and the message names max_terrain_relief.
        assertTrue(assertThrows(IllegalArgumentException.class, () -> of("end_island", ", \"foundation_radius\": 8, \"max_terrain_relief\": 9"))
            .getMessage().contains("max_terrain_relief"));
    }
    @Test void netherGroundedPicksTheLowestSupportedFloor() {
        Structure grounded = of("nether_grounded", ", \"foundation_radius\": 8, \"structure_height\": 12");
        // Netherrack up to Y 39: floors 36 to 44 are supported, 39 is the first with air above it.
        assertEquals(at(36), start(grounded, 0, 128, (x, z) -> column(0, 40, Blocks.NETHERRACK)));
        // With no air above any floor in the centre, the lowest supported floor 36 is used.
        assertEquals(at(33), start(grounded, 0, 128, (x, z) -> column(0, x == 0 && z == 0 ? 100 : 40, Blocks.NETHERRACK)));
        // One column without support under any floor rejects the site, as does a lava sea.
        assertTrue(start(grounded, 0, 128, (x, z) -> column(0, x == 5 && z == 5 ? 20 : 40, Blocks.NETHERRACK)).isEmpty());
        assertTrue(start(grounded, 0, 128, (x, z) -> column(0, 40, Blocks.LAVA)).isEmpty());
        // A structure height of 25 is refused, where 12 decodes.
        assertThrows(IllegalArgumentException.class, () -> of("nether_grounded", ", \"foundation_radius\": 8, \"structure_height\": 25"));
    }
    @Test void surfaceSitesNeedDryFlatGroundOrFitBelowTheCeiling() {
        Structure ground = of("surface_expedition", ", \"foundation_radius\": 8, \"structure_height\": 12, \"sky\": false");
        // Flat grass at 64 gives a start at 61.
        assertEquals(at(61), start(ground, -64, 384, (x, z) -> column(-64, 64, Blocks.GRASS_BLOCK)));
        // The same flat grass lower down, at 59, is rejected.
        assertTrue(start(ground, -64, 384, (x, z) -> column(-64, 59, Blocks.GRASS_BLOCK)).isEmpty());
        // A ridge of 67 along X 3 against 64 elsewhere rejects the surface site.
        assertTrue(start(ground, -64, 384, (x, z) -> column(-64, x == 3 ? 67 : 64, Blocks.GRASS_BLOCK)).isEmpty());
        // A water surface rejects the site, since surface sites need dry ground.
        assertTrue(start(ground, -64, 384, (x, z) -> column(-64, 64, Blocks.WATER)).isEmpty());
        Structure sky = of("surface_expedition", ", \"foundation_radius\": 8, \"structure_height\": 12, \"sky\": true");
        // With sky true the start rises with the ground: 150 over ground at 64 and 167 over ground
        // at 130.
        assertEquals(at(150), start(sky, -64, 384, (x, z) -> column(-64, 64, Blocks.GRASS_BLOCK)));
        assertEquals(at(167), start(sky, -64, 384, (x, z) -> column(-64, 130, Blocks.GRASS_BLOCK)));
        // A level 250 high from Y -64 leaves no room above ground at 140, so the sky site is
        // rejected.
        assertTrue(start(sky, -64, 250, (x, z) -> column(-64, 140, Blocks.GRASS_BLOCK)).isEmpty());
    }
}

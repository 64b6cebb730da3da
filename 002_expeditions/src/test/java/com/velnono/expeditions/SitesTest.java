/*
 * Checks the markers that structure pieces leave behind. On a level tick, a marker tagged
 * expeditions_spawn_* is replaced by the mob its site and role call for. While a spawn check
 * fails, the marker stays and is retried a second later. The tests cover which mob each site and
 * dimension gets, the spawn checks, and the switches for rescues and residents. They also cover
 * End sites waiting for the enchanter goblin type, and the one-time clearing of air around a
 * Nether arrival point. A marker is removed once it has done its work, so isRemoved() serves as
 * the sign of a spawn.
 */
package com.velnono.expeditions;

import static example.ExpeditionsExample.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mrcrayfish.goblintraders.entity.GoblinTrader;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Marker;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class SitesTest extends HostTest {
    /**
     * The marker goes at Y 60, just above the stone floor at Y 59, with the role tags first and
     * the site tag added afterwards.
     */
    static Marker marker(ServerLevel level, int x, String site, String... tags) {
        Marker marker = spawn(level, EntityType.MARKER, new BlockPos(x, 60, 0), tags);
        marker.addTag("expeditions_site_" + site);
        return marker;
    }
    static Mob mobAt(ServerLevel level, int x) {
        // Returns the first mob whose block X matches, or null; the tests give each marker its own
        // X so the mob it spawned can be found by X alone.
        return level.getEntities().stream().filter(e -> e instanceof Mob && e.blockPosition().getX() == x).map(Mob.class::cast).findFirst().orElse(null);
    }

    @Test void markersSpawnTheirOccupantsAndLeave() {
        ServerLevel level = ground(Level.OVERWORLD);
        Marker resident = marker(level, 0, "goblin_carriage", "expeditions_spawn_resident");
        marker(level, 2, "overworld_rescue", "expeditions_spawn_captive");
        marker(level, 4, "overworld_rescue", "expeditions_spawn_guard");
        marker(level, 6, "abandoned_mine", "expeditions_spawn_guard");
        level.tick();
        assertTrue(resident.isRemoved());
        Mob goblin = mobAt(level, 0), captive = mobAt(level, 2);
        assertEquals(type("goblintraders:goblin_trader"), goblin.getType());
        // The resident keeps the site tag and gains expeditions_resident; the marker's spawn tag
        // is not carried over.
        assertEquals(List.of("expeditions_site_goblin_carriage", "expeditions_resident"), List.copyOf(goblin.getTags()));
        assertTrue(goblin.isPersistenceRequired());
        // The resident's home is the marker's block, and it may roam up to 6 blocks from it.
        assertEquals(new BlockPos(0, 60, 0), goblin.getRestrictCenter());
        assertEquals(6, goblin.getRestrictRadius());
        // A captive spawns with no AI and the expeditions_captive tag that the rescue tests use.
        assertTrue(captive.isNoAi() && captive.getTags().contains("expeditions_captive"));
        assertEquals(EntityType.ZOMBIE, mobAt(level, 4).getType());
        // Guards depend on the site: zombies at the overworld rescue, cave spiders at the
        // abandoned mine.
        assertEquals(EntityType.CAVE_SPIDER, mobAt(level, 6).getType());
        ServerLevel nether = ground(Level.NETHER);
        marker(nether, 0, "nether_settlement", "expeditions_spawn_guard");
        marker(nether, 2, "nether_settlement", "expeditions_spawn_resident");
        nether.tick();
        // In the Nether settlement, guards are piglin brutes and residents are vein goblin
        // traders.
        assertEquals(EntityType.PIGLIN_BRUTE, mobAt(nether, 0).getType());
        assertEquals(type("goblintraders:vein_goblin_trader"), mobAt(nether, 2).getType());
    }
    @Test void markersWaitWhileAChecksFailsAndRetryEverySecond() {
        ServerLevel level = ground(Level.OVERWORLD);
        // On peaceful the guard marker waits; each resident marker below fails a different spawn
        // check.
        level.setDifficulty(Difficulty.PEACEFUL);
        Marker guard = marker(level, 0, "goblin_watchtower", "expeditions_spawn_guard");
        Marker magma = marker(level, 2, "goblin_watchtower", "expeditions_spawn_resident");
        // Magma under the spawn spot makes the resident wait.
        level.setBlock(new BlockPos(2, 59, 0), Blocks.MAGMA_BLOCK.defaultBlockState(), 2);
        Marker wet = marker(level, 4, "goblin_watchtower", "expeditions_spawn_resident");
        // Water in the head block at Y 61 makes the spot unusable.
        level.setBlock(new BlockPos(4, 61, 0), Blocks.WATER.defaultBlockState(), 2);
        Marker blocked = marker(level, 6, "goblin_watchtower", "expeditions_spawn_resident");
        // Stone in the spawn block itself leaves no room.
        level.setBlock(new BlockPos(6, 60, 0), Blocks.STONE.defaultBlockState(), 2);
        // The stone floor spans X -16 to 16, so at X 30 there is nothing to stand on.
        Marker unsupported = marker(level, 30, "goblin_watchtower", "expeditions_spawn_resident");
        level.tick();
        for (Marker m : List.of(guard, magma, wet, blocked, unsupported)) assertFalse(m.isRemoved());
        // Only the five markers exist, so not one mob spawned.
        assertEquals(5, level.getEntities().size());
        level.setBlock(new BlockPos(2, 59, 0), Blocks.STONE.defaultBlockState(), 2);
        level.tick();
        // One tick after the magma is replaced, the marker has not been checked again yet.
        assertFalse(magma.isRemoved(), "checked again only on the next second");
        for (int t = 0; t < 19; t++) level.tick();
        // After 19 more ticks, 20 in all since the first check, the marker retries and spawns.
        assertTrue(magma.isRemoved());
        level.setDifficulty(Difficulty.NORMAL);
        // Once the difficulty is normal, the guard spawns within the next 20 ticks.
        for (int t = 0; t < 20; t++) level.tick();
        assertTrue(guard.isRemoved());
    }
    @Test void switchesAndOptionalResidents() {
        set("encounters.enableRescues", false);
        ServerLevel level = ground(Level.OVERWORLD);
        // With rescues switched off, the captive and its rescue guard both stay as markers.
        Marker captive = marker(level, 0, "overworld_rescue", "expeditions_spawn_captive");
        Marker rescueGuard = marker(level, 2, "overworld_rescue", "expeditions_spawn_guard");
        Marker mineGuard = marker(level, 4, "abandoned_mine", "expeditions_spawn_guard");
        List<Marker> optional = new java.util.ArrayList<>();
        // 29 X values times 15 Z values give 435 optional resident markers over the floor.
        for (int x = -14; x <= 14; x++) for (int z = -14; z <= 14; z += 2)
            optional.add(spawn(level, EntityType.MARKER, new BlockPos(x, 60, z), "expeditions_site_excavation_camp", "expeditions_spawn_resident_optional"));
        level.tick();
        assertFalse(captive.isRemoved() || rescueGuard.isRemoved());
        assertTrue(mineGuard.isRemoved(), "guards outside rescue sites follow spawnResidents");
        // The removed markers are not counted here, so this counts only the mobs spawned with the
        // camp's site tag.
        long spawned = level.getEntities().stream().filter(e -> e.getTags().contains("expeditions_site_excavation_camp")).count();
        // Every optional marker rolls once, records that in persistent data and is removed,
        // whether or not it spawned a mob.
        assertTrue(optional.stream().allMatch(m -> m.isRemoved() && m.getPersistentData().getBoolean("expeditions_population_rolled")));
        // Bounds of 21 to 109 out of 435 leave room for each random roll.
        assertTrue(spawned > 20 && spawned < 110, spawned + " of " + optional.size());
        set("encounters.spawnResidents", false);
        Marker resident = marker(level, 0, "goblin_settlement", "expeditions_spawn_resident");
        // With spawnResidents off, a resident marker stays through a full 20-tick retry.
        for (int t = 0; t < 20; t++) level.tick();
        assertFalse(resident.isRemoved());
    }
    @Test void endSitesWaitForTheEnchanterAddon() {
        ServerLevel end = ground(Level.END);
        Marker resident = marker(end, 0, "end_settlement", "expeditions_spawn_resident");
        Marker guard = marker(end, 2, "end_rescue", "expeditions_spawn_guard");
        end.tick();
        // Neither End marker spawns before the enchanter goblin type exists.
        assertFalse(resident.isRemoved() || guard.isRemoved());
        // Registering the type while the level runs is enough; both markers spawn on their next
        // retry.
        GoblinTrader.register("enchantergoblin:enchanter_goblin_trader");
        for (int t = 0; t < 20; t++) end.tick();
        assertEquals(type("enchantergoblin:enchanter_goblin_trader"), mobAt(end, 0).getType());
        // The End rescue guard is a shulker.
        assertEquals(EntityType.SHULKER, mobAt(end, 2).getType());
    }
    @Test void netherArrivalClearsTheTemplateAirCellsOnce() {
        BlockPos arrival = new BlockPos(0, 35, 0);
        ServerLevel nether = netherSite(arrival, true);
        long before = netherrack(nether);
        nether.tick();
        // 21 × 7 × 20 = 2940 netherrack blocks are cleared in a single tick.
        assertEquals(21 * 7 * 20, before - netherrack(nether));
        assertTrue(nether.getBlockState(arrival).isAir());
        // The block five below the arrival point is template floor, which clearing leaves alone.
        assertTrue(nether.getBlockState(arrival.offset(0, -5, 0)).is(Blocks.NETHERRACK), "the template floor is not air");
        List<Entity> left = nether.getEntities();
        // Of the two entities left, the first carries the clearance-done tag and the second is the
        // resident that waited for the space.
        assertEquals(2, left.size(), "axis markers are dropped and the waiting resident spawns");
        assertTrue(left.getFirst().getTags().contains("expeditions_clearance_done"));
        assertEquals(type("goblintraders:vein_goblin_trader"), left.get(1).getType());
        nether.setBlock(arrival, Blocks.NETHERRACK.defaultBlockState(), 2);
        for (int t = 0; t < 40; t++) nether.tick();
        // The arrival block refilled afterwards survives two more seconds of ticks, so clearing
        // does not run again.
        assertTrue(nether.getBlockState(arrival).is(Blocks.NETHERRACK), "cleared only once");
    }
    @Test void netherClearanceWaitsForItsAxisMarkersAndChunks() {
        BlockPos arrival = new BlockPos(0, 35, 0);
        ServerLevel oneAxis = netherSite(arrival, false);
        ServerLevel unloaded = netherSite(arrival, true);
        // Chunk -1, 0 covers X -16 to -1 and Z 0 to 15, part of the site west of the arrival
        // point.
        unloaded.unloadChunk(-1, 0);
        for (ServerLevel nether : List.of(oneAxis, unloaded)) {
            nether.tick();
            assertTrue(nether.getBlockState(arrival).is(Blocks.NETHERRACK));
            // Neither a mob nor the clearance-done tag appears, so the resident also waits until
            // clearing has run.
            assertTrue(nether.getEntities().stream().noneMatch(e -> e instanceof Mob || e.getTags().contains("expeditions_clearance_done")));
        }
    }
}

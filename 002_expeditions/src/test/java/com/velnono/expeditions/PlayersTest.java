/*
 * Drives player clicks on goblin traders through click(). The first group covers freeing a caged
 * captive at a rescue site. The second covers the one-time roll that can add a map of another site
 * to a goblin's offers. Rescue tests tag each entity with a site tag plus a role tag, then read
 * the outcome from the overlay message, advancements, inventory and drops. Map tests change maps.*
 * settings between clicks, because the offers change on interaction. The abandoned mine at X 20
 * serves as a goblin's own site.
 */
package com.velnono.expeditions;

import static example.ExpeditionsExample.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mrcrayfish.goblintraders.entity.GoblinTrader;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Marker;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import org.junit.jupiter.api.Test;

class PlayersTest extends HostTest {
    /**
     * Site tag shared by the captive, the gate marker and the guards in the overworld rescue test.
     */
    static final String RESCUE = "expeditions_site_overworld_rescue";
    /**
     * Three blocks east of the captive, one above the stone floor that ground() lays at Y 59, so
     * the gate stands on the floor.
     */
    static final BlockPos GATE = new BlockPos(3, 60, 0);

    static String message(ServerPlayer player, GoblinTrader goblin) {
        // A refused rescue still answers SUCCESS, which tells it apart from the PASS of a
        // completed rescue; the refusal reason is read back from the overlay.
        assertEquals(InteractionResult.SUCCESS, click(player, goblin), "a refused rescue opens no trade screen");
        return player.overlayMessage().getString();
    }
    static boolean done(ServerLevel level, ServerPlayer player, String advancement) {
        // Looks the advancement up under the mod's id and asks the player's progress whether it is
        // complete.
        return player.getAdvancements().isDone(level.getServer().getAdvancements().get(id(advancement)));
    }

    @Test void captiveIsFreedOnlyWithTheGateOpenAndNoGuards() {
        ServerLevel level = ground(Level.OVERWORLD);
        ServerPlayer player = spawn(level, EntityType.PLAYER, new BlockPos(1, 60, 1));
        GoblinTrader goblin = spawn(level, type("goblintraders:goblin_trader"), new BlockPos(0, 60, 0), RESCUE, "expeditions_captive");
        // No gate marker tagged for this rescue exists yet, so the captive asks the player to find
        // the gate.
        assertEquals("Find and open the cage gate.", message(player, goblin));
        Marker gate = spawn(level, EntityType.MARKER, GATE, RESCUE, "expeditions_gate");
        level.setBlock(GATE, Blocks.OAK_FENCE_GATE.defaultBlockState(), 2);
        // A closed fence gate block at the marker's position refuses the rescue.
        assertEquals("Open or break the cage gate first.", message(player, goblin));
        level.setBlock(GATE, Blocks.OAK_FENCE_GATE.defaultBlockState().setValue(FenceGateBlock.OPEN, true), 2);
        // A live guard tagged for the same rescue, 10 blocks away, blocks the rescue even though
        // the gate is now open.
        var guard = spawn(level, EntityType.ZOMBIE, new BlockPos(10, 60, 0), RESCUE, "expeditions_guard");
        assertEquals("Defeat the nearby guards first!", message(player, goblin));
        guard.discard();
        // A guard marker that has not yet turned into a mob also counts as a guard.
        Marker pending = spawn(level, EntityType.MARKER, new BlockPos(12, 60, 0), RESCUE, "expeditions_spawn_guard");
        assertEquals("Defeat the nearby guards first!", message(player, goblin));
        // Refusals change nothing: the captive keeps its tag, the gate marker stays and no
        // advancement is granted.
        assertTrue(goblin.getTags().contains("expeditions_captive") && !gate.isRemoved());
        assertFalse(done(level, player, "rescues/first_rescue"));

        // The only change since the last refusal is peaceful difficulty, under which the pending
        // guard marker no longer blocks the rescue.
        level.setDifficulty(Difficulty.PEACEFUL);
        assertEquals(InteractionResult.PASS, click(player, goblin));
        assertEquals("Goblin rescued!", player.overlayMessage().getString());
        // The captive tag is replaced by expeditions_resident, which comes after the site tag, and
        // the goblin's AI is turned back on.
        assertEquals(List.of(RESCUE, "expeditions_resident"), List.copyOf(goblin.getTags()));
        assertFalse(goblin.isNoAi());
        // On success both the gate marker and the pending guard marker are removed.
        assertTrue(gate.isRemoved() && pending.isRemoved());
        assertTrue(done(level, player, "rescues/overworld_rescue") && done(level, player, "rescues/first_rescue"));
        assertFalse(done(level, player, "rescues/all_rescues"), "the Nether and End rescues are still to do");
        // With an empty inventory the site's rewards land in the first slot and nothing is
        // dropped.
        assertTrue(!player.getInventory().items[0].isEmpty() && player.dropped().isEmpty(), "the site's rewards");
    }
    @Test void rewardsThatDoNotFitAreDroppedAndABrokenGateCountsAsOpen() {
        ServerLevel level = ground(Level.NETHER);
        ServerPlayer player = spawn(level, EntityType.PLAYER, new BlockPos(1, 60, 1));
        // Every main inventory slot holds a full stack of bread, so no reward can be inserted.
        java.util.Arrays.fill(player.getInventory().items, new ItemStack(Items.BREAD, 64));
        GoblinTrader goblin = spawn(level, type("goblintraders:vein_goblin_trader"), new BlockPos(0, 60, 0),
            "expeditions_site_nether_rescue", "expeditions_captive");
        // Only the gate marker exists and no gate block is placed, yet the rescue succeeds, so a
        // missing block counts as an open gate.
        spawn(level, EntityType.MARKER, GATE, "expeditions_site_nether_rescue", "expeditions_gate");
        assertEquals(InteractionResult.PASS, click(player, goblin));
        // Rewards that cannot be inserted are dropped rather than lost.
        assertFalse(player.dropped().isEmpty());
        assertTrue(done(level, player, "rescues/nether_rescue"));
    }

    /** The abandoned mine at X 20; every overworld site at X -300, Z 100. */
    static ServerLevel sites() {
        ServerLevel level = ground(Level.OVERWORLD);
        // The mine lies 20 blocks from the goblins spawned at X 0; the other sites are much
        // farther away.
        level.placeStructure(id("abandoned_mine"), new BlockPos(20, 64, 0));
        placeSites(level, new BlockPos(-300, 64, 100));
        return level;
    }
    @Test void goblinsRollOnceForAMapOfAnotherSite() {
        set("maps.goblinMapChance", 1.0);
        set("maps.mapEmeraldCost", 20);
        ServerLevel level = sites();
        ServerPlayer player = spawn(level, EntityType.PLAYER, new BlockPos(1, 60, 1));
        // This goblin belongs to the abandoned mine, so its own site is skipped even though it is
        // nearest, and the map points at X -300, Z 100.
        GoblinTrader goblin = spawn(level, type("goblintraders:goblin_trader"), new BlockPos(0, 60, 0), "expeditions_site_abandoned_mine");
        click(player, goblin);
        assertEquals(1, goblin.getOffers().size());
        var offer = goblin.getOffers().getFirst();
        // The price is the configured 20 emeralds plus one compass.
        assertEquals("20 minecraft:emerald + 1 minecraft:compass", offer.getItemCostA() + " + " + offer.getItemCostB().orElseThrow());
        ItemStack map = offer.getResult();
        assertTrue(map.getHoverName().getString().endsWith(" Map"));
        // The lore list's string begins with the "Expeditions+" line and the destination line;
        // cutting at 41 characters ignores any later lines.
        assertEquals("[Expeditions+, Destination: X -300, Z 100", map.get(DataComponents.LORE).lines().toString().substring(0, 41));
        // The red_x decoration sits at the target's X and Z.
        assertEquals(Map.of("expeditions_target", new MapItemSavedData.Decoration("red_x", -300, 100)), map.get(DataComponents.MAP_DECORATIONS));
        assertTrue(map.get(DataComponents.MAP_DATA).biomePreview);
        // A second click on the same goblin does not add another map.
        click(player, goblin);
        assertEquals(1, goblin.getOffers().size(), "never twice");
        // Goblins spawned from now on carry this map offer as a regular trade; the list is cleared
        // right after the click so later spawns start without it.
        GoblinTrader.setTrades("goblintraders:goblin_trader", List.of(offer));
        GoblinTrader trader = spawn(level, type("goblintraders:goblin_trader"), new BlockPos(0, 60, 0));
        click(player, trader);
        GoblinTrader.setTrades("goblintraders:goblin_trader", List.of());
        // A goblin whose regular trades already include a site map gets no extra one, even with
        // the chance at 1.0.
        assertEquals(1, trader.getOffers().size(), "not when it already offers a map");
    }
    @Test void goblinMapSwitchesChanceAndRadius() {
        ServerLevel level = sites();
        ServerPlayer player = spawn(level, EntityType.PLAYER, new BlockPos(1, 60, 1));
        set("maps.goblinMapChance", 0.0);
        GoblinTrader unlucky = spawn(level, type("goblintraders:goblin_trader"), new BlockPos(0, 60, 0));
        click(player, unlucky);
        set("maps.goblinMapChance", 1.0);
        // The goblin already rolled at chance 0, so raising the chance to 1.0 gives it no second
        // roll.
        click(player, unlucky);
        set("maps.goblinMaps", false);
        GoblinTrader switchedOff = spawn(level, type("goblintraders:goblin_trader"), new BlockPos(0, 60, 0));
        // With goblinMaps off, the click adds no map, and the check further down shows it also
        // leaves the goblin unmarked.
        click(player, switchedOff);
        set("maps.goblinMaps", true);
        set("maps.mapSearchRadius", 16);
        // A radius of 16 does not reach the sites around X -300, and this goblin's own mine is
        // skipped, so three clicks add nothing.
        GoblinTrader tooFar = spawn(level, type("goblintraders:goblin_trader"), new BlockPos(0, 60, 0), "expeditions_site_abandoned_mine");
        for (int i = 0; i < 3; i++) click(player, tooFar);
        for (GoblinTrader goblin : List.of(unlucky, switchedOff, tooFar)) assertTrue(goblin.getOffers().isEmpty());
        // The rolled state is kept in the goblin's persistent data under expeditions_map_rolled.
        assertFalse(switchedOff.getPersistentData().getBoolean("expeditions_map_rolled"));
        set("maps.mapSearchRadius", 64);
        // This goblin has no site tag, so once the radius is raised to 64 any placed site can be
        // offered to it.
        click(player, switchedOff);
        click(player, switchedOff);
        assertFalse(switchedOff.getOffers().isEmpty(), "a goblin not rolled while maps were off rolls later");
    }
}

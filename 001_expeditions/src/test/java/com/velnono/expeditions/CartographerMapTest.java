/*
 * Checks the site map that level-two cartographers sell and the CartographerMap loot function that
 * builds it. sites() puts the same overworld sites on both sides of X 0. That way the destination
 * printed on a map shows whether the site nearest the trader was chosen. HostTest resets the
 * config after each test, so a set() call only lasts for the test that makes it.
 */
package com.velnono.expeditions;

import static example.ExpeditionsExample.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import org.junit.jupiter.api.Test;

class CartographerMapTest extends HostTest {
    static List<MerchantOffer> levelTwoTrades(Entity trader) {
        // The trades are asked from the server anew on each call, so a config change made between
        // two calls shows up in the second list.
        return trader.level().getServer().villagerTrades(ResourceLocation.withDefaultNamespace("cartographer/level_2"), trader);
    }
    /** Every overworld site at X -500 and at X 500. */
    static ServerLevel sites() {
        ServerLevel level = level(Level.OVERWORLD);
        placeSites(level, new BlockPos(-500, 64, 0));
        placeSites(level, new BlockPos(500, 64, 0));
        return level;
    }

    @Test void cartographerTradesAMapOfTheNearestSiteAtTheConfiguredPrice() {
        ServerLevel level = sites();
        // At X 400 the trader is 100 blocks from the site at X 500 and 900 from the one at X -500,
        // so the map must name X 500.
        var trader = spawn(level, EntityType.VILLAGER, new BlockPos(400, 64, 0));
        MerchantOffer offer = levelTwoTrades(trader).getFirst();
        assertEquals(new ItemCost(Items.EMERALD, 12), offer.getItemCostA());
        assertEquals(Optional.of(new ItemCost(Items.COMPASS, 1)), offer.getItemCostB());
        assertTrue(offer.getResult().is(Items.FILLED_MAP) && offer.getResult().getHoverName().getString().endsWith(" Map"));
        assertEquals("Destination: X 500, Z 0", destination(offer.getResult()));
        set("maps.mapEmeraldCost", 30);
        assertEquals(new ItemCost(Items.EMERALD, 30), levelTwoTrades(trader).getFirst().getItemCostA(), "price read on each trade");
        set("maps.cartographerMaps", false);
        // Turning cartographerMaps off removes the level-two trade entirely instead of leaving a
        // trade without a map.
        assertEquals(List.of(), levelTwoTrades(trader));
    }
    @Test void mapWithoutAnOriginPointsFromTheTraderOrIsEmpty() {
        ServerLevel level = sites();
        // At X -450 the trader is 50 blocks from X -500 and 950 from X 500, so this time the
        // western site wins.
        var trader = spawn(level, EntityType.VILLAGER, new BlockPos(-450, 64, 0));
        assertEquals("Destination: X -500, Z 0", destination(map(level, trader)));
        // With neither a trader nor an ORIGIN in the context, the function has no position to
        // search from and gives an empty stack.
        assertTrue(map(level, null).isEmpty(), "no origin and no trader");
    }
    static ItemStack map(ServerLevel level, Entity trader) {
        // withOptionalParameter leaves THIS_ENTITY absent when trader is null, and no ORIGIN is
        // set, so the trader is the only possible starting point.
        var params = new LootParams.Builder(level).withOptionalParameter(LootContextParams.THIS_ENTITY, trader).create(Set.of());
        // The function is applied directly to a blank MAP item, with a null loot table id in the
        // context.
        return new CartographerMap().apply(new ItemStack(Items.MAP), new LootContext(params, null));
    }
}

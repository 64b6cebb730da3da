/*
 * Checks the trade listing that the mod adds through VillagerTradesEvent. There is exactly one for
 * level-two cartographers and none for librarians or level one. Its offer takes the configured
 * price and points to the nearest site, and it gives null once cartographer maps are turned off.
 */
package com.velnono.expeditions;

import static example.ExpeditionsExample.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;
import org.junit.jupiter.api.Test;

class VillagerTradesTest extends HostTest {
    static List<VillagerTrades.ItemListing> listings(VillagerProfession profession, int level) {
        // Posts a fresh event for the profession on each call and returns the listings collected
        // under the given level.
        return NeoForge.EVENT_BUS.post(new VillagerTradesEvent(profession)).getTrades().get(level);
    }

    @Test void levelTwoCartographersSellASiteMap() {
        ServerLevel level = level(Level.OVERWORLD);
        placeSites(level, new BlockPos(-40, 70, 90));
        Entity villager = spawn(level, EntityType.VILLAGER, BlockPos.ZERO);
        assertEquals(1, listings(VillagerProfession.CARTOGRAPHER, 2).size());
        assertTrue(listings(VillagerProfession.LIBRARIAN, 2).isEmpty() && listings(VillagerProfession.CARTOGRAPHER, 1).isEmpty());
        set("maps.mapEmeraldCost", 7);
        // getOffer builds the offer for this villager at the origin, whose nearest site is at X
        // -40, Z 90.
        MerchantOffer offer = listings(VillagerProfession.CARTOGRAPHER, 2).getFirst().getOffer(villager, level.getRandom());
        assertEquals("7 minecraft:emerald", offer.getItemCostA().toString());
        // Each offer can be used five times.
        assertEquals(5, offer.getMaxUses());
        assertEquals("Destination: X -40, Z 90", destination(offer.getResult()));
        set("maps.cartographerMaps", false);
        // With cartographerMaps off the listing is still there but gives no offer.
        assertNull(listings(VillagerProfession.CARTOGRAPHER, 2).getFirst().getOffer(villager, level.getRandom()));
    }
}

package com.velnono.expeditions;

import static example.ExpeditionsExample.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class CartographerMapTest extends HostTest {
    static final JsonObject TRADE = JsonParser.parseString("{\"pools\": [{\"entries\": [{\"name\": \"minecraft:map\", "
        + "\"functions\": [{\"function\": \"goblintraders_expeditions:cartographer_map\"}]}]}]}").getAsJsonObject();

    @Test void cartographerMapPointsFromTheLootOriginOrTheTrader() {
        ServerLevel level = level(Level.OVERWORLD);
        placeSites(level, new BlockPos(-500, 64, 0));
        placeSites(level, new BlockPos(500, 64, 0));
        List<ItemStack> map = roll(level, "minecraft:cartographer", TRADE, new Vec3(400, 64, 0), null);
        assertTrue(map.getFirst().is(Items.FILLED_MAP) && map.getFirst().getHoverName().getString().endsWith(" Map"));
        assertEquals("Destination: X 500, Z 0", map.getFirst().get(DataComponents.LORE).lines().get(1).getString());
        var trader = spawn(level, EntityType.VILLAGER, new BlockPos(-450, 64, 0));
        map = roll(level, "minecraft:cartographer", TRADE, null, trader);
        assertEquals("Destination: X -500, Z 0", map.getFirst().get(DataComponents.LORE).lines().get(1).getString());
        assertEquals(List.of(), roll(level, "minecraft:cartographer", TRADE, null, null), "no origin and no trader");
        set("maps.cartographerMaps", false);
        assertEquals(List.of(), roll(level, "minecraft:cartographer", TRADE, new Vec3(400, 64, 0), null));
    }
    @Test void mapPriceReadsTheConfigOnEachCall() {
        JsonObject price = JsonParser.parseString("{\"type\": \"goblintraders_expeditions:map_price\"}").getAsJsonObject();
        assertEquals(12F, LootTable.number(price, new LootContext(null, null)));
        set("maps.mapEmeraldCost", 30);
        assertEquals(30F, LootTable.number(price, new LootContext(null, null)));
    }
}

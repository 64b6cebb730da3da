/*
 * Checks the treasure loot modifier. Selected vanilla chest tables gain emeralds, a site map and a
 * tuned item taken from the vein goblin trader's trades. Other tables stay untouched, and a site's
 * own chest gets maps of other sites only. treasureLevel() sets the bonus and chest map chances to
 * 1 and gives the vein goblin a tuned mace, a plain pickaxe and a lore-marked book. With those
 * settings, only the rarity roll decides which item appears.
 */
package com.velnono.expeditions;

import static example.ExpeditionsExample.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mrcrayfish.goblintraders.entity.GoblinTrader;
import com.google.gson.JsonParser;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.Test;

class TreasureTest extends HostTest {
    /**
     * From this chest position the sites placed at X 100, Z 100 are the nearest target.
     */
    static final Vec3 CHEST = new Vec3(0, 60, 0);

    static ServerLevel treasureLevel() {
        set("treasures.vanillaBonusChance", 1.0);
        set("maps.chestMapChance", 1.0);
        ServerLevel level = level(Level.OVERWORLD);
        placeSites(level, new BlockPos(100, 64, 100));
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK), pickaxe = new ItemStack(Items.DIAMOND_PICKAXE);
        // The book gets a lore line built from two literal parts; the tests expect it to count as
        // tuned while the bare pickaxe does not.
        book.set(DataComponents.LORE, new ItemLore(List.of(Component.literal("Sharpened: ").append(Component.literal("Goblin Tuned")))));
        GoblinTrader.setTrades("goblintraders:vein_goblin_trader", List.of(tuned(new ItemStack(Items.MACE)),
            new MerchantOffer(null, java.util.Optional.empty(), pickaxe, 1, 1, 0F), new MerchantOffer(null, java.util.Optional.empty(), book, 1, 1, 0F)));
        return level;
    }

    @Test void selectedVanillaChestsGainEmeraldsAMapAndRealTunedItems() {
        set("treasures.legendaryRoll", 1.0);
        List<ItemStack> loot = roll(treasureLevel(), "minecraft:chests/simple_dungeon", CHEST);
        // Three items are appended in order: emeralds, the map, then the tuned item.
        assertEquals(3, loot.size(), loot.toString());
        // The emerald count stays within 1 to 3.
        assertTrue(loot.get(0).is(Items.EMERALD) && loot.get(0).getCount() >= 1 && loot.get(0).getCount() <= 3);
        assertEquals("Destination: X 100, Z 100", destination(loot.get(1)));
        assertTrue(loot.get(2).is(Items.ENCHANTED_BOOK), "the only tuned legendary pick: maces are mythical, the pickaxe is not tuned");
    }
    @Test void mythicalRollsPickMacesAndNeedAnOrigin() {
        set("treasures.mythicalRoll", 1.0);
        // A null origin leaves nothing to search from, so no map is added, only the emeralds and
        // the mace.
        List<ItemStack> loot = roll(treasureLevel(), "minecraft:chests/bastion_treasure", null);
        assertEquals(2, loot.size(), "no map without an origin");
        // The mythical pick here is the mace, and exactly one of it.
        assertTrue(loot.get(1).is(Items.MACE) && loot.get(1).getCount() == 1);
    }
    @Test void unselectedTablesAndVanillaTreasureOffAreUntouched() {
        ServerLevel level = treasureLevel();
        // The weaponsmith table is not selected, so nothing is added.
        assertEquals(List.of(), roll(level, "minecraft:chests/village/village_weaponsmith", CHEST));
        set("treasures.vanillaTreasure", false);
        assertEquals(List.of(), roll(level, "minecraft:chests/simple_dungeon", CHEST));
    }
    @Test void aSiteChestSelectedByDataGetsMapsOfOtherSitesOnly() {
        ServerLevel level = treasureLevel();
        level.placeStructure(id("abandoned_mine"), new BlockPos(10, 64, 10));
        ResourceLocation table = id("chests/abandoned_mine");
        // The modifier is decoded from JSON whose only condition is neoforge:loot_table_id
        // matching the mine's chest table.
        IGlobalLootModifier treasure = NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.decode(JsonParser.parseString("{\"type\": \""
            + id("treasure") + "\", \"conditions\": [{\"condition\": \"neoforge:loot_table_id\", \"loot_table_id\": \"" + table + "\"}]}")
            .getAsJsonObject(), "type");
        var params = new LootParams.Builder(level).withParameter(LootContextParams.ORIGIN, CHEST).create(Set.of());
        // Twenty runs must each give one map and never a map of the mine at X 10, Z 10, even
        // though it is closer to the chest than the other sites.
        for (int i = 0; i < 20; i++) {
            List<ItemStack> loot = treasure.apply(new ObjectArrayList<>(), new LootContext(params, table));
            // Site chests get no emeralds, even with vanillaBonusChance at 1.
            assertEquals(1, loot.size(), "a map and no emeralds");
            assertEquals("Destination: X 100, Z 100", destination(loot.getFirst()));
        }
    }
}

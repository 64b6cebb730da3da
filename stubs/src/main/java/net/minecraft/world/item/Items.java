// Stand-in for Minecraft's Items: those the mod, its data and the host's trades name.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only these items are registered, so the registry gives null for any other item id.
 */
public final class Items {
    public static final Item AIR = register("air", 64, 0), EMERALD = register("emerald", 64, 0), COMPASS = register("compass", 64, 0),
        MAP = register("map", 64, 0), FILLED_MAP = register("filled_map", 64, 0), ENCHANTED_BOOK = register("enchanted_book", 1, 0),
        MACE = register("mace", 1, 500), DIAMOND_SWORD = register("diamond_sword", 1, 1561), DIAMOND_PICKAXE = register("diamond_pickaxe", 1, 1561),
        IRON_INGOT = register("iron_ingot", 64, 0), GOLD_INGOT = register("gold_ingot", 64, 0), DIAMOND = register("diamond", 64, 0),
        NETHERITE_SCRAP = register("netherite_scrap", 64, 0), ENDER_PEARL = register("ender_pearl", 16, 0), BREAD = register("bread", 64, 0);

    private static Item register(String id, int maxStackSize, int maxDamage) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(id), new Item(maxStackSize, maxDamage));
    }
}

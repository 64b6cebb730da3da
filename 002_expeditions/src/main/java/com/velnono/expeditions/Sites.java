/*
 * Holds the tag strings, per-dimension site lists and goblin entity ids the expedition code
 * shares, and builds maps pointing at expedition structures. Each site id also names a structure
 * tag. map picks a site from the current dimension's list and searches for the nearest structure
 * with that tag. It then returns a named map with a red X and lore, which isExpeditionMap
 * recognises by its "Expeditions+" line.
 */
package com.velnono.expeditions;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.saveddata.maps.MapDecorationTypes;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

final class Sites {
    static final String RESIDENT = "expeditions_resident", CAPTIVE = "expeditions_captive";
    static final String GUARD = "expeditions_guard", GATE = "expeditions_gate";
    /**
     * SITE and ROLE_PREFIX are joined with an id to form a full tag. NetherClearance matches
     * markers on SITE plus the site id.
     */
    static final String SITE = "expeditions_site_", ROLE_PREFIX = "expeditions_spawn_";
    static final String GOBLIN = "goblintraders:goblin_trader", VEIN = "goblintraders:vein_goblin_trader",
            ENCHANTER = "enchantergoblin:enchanter_goblin_trader";
    /**
     * id names the structure tag and is what map compares with exclude. title becomes the map's
     * name.
     */
    record Site(String id, String title) {}
    static final List<Site> OVERWORLD = List.of(new Site("underground_hideout", "Underground Goblin Hideout"),
            new Site("overworld_settlement", "Goblin Settlement"), new Site("abandoned_mine", "Abandoned Goblin Mine"),
            new Site("overworld_rescue", "Overworld Rescue"), new Site("sky_outpost", "Goblin Sky Outpost"),
            new Site("goblin_carriage", "Goblin Merchant Carriage"), new Site("goblin_watchtower", "Goblin Watchtower"),
            new Site("excavation_camp", "Goblin Excavation Camp"));
    static final List<Site> NETHER = List.of(new Site("vein_trading_camp", "Vein Goblin Camp"),
            new Site("nether_settlement", "Vein Goblin Settlement"), new Site("nether_rescue", "Nether Rescue"),
            new Site("nether_mine", "Abandoned Vein Goblin Mine"), new Site("nether_foundry", "Vein Goblin Foundry"));
    static final List<Site> END = List.of(new Site("enchanter_sanctuary", "Enchanter Sanctuary"),
            new Site("end_settlement", "End Goblin Settlement"), new Site("end_rescue", "End Rescue"),
            new Site("end_mine", "Abandoned End Goblin Mine"), new Site("end_observatory", "Enchanter Goblin Observatory"));

    /**
     * Any other dimension gets no sites, so map returns an empty stack there.
     */
    static List<Site> forLevel(ServerLevel level) {
        if (level.dimension().equals(Level.NETHER)) return NETHER;
        if (level.dimension().equals(Level.END)) return END;
        if (level.dimension().equals(Level.OVERWORLD)) return OVERWORLD;
        return List.of();
    }
    /**
     * Gives null for a null name or an id missing from the entity registry.
     */
    static EntityType<?> type(String name) {
        return name == null ? null : BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.parse(name)).orElse(null);
    }
    /**
     * The Overworld, and any dimension besides the Nether and the End, gets the plain goblin
     * trader.
     */
    static String goblinFor(ServerLevel level) {
        if (level.dimension().equals(Level.NETHER)) return VEIN;
        if (level.dimension().equals(Level.END)) return ENCHANTER;
        return GOBLIN;
    }
    static boolean isGoblin(Entity entity) {
        String id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString();
        return id.equals(GOBLIN) || id.equals(VEIN) || id.equals(ENCHANTER);
    }
    static TagKey<Structure> tag(Site site) { return TagKey.create(Registries.STRUCTURE, Expeditions.id(site.id())); }

    static ItemStack map(ServerLevel level, BlockPos origin, RandomSource random, String exclude) {
        if (!ExpeditionConfig.MAPS.get()) return ItemStack.EMPTY;

        // Copied into a mutable list because attempts remove entries. A null or unmatched exclude
        // removes nothing.
        List<Site> choices = new ArrayList<>(forLevel(level).stream()
                .filter(site -> !site.id().equals(exclude))
                .toList());
        if (choices.isEmpty()) return ItemStack.EMPTY;

        Site site = null;
        BlockPos dest = null;
        // Try up to two randomly chosen site types; the first one found within MAP_RADIUS becomes the destination.
        for (int attempt = 0; attempt < 2 && !choices.isEmpty(); attempt++) {
            // Removing the candidate means the second attempt never retries the same entry.
            Site candidate = choices.remove(random.nextInt(choices.size()));
            try {
                dest = level.findNearestMapStructure(tag(candidate), origin, ExpeditionConfig.MAP_RADIUS.get(), false);
            } catch (RuntimeException ex) {
                Expeditions.LOG.debug("Unable to find expedition structure {}", candidate.id(), ex);
            }
            if (dest == null) continue;
            site = candidate;
            break;
        }
        if (site == null || dest == null) return ItemStack.EMPTY;

        // Only Overworld maps get the biome preview shading.
        ItemStack map = MapItem.create(level, dest.getX(), dest.getZ(), (byte) 2, true, true);
        if (level.dimension().equals(Level.OVERWORLD)) MapItem.renderBiomePreviewMap(level, map);
        MapItemSavedData.addTargetDecoration(map, dest, "expeditions_target", MapDecorationTypes.RED_X);
        map.set(DataComponents.CUSTOM_NAME, Component.literal(site.title() + " Map"));
        // Changing the "Expeditions+" text would stop isExpeditionMap recognising these maps.
        List<Component> lore = new ArrayList<>(List.of(Component.literal("Expeditions+"), Component.literal("Destination: X " + dest.getX() + ", Z " + dest.getZ())));
        if (site.id().equals("sky_outpost")) lore.add(Component.literal("Look high above the terrain."));
        map.set(DataComponents.LORE, new ItemLore(lore));
        return map;
    }
    static boolean isExpeditionMap(ItemStack stack) {
        ItemLore lore = stack.get(DataComponents.LORE);
        return lore != null && lore.lines().stream().anyMatch(line -> line.getString().equals("Expeditions+"));
    }
}

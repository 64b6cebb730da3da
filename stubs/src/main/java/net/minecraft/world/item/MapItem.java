// Stand-in for Minecraft's MapItem: makes a filled map of a level around a centre.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public final class MapItem {
    public static ItemStack create(ServerLevel level, int x, int z, byte scale, boolean trackingPosition, boolean unlimitedTracking) {
        ItemStack map = new ItemStack(Items.FILLED_MAP);
        map.set(DataComponents.MAP_DATA, new MapItemSavedData(x, z, scale, trackingPosition, unlimitedTracking, level.dimension()));
        return map;
    }
    /** Marks the map as showing the biomes it covers; the host renders no colours. */
    public static void renderBiomePreviewMap(ServerLevel level, ItemStack map) { map.get(DataComponents.MAP_DATA).biomePreview = true; }
}

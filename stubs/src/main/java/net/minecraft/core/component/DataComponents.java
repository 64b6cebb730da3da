// Stand-in for Minecraft's DataComponents that the mod and the host's maps use.
package net.minecraft.core.component;

import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public final class DataComponents {
    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>("custom_name");
    public static final DataComponentType<ItemLore> LORE = new DataComponentType<>("lore");
    /** The host keeps a filled map's data on its stack. */
    public static final DataComponentType<MapItemSavedData> MAP_DATA = new DataComponentType<>("map_data");
    public static final DataComponentType<Map<String, MapItemSavedData.Decoration>> MAP_DECORATIONS = new DataComponentType<>("map_decorations");
}

// Stand-in for Minecraft's MapItemSavedData: a map's centre, scale and dimension; target decorations
// are kept on the map's stack.
package net.minecraft.world.level.saveddata.maps;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Decorations carry no rotation, whereas Minecraft stores a target decoration with a rotation of
 * 180 degrees; in both, a decoration with the same id is replaced.
 */
public final class MapItemSavedData {
    public final int centerX, centerZ;
    public final byte scale;
    public final boolean trackingPosition, unlimitedTracking;
    public final ResourceKey<Level> dimension;
    public boolean biomePreview;

    public MapItemSavedData(int centerX, int centerZ, byte scale, boolean trackingPosition, boolean unlimitedTracking, ResourceKey<Level> dimension) {
        this.centerX = centerX; this.centerZ = centerZ; this.scale = scale;
        this.trackingPosition = trackingPosition; this.unlimitedTracking = unlimitedTracking; this.dimension = dimension;
    }

    public record Decoration(String type, double x, double z) {
    }
    public static void addTargetDecoration(ItemStack map, BlockPos target, String id, String type) {
        Map<String, Decoration> decorations = new HashMap<>();
        if (map.get(DataComponents.MAP_DECORATIONS) != null) decorations.putAll(map.get(DataComponents.MAP_DECORATIONS));
        decorations.put(id, new Decoration(type, target.getX(), target.getZ()));
        map.set(DataComponents.MAP_DECORATIONS, decorations);
    }
}

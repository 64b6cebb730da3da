// Stand-in for Minecraft's MapDecorationTypes: decoration types by name.
package net.minecraft.world.level.saveddata.maps;

public final class MapDecorationTypes {
    public static final String RED_X = "red_x";
}

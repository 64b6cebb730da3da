// Stand-in for Minecraft's RandomState: the generator's noise, which terrain the caller gives needs none of.
package net.minecraft.world.level.levelgen;

public final class RandomState {
}

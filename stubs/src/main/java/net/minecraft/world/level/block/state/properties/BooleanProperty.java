// Stand-in for Minecraft's BooleanProperty of a block state.
package net.minecraft.world.level.block.state.properties;

public record BooleanProperty(String name) {
}

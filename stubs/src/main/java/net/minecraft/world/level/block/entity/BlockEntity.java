// Stand-in for Minecraft's BlockEntity: the data a block carries, such as a chest's items.
package net.minecraft.world.level.block.entity;

public record BlockEntity(String type) {
}

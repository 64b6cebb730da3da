// Stand-in for Minecraft's BlockEntity: marks a block that carries data, such as a chest.
package net.minecraft.world.level.block.entity;

public record BlockEntity(String type) {
}

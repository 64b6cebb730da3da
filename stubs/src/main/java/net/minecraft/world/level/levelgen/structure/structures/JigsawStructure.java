// Stand-in for Minecraft 26.2's JigsawStructure: only its MaxDistance.
package net.minecraft.world.level.levelgen.structure.structures;

public final class JigsawStructure {
    public record MaxDistance(int horizontal) {
    }
}

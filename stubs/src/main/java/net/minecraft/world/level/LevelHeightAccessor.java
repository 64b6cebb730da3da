// Stand-in for Minecraft's LevelHeightAccessor: a level's build limits.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    int getMinBuildHeight();
    int getHeight();
    default int getMaxBuildHeight() { return getMinBuildHeight() + getHeight(); }

    static LevelHeightAccessor create(int minY, int height) {
        return new LevelHeightAccessor() {
            @Override public int getMinBuildHeight() { return minY; }
            @Override public int getHeight() { return height; }
        };
    }
}

// Stand-in for Minecraft's Level: the dimension keys; ServerLevel holds the world.
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = key("overworld"), NETHER = key("the_nether"), END = key("the_end");

    private static ResourceKey<Level> key(String path) {
        return new ResourceKey<>(ResourceLocation.withDefaultNamespace("dimension"), ResourceLocation.withDefaultNamespace(path));
    }
    public abstract ResourceKey<Level> dimension();
    public abstract RandomSource getRandom();
    public abstract MinecraftServer getServer();
}

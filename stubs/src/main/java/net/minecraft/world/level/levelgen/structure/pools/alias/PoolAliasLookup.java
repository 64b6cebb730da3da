// Stand-in for Minecraft's PoolAliasLookup: pool aliases, none by default.
package net.minecraft.world.level.levelgen.structure.pools.alias;

import java.util.function.UnaryOperator;
import net.minecraft.resources.ResourceLocation;

public interface PoolAliasLookup extends UnaryOperator<ResourceLocation> {
    PoolAliasLookup EMPTY = id -> id;
}

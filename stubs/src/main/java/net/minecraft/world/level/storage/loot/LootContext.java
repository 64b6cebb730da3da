// Stand-in for Minecraft's LootContext: the queried table, the level, its random and the parameters.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.context.ContextKey;

/**
 * getRandom gives the level's random; Minecraft's context holds its own, possibly seeded, source.
 */
public final class LootContext {
    private final LootParams params;
    private final ResourceLocation table;

    public LootContext(LootParams params, ResourceLocation table) { this.params = params; this.table = table; }

    public ResourceLocation getQueriedLootTableId() { return table; }
    public ServerLevel getLevel() { return params.level; }
    public RandomSource getRandom() { return params.level.getRandom(); }
    @SuppressWarnings("unchecked")
    public <T> T getParamOrNull(ContextKey<T> key) { return (T) params.params.get(key); }
    public <T> T getOptionalParameter(ContextKey<T> key) { return getParamOrNull(key); }
}

// Stand-in for Minecraft's NumberProvider: a number a loot roll reads.
package net.minecraft.world.level.storage.loot.providers.number;

import com.mojang.serialization.MapCodec;
import net.minecraft.world.level.storage.loot.LootContext;

public interface NumberProvider {
    float getFloat(LootContext context);
    MapCodec<? extends NumberProvider> codec();
    default int getInt(LootContext context) { return Math.round(getFloat(context)); }
}

// Stand-in for Minecraft's LootContextParamSets: the parameters each kind of roll requires.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;
import net.minecraft.util.context.ContextKey;

public final class LootContextParamSets {
    public static final Set<ContextKey<?>> CHEST = Set.of(LootContextParams.ORIGIN);
}

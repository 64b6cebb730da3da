// Stand-in for Minecraft's LootParams: the level and the parameters of one roll.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.context.ContextKey;

/**
 * create only checks that required keys are present; Minecraft's also refuses keys that its set
 * does not allow.
 */
public final class LootParams {
    final ServerLevel level;
    final Map<ContextKey<?>, Object> params;

    private LootParams(ServerLevel level, Map<ContextKey<?>, Object> params) { this.level = level; this.params = params; }

    public static final class Builder {
        private final ServerLevel level;
        private final Map<ContextKey<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) { this.level = level; }
        public <T> Builder withParameter(ContextKey<T> key, T value) { params.put(key, value); return this; }
        public <T> Builder withOptionalParameter(ContextKey<T> key, T value) { if (value != null) params.put(key, value); return this; }
        /** Refuses a roll that lacks a parameter the set requires. */
        public LootParams create(Set<ContextKey<?>> required) {
            for (ContextKey<?> key : required) if (!params.containsKey(key)) throw new IllegalArgumentException("Missing required parameter " + key.name());
            return new LootParams(level, params);
        }
    }
}

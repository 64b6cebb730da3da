// Stand-in for Minecraft's Registry: ids to entries and back.
package net.minecraft.core;

import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public final class Registry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();

    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration " + id);
        byValue.put(value, id); return value;
    }
    public Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }
    public T get(ResourceLocation id) { return byId.get(id); }
    public ResourceLocation getKey(T value) { return byValue.get(value); }
    public Map<ResourceLocation, T> entries() { return byId; }

    /** The entry that a registry-typed entry names, such as {"function": "ns:id", ...}. */
    public T byType(JsonObject json, String typeField) {
        ResourceLocation type = ResourceLocation.parse(json.get(typeField).getAsString());
        return getOptional(type).orElseThrow(() -> new IllegalArgumentException("Unknown type " + type));
    }
    /** Decodes a registry-typed entry through the codec registered under the id it names. */
    @SuppressWarnings("unchecked")
    public <V> V decode(JsonObject json, String typeField) { return ((MapCodec<V>) byType(json, typeField)).decode(json); }
}

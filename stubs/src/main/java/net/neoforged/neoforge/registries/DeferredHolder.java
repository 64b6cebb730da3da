// Stand-in for NeoForge's DeferredHolder: answers its registry entry once registration has run.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<? extends Registry<R>> key;
    private final ResourceLocation id;

    DeferredHolder(ResourceKey<? extends Registry<R>> key, ResourceLocation id) { this.key = key; this.id = id; }

    public ResourceLocation getId() { return id; }
    @SuppressWarnings("unchecked")
    @Override public T get() {
        return (T) BuiltInRegistries.get(key).getOptional(id).orElseThrow(() -> new NullPointerException("Registry entry not present: " + id));
    }
}

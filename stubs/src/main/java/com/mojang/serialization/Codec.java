// Stand-in for Mojang's Codec: decodes one Gson value, throwing IllegalArgumentException when it does not fit.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.List;

public interface Codec<A> {
    /**
     * Takes a bare Gson element and returns the value itself, unlike Mojang's Codec, whose decode
     * takes a DynamicOps and returns a DataResult.
     */
    A decode(JsonElement json);

    Codec<Boolean> BOOL = JsonElement::getAsBoolean;
    Codec<String> STRING = JsonElement::getAsString;

    static Codec<Integer> intRange(int min, int max) {
        return json -> {
            int value = json.getAsInt();
            if (value < min || value > max) throw new IllegalArgumentException("Value " + value + " outside of range [" + min + ":" + max + "]");
            return value;
        };
    }
    default Codec<List<A>> listOf() {
        return json -> { List<A> list = new ArrayList<>(); json.getAsJsonArray().forEach(e -> list.add(decode(e))); return list; };
    }
    default MapCodec<A> fieldOf(String name) {
        return json -> {
            if (!json.has(name)) throw new IllegalArgumentException("No key " + name);
            return field(name, json.get(name));
        };
    }
    default MapCodec<A> optionalFieldOf(String name, A fallback) {
        return json -> json.has(name) ? field(name, json.get(name)) : fallback;
    }
    private A field(String name, JsonElement json) {
        try { return decode(json); } catch (RuntimeException ex) { throw new IllegalArgumentException(name + ": " + ex.getMessage(), ex); }
    }
}

// Stand-in for Minecraft's CompoundTag, holding the booleans the mod stores.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public final class CompoundTag {
    private final Map<String, Boolean> booleans = new HashMap<>();

    public boolean getBoolean(String key) { return getBooleanOr(key, false); }
    public boolean getBooleanOr(String key, boolean fallback) { return booleans.getOrDefault(key, fallback); }
    public void putBoolean(String key, boolean value) { booleans.put(key, value); }
}

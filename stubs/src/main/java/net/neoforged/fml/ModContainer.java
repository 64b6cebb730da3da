// Stand-in for NeoForge's ModContainer: a loaded mod's id, version and registered configs.
package net.neoforged.fml;

import java.util.EnumMap;
import java.util.Map;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * registerConfig only records the spec, where NeoForge's also binds it to a loaded file.
 */
public final class ModContainer {
    private final String modId, version;
    private final Map<ModConfig.Type, ModConfigSpec> configs = new EnumMap<>(ModConfig.Type.class);

    public ModContainer(String modId, String version) { this.modId = modId; this.version = version; }
    public String getModId() { return modId; }
    public String getVersion() { return version; }
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) { configs.put(type, spec); }
    public Map<ModConfig.Type, ModConfigSpec> getConfigs() { return configs; }
}

// Stand-in for Minecraft's server: reads the mod's data from the loaded mod as a server reads a data
// pack (advancements, loot tables, and the global loot modifiers, decoded once when it starts).
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class MinecraftServer {
    private final List<IGlobalLootModifier> lootModifiers = new ArrayList<>();

    /** Decodes each global loot modifier listed in the data through the serializer registered for its type. */
    public MinecraftServer() {
        JsonObject global = data("loot_modifiers", ResourceLocation.fromNamespaceAndPath("neoforge", "global_loot_modifiers"));
        if (global != null) for (JsonElement name : global.getAsJsonArray("entries"))
            lootModifiers.add(NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.decode(data("loot_modifiers", ResourceLocation.parse(name.getAsString())), "type"));
    }
    public List<IGlobalLootModifier> lootModifiers() { return lootModifiers; }
    /** data/<namespace>/<kind>/<path>.json, or null when no loaded pack has it. */
    public static JsonObject data(String kind, ResourceLocation id) {
        String path = "data/" + id.getNamespace() + "/" + kind + "/" + id.getPath() + ".json";
        try (InputStream in = ModLoader.classLoader().getResourceAsStream(path)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException ex) { throw new UncheckedIOException(ex); }
    }

    public Advancements getAdvancements() { return new Advancements(); }
    public LootTables reloadableRegistries() { return new LootTables(); }

    public static final class Advancements {
        /** The advancement with its criteria, or null when there is none. */
        public AdvancementHolder get(ResourceLocation id) {
            JsonObject json = data("advancement", id);
            return json == null ? null : new AdvancementHolder(id, new LinkedHashSet<>(json.getAsJsonObject("criteria").keySet()));
        }
    }
    public static final class LootTables {
        /** A missing table rolls no items of its own. */
        public LootTable getLootTable(ResourceKey<LootTable> key) { return new LootTable(key.location(), data("loot_table", key.location())); }
    }
}

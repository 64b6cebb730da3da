// Stand-in for Minecraft's server: reads the mod's data from the loaded mod as a server reads a data
// pack (advancements, loot tables, villager trades, and the global loot modifiers, decoded once when it starts).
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
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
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

    /** 26.2: the offers a villager draws from a villager trade tag as it levels up. Each trade's wants are priced
     * (a constant or a number provider), its gives made through its given_item_modifiers with the trader as origin
     * and THIS_ENTITY; a trade that gives nothing is dropped. */
    public List<MerchantOffer> villagerTrades(ResourceLocation tag, Entity trader) {
        LootContext context = new LootContext(new LootParams.Builder((ServerLevel) trader.level()).withParameter(LootContextParams.ORIGIN,
            trader.position()).withParameter(LootContextParams.THIS_ENTITY, trader).create(Set.of()), tag);
        Function<JsonObject, ItemCost> cost = want -> { ItemStack stack = LootTable.stack(want.get("id"), want.get("count"), null, context);
            return new ItemCost(stack.getItem(), stack.getCount()); };
        List<MerchantOffer> offers = new ArrayList<>();
        JsonObject values = data("tags/villager_trade", tag);
        if (values != null) for (JsonElement id : values.getAsJsonArray("values")) {
            JsonObject trade = data("villager_trade", ResourceLocation.parse(id.getAsString())), gives = trade.getAsJsonObject("gives");
            ItemStack result = LootTable.stack(gives.get("id"), gives.get("count"), trade.getAsJsonArray("given_item_modifiers"), context);
            if (!result.isEmpty()) offers.add(new MerchantOffer(cost.apply(trade.getAsJsonObject("wants")), Optional.ofNullable(
                trade.getAsJsonObject("additional_wants")).map(cost), result, trade.get("max_uses").getAsInt(), trade.get("xp").getAsInt(),
                trade.get("reputation_discount").getAsFloat()));
        }
        return offers;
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

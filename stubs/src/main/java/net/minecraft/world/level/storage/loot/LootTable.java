// Stand-in for Minecraft's LootTable: pools of weighted item entries with counts and functions, then,
// as NeoForge does on every roll, each global loot modifier the server loaded.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;

/**
 * Every entry is rolled as a plain item named by "name", ignoring entry type, conditions, quality,
 * bonus_rolls and table-level functions, all of which Minecraft's tables apply.
 */
public final class LootTable {
    private final ResourceLocation id;
    private final JsonObject json;

    /** A null json rolls no items of its own. */
    public LootTable(ResourceLocation id, JsonObject json) { this.id = id; this.json = json; }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params) {
        LootContext context = new LootContext(params, id);
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        if (json != null) for (JsonElement pool : json.getAsJsonArray("pools")) {
            var entries = pool.getAsJsonObject().getAsJsonArray("entries");
            // Casting truncates rolls, so 2.6 gives 2, where Minecraft rounds it to 3.
            int rolls = (int) number(pool.getAsJsonObject().get("rolls"), context), total = 0;
            for (JsonElement entry : entries) total += weight(entry);
            for (int roll = 0; roll < rolls; roll++) {
                int pick = context.getRandom().nextInt(total);
                for (JsonElement entry : entries) if ((pick -= weight(entry)) < 0) { roll(entry.getAsJsonObject(), context, loot); break; }
            }
        }
        for (IGlobalLootModifier modifier : context.getLevel().getServer().lootModifiers()) loot = modifier.apply(loot, context);
        return loot;
    }
    private static int weight(JsonElement entry) { return entry.getAsJsonObject().has("weight") ? entry.getAsJsonObject().get("weight").getAsInt() : 1; }

    private static void roll(JsonObject entry, LootContext context, ObjectArrayList<ItemStack> loot) {
        ItemStack stack = stack(entry.get("name"), null, entry.getAsJsonArray("functions"), context);
        if (!stack.isEmpty()) loot.add(stack);
    }
    /** The item named, count of it (see number), then each function: set_count or a registered one. */
    public static ItemStack stack(JsonElement name, JsonElement count, JsonArray functions, LootContext context) {
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(name.getAsString()))
            .orElseThrow(() -> new IllegalArgumentException("Unknown item " + name)), (int) number(count, context));
        if (functions != null) for (JsonElement element : functions) {
            JsonObject function = element.getAsJsonObject();
            // Only the count is read, unlike Minecraft's set_count, whose add flag adds to the
            // current count.
            if (function.get("function").getAsString().equals("minecraft:set_count")) stack.setCount((int) number(function.get("count"), context));
            else stack = BuiltInRegistries.LOOT_FUNCTION_TYPE.<LootItemFunction>decode(function, "function").apply(stack, context);
        }
        return stack;
    }
    /** A constant, {"min": a, "max": b} for a whole number between them, or a registered provider by "type". */
    public static float number(JsonElement value, LootContext context) {
        if (value == null) return 1;
        if (value.isJsonPrimitive()) return value.getAsFloat();
        JsonObject range = value.getAsJsonObject();
        if (!range.has("min")) return BuiltInRegistries.LOOT_NUMBER_PROVIDER_TYPE.<NumberProvider>decode(range, "type").getFloat(context);
        int min = range.get("min").getAsInt();
        return min + context.getRandom().nextInt(range.get("max").getAsInt() - min + 1);
    }
}

// Stand-in for Minecraft's LootItemCondition, with the condition types the mod's data uses:
// neoforge:loot_table_id and minecraft:any_of.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.Codec;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;

/**
 * Decodes only loot_table_id and any_of and throws for any other type, where Minecraft's codec
 * knows many more, such as random_chance.
 */
public interface LootItemCondition extends Predicate<LootContext> {
    Codec<LootItemCondition> CODEC = json -> {
        var object = json.getAsJsonObject();
        return switch (object.get("condition").getAsString()) {
            case "neoforge:loot_table_id" -> {
                ResourceLocation id = ResourceLocation.parse(object.get("loot_table_id").getAsString());
                yield context -> context.getQueriedLootTableId().equals(id);
            }
            case "minecraft:any_of" -> {
                List<LootItemCondition> terms = LootItemCondition.CODEC.listOf().decode(object.get("terms"));
                yield context -> terms.stream().anyMatch(term -> term.test(context));
            }
            default -> throw new IllegalArgumentException("Unknown condition " + object.get("condition"));
        };
    };
}

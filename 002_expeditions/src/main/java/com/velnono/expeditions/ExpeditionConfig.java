/*
 * Builds the server config spec in one static initializer, grouping switches, probabilities and
 * integer limits under the encounters, maps and treasures sections. Each value is stored in a
 * static handle that other code reads with get(), and range-checked entries clamp what users may
 * set. SPEC is built only after every entry is defined and its section popped.
 */
package com.velnono.expeditions;

import net.neoforged.neoforge.common.ModConfigSpec;

final class ExpeditionConfig {
    final static ModConfigSpec SPEC;
    final static ModConfigSpec.BooleanValue RESIDENTS, RESCUES, MAPS, VILLAGER_MAPS,
        GOBLIN_MAPS, CHEST_MAPS, VANILLA_TREASURE, RARE_TREASURE;
    final static ModConfigSpec.DoubleValue GOBLIN_MAP_CHANCE, CHEST_MAP_CHANCE,
        VANILLA_BONUS_CHANCE, LEGENDARY_CHANCE, MYTHICAL_CHANCE;
    final static ModConfigSpec.IntValue MAP_RADIUS, MAP_COST;
    static {
        // Each push opens a section that the matching pop closes, so the entries defined in
        // between land under that section's key.
        var b = new ModConfigSpec.Builder();
        b.push("encounters");
        RESIDENTS = b.comment("Populate newly discovered structures with their intended goblins.")
            .define("spawnResidents", true);
        RESCUES = b.comment("Enable captive and guard encounters and rescue rewards.")
            .define("enableRescues", true);
        b.pop(); b.push("maps");
        MAPS = b.define("enableMaps", true);
        VILLAGER_MAPS = b.define("cartographerMaps", true);
        GOBLIN_MAPS = b.define("goblinMaps", true);
        CHEST_MAPS = b.define("chestMaps", true);
        // Kept within 0..1 because callers compare it directly against nextDouble(); with 0.35 a
        // goblin gets a map offer when its roll is below 0.35.
        GOBLIN_MAP_CHANCE = b.comment("Probability per goblin, 0 to 1.")
            .defineInRange("goblinMapChance", 0.35D, 0D, 1D);
        CHEST_MAP_CHANCE = b.defineInRange("chestMapChance", 0.12D, 0D, 1D);
        // Limited to 16..128 chunks, which bounds how far a map's structure search may scan.
        MAP_RADIUS = b.comment("Bounded structure search radius, in chunks.")
            .defineInRange("mapSearchRadius", 64, 16, 128);
        // The number of emeralds charged for a map trade, within 1..64, used by both goblin and
        // cartographer offers.
        MAP_COST = b.defineInRange("mapEmeraldCost", 12, 1, 64);
        b.pop(); b.push("treasures");
        VANILLA_TREASURE = b.comment("Supplement selected vanilla structure chest tables; never replace base loot.")
            .define("vanillaTreasure", true);
        RARE_TREASURE = b.define("rareEquipment", true);
        VANILLA_BONUS_CHANCE = b.defineInRange("vanillaBonusChance", 0.08D, 0D, 1D);
        LEGENDARY_CHANCE = b.comment("0.0005 = 0.05% (1 in 2000) maximum roll chance per eligible chest. An eligible real trade output must also exist.")
            .defineInRange("legendaryRoll", 0.0005D, 0D, 1D);
        MYTHICAL_CHANCE = b.comment("0.00005 = 0.005% (1 in 20000) maximum roll chance; requires a genuine mythical mace offer.")
            .defineInRange("mythicalRoll", 0.00005D, 0D, 1D);
        // The final pop closes treasures before build(), so every entry above is part of the spec.
        b.pop(); SPEC = b.build();
    }
}

/*
 * Checks what loading the mod through the host's loader registers: the mod id, all three structure
 * types, the treasure loot modifier serializer and a server config whose goblin map chance starts
 * at 0.35.
 */
package com.velnono.expeditions;

import static example.ExpeditionsExample.id;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.Test;

class LoadTest extends HostTest {
    @Test void loaderRegistersStructureTypesTreasureAndServerConfig() {
        assertEquals("goblintraders_expeditions", mod.getModId());
        for (String type : new String[] {"end_island", "nether_grounded", "surface_expedition"})
            assertTrue(BuiltInRegistries.STRUCTURE_TYPE.getOptional(id(type)).isPresent(), type);
        assertTrue(NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getOptional(id("treasure")).isPresent());
        // The value is read from the SERVER config before any set() call, so it is the default.
        assertEquals(0.35, mod.getConfigs().get(ModConfig.Type.SERVER).values().get("maps.goblinMapChance").get());
    }
}

package com.velnono.expeditions;

import static example.ExpeditionsExample.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;

/** Loads the part under test through the host's loader once; each test starts from the default config. */
abstract class HostTest {
    static ModContainer mod;

    @BeforeAll static void load() throws Exception { mod = ModLoader.load(HostTest.class.getClassLoader()); }
    @AfterEach void resetConfig() { config(mod).reset(); }

    static void set(String path, Object value) { config(mod).set(path, value); }
    /** A site map's second lore line, such as "Destination: X 100, Z 100". */
    static String destination(ItemStack map) { return map.get(DataComponents.LORE).lines().get(1).getString(); }
    /** A level with a stone floor at Y 59 from -16 to 16. */
    static ServerLevel ground(ResourceKey<Level> dimension) {
        ServerLevel level = level(dimension);
        fill(level, new BlockPos(-16, 59, -16), new BlockPos(16, 59, 16), Blocks.STONE);
        return level;
    }
}

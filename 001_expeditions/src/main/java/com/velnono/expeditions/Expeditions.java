/*
 * Mod entry point that registers the mod's content and wires its event handlers. Deferred
 * registers hold the treasure loot-modifier codec and the three structure types. The constructor
 * attaches those registers and the cartographer registrations to the mod bus, registers the server
 * config, and adds the tick and interaction handlers to the game bus. id builds identifiers in the
 * mod namespace for the other classes.
 */
package com.velnono.expeditions;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.slf4j.Logger;

@Mod(Expeditions.MOD_ID)
public final class Expeditions {
    public static final String MOD_ID = "goblintraders_expeditions";
    public static final Logger LOG = LogUtils.getLogger();

    private static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> LOOT =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, MOD_ID);
    private static final DeferredRegister<StructureType<?>> STRUCTURES =
            DeferredRegister.create(Registries.STRUCTURE_TYPE, MOD_ID);
    /**
     * StructureType has a single method returning the codec, so the supplier returns a lambda that
     * returns the codec.
     */
    static final DeferredHolder<StructureType<?>, StructureType<EndIslandStructure>> END_ISLAND =
            STRUCTURES.register("end_island", () -> () -> EndIslandStructure.CODEC);
    static final DeferredHolder<StructureType<?>, StructureType<NetherGroundedStructure>> NETHER_GROUNDED =
            STRUCTURES.register("nether_grounded", () -> () -> NetherGroundedStructure.CODEC);
    static final DeferredHolder<StructureType<?>, StructureType<SurfaceExpeditionStructure>> SURFACE_EXPEDITION =
            STRUCTURES.register("surface_expedition", () -> () -> SurfaceExpeditionStructure.CODEC);

    static {
        LOOT.register("treasure", () -> TreasureModifier.CODEC);
    }

    public Expeditions(IEventBus bus, ModContainer container) {
        LOOT.register(bus);
        STRUCTURES.register(bus);
        // A SERVER config, whose values are loaded per world on the server side.
        container.registerConfig(ModConfig.Type.SERVER, ExpeditionConfig.SPEC);
        // These handlers go on the game event bus, while the registers above attach to the mod bus
        // passed in.
        NeoForge.EVENT_BUS.addListener(ExpeditionEvents::tickEntity);
        NeoForge.EVENT_BUS.addListener(ExpeditionEvents::interact);
        CartographerMap.register(bus);
        LOG.info("Goblin Traders: Expeditions+ 1.0.0-dev.1 (26.2) initialized");
    }

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}

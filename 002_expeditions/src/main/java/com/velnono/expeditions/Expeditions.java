/*
 * Mod entry point. It fills deferred registers with the treasure loot-modifier codec and three
 * structure types, hooks those registers to the mod bus, and registers the server config. It then
 * subscribes the three ExpeditionEvents handlers on the game bus. id() builds resource locations
 * in the mod namespace for jigsaw names, advancements and loot tables.
 */
package com.velnono.expeditions;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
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
    /**
     * Entries must be added before register(bus); the static block below runs at class
     * initialisation, ahead of the constructor.
     */
    private static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> LOOT =
        DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, MOD_ID);
    private static final DeferredRegister<StructureType<?>> STRUCTURES =
        DeferredRegister.create(Registries.STRUCTURE_TYPE, MOD_ID);
    /**
     * StructureType has a single codec() method, so the inner lambda is the type and the outer one
     * its registry supplier.
     */
    static final DeferredHolder<StructureType<?>,StructureType<EndIslandStructure>> END_ISLAND =
        STRUCTURES.register("end_island", () -> () -> EndIslandStructure.CODEC);
    static final DeferredHolder<StructureType<?>,StructureType<NetherGroundedStructure>> NETHER_GROUNDED =
        STRUCTURES.register("nether_grounded", () -> () -> NetherGroundedStructure.CODEC);
    static final DeferredHolder<StructureType<?>,StructureType<SurfaceExpeditionStructure>> SURFACE_EXPEDITION =
        STRUCTURES.register("surface_expedition", () -> () -> SurfaceExpeditionStructure.CODEC);

    static {
        LOOT.register("treasure", () -> TreasureModifier.CODEC);
    }

    public Expeditions(IEventBus bus, ModContainer container) {
        // The config is of type SERVER and uses the SPEC built in ExpeditionConfig's static
        // initializer.
        LOOT.register(bus); STRUCTURES.register(bus); container.registerConfig(ModConfig.Type.SERVER, ExpeditionConfig.SPEC);
        // These go on the game bus (NeoForge.EVENT_BUS), not the mod bus, as static method
        // references with no handler instance.
        NeoForge.EVENT_BUS.addListener(ExpeditionEvents::tickEntity);
        NeoForge.EVENT_BUS.addListener(ExpeditionEvents::interact);
        NeoForge.EVENT_BUS.addListener(ExpeditionEvents::villagerTrades);
        LOG.info("Goblin Traders: Expeditions+ 1.0.0 initialized");
    }
    /**
     * For example, id("arrival") gives goblintraders_expeditions:arrival.
     */
    public static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath(MOD_ID, path); }
}

/*
 * Builds an expedition map as a loot function and supplies the configured map price as a loot
 * number provider, so loot tables and trade tables can hand out maps and charge for them. register
 * adds both codecs to deferred registers under the mod namespace as "cartographer_map" and
 * "map_price", then attaches those registers to the mod event bus. apply returns an empty stack
 * when either map toggle is off, and otherwise builds the map from the loot context's level,
 * position and random source.
 */
package com.velnono.expeditions;

import com.mojang.serialization.MapCodec;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

final class CartographerMap implements LootItemFunction {
    /**
     * Unit codec: the function has no fields, so every decoded instance behaves the same and a
     * table entry needs only its type.
     */
    static final MapCodec<CartographerMap> CODEC = MapCodec.unit(CartographerMap::new);
    private static final DeferredRegister<MapCodec<? extends LootItemFunction>> FUNCTIONS =
            DeferredRegister.create(Registries.LOOT_FUNCTION_TYPE, Expeditions.MOD_ID);
    private static final DeferredRegister<MapCodec<? extends NumberProvider>> NUMBERS =
            DeferredRegister.create(Registries.LOOT_NUMBER_PROVIDER_TYPE, Expeditions.MOD_ID);

    /**
     * Entries are added before each register is attached to the bus, which is when they get
     * registered.
     */
    static void register(IEventBus bus) {
        FUNCTIONS.register("cartographer_map", () -> CODEC);
        NUMBERS.register("map_price", () -> Price.CODEC);
        FUNCTIONS.register(bus);
        NUMBERS.register(bus);
    }

    @Override public MapCodec<CartographerMap> codec() { return CODEC; }
    /**
     * Only ORIGIN is declared for table validation; apply can still fall back to THIS_ENTITY when
     * ORIGIN is absent.
     */
    @Override public Set<ContextKey<?>> getReferencedContextParams() { return Set.of(LootContextParams.ORIGIN); }

    @Override
    public ItemStack apply(ItemStack stack, LootContext context) {
        if (!ExpeditionConfig.MAPS.get() || !ExpeditionConfig.VILLAGER_MAPS.get()) return ItemStack.EMPTY;
        // Uses ORIGIN first; if it is missing, uses the position of the context's entity, and with
        // neither the function yields no item.
        Vec3 origin = context.getOptionalParameter(LootContextParams.ORIGIN);
        if (origin == null) {
            Entity trader = context.getOptionalParameter(LootContextParams.THIS_ENTITY);
            if (trader == null) return ItemStack.EMPTY;
            origin = trader.position();
        }
        return Sites.map(context.getLevel(), BlockPos.containing(origin), context.getRandom(), "");
    }

    static final class Price implements NumberProvider {
        static final MapCodec<Price> CODEC = MapCodec.unit(Price::new);
        /**
         * Reads the config on every evaluation, so a changed map cost applies without reloading
         * loot tables.
         */
        @Override public float getFloat(LootContext context) { return ExpeditionConfig.MAP_COST.get(); }
        @Override public MapCodec<Price> codec() { return CODEC; }
    }
}

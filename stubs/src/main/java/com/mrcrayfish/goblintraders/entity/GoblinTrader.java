// Stand-in for the goblin traders mod's goblin: a merchant mob whose offers are filled, on first use,
// from the trade list the host sets for its entity type.
package com.mrcrayfish.goblintraders.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

public class GoblinTrader extends Mob implements Merchant {
    private static final Map<ResourceLocation, List<MerchantOffer>> TRADES = new HashMap<>();
    private List<MerchantOffer> offers;

    public GoblinTrader(EntityType<GoblinTrader> type, Level level) { super(type, level); }

    /** Registers a goblin entity type, such as goblintraders:goblin_trader. */
    public static EntityType<GoblinTrader> register(String id) {
        return BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.parse(id), new EntityType<>(GoblinTrader::new, 0.5, 1.0));
    }
    public static void setTrades(String id, List<MerchantOffer> trades) { TRADES.put(ResourceLocation.parse(id), List.copyOf(trades)); }

    @Override public List<MerchantOffer> getOffers() {
        if (offers == null) offers = new ArrayList<>(TRADES.getOrDefault(BuiltInRegistries.ENTITY_TYPE.getKey(getType()), List.of()));
        return offers;
    }
}

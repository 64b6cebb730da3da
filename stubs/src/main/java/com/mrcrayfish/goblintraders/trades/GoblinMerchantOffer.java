// Stand-in for the goblin traders mod's GoblinMerchantOffer: a goblin's trade offer.
package com.mrcrayfish.goblintraders.trades;

import java.util.Optional;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;

public class GoblinMerchantOffer extends MerchantOffer {
    public GoblinMerchantOffer(ItemCost baseCostA, Optional<ItemCost> costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        super(baseCostA, costB, result, maxUses, xp, priceMultiplier);
    }
}

// Stand-in for Minecraft's Merchant: something with trade offers.
package net.minecraft.world.item.trading;

import java.util.List;

public interface Merchant {
    List<MerchantOffer> getOffers();
}

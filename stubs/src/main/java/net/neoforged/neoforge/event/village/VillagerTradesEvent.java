// Stand-in for NeoForge's VillagerTradesEvent (1.21.1): a profession's trade listings by level 1 to 5.
package net.neoforged.neoforge.event.village;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.neoforged.bus.api.Event;

public final class VillagerTradesEvent extends Event {
    private final VillagerProfession type;
    private final Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = new Int2ObjectOpenHashMap<>();

    public VillagerTradesEvent(VillagerProfession type) {
        this.type = type;
        // Each level starts empty here, whereas NeoForge's event carries the profession's existing
        // trades.
        for (int level = 1; level <= 5; level++) trades.put(level, new ArrayList<>());
    }
    public VillagerProfession getType() { return type; }
    public Int2ObjectMap<List<VillagerTrades.ItemListing>> getTrades() { return trades; }
}

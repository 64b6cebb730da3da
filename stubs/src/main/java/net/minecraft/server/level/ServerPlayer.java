// Stand-in for Minecraft's ServerPlayer: inventory, drops, action-bar message and advancement progress.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Entity {
    public final MinecraftServer server;
    private final Inventory inventory = new Inventory();
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private final List<ItemStack> dropped = new ArrayList<>();
    private Component overlay;

    public ServerPlayer(EntityType<ServerPlayer> type, Level level) { super(type, level); server = level.getServer(); }

    public Inventory getInventory() { return inventory; }
    public PlayerAdvancements getAdvancements() { return advancements; }
    /**
     * Only records the stack; no item entity is spawned in the level, unlike Minecraft.
     */
    public void drop(ItemStack stack, boolean includeThrowerName) { dropped.add(stack); }
    public List<ItemStack> dropped() { return dropped; }
    /** An overlay message is shown on the action bar. */
    public void displayClientMessage(Component message, boolean overlay) { if (overlay) this.overlay = message; }
    public void sendOverlayMessage(Component message) { displayClientMessage(message, true); }
    public Component overlayMessage() { return overlay; }

    /** 36 slots; a stack fills the first slot that is empty or holds the same item, and so on. */
    public static final class Inventory {
        /**
         * Main slots only; Minecraft's inventory also holds armour and offhand slots.
         */
        public final ItemStack[] items = new ItemStack[36];
        public Inventory() { java.util.Arrays.fill(items, ItemStack.EMPTY); }
        public boolean add(ItemStack stack) {
            for (int i = 0; i < items.length && !stack.isEmpty(); i++) {
                if (items[i].isEmpty()) { items[i] = stack.copy(); stack.setCount(0); }
                else if (ItemStack.isSameItemSameComponents(items[i], stack)) {
                    int moved = Math.min(stack.getCount(), stack.getItem().maxStackSize() - items[i].getCount());
                    items[i].grow(moved); stack.shrink(moved);
                }
            }
            return stack.isEmpty();
        }
    }
    public static final class PlayerAdvancements {
        private final Map<ResourceLocation, Set<String>> done = new HashMap<>();
        /** False for a criterion the advancement does not have, or one already awarded. */
        public boolean award(AdvancementHolder advancement, String criterion) {
            return advancement.criteria().contains(criterion) && done.computeIfAbsent(advancement.id(), id -> new HashSet<>()).add(criterion);
        }
        public boolean isDone(AdvancementHolder advancement) { return done.getOrDefault(advancement.id(), Set.of()).containsAll(advancement.criteria()); }
    }
}

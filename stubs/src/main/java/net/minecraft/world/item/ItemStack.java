// Stand-in for Minecraft's ItemStack: an item, a count and its components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    private final Item item;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();
    private int count;

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    public Item getItem() { return item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int n) { count += n; }
    public void shrink(int n) { count -= n; }
    /**
     * Unlike Minecraft, an air stack with a positive count is not empty here.
     */
    public boolean isEmpty() { return this == EMPTY || count <= 0; }
    public boolean is(Item other) { return !isEmpty() && item == other; }
    public boolean isDamageableItem() { return !isEmpty() && item.maxDamage() > 0; }
    /**
     * get sees only components set on this stack, not the item's defaults as in Minecraft, so an
     * unset type gives null.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) { return (T) components.put(type, value); }
    /** The custom name, else the item's translation key. */
    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        return name != null ? name : Component.translatable("item." + id.getNamespace() + "." + id.getPath());
    }
    public ItemStack copy() { return copyWithCount(count); }
    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count); copy.components.putAll(components); return copy;
    }
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return a.item == b.item && Objects.equals(a.components, b.components); }
    @Override public String toString() {
        Component name = get(DataComponents.CUSTOM_NAME);
        return getCount() + " " + item + (name == null ? "" : " \"" + name.getString() + "\"");
    }
}

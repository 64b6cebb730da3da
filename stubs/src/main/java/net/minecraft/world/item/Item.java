// Stand-in for Minecraft's Item: a stack size and, for tools and armour, a durability.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

public record Item(int maxStackSize, int maxDamage) {
    @Override public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }
    @Override public boolean equals(Object o) { return this == o; }
    @Override public int hashCode() { return System.identityHashCode(this); }
}

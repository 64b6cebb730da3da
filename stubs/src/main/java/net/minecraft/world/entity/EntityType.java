// Stand-in for Minecraft's EntityType: a factory with a size; the vanilla types the mod names.
package net.minecraft.world.entity;

import java.util.function.BiFunction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final EntityType<Marker> MARKER = register("marker", Marker::new, 0, 0);
    /**
     * Each of these types builds a plain Mob here, not Minecraft's own class for it, so no
     * type-specific behaviour exists.
     */
    public static final EntityType<Mob> ZOMBIE = register("zombie", Mob::new, 0.6, 1.95);
    public static final EntityType<Mob> CAVE_SPIDER = register("cave_spider", Mob::new, 0.7, 0.5);
    public static final EntityType<Mob> PIGLIN_BRUTE = register("piglin_brute", Mob::new, 0.6, 1.95);
    public static final EntityType<Mob> SHULKER = register("shulker", Mob::new, 1, 1);
    public static final EntityType<Mob> VILLAGER = register("villager", Mob::new, 0.6, 1.95);
    public static final EntityType<ServerPlayer> PLAYER = register("player", ServerPlayer::new, 0.6, 1.8);

    private final BiFunction<EntityType<T>, Level, T> factory;
    private final double width, height;

    public EntityType(BiFunction<EntityType<T>, Level, T> factory, double width, double height) {
        this.factory = factory; this.width = width; this.height = height;
    }
    private static <T extends Entity> EntityType<T> register(String id, BiFunction<EntityType<T>, Level, T> factory, double width, double height) {
        return BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace(id), new EntityType<>(factory, width, height));
    }
    /** Registers the vanilla types. */
    public static void bootstrap() { }

    public T create(Level level) { return factory.apply(this, level); }
    public T create(Level level, EntitySpawnReason reason) { return create(level); }
    public double width() { return width; }
    public double height() { return height; }
    @Override public String toString() { return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(this)); }
}

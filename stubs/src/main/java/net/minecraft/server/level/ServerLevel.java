// Stand-in for Minecraft's ServerLevel: block states (air by default), entities, difficulty, dimension,
// a seeded random, loaded chunks, structure templates and the structure starts the host has placed.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private final RandomSource random;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Set<ChunkPos> unloaded = new HashSet<>();
    private final List<Map.Entry<BlockPos, ResourceLocation>> structureStarts = new ArrayList<>();
    private final StructureTemplateManager structureManager = new StructureTemplateManager();
    private Difficulty difficulty = Difficulty.NORMAL;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        this.server = server; this.dimension = dimension; this.random = RandomSource.create(seed);
    }
    @Override public ResourceKey<Level> dimension() { return dimension; }
    @Override public RandomSource getRandom() { return random; }
    @Override public MinecraftServer getServer() { return server; }
    public Difficulty getDifficulty() { return difficulty; }
    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }

    /**
     * A position never set reads as air; no terrain is generated here, unlike Minecraft.
     */
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    /** True when it changed the block. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // flags is ignored, so no neighbour updates or client sync happen, unlike Minecraft.
        if (getBlockState(pos).equals(state)) return false;
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        return true;
    }
    /** None of the host's blocks carries data. */
    public BlockEntity getBlockEntity(BlockPos pos) { return null; }

    // Every block whose cell the box reaches into.
    private boolean anyBlock(AABB box, Predicate<BlockState> test) {
        for (int x = (int) Math.floor(box.minX()); x < Math.ceil(box.maxX()); x++)
            for (int y = (int) Math.floor(box.minY()); y < Math.ceil(box.maxY()); y++)
                for (int z = (int) Math.floor(box.minZ()); z < Math.ceil(box.maxZ()); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    // A block counts by its whole cell, not its collision shape as in Minecraft,
                    // so slabs collide as full cubes.
                    if (test.test(getBlockState(pos)) && new AABB(pos).intersects(box)) return true;
                }
        return false;
    }
    /** No motion-blocking block overlaps the box. */
    public boolean noCollision(Entity entity, AABB box) { return !anyBlock(box, BlockState::blocksMotion); }
    public boolean containsAnyLiquid(AABB box) { return anyBlock(box, s -> !s.getFluidState().isEmpty()); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities.stream().filter(e -> e.isAlive() && type.isInstance(e) && e.getBoundingBox().intersects(box))
            .map(type::cast).filter(filter).toList();
    }
    public List<Entity> getEntities() { return entities; }
    /** Refused in a chunk that is not loaded. */
    public boolean addFreshEntity(Entity entity) {
        BlockPos pos = entity.blockPosition();
        if (getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4) == null || entities.contains(entity)) return false;
        return entities.add(entity);
    }
    /** Advances every entity's tickCount and posts EntityTickEvent.Post for it; removed entities leave. */
    public void tick() {
        // Only the counter and the event advance; entities run none of Minecraft's tick logic.
        for (Entity entity : List.copyOf(entities)) {
            if (entity.isRemoved()) continue;
            entity.tickCount++;
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        }
        entities.removeIf(Entity::isRemoved);
    }

    public void unloadChunk(int x, int z) { unloaded.add(new ChunkPos(x, z)); }
    /** The level serves as its own chunk source. */
    public ServerLevel getChunkSource() { return this; }
    /** The loaded chunk, or null for one the host has unloaded. */
    public ChunkPos getChunkNow(int x, int z) { ChunkPos pos = new ChunkPos(x, z); return unloaded.contains(pos) ? null : pos; }

    public StructureTemplateManager getStructureManager() { return structureManager; }
    public void placeStructure(ResourceLocation structure, BlockPos start) { structureStarts.add(Map.entry(start, structure)); }
    /** The nearest placed start of the tag's structure within radius chunks on each axis, or null. */
    public BlockPos findNearestMapStructure(TagKey<Structure> tag, BlockPos origin, int radius, boolean skipKnown) {
        BlockPos best = null; double bestDistance = Double.MAX_VALUE;
        for (var start : structureStarts) {
            BlockPos pos = start.getKey();
            // skipKnown is ignored, and the tag id is matched to the placed structure's own id,
            // not to the tag's member structures as in Minecraft.
            if (!start.getValue().equals(tag.location()) || Math.abs((pos.getX() >> 4) - (origin.getX() >> 4)) > radius
                || Math.abs((pos.getZ() >> 4) - (origin.getZ() >> 4)) > radius) continue;
            double dx = pos.getX() - origin.getX(), dz = pos.getZ() - origin.getZ();
            if (dx * dx + dz * dz < bestDistance) { best = pos; bestDistance = dx * dx + dz * dz; }
        }
        return best;
    }
}

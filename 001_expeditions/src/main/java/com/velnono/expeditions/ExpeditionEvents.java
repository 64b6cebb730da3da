/*
 * Server-side event handlers that populate generated sites and run goblin rescues and map trades.
 * tickEntity turns tagged marker entities into mobs (residents, caged captives or guards) once a
 * second when the spot is ready, then discards the marker. interact either completes a rescue when
 * a captive goblin is clicked or gives a goblin a single chance to gain an expedition map trade.
 * The handlers share state only through entity tags: a site tag, a role tag,
 * captive/guard/resident tags and gate markers. Persistent-data flags ensure each random roll
 * happens once per entity.
 */
package com.velnono.expeditions;

import com.mrcrayfish.goblintraders.trades.GoblinMerchantOffer;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Marker;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

final class ExpeditionEvents {
    /**
     * Static, so the missing-addon warning is logged at most once per server process.
     */
    private static boolean warnedMissingEnchanter;

    /**
     * Returns the text after the SITE prefix of the first matching tag, or an empty string when
     * the entity has no site tag.
     */
    private static String site(Entity e) {
        return e.entityTags().stream().filter(t -> t.startsWith(Sites.SITE)).findFirst()
                .map(t -> t.substring(Sites.SITE.length())).orElse("");
    }

    static void tickEntity(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof Marker marker) || !(marker.level() instanceof ServerLevel level)) return;
        // Gate markers never spawn anything; they stay in the world so completeRescue can find the
        // cage gate.
        if (marker.entityTags().contains(Sites.GATE)) return;
        String site = site(marker);
        if (site.isEmpty()) return;
        // Markers still waiting on nether clearance only drive that process and never spawn a mob
        // through this path, even after they are tagged DONE.
        if (marker.entityTags().contains(NetherClearance.PENDING)) {
            // tickCount % 20 == 1 runs the step once every 20 ticks, on ticks 1, 21, 41 and so on.
            if (!marker.entityTags().contains(NetherClearance.DONE) && marker.tickCount % 20 == 1) {
                NetherClearance.tickArrival(level, marker, site);
            }
            return;
        }
        if (marker.entityTags().contains(NetherClearance.AXIS)) return;
        String role = marker.entityTags().stream().filter(t -> t.startsWith(Sites.ROLE_PREFIX))
                .findFirst().orElse("");
        if (role.isEmpty()) return;
        // Roles are matched by tag suffix, so any role tag ending in "captive" or "guard" counts.
        boolean captive = role.endsWith("captive");
        boolean guard = role.endsWith("guard");
        // Rescue encounters and ordinary residents are toggled by separate config options.
        if (!((captive || (guard && site.endsWith("_rescue"))) ? ExpeditionConfig.RESCUES.get()
                : ExpeditionConfig.RESIDENTS.get())) return;
        // In peaceful, guard markers are kept rather than removed; completeRescue treats them as
        // prevented and discards them after a rescue.
        if (guard && level.getDifficulty() == Difficulty.PEACEFUL) return;
        if (marker.tickCount % 20 != 1 || !NetherClearance.readyForSpawn(level, marker, site)) return;
        String type = Sites.goblinFor(level);
        // End spawns wait, with the marker kept and retried every second, until the entity type
        // named by Sites.ENCHANTER resolves.
        if (level.dimension().equals(Level.END) && Sites.type(Sites.ENCHANTER) == null) {
            if (!warnedMissingEnchanter) {
                Expeditions.LOG.warn("End residents and rescue guards are waiting for the Enchanter Goblin addon ({})",
                        Sites.ENCHANTER);
                warnedMissingEnchanter = true;
            }
            return;
        }
        BlockPos pos = marker.blockPosition();
        BlockPos floor = pos.below();
        BlockState ground = level.getBlockState(floor);
        // Requires a sturdy top face below that is not magma, and no fluid at feet or head height;
        // if any check fails, the marker is retried a second later.
        if (!ground.isFaceSturdy(level, floor, Direction.UP) || ground.is(Blocks.MAGMA_BLOCK)
                || !level.getFluidState(pos).isEmpty() || !level.getFluidState(pos.above()).isEmpty()) return;
        if (guard) {
            // Guards ignore the goblin type: cave spiders at abandoned mines, otherwise chosen by
            // dimension, with zombies as the fallback.
            type = site.equals("abandoned_mine") ? "minecraft:cave_spider"
                    : level.dimension().equals(Level.NETHER) ? "minecraft:piglin_brute"
                    : level.dimension().equals(Level.END) ? "minecraft:shulker" : "minecraft:zombie";
        }
        EntityType<?> entityType = Sites.type(type);
        if (entityType == null) return;
        var created = entityType.create(level, EntitySpawnReason.STRUCTURE);
        if (!(created instanceof Mob mob)) return;
        mob.snapTo(marker.getX(), marker.getY(), marker.getZ(), marker.getYRot(), 0.0F);
        // Each early return leaves the marker in place, so a blocked or flooded spot is simply
        // retried on a later second.
        if (!level.noCollision(mob, mob.getBoundingBox()) || level.containsAnyLiquid(mob.getBoundingBox())) return;
        // Optional residents are rolled once; a failed roll removes the marker for good.
        if (role.endsWith("resident_optional") && !marker.getPersistentData().getBooleanOr("expeditions_population_rolled", false)) {
            marker.getPersistentData().putBoolean("expeditions_population_rolled", true);
            if (level.getRandom().nextDouble() >= 0.15) {
                marker.discard();
                return;
            }
        }
        // Keeps the spawned mob from despawning like a natural spawn.
        mob.setPersistenceRequired();
        mob.addTag(Sites.SITE + site);
        mob.addTag(captive ? Sites.CAPTIVE : guard ? Sites.GUARD : Sites.RESIDENT);
        // Captives stay frozen without AI until completeRescue turns it back on.
        if (captive) mob.setNoAi(true);
        // Carriage residents are tied to within 6 blocks of their marker's position.
        if (!captive && !guard && site.equals("goblin_carriage")) mob.setHomeTo(pos, 6);
        // The marker is discarded only after the mob is actually added, so a refused add is
        // retried on a later second.
        if (level.addFreshEntity(mob)) marker.discard();
    }

    static void interact(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !(event.getTarget() instanceof Mob mob)
                || !(mob instanceof Merchant merchant) || !(mob.level() instanceof ServerLevel level)
                || !Sites.isGoblin(mob)) return;
        // An unfinished rescue cancels the interaction with a success result, so no trade screen
        // opens. A completed rescue falls through to the map roll and normal trading.
        if (mob.entityTags().contains(Sites.CAPTIVE) && !completeRescue(player, mob, level)) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
        if (!ExpeditionConfig.MAPS.get() || !ExpeditionConfig.GOBLIN_MAPS.get()) return;
        // The flag makes the map chance a single roll per goblin, and goblins that already offer
        // an expedition map are marked without rolling.
        if (mob.getPersistentData().getBooleanOr("expeditions_map_rolled", false)) return;
        if (merchant.getOffers().stream().anyMatch(offer -> Sites.isExpeditionMap(offer.getResult()))) {
            mob.getPersistentData().putBoolean("expeditions_map_rolled", true);
            return;
        }
        mob.getPersistentData().putBoolean("expeditions_map_rolled", true);
        // For example, a chance of 0.25 adds an offer on rolls below 0.25; every other roll leaves
        // the goblin without a map for good.
        if (mob.getRandom().nextDouble() >= ExpeditionConfig.GOBLIN_MAP_CHANCE.get()) return;
        var result = Sites.map(level, mob.blockPosition(), mob.getRandom(), site(mob));
        if (!result.isEmpty()) {
            // The offer costs the configured number of emeralds plus one compass.
            merchant.getOffers().add(new GoblinMerchantOffer(new ItemCost(Items.EMERALD,
                    ExpeditionConfig.MAP_COST.get()), Optional.of(new ItemCost(Items.COMPASS, 1)),
                    result, 1, 5, 0.0F));
        }
    }

    /**
     * Returns true only once the goblin is freed; every false return first shows the player a hint
     * in the overlay.
     */
    private static boolean completeRescue(ServerPlayer player, Mob mob, ServerLevel level) {
        String site = site(mob);
        // The gate marker must be within 5 blocks of the captive's bounding box and carry the same
        // site tag.
        var gates = level.getEntitiesOfClass(Marker.class, mob.getBoundingBox().inflate(5.0),
                m -> m.entityTags().contains(Sites.GATE) && site(m).equals(site));
        if (gates.isEmpty()) {
            player.sendOverlayMessage(Component.literal("Find and open the cage gate."));
            return false;
        }
        Marker gate = gates.getFirst();
        var state = level.getBlockState(gate.blockPosition());
        // An air block (gate broken) or an open fence gate counts as open; any other block at the
        // gate's position blocks the rescue.
        if (!state.isAir() && (!(state.getBlock() instanceof FenceGateBlock)
                || !state.getValue(FenceGateBlock.OPEN))) {
            player.sendOverlayMessage(Component.literal("Open or break the cage gate first."));
            return false;
        }
        // Guards are searched in a box reaching 16 blocks past the gate block on every side.
        var encounter = new AABB(gate.blockPosition()).inflate(16.0);
        var guardEmitters = level.getEntitiesOfClass(Marker.class, encounter,
                m -> m.entityTags().contains(Sites.ROLE_PREFIX + "guard") && site(m).equals(site));
        boolean guardPrevented = level.getDifficulty() == Difficulty.PEACEFUL;
        boolean anyGuard = !level.getEntitiesOfClass(Mob.class, encounter, m -> m.isAlive()
                && m.entityTags().contains(Sites.GUARD) && site(m).equals(site)).isEmpty();
        // Blocks the rescue while a live guard mob remains, or while guard markers have not yet
        // spawned and difficulty allows them to.
        if (anyGuard || (!guardPrevented && !guardEmitters.isEmpty())) {
            player.sendOverlayMessage(Component.literal("Defeat the nearby guards first!"));
            return false;
        }
        mob.removeTag(Sites.CAPTIVE);
        mob.addTag(Sites.RESIDENT);
        mob.setNoAi(false);
        gate.discard();
        // In peaceful those guard markers could never spawn, so they are removed once the rescue
        // succeeds.
        if (guardPrevented) guardEmitters.forEach(Entity::discard);
        grant(player, "rescues/" + site);
        grant(player, "rescues/first_rescue");
        var allRescues = player.level().getServer().getAdvancements().get(Expeditions.id("rescues/all_rescues"));
        // The criterion is named after the site, so each distinct site rescued fills a separate
        // criterion of all_rescues.
        if (allRescues != null) player.getAdvancements().award(allRescues, site);
        // Rewards come from the site's "rewards/<site>" table, rolled as a chest with the goblin's
        // position as origin and the player as the entity.
        var table = level.getServer().reloadableRegistries().getLootTable(ResourceKey.create(
                Registries.LOOT_TABLE, Expeditions.id("rewards/" + site)));
        LootParams params = new LootParams.Builder(level)
                .withParameter(LootContextParams.ORIGIN, mob.position())
                .withOptionalParameter(LootContextParams.THIS_ENTITY, player)
                .create(LootContextParamSets.CHEST);
        for (ItemStack reward : table.getRandomItems(params)) {
            // Rewards that do not fit in the inventory are dropped at the player.
            if (!player.getInventory().add(reward)) player.drop(reward, false);
        }
        player.sendOverlayMessage(Component.literal("Goblin rescued!"));
        return true;
    }

    /**
     * Awards the "complete" criterion, and silently skips advancements that are not loaded.
     */
    private static void grant(ServerPlayer player, String path) {
        var advancement = player.level().getServer().getAdvancements().get(Expeditions.id(path));
        if (advancement != null) player.getAdvancements().award(advancement, "complete");
    }
}

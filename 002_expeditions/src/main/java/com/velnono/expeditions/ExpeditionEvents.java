/*
 * Server-side event handlers for expedition sites. The tick handler turns role-tagged Marker
 * entities into persistent mobs (residents, guards or frozen captives) once config, difficulty,
 * ground, fluid and collision checks pass. The interaction handler holds back captive goblins
 * until their cage gate is open and nearby guards are gone, then grants advancements and loot; it
 * also rolls once per goblin for an expedition-map trade. The cartographer handler adds a level-2
 * map listing. State lives in entity tags from Sites and persistent-data flags, plus one static
 * warn-once flag.
 */
package com.velnono.expeditions;

import com.mrcrayfish.goblintraders.trades.GoblinMerchantOffer;

import java.util.Optional;

import net.minecraft.advancements.AdvancementHolder;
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
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Marker;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;

final class ExpeditionEvents {
    /**
     * Static, so the missing-Enchanter warning is logged at most once per run.
     */
    private static boolean warnedMissingEnchanter;
    /**
     * Returns the text after the first tag starting with Sites.SITE, or "" when no such tag
     * exists, which callers treat as not belonging to a site.
     */
    private static String site(Entity e) {
        return e.getTags().stream().filter(t -> t.startsWith(Sites.SITE)).findFirst()
            .map(t -> t.substring(Sites.SITE.length())).orElse("");
    }

    static void tickEntity(EntityTickEvent.Post event) {
            if (!(event.getEntity() instanceof Marker marker)
                || !(marker.level() instanceof ServerLevel level)) return;
            // Gate markers are never spawned; they stay as anchors that completeRescue looks up.
            if (marker.getTags().contains(Sites.GATE)) return;
            String site = site(marker); if (site.isEmpty()) return;
            // Clearance markers are handed only to NetherClearance, once per second (ticks 1, 21,
            // 41…), until they carry DONE, and never spawn a mob here.
            if (marker.getTags().contains(NetherClearance.PENDING)) {
                if (!marker.getTags().contains(NetherClearance.DONE) && marker.tickCount % 20 == 1)
                    NetherClearance.tickArrival(level, marker, site);
                return;
            }
            if (marker.getTags().contains(NetherClearance.AXIS)) return;
            String role = marker.getTags().stream().filter(t -> t.startsWith(Sites.ROLE_PREFIX)).findFirst().orElse("");
            if (role.isEmpty()) return;
            boolean captive = role.endsWith("captive");
            boolean guard = role.endsWith("guard");
            // && binds tighter than ||, so this reads captive || (guard && site ends with
            // _rescue): captives and rescue guards follow RESCUES, and everyone else follows
            // RESIDENTS.
            boolean enabled = captive || guard && site.endsWith("_rescue")
                ? ExpeditionConfig.RESCUES.get() : ExpeditionConfig.RESIDENTS.get();
            if (!enabled) return; if (guard && level.getDifficulty() == Difficulty.PEACEFUL) return;
            // Spawning is attempted at most once per second, and only once NetherClearance reports
            // the spot ready.
            if (marker.tickCount % 20 != 1 || !NetherClearance.readyForSpawn(level, marker, site)) return;
            String entityId = Sites.goblinFor(level);
            // This check comes before the guard override below, so in the End even guards that
            // would become shulkers wait while the Enchanter type is missing.
            if (level.dimension().equals(Level.END) && Sites.type(Sites.ENCHANTER) == null) {
                if (!warnedMissingEnchanter) {
                    Expeditions.LOG.warn("End residents and rescue guards are waiting for the Enchanter Goblin addon ({})", Sites.ENCHANTER);
                    warnedMissingEnchanter = true;
                }
                return;
            }
            BlockPos pos = marker.blockPosition(), floor = pos.below();
            // Every early return here keeps the marker, so the spawn is retried next second once
            // the floor is sturdy, not magma, and both feet and head blocks are fluid-free.
            var support = level.getBlockState(floor); if (!support.isFaceSturdy(level, floor, Direction.UP)
                || support.is(Blocks.MAGMA_BLOCK) || !level.getFluidState(pos).isEmpty()
                || !level.getFluidState(pos.above()).isEmpty()) return;
            // abandoned_mine guards are cave spiders in any dimension; otherwise Nether guards are
            // piglin brutes, End guards are shulkers and all others are zombies.
            if (guard) entityId = site.equals("abandoned_mine") ? "minecraft:cave_spider"
                : level.dimension().equals(Level.NETHER) ? "minecraft:piglin_brute"
                : level.dimension().equals(Level.END) ? "minecraft:shulker" : "minecraft:zombie";
            EntityType<?> type = Sites.type(entityId); if (type == null) return;
            Entity created = type.create(level); if (!(created instanceof Mob mob)) return;
            mob.moveTo(marker.getX(), marker.getY(), marker.getZ(), marker.getYRot(), 0F);
            // The collision check uses the mob's box after moving it to the marker, so a blocked
            // spot leaves the marker for a retry.
            if (!level.noCollision(mob, mob.getBoundingBox()) || level.containsAnyLiquid(mob.getBoundingBox())) return;
            // Optional residents are rolled once per marker and appear with a 15% chance.
            if (role.endsWith("resident_optional")
                && !marker.getPersistentData().getBoolean("expeditions_population_rolled")) {
                // The flag is set before rolling, so a failed addFreshEntity later retries without
                // rerolling, while the 85% miss discards the marker for good.
                marker.getPersistentData().putBoolean("expeditions_population_rolled", true);
                if (level.getRandom().nextDouble() >= 0.15D) { marker.discard(); return; }
            }
            // The site tag lets completeRescue and interact find the mob's site, and persistence
            // keeps it from despawning.
            mob.setPersistenceRequired(); mob.addTag(Sites.SITE + site);
            mob.addTag(captive ? Sites.CAPTIVE : guard ? Sites.GUARD : Sites.RESIDENT);
            // Captives stay frozen until completeRescue clears NoAi.
            if (captive) mob.setNoAi(true);
            if (!captive && !guard && site.equals("goblin_carriage")) mob.restrictTo(pos, 6);
            // The marker stays for a later retry if the mob could not be added.
            if (level.addFreshEntity(mob)) marker.discard();
    }

    static void interact(PlayerInteractEvent.EntityInteract event) {
            if (!(event.getEntity() instanceof ServerPlayer player)
                || !(event.getTarget() instanceof Mob mob) || !(mob instanceof Merchant merchant) || !(mob.level() instanceof ServerLevel level)
                || !Sites.isGoblin(mob)) return;
            // An unfinished rescue cancels the interaction with SUCCESS so no trade screen opens;
            // a finished one falls through to the map roll and normal trading in the same click.
            if (mob.getTags().contains(Sites.CAPTIVE) && !completeRescue(player, mob, level)) {
                event.setCanceled(true); event.setCancellationResult(InteractionResult.SUCCESS); return;
            }
            if (!ExpeditionConfig.MAPS.get() || !ExpeditionConfig.GOBLIN_MAPS.get()) return;
            // The flag is set on every path past this point, so each goblin rolls at most once,
            // and goblins already selling an expedition map are marked without rolling.
            if (mob.getPersistentData().getBoolean("expeditions_map_rolled")) return;
            if (merchant.getOffers().stream().anyMatch(offer -> Sites.isExpeditionMap(offer.getResult()))) {
                mob.getPersistentData().putBoolean("expeditions_map_rolled", true);
                return;
            }
            mob.getPersistentData().putBoolean("expeditions_map_rolled", true);
            if (mob.getRandom().nextDouble() >= ExpeditionConfig.GOBLIN_MAP_CHANCE.get()) return;
            ItemStack map = Sites.map(level, mob.blockPosition(), mob.getRandom(), site(mob));
            // When Sites.map returns an empty stack no offer is added, but the roll is still
            // spent.
            if (!map.isEmpty()) merchant.getOffers().add(new GoblinMerchantOffer(
                new ItemCost(Items.EMERALD, ExpeditionConfig.MAP_COST.get()),
                Optional.of(new ItemCost(Items.COMPASS, 1)),
                map, 1, 5, 0F));
    }
    /**
     * Returns true only after freeing the goblin. The gate marker must share the site and lie
     * within 5 blocks of the goblin; guards are then checked within 16 blocks of that gate.
     */
    private static boolean completeRescue(ServerPlayer player, Mob goblin, ServerLevel level) {
        String site = site(goblin); var gates = level.getEntitiesOfClass(Marker.class, goblin.getBoundingBox().inflate(5),
            m -> m.getTags().contains(Sites.GATE) && site(m).equals(site));
        if (gates.isEmpty()) {
            player.displayClientMessage(Component.literal("Find and open the cage gate."), true);
            return false;
        }
        // If several gates match, only the first is checked.
        Marker gate = gates.getFirst(); var gateState = level.getBlockState(gate.blockPosition());
        // Air counts as a broken gate; any other block passes only if it is a fence gate that is
        // open.
        if (!gateState.isAir() && (!(gateState.getBlock() instanceof FenceGateBlock)
                || !gateState.getValue(FenceGateBlock.OPEN))) {
            player.displayClientMessage(Component.literal("Open or break the cage gate first."), true);
            return false;
        }
        AABB encounter = new AABB(gate.blockPosition()).inflate(16);
        var pendingGuards = level.getEntitiesOfClass(Marker.class, encounter,
            m -> m.getTags().contains(Sites.ROLE_PREFIX + "guard") && site(m).equals(site));
        boolean peaceful = level.getDifficulty() == Difficulty.PEACEFUL;
        boolean liveGuard = !level.getEntitiesOfClass(Mob.class, encounter,
            m -> m.isAlive() && m.getTags().contains(Sites.GUARD) && site(m).equals(site)).isEmpty();
        // On peaceful, two pending guard markers and no live guard let the rescue proceed, and
        // those markers are discarded below.
        if (liveGuard || !peaceful && !pendingGuards.isEmpty()) {
            player.displayClientMessage(Component.literal("Defeat the nearby guards first!"), true);
            return false;
        }
        goblin.removeTag(Sites.CAPTIVE); goblin.addTag(Sites.RESIDENT); goblin.setNoAi(false); gate.discard();
        // Guard markers never spawn on peaceful, so they are removed once the goblin is free.
        if (peaceful) pendingGuards.forEach(Entity::discard);
        grant(player, "rescues/" + site); grant(player, "rescues/first_rescue");
        AdvancementHolder all = player.server.getAdvancements().get(Expeditions.id("rescues/all_rescues"));
        // The site name is used as the criterion, so each distinct site rescued fills one
        // criterion of all_rescues.
        if (all != null) player.getAdvancements().award(all, site);
        // Rolls the rewards/<site> table with chest parameters at the goblin's position.
        LootTable table = level.getServer().reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, Expeditions.id("rewards/" + site)));
        LootParams params = new LootParams.Builder(level).withParameter(LootContextParams.ORIGIN, goblin.position())
            .withOptionalParameter(LootContextParams.THIS_ENTITY, player).create(LootContextParamSets.CHEST);
        // Whatever does not fit in the inventory is dropped at the player.
        for (ItemStack reward : table.getRandomItems(params)) if (!player.getInventory().add(reward)) player.drop(reward, false);
        player.displayClientMessage(Component.literal("Goblin rescued!"), true);
        return true;
    }
    /**
     * Awards the criterion "complete"; it does nothing when the advancement is not loaded.
     */
    private static void grant(ServerPlayer player, String path) {
        AdvancementHolder advancement = player.server.getAdvancements().get(Expeditions.id(path));
        if (advancement != null) player.getAdvancements().award(advancement, "complete");
    }

    static void villagerTrades(VillagerTradesEvent event) {
            if (event.getType() != VillagerProfession.CARTOGRAPHER) return;
            // The listing is evaluated each time a cartographer gains level-2 offers, so config is
            // read then, and returning null yields no offer.
            event.getTrades().get(2).add((trader, random) -> {
                if (!(trader.level() instanceof ServerLevel level)
                    || !ExpeditionConfig.MAPS.get() || !ExpeditionConfig.VILLAGER_MAPS.get()) return null;
                ItemStack map = Sites.map(level, trader.blockPosition(), random, "");
                // The vanilla offer gives 5 uses, 5 experience and a 0.2 price multiplier.
                return map.isEmpty() ? null : new MerchantOffer(new ItemCost(Items.EMERALD, ExpeditionConfig.MAP_COST.get()),
                    Optional.of(new ItemCost(Items.COMPASS, 1)),
                    map, 5, 5, 0.2F);
            });
    }
}

/*
 * Adds extra items to generated loot lists as a NeoForge global loot modifier. The loot table id's
 * namespace decides whether a table counts as vanilla. The list then passes through three stages
 * in turn: bonus emeralds, a map from Sites.map, and a rare item copied from the offers of freshly
 * created merchant entities. Each stage draws from the context's random source and is gated by
 * ExpeditionConfig values read on every call.
 */
package com.velnono.expeditions;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

/**
 * Tops up matching loot tables with bonus emeralds (vanilla tables only), treasure maps from
 * {@link Sites} and, with a small additional roll, a real tuned item offer sampled from installed
 * goblin merchants.
 */
public final class TreasureModifier extends LootModifier {
    /**
     * Only the loot conditions are serialized, so the constructor takes nothing else.
     */
    public static final MapCodec<TreasureModifier> CODEC =
            RecordCodecBuilder.mapCodec(i -> codecStart(i).apply(i, TreasureModifier::new));

    public TreasureModifier(final LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(final ObjectArrayList<ItemStack> loot, final LootContext context) {
        final String source = context.getQueriedLootTableId().toString();
        // A table counts as vanilla purely by its namespace prefix, regardless of which chest it
        // belongs to.
        boolean vanilla = source.startsWith("minecraft:");
        // When vanilla treasure is disabled, vanilla tables get none of the stages below, while
        // modded tables still go through all of them.
        if (vanilla && !ExpeditionConfig.VANILLA_TREASURE.get()) return loot;

        final RandomSource random = context.getRandom();
        // Emeralds go to vanilla chests only.
        if (vanilla && random.nextDouble() < ExpeditionConfig.VANILLA_BONUS_CHANCE.get()) {
            // nextInt(3) yields 0 to 2, so one to three emeralds are added.
            loot.add(new ItemStack(Items.EMERALD, 1 + random.nextInt(3)));
        }

        // For non-vanilla tables, the last path segment of the loot table id is passed to
        // Sites.map as the site to exclude.
        if (ExpeditionConfig.MAPS.get() && ExpeditionConfig.CHEST_MAPS.get()
                && random.nextDouble() < ExpeditionConfig.CHEST_MAP_CHANCE.get()) {
            // Without an origin no map is added, though the chance roll above has already consumed
            // a random value.
            final Vec3 origin = context.getParamOrNull(LootContextParams.ORIGIN);
            if (origin != null) {
                // For "mymod:chests/ruins" the exclusion is "ruins"; an id without a slash is
                // passed whole, namespace included.
                final String exclude = vanilla ? "" : source.substring(source.lastIndexOf('/') + 1);
                final ItemStack map = Sites.map(context.getLevel(),
                        BlockPos.containing(origin), random, exclude);
                // Sites.map can return an empty stack, which is not added.
                if (!map.isEmpty()) loot.add(map);
            }
        }

        if (!ExpeditionConfig.RARE_TREASURE.get()) return loot;
        final double roll = random.nextDouble();
        // One roll is split into bands: with chances 0.01 and 0.04, a roll below 0.01 is mythical,
        // 0.01 up to 0.05 is legendary, anything higher adds nothing.
        final boolean mythical = roll < ExpeditionConfig.MYTHICAL_CHANCE.get();
        final boolean legendary = !mythical
                && roll < ExpeditionConfig.MYTHICAL_CHANCE.get() + ExpeditionConfig.LEGENDARY_CHANCE.get();
        if (!mythical && !legendary) return loot;

        final ItemStack pick = realTradeOutput(context.getLevel(), random, mythical);
        if (!pick.isEmpty()) loot.add(pick);
        return loot;
    }

    /**
     * Matches the tuned marker by translation key, then by case-insensitive rendered text, then
     * recursively through sibling components.
     */
    private static boolean tunedText(final Component text) {
        if (text.getContents() instanceof TranslatableContents translatable
                && translatable.getKey().equals("custom.goblintraders.tuned")) {
            return true;
        }

        // Fall back to the rendered text, then to any sibling components.
        if (text.getString().toLowerCase(Locale.ROOT).contains("goblin tuned")) return true;
        return text.getSiblings().stream().anyMatch(TreasureModifier::tunedText);
    }

    /**
     * Lore lines are checked before the hover name, and either one matching is enough.
     */
    private static boolean tuned(final ItemStack stack) {
        final ItemLore lore = stack.get(DataComponents.LORE);
        if (lore != null && lore.lines().stream().anyMatch(TreasureModifier::tunedText)) return true;
        return tunedText(stack.getHoverName());
    }

    /**
     * Builds the candidate set from the tuned offers of the installed goblin merchants. Maces are
     * kept for mythical rolls only; other picks must be damageable items or enchanted books.
     */
    private static ItemStack realTradeOutput(final ServerLevel level, final RandomSource random, final boolean mythical) {
        final List<ItemStack> candidates = new ArrayList<>();
        for (final String id : List.of(Sites.GOBLIN, Sites.VEIN, Sites.ENCHANTER)) {
            final EntityType<?> type = Sites.type(id);
            // Merchant ids without a registered entity type are skipped.
            if (type == null) continue;
            try {
                // A new entity is created on each call only to read its offers, and the code never
                // adds it to the level.
                if (!(type.create(level) instanceof Merchant merchant)) continue;
                for (final MerchantOffer offer : merchant.getOffers()) {
                    final ItemStack result = offer.getResult();
                    if (result.isEmpty() || !tuned(result)) continue;

                    final boolean mace = result.is(Items.MACE);
                    // Mythical rolls keep only maces, and legendary rolls keep everything except
                    // maces.
                    if (mythical != mace) continue;
                    if (result.isDamageableItem() || result.is(Items.ENCHANTED_BOOK)) {
                        // The copy has a count of one, so the loot stack is separate from the
                        // offer's result.
                        candidates.add(result.copyWithCount(1));
                    }
                }
            } catch (final RuntimeException ex) {
                // A failure with one merchant is logged at debug level, and the remaining
                // merchants are still sampled.
                Expeditions.LOG.debug("Unable to sample merchant {} for rare chest loot", id, ex);
            }
        }
        // An empty candidate list gives an empty stack, which doApply leaves out.
        return candidates.isEmpty() ? ItemStack.EMPTY : candidates.get(random.nextInt(candidates.size()));
    }
}

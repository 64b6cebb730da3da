// The start: plays the host's part for one part of the mod. It loads the jar through the loader, then
// drives one pass over each job and prints what came back. Its helpers build the host's worlds.
package example;

import com.google.gson.JsonParser;
import com.mrcrayfish.goblintraders.entity.GoblinTrader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ExpeditionsExample {
    public static final String MOD = "goblintraders_expeditions";

    public static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath(MOD, path); }
    public static ModConfigSpec config(ModContainer mod) { return mod.getConfigs().get(ModConfig.Type.SERVER); }
    public static ServerLevel level(ResourceKey<Level> dimension) { return new ServerLevel(new MinecraftServer(), dimension, 42); }
    public static void fill(ServerLevel level, BlockPos from, BlockPos to, Block block) {
        for (int x = from.getX(); x <= to.getX(); x++) for (int y = from.getY(); y <= to.getY(); y++)
            for (int z = from.getZ(); z <= to.getZ(); z++) level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), 2);
    }
    /** An entity standing at the middle of block (x, y, z), with the tags given, added to the level. */
    public static <T extends Entity> T spawn(ServerLevel level, EntityType<T> type, BlockPos pos, String... tags) {
        T entity = type.create(level);
        entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        for (String tag : tags) entity.addTag(tag);
        level.addFreshEntity(entity);
        return entity;
    }
    @SuppressWarnings("unchecked")
    public static <T extends Entity> EntityType<T> type(String id) { return (EntityType<T>) BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(id)); }
    /** A column of block from minY up to top - 1; air above. */
    public static NoiseColumn column(int minY, int top, Block block) {
        BlockState[] states = new BlockState[Math.max(0, top - minY)];
        java.util.Arrays.fill(states, block.defaultBlockState());
        return new NoiseColumn(minY, states);
    }
    /** Asks the structure for its start in chunk (0, 0) of a generator over the given columns. */
    public static Optional<BlockPos> start(Structure structure, int minY, int depth, BiFunction<Integer, Integer, NoiseColumn> terrain) {
        return structure.findValidGenerationPoint(new Structure.GenerationContext(new ChunkGenerator(minY, depth, terrain),
            new RandomState(), new ChunkPos(0, 0), LevelHeightAccessor.create(minY, depth))).map(Structure.GenerationStub::position);
    }
    public static Structure structure(String json) { return Structure.decode(JsonParser.parseString(json).getAsJsonObject()); }
    /** Places a start of every overworld site there. */
    public static void placeSites(ServerLevel level, BlockPos start) {
        for (String site : List.of("underground_hideout", "overworld_settlement", "abandoned_mine", "overworld_rescue", "sky_outpost",
                "goblin_carriage", "goblin_watchtower", "excavation_camp")) level.placeStructure(id(site), start);
    }
    /** A template of the size given, all air but for a floor of stone. */
    public static StructureTemplate template(int sizeX, int sizeY, int sizeZ) {
        List<StructureTemplate.StructureBlockInfo> blocks = new ArrayList<>();
        for (int x = 0; x < sizeX; x++) for (int y = 0; y < sizeY; y++) for (int z = 0; z < sizeZ; z++)
            blocks.add(new StructureTemplate.StructureBlockInfo(new BlockPos(x, y, z), (y == 0 ? Blocks.STONE : Blocks.AIR).defaultBlockState()));
        return new StructureTemplate(new BlockPos(sizeX, sizeY, sizeZ), blocks);
    }
    /**
     * Only the NeoForge EntityInteract event is posted here. An event that is not cancelled gives
     * PASS, whereas the game would go on to the clicked entity's own interaction.
     */
    public static InteractionResult click(ServerPlayer player, Entity target) {
        var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, target));
        return event.isCanceled() ? event.getCancellationResult() : InteractionResult.PASS;
    }
    /** Rolls a table the mod ships no items for (a vanilla chest's) at origin, or none: what the loot modifiers add. */
    public static List<ItemStack> roll(ServerLevel level, String table, Vec3 origin) {
        var params = new LootParams.Builder(level).withOptionalParameter(LootContextParams.ORIGIN, origin).create(java.util.Set.of());
        return new LootTable(ResourceLocation.parse(table), null).getRandomItems(params);
    }
    /** An offer of a tuned item: lore with the custom.goblintraders.tuned key. */
    public static MerchantOffer tuned(ItemStack stack) {
        stack.set(DataComponents.LORE, new ItemLore(List.of(Component.translatable("custom.goblintraders.tuned"))));
        return new MerchantOffer(new ItemCost(Items.EMERALD, 32), Optional.empty(), stack, 1, 10, 0F);
    }

    /** A Nether rescue site: netherrack from Y 25 to 45, its template, an arrival marker turned a quarter clockwise
     * with its axis markers (the Z one when asked), and a resident waiting for the clearance. */
    public static ServerLevel netherSite(BlockPos arrival, boolean axisZ) {
        ServerLevel nether = level(Level.NETHER);
        fill(nether, new BlockPos(-25, 25, -25), new BlockPos(25, 45, 25), Blocks.NETHERRACK);
        nether.getStructureManager().put(id("nether_rescue"), template(21, 8, 20));
        String site = "expeditions_site_nether_rescue", axis = "expeditions_clearance_axis";
        spawn(nether, EntityType.MARKER, arrival, site, "expeditions_clearance_v207");
        spawn(nether, EntityType.MARKER, arrival.offset(0, 0, 2), site, axis, axis + "_x");
        if (axisZ) spawn(nether, EntityType.MARKER, arrival.offset(2, 0, 0), site, axis, axis + "_z");
        spawn(nether, EntityType.MARKER, arrival.offset(1, -4, 1), site, "expeditions_spawn_resident", "expeditions_wait_for_clearance");
        return nether;
    }
    public static long netherrack(ServerLevel level) {
        long count = 0;
        for (int x = -25; x <= 25; x++) for (int y = 25; y <= 45; y++) for (int z = -25; z <= 25; z++)
            if (level.getBlockState(new BlockPos(x, y, z)).is(Blocks.NETHERRACK)) count++;
        return count;
    }
    private static Optional<BlockPos> start(String type, String fields, int minY, int depth, Block block, int top) {
        return start(structure("{\"type\": \"" + MOD + ":" + type + "\", \"start_pool\": \"" + MOD + ":sites/start\", \"foundation_radius\": 8"
            + fields + "}"), minY, depth, (x, z) -> column(minY, top, block));
    }
    private static void say(Object line) { System.out.println(line); }

    public static void main(String[] args) throws Exception {
        ModContainer mod = ModLoader.load(Path.of(args[0]));
        say("Loaded " + mod.getModId() + " " + mod.getVersion());
        for (var registry : List.of(BuiltInRegistries.STRUCTURE_TYPE, NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS,
                BuiltInRegistries.LOOT_FUNCTION_TYPE, BuiltInRegistries.LOOT_NUMBER_PROVIDER_TYPE))
            registry.entries().keySet().stream().filter(k -> k.getNamespace().equals(MOD)).forEach(k -> say("  registered " + k));
        say("  config " + mod.getConfigs().keySet() + ": " + config(mod).values().keySet());

        say("Structure starts in chunk (0, 0):");
        say("  end_island on end stone to Y 60: " + start("end_island", "", 0, 256, Blocks.END_STONE, 60));
        say("  end_island on end stone to Y 44: " + start("end_island", "", 0, 256, Blocks.END_STONE, 44));
        say("  nether_grounded on netherrack to Y 40: " + start("nether_grounded", ", \"structure_height\": 12", 0, 128, Blocks.NETHERRACK, 40));
        say("  surface_expedition on grass to Y 64: " + start("surface_expedition", ", \"structure_height\": 12, \"sky\": false", -64, 384, Blocks.GRASS_BLOCK, 64));
        say("  surface_expedition in the sky: " + start("surface_expedition", ", \"structure_height\": 12, \"sky\": true", -64, 384, Blocks.GRASS_BLOCK, 64));

        say("Sites, one tick:");
        ServerLevel overworld = level(Level.OVERWORLD);
        fill(overworld, new BlockPos(-20, 59, -20), new BlockPos(20, 59, 20), Blocks.STONE);
        String rescue = "expeditions_site_overworld_rescue";
        spawn(overworld, EntityType.MARKER, new BlockPos(0, 60, 0), "expeditions_site_goblin_carriage", "expeditions_spawn_resident");
        spawn(overworld, EntityType.MARKER, new BlockPos(4, 60, 0), rescue, "expeditions_spawn_captive");
        spawn(overworld, EntityType.MARKER, new BlockPos(6, 60, 0), rescue, "expeditions_spawn_guard");
        spawn(overworld, EntityType.MARKER, new BlockPos(5, 60, 0), rescue, "expeditions_gate");
        overworld.setBlock(new BlockPos(5, 60, 0), Blocks.OAK_FENCE_GATE.defaultBlockState(), 2);
        overworld.tick();
        overworld.getEntities().forEach(e -> say("  " + e));
        ServerLevel nether = netherSite(new BlockPos(0, 35, 0), true);
        long before = netherrack(nether);
        nether.tick();
        say("  Nether arrival cleared " + (before - netherrack(nether)) + " netherrack blocks from its template's air");
        nether.getEntities().forEach(e -> say("  " + e));

        say("Players:");
        ServerPlayer player = spawn(overworld, EntityType.PLAYER, new BlockPos(3, 60, 0));
        Entity captive = overworld.getEntities().stream().filter(e -> e.getTags().contains("expeditions_captive")).findFirst().orElseThrow();
        say("  click captive: " + click(player, captive) + " \"" + player.overlayMessage() + "\"");
        overworld.setBlock(new BlockPos(5, 60, 0), Blocks.OAK_FENCE_GATE.defaultBlockState().setValue(FenceGateBlock.OPEN, true), 2);
        say("  gate opened: " + click(player, captive) + " \"" + player.overlayMessage() + "\"");
        overworld.getEntities().stream().filter(e -> e.getTags().contains("expeditions_guard")).forEach(Entity::discard);
        say("  guard defeated: " + click(player, captive) + " \"" + player.overlayMessage() + "\" " + captive);
        for (ItemStack stack : player.getInventory().items) if (!stack.isEmpty()) say("    reward " + stack);
        for (String adv : List.of("rescues/overworld_rescue", "rescues/first_rescue", "rescues/all_rescues"))
            say("    advancement " + adv + (player.getAdvancements().isDone(overworld.getServer().getAdvancements().get(id(adv))) ? " done" : " in progress"));
        config(mod).set("maps.goblinMapChance", 1.0);
        placeSites(overworld, new BlockPos(300, 64, -200));
        GoblinTrader goblin = spawn(overworld, type("goblintraders:goblin_trader"), new BlockPos(2, 60, 2), "expeditions_site_goblin_carriage");
        click(player, goblin);
        goblin.getOffers().forEach(o -> say("  goblin offers " + o + " " + o.getResult().get(DataComponents.LORE).lines()));
        Entity villager = spawn(overworld, EntityType.VILLAGER, new BlockPos(-2, 60, 0));
        for (var listing : NeoForge.EVENT_BUS.post(new VillagerTradesEvent(VillagerProfession.CARTOGRAPHER)).getTrades().get(2))
            say("  cartographer listing offers " + listing.getOffer(villager, overworld.getRandom()));
        for (MerchantOffer offer : overworld.getServer().villagerTrades(ResourceLocation.withDefaultNamespace("cartographer/level_2"), villager))
            say("  cartographer level 2 trade offers " + offer);

        say("Treasure, with vanillaBonusChance, chestMapChance and legendaryRoll at 1:");
        for (String option : List.of("treasures.vanillaBonusChance", "maps.chestMapChance", "treasures.legendaryRoll")) config(mod).set(option, 1.0);
        GoblinTrader.setTrades("goblintraders:goblin_trader", List.of(tuned(new ItemStack(Items.DIAMOND_SWORD))));
        for (String table : List.of("minecraft:chests/simple_dungeon", "minecraft:chests/village/village_weaponsmith"))
            say("  " + table + " adds " + roll(overworld, table, new Vec3(0, 60, 0)));
    }
}

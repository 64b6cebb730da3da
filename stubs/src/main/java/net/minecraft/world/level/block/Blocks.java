// Stand-in for Minecraft's Blocks: those that the mod, terrain and sites name.
package net.minecraft.world.level.block;

/**
 * The blocks are plain objects registered nowhere, whereas Minecraft registers each one under its
 * id in the block registry.
 */
public final class Blocks {
    public static final Block AIR = new Block("air", false, false, "");
    public static final Block WATER = new Block("water", false, false, "water"), LAVA = new Block("lava", false, false, "lava");
    public static final Block OAK_FENCE_GATE = new FenceGateBlock("oak_fence_gate");
    public static final Block STONE = solid("stone"), END_STONE = solid("end_stone"), GRASS_BLOCK = solid("grass_block"),
        BASALT = solid("basalt"),
        SMOOTH_BASALT = solid("smooth_basalt"), NETHERRACK = solid("netherrack"),
        BLACKSTONE = solid("blackstone"), SOUL_SAND = solid("soul_sand"), SOUL_SOIL = solid("soul_soil"),
        MAGMA_BLOCK = solid("magma_block"), GRAVEL = solid("gravel"),
        CRIMSON_NYLIUM = solid("crimson_nylium"), WARPED_NYLIUM = solid("warped_nylium"),
        NETHER_WART_BLOCK = solid("nether_wart_block"), WARPED_WART_BLOCK = solid("warped_wart_block"),
        SHROOMLIGHT = solid("shroomlight"), CRIMSON_STEM = solid("crimson_stem"),
        WARPED_STEM = solid("warped_stem"), GLOWSTONE = solid("glowstone"),
        NETHER_QUARTZ_ORE = solid("nether_quartz_ore"), NETHER_GOLD_ORE = solid("nether_gold_ore");
    public static final Block FIRE = plant("fire"), SOUL_FIRE = plant("soul_fire"), CRIMSON_ROOTS = plant("crimson_roots"),
        WARPED_ROOTS = plant("warped_roots"), NETHER_SPROUTS = plant("nether_sprouts"),
        CRIMSON_FUNGUS = plant("crimson_fungus"), WARPED_FUNGUS = plant("warped_fungus"),
        BROWN_MUSHROOM = plant("brown_mushroom"), RED_MUSHROOM = plant("red_mushroom"),
        WEEPING_VINES = plant("weeping_vines"), WEEPING_VINES_PLANT = plant("weeping_vines_plant"),
        TWISTING_VINES = plant("twisting_vines"), TWISTING_VINES_PLANT = plant("twisting_vines_plant");

    private static Block solid(String id) { return new Block(id, true, true, ""); }
    private static Block plant(String id) { return new Block(id, false, false, ""); }
}

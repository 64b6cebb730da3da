// Stand-in for Minecraft 1.21.1's VillagerProfession.
package net.minecraft.world.entity.npc;

/**
 * Only the name, unlike Minecraft's record with job sites and a work sound.
 */
public record VillagerProfession(String name) {
    public static final VillagerProfession CARTOGRAPHER = new VillagerProfession("cartographer");
    public static final VillagerProfession LIBRARIAN = new VillagerProfession("librarian");
}

// Stand-in for Minecraft 26.2's EntitySpawnReason.
package net.minecraft.world.entity;

public enum EntitySpawnReason { NATURAL, STRUCTURE }

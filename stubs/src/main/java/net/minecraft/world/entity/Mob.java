// Stand-in for Minecraft's Mob: NoAi, persistence and a home position with a radius.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class Mob extends Entity {
    private boolean noAi, persistenceRequired;
    private BlockPos home;
    private int homeRadius = -1;

    public Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }
    /**
     * Only stores the flag; unlike Minecraft, where NoAi stops the mob's goals and movement.
     */
    public void setNoAi(boolean noAi) { this.noAi = noAi; }
    public boolean isNoAi() { return noAi; }
    public void setPersistenceRequired() { persistenceRequired = true; }
    public boolean isPersistenceRequired() { return persistenceRequired; }
    public void restrictTo(BlockPos pos, int radius) { home = pos; homeRadius = radius; }
    public void setHomeTo(BlockPos pos, int radius) { restrictTo(pos, radius); }
    public BlockPos getRestrictCenter() { return home; }
    public int getRestrictRadius() { return homeRadius; }
}

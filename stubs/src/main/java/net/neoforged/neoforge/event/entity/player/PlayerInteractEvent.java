// Stand-in for NeoForge's PlayerInteractEvent: EntityInteract is a player's right click on an entity.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PlayerInteractEvent extends Event {
    private final Entity player;
    protected PlayerInteractEvent(Entity player) { this.player = player; }
    /**
     * Typed as Entity here, unlike NeoForge, where getEntity returns the Player.
     */
    public Entity getEntity() { return player; }

    public static final class EntityInteract extends PlayerInteractEvent implements ICancellableEvent {
        private final Entity target;
        private InteractionResult result = InteractionResult.PASS;
        public EntityInteract(Entity player, Entity target) { super(player); this.target = target; }
        public Entity getTarget() { return target; }
        public void setCancellationResult(InteractionResult result) { this.result = result; }
        public InteractionResult getCancellationResult() { return result; }
    }
}

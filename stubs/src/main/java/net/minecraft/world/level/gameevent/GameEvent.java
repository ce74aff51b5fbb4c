// Stand-in for Minecraft's GameEvent: only what the mod uses.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

/** A vibration-style game event; the stand-in only names them. */
public record GameEvent(int notificationRadius) {
    public static final Holder<GameEvent> BLOCK_DESTROY = register();
    public static final Holder<GameEvent> BLOCK_PLACE = register();
    public static final Holder<GameEvent> ENTITY_INTERACT = register();
    public static final Holder<GameEvent> TELEPORT = register();

    /**
     * The game registers each event by name; this stub wraps an unnamed event in a direct holder
     * instead.
     */
    private static Holder<GameEvent> register() {
        return Holder.direct(new GameEvent(16));
    }

    public record Context(Entity sourceEntity, BlockState affectedState) {
        public static Context of(Entity sourceEntity) {
            return new Context(sourceEntity, null);
        }

        public static Context of(BlockState affectedState) {
            return new Context(null, affectedState);
        }

        public static Context of(Entity sourceEntity, BlockState affectedState) {
            return new Context(sourceEntity, affectedState);
        }
    }
}

package de.zalvilio.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;

/**
 * Teleports an entity to a random spot around it, the way a chorus fruit does.
 */
public final class EntityTeleportUtil {
    private static final int ATTEMPTS = 16;

    private EntityTeleportUtil() {
    }

    /**
     * Makes up to 16 tries at a spot up to range blocks away on x and z and half that up or down.
     * Each try must find solid ground below the spot with room to stand. Only the server moves the
     * target.
     *
     * @return whether the target was moved
     */
    public static boolean teleportTarget(Level level, LivingEntity target, int range) {
        if (!(level instanceof ServerLevel) || !target.isAlive() || range <= 0) {
            return false;
        }
        int verticalRange = Math.max(1, range / 2);
        for (int attempt = 0; attempt < ATTEMPTS; attempt++) {
            double x = target.getX() + (target.getRandom().nextDouble() - 0.5D) * 2.0D * range;
            double y = target.getY() + target.getRandom().nextInt(verticalRange * 2 + 1) - verticalRange;
            double z = target.getZ() + (target.getRandom().nextDouble() - 0.5D) * 2.0D * range;
            Vec3 previous = target.position();
            if (target.randomTeleport(x, y, z, true)) {
                level.gameEvent(GameEvent.TELEPORT, previous, GameEvent.Context.of(target));
                level.playSound(null, previous.x, previous.y, previous.z, SoundEvents.CHORUS_FRUIT_TELEPORT, target.getSoundSource(), 1.0F, 1.0F);
                target.resetFallDistance();
                return true;
            }
        }
        return false;
    }
}

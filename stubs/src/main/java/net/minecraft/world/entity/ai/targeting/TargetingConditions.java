// Stand-in for Minecraft's TargetingConditions: only what the mod uses.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

/** Whether an entity may target another: alive, attackable, in range and accepted by the selector. */
public class TargetingConditions {
    @FunctionalInterface
    public interface Selector {
        boolean test(LivingEntity entity, ServerLevel level);
    }

    private final boolean isCombat;
    private double range = -1.0;
    private boolean checkLineOfSight = true;
    private Selector selector;

    private TargetingConditions(boolean isCombat) {
        this.isCombat = isCombat;
    }

    public static TargetingConditions forCombat() {
        return new TargetingConditions(true);
    }

    public TargetingConditions copy() {
        TargetingConditions copy = new TargetingConditions(isCombat);
        copy.range = range;
        copy.checkLineOfSight = checkLineOfSight;
        copy.selector = selector;
        return copy;
    }

    public TargetingConditions range(double range) {
        TargetingConditions copy = copy();
        copy.range = range;
        return copy;
    }

    public TargetingConditions ignoreLineOfSight() {
        TargetingConditions copy = copy();
        copy.checkLineOfSight = false;
        return copy;
    }

    public TargetingConditions selector(Selector selector) {
        TargetingConditions copy = copy();
        copy.selector = selector;
        return copy;
    }

    public boolean test(ServerLevel level, LivingEntity attacker, LivingEntity target) {
        if (attacker == target || !target.canBeSeenAsEnemy()) return false;
        if (selector != null && !selector.test(target, level)) return false;
        if (attacker != null) {
            if (isCombat && (!attacker.canAttack(target) || attacker.isAlliedTo(target))) return false;
            // The range is used as is; Minecraft scales it by the target's visibility and keeps it
            // at least 2 blocks.
            if (range > 0.0 && attacker.distanceToSqr(target) > range * range) return false;
            if (checkLineOfSight && !attacker.hasLineOfSight(target)) return false;
        }
        return true;
    }
}

// Stand-in for Minecraft's HurtByTargetGoal: only what the mod uses.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.AABB;

/** Targets the last mob that hurt this one; set to alert others, mobs of its class around it take that target too. */
public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    private Class<?>[] toIgnoreAlert;
    private boolean alertSameType;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        LivingEntity attacker = mob.getLastHurtByMob();
        if (attacker == null || !attacker.isAlive()) return false;
        for (Class<?> ignored : toIgnoreDamage) {
            if (ignored.isInstance(attacker)) return false;
        }
        return mob.canAttack(attacker);
    }

    public HurtByTargetGoal setAlertOthers(Class<?>... toIgnoreAlert) {
        this.alertSameType = true;
        this.toIgnoreAlert = toIgnoreAlert;
        return this;
    }

    @Override
    public void start() {
        mob.setTarget(mob.getLastHurtByMob());
        targetMob = mob.getTarget();
        if (alertSameType) alertOthers();
        super.start();
    }

    /**
     * Mobs of this one's class around it (follow range across, 10 blocks up and down) that have no
     * target take its attacker, except those whose class is one to ignore.
     */
    protected void alertOthers() {
        double range = getFollowDistance();
        AABB box = AABB.unitCubeFromLowerCorner(mob.position()).inflate(range, 10.0, range);
        LivingEntity attacker = mob.getLastHurtByMob();
        for (Mob other : mob.level().getEntitiesOfClass(mob.getClass(), box)) {
            if (other == mob || other.getTarget() != null || other.isAlliedTo(attacker)) continue;
            boolean ignored = false;
            for (Class<?> type : toIgnoreAlert) {
                if (other.getClass() == type) ignored = true;
            }
            if (!ignored) other.setTarget(attacker);
        }
    }
}

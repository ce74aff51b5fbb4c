// Stand-in for Minecraft's EnderMan: only what the mod uses.
package net.minecraft.world.entity.monster;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * An enderman: it teleports to a random spot up to 32 blocks away, and a hit it takes from
 * anything but a living attacker's own hand (a projectile, the environment) makes it teleport.
 */
public class EnderMan extends Monster implements NeutralMob {
    private BlockState carriedBlock;
    private boolean creepy;
    private boolean staredAt;
    private java.util.UUID persistentAngerTarget;
    private long persistentAngerEndTime;

    public EnderMan(EntityType<? extends EnderMan> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 40.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.ATTACK_DAMAGE, 7.0)
                .add(Attributes.FOLLOW_RANGE, 64.0)
                .add(Attributes.STEP_HEIGHT, 1.0);
    }

    /**
     * Here a projectile still deals its damage before the teleport tries; in the game an enderman
     * takes no projectile damage and just teleports, and other hits from no living attacker
     * teleport it only nine times in ten.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableTo(level, source)) return false;
        boolean hurt = super.hurtServer(level, source, amount);
        if (hurt && !(source.getEntity() instanceof LivingEntity && source.isDirect()) && isAlive()) {
            for (int i = 0; i < 64; i++) {
                if (teleport()) break;
            }
        }
        return hurt;
    }

    /** A random teleport up to 32 blocks each way. */
    protected boolean teleport() {
        if (level().isClientSide() || !isAlive()) return false;
        double x = getX() + (random.nextDouble() - 0.5) * 64.0;
        double y = getY() + (random.nextInt(64) - 32);
        double z = getZ() + (random.nextDouble() - 0.5) * 64.0;
        return randomTeleport(x, y, z, true);
    }

    @Override
    public void setTarget(LivingEntity target) {
        super.setTarget(target);
        creepy = target != null;
    }

    public BlockState getCarriedBlock() {
        return carriedBlock;
    }

    public void setCarriedBlock(BlockState state) {
        carriedBlock = state;
    }

    public boolean isCreepy() {
        return creepy;
    }

    public void setBeingStaredAt() {
        staredAt = true;
    }

    public boolean isAngryAt(LivingEntity entity, ServerLevel level) {
        return persistentAngerTarget != null && persistentAngerTarget.equals(entity.getUUID());
    }

    public void setPersistentAngerTarget(java.util.UUID target) {
        persistentAngerTarget = target;
    }

    public void setPersistentAngerEndTime(long endTime) {
        persistentAngerEndTime = endTime;
    }

    @Override
    public boolean isSensitiveToWater() {
        return true;
    }
}

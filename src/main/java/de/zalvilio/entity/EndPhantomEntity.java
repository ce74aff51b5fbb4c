/*
 * Extends the phantom with an owning mob: while the owner lives, each server tick copies the
 * owner's living target onto the phantom and clears a dead target. Once the owner is gone or dead,
 * the phantom switches to a limited life in which a 1-point starve hit lands every 20 ticks. Owner
 * reference, limited-life flag and countdown are saved and read back, so decay carries on across a
 * reload. The owner logic in tick runs only after setOwner has set a reference; setLimitedLife can
 * also start decay directly.
 */
package de.zalvilio.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * EndPhantomEntity is a special kind of Phantom that
 * <p>
 * - attacks the target of its owner
 * - once its owner is gone, loses health over time
 */
public class EndPhantomEntity extends Phantom {

    /**
     * Ticks between decay hits, and also the wait before the first hit once the owner is lost.
     */
    private static final int LIMITED_LIFE_DAMAGE_INTERVAL = 20;
    @Nullable
    private EntityReference<Mob> ownerReference;
    /** The owner last found; it is still reported once its level has removed it after its death. */
    @Nullable
    private Mob lastOwner;
    /**
     * Set only by setLimitedLife and never cleared here, so decay keeps running even if the owner
     * resolves again later.
     */
    private boolean hasLimitedLife;
    private int limitedLifeTicks;

    public EndPhantomEntity(EntityType<? extends EndPhantomEntity> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
            .add(Attributes.MAX_HEALTH, 20.0)
            .add(Attributes.ATTACK_DAMAGE, 6.0)
            .add(Attributes.FLYING_SPEED, 0.6)
            .add(Attributes.MOVEMENT_SPEED, 0.1)
            .add(Attributes.FOLLOW_RANGE, 64.0);
    }

    public void setOwner(Mob owner) {
        this.ownerReference = EntityReference.of(owner);
    }

    public @Nullable Mob getPhantomOwner() {
        // After a reload lastOwner is null, so an unresolvable reference yields null until the
        // owner is found again.
        Mob owner = this.ownerReference == null ? null : this.ownerReference.getEntity(this.level(), Mob.class);
        if (owner != null) {
            this.lastOwner = owner;
        }
        return this.lastOwner;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        if (this.ownerReference != null) {
            EntityReference.store(this.ownerReference, output, "Owner");
        }
        output.putBoolean("LimitedLife", this.hasLimitedLife);
        output.putInt("LimitedLifeTicks", this.limitedLifeTicks);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        this.ownerReference = EntityReference.read(input, "Owner");
        // Missing limited-life keys default to no decay with a countdown of 0.
        this.hasLimitedLife = input.getBooleanOr("LimitedLife", false);
        this.limitedLifeTicks = input.getIntOr("LimitedLifeTicks", 0);
    }

    @Override
    public void tick() {
        super.tick();
        // Owner tracking and decay run only on the server; clients keep the plain phantom tick.
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        if (this.ownerReference != null) {
            Mob owner = this.getPhantomOwner();
            if (owner == null || !owner.isAlive()) {
                // The owner stays known after its death; the first decay hit lands 20 ticks after it.
                if (!this.hasLimitedLife) {
                    // The flag guard starts the countdown once, so later ticks do not keep
                    // resetting it to 20 and postponing the hits.
                    this.setLimitedLife(LIMITED_LIFE_DAMAGE_INTERVAL);
                }
            } else {
                // Only a living owner target that differs from the current one is copied, so
                // setTarget is not called every tick.
                if (owner.getTarget() != null && owner.getTarget().isAlive() && this.getTarget() != owner.getTarget()) {
                    this.setTarget(owner.getTarget());
                }

                if (this.getTarget() != null && !this.getTarget().isAlive()) {
                    this.setTarget(null);
                }
            }
        }

        if (this.hasLimitedLife) {
            // Example: after setLimitedLife(20) hits land on the 20th, 40th and 60th tick and so
            // on, so a phantom at its full 20 health dies after 20 hits, about 400 ticks, barring
            // healing.
            --this.limitedLifeTicks;
            if (this.limitedLifeTicks <= 0) {
                this.limitedLifeTicks = LIMITED_LIFE_DAMAGE_INTERVAL;
                this.hurtServer(serverLevel, this.damageSources().starve(), 1.0F);
            }
        }
    }

    /**
     * Starts or restarts decay; ticks is the wait before the first hit, and 0 or less makes it
     * land on the next server tick.
     */
    public void setLimitedLife(int ticks) {
        this.hasLimitedLife = true;
        this.limitedLifeTicks = ticks;
    }
}

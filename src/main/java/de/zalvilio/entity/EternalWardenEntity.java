/*
 * Extends the vanilla warden so it walks toward active resonance nodes and attacks players found
 * inside the eternal city, checking every 10 ticks on the server. Each check refreshes the node
 * and keeps it while it is unexpired and still active, or else searches for the nearest active
 * node within 96 blocks. It then picks a player and either engages them or, with no target, walks
 * to the node. Outside code can assign a node and player through setResonanceTarget, and node,
 * player and expiry are saved and restored with the entity.
 */
package de.zalvilio.entity;

import de.zalvilio.util.EternalCityResonanceManager;
import de.zalvilio.util.ModBlocks;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

public class EternalWardenEntity extends Warden {

    private static final int RESONANCE_SEARCH_RADIUS = 96;
    private static final double AGGRO_RANGE = 20.0D;
    private static final int NAVIGATION_REFRESH_TICKS = 10;
    /**
     * A node stays assigned for 200 ticks from when it is set or found; one set at game time 1000
     * is dropped by the first refresh after 1200.
     */
    private static final int TARGET_LIFETIME_TICKS = 200;

    @Nullable
    private BlockPos resonanceTarget;
    @Nullable
    private UUID trackedPlayerId;
    private long targetExpiryTick;

    public EternalWardenEntity(EntityType<? extends Warden> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Warden.createAttributes();
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean killedByPlayer) {
        this.spawnAtLocation(level, ModBlocks.FLAVOLITE_RUNED_ETERNAL);
    }

    public void setResonanceTarget(BlockPos blockPos, @Nullable UUID playerId) {
        this.resonanceTarget = blockPos.immutable();
        this.trackedPlayerId = playerId;
        this.targetExpiryTick = this.level().getGameTime() + TARGET_LIFETIME_TICKS;

        // Paths at once only when idle and on a refresh tick; otherwise the next refresh in tick
        // walks to the stored node.
        if (this.getTarget() == null && this.tickCount % NAVIGATION_REFRESH_TICKS == 0) {
            this.getNavigation().moveTo(blockPos.getX() + 0.5D, blockPos.getY(), blockPos.getZ() + 0.5D, 1.0D);
        }
    }

    @Nullable
    public UUID getTrackedPlayerId() {
        return this.trackedPlayerId;
    }

    @Override
    public void tick() {
        super.tick();

        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        // All resonance and aggro work runs once every 10 ticks.
        if (this.tickCount % NAVIGATION_REFRESH_TICKS != 0) {
            return;
        }

        refreshResonanceTarget(serverLevel);

        ServerPlayer player = resolveTrackedPlayer(serverLevel);
        if (player != null) {
            if (shouldAggro(player)) {
                engagePlayer(player);
                // Returning here keeps node navigation from overriding the chase.
                return;
            }
        }

        if (this.resonanceTarget != null && this.getTarget() == null) {
            this.getNavigation().moveTo(this.resonanceTarget.getX() + 0.5D, this.resonanceTarget.getY(), this.resonanceTarget.getZ() + 0.5D, 1.0D);
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        if (this.resonanceTarget != null) {
            output.putInt("ResonanceX", this.resonanceTarget.getX());
            output.putInt("ResonanceY", this.resonanceTarget.getY());
            output.putInt("ResonanceZ", this.resonanceTarget.getZ());
        }
        if (this.trackedPlayerId != null) {
            output.putString("TrackedPlayer", this.trackedPlayerId.toString());
        }
        output.putLong("TargetExpiryTick", this.targetExpiryTick);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);

        // Integer.MIN_VALUE marks a missing coordinate, and if any of the three is missing the
        // node is cleared.
        int x = input.getIntOr("ResonanceX", Integer.MIN_VALUE);
        int y = input.getIntOr("ResonanceY", Integer.MIN_VALUE);
        int z = input.getIntOr("ResonanceZ", Integer.MIN_VALUE);
        if (x != Integer.MIN_VALUE && y != Integer.MIN_VALUE && z != Integer.MIN_VALUE) {
            this.resonanceTarget = new BlockPos(x, y, z);
        } else {
            this.resonanceTarget = null;
        }

        String storedPlayerId = input.getStringOr("TrackedPlayer", "");
        this.trackedPlayerId = storedPlayerId.isEmpty() ? null : UUID.fromString(storedPlayerId);
        // A missing expiry reads as 0, so a restored node counts as expired at the first refresh
        // and a new search runs.
        this.targetExpiryTick = input.getLongOr("TargetExpiryTick", 0L);
    }

    private void refreshResonanceTarget(ServerLevel serverLevel) {
        long gameTime = serverLevel.getGameTime();

        if (this.resonanceTarget != null) {
            // The node is kept only while unexpired and still reported active. Otherwise it is
            // cleared before a new search, and any node found gets a fresh lifetime.
            if (gameTime <= this.targetExpiryTick && EternalCityResonanceManager.isNodeActive(serverLevel, this.resonanceTarget)) {
                return;
            }
            this.resonanceTarget = null;
        }

        Optional<BlockPos> nearestNode = EternalCityResonanceManager.getNearestActiveNode(serverLevel, this.blockPosition(), RESONANCE_SEARCH_RADIUS);
        nearestNode.ifPresent(pos -> {
            this.resonanceTarget = pos.immutable();
            this.targetExpiryTick = gameTime + TARGET_LIFETIME_TICKS;
        });
    }

    @Nullable
    private ServerPlayer resolveTrackedPlayer(ServerLevel serverLevel) {
        // A valid tracked player takes precedence. Otherwise the nearest player within 20 blocks
        // is used, which may be null.
        if (this.trackedPlayerId != null) {
            Player trackedPlayer = serverLevel.getPlayerByUUID(this.trackedPlayerId);
            // The tracked player counts only while alive, not spectating and within aggro range.
            if (trackedPlayer != null && trackedPlayer.isAlive() && !trackedPlayer.isSpectator()
                    && this.distanceToSqr(trackedPlayer) <= AGGRO_RANGE * AGGRO_RANGE) {
                return (ServerPlayer) trackedPlayer;
            }
        }

        return (ServerPlayer) serverLevel.getNearestPlayer(this, AGGRO_RANGE);
    }

    private boolean shouldAggro(ServerPlayer player) {
        // Needs both the 20-block range and a player position that the manager places inside the
        // eternal city.
        return this.distanceToSqr(player) <= AGGRO_RANGE * AGGRO_RANGE
                && EternalCityResonanceManager.isInEternalCity((ServerLevel) this.level(), player.blockPosition());
    }

    private void engagePlayer(LivingEntity player) {
        this.setAttackTarget(player);
        this.increaseAngerAt(player);
    }
}

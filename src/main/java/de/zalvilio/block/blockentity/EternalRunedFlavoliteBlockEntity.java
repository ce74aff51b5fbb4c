/*
 * Runs on the server on a fixed scan interval. It finds living, non-spectator players near the
 * block and turns the nearest one's distance into a redstone signal. If the block can summon and
 * is inside an Eternal City, it tries a resonance activation for nearby players, nearest first.
 * The ACTIVE block state is on while the signal is above zero or an activation window is running.
 * All timers are absolute game ticks and are saved with the block entity.
 */
package de.zalvilio.block.blockentity;

import de.zalvilio.advancement.DeadlineAdvancementTriggers;
import de.zalvilio.block.RunedFlavoliteBlock;
import de.zalvilio.util.EternalCityResonanceManager;
import de.zalvilio.util.ModBlockEntities;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

public class EternalRunedFlavoliteBlockEntity extends BlockEntity {
    /**
     * A scan runs at most once every 10 game ticks. Between scans the signal and state keep their
     * last values.
     */
    private static final int SCAN_INTERVAL_TICKS = 10;
    private static final int LOCAL_COOLDOWN_TICKS = 60;
    private static final int ACTIVE_TICKS = 50;
    /**
     * This radius is compared squared, so players within 4.5 blocks of the block centre can
     * trigger activation.
     */
    private static final double RESONANCE_TRIGGER_RADIUS = 4.5D;
    private static final double REDSTONE_DETECTION_RADIUS = 15.0D;

    /**
     * These three timers hold absolute game-time ticks, not countdowns, and are compared directly
     * against level.getGameTime().
     */
    private long nextScanTick;
    private long localCooldownUntil;
    private long activeUntil;
    private int redstoneSignal;
    /**
     * True by default, so naturally generated blocks can summon. markPlayerPlaced turns it off for
     * good.
     */
    private boolean summonCapable = true;

    public EternalRunedFlavoliteBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ETERNAL_RUNED_FLAVOLITE, pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, EternalRunedFlavoliteBlockEntity blockEntity) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        blockEntity.tickServer(serverLevel, pos, state);
    }

    private void tickServer(ServerLevel level, BlockPos pos, BlockState state) {
        long gameTime = level.getGameTime();
        if (gameTime < this.nextScanTick) {
            return;
        }

        // The next scan is scheduled before any early exit below, so the interval holds whatever
        // the scan finds.
        this.nextScanTick = gameTime + SCAN_INTERVAL_TICKS;
        // The box is a cube reaching 15 blocks out on each side. Players in its corners are more
        // than 15 blocks away by straight-line distance and give a signal of 0.
        AABB searchBox = new AABB(pos).inflate(REDSTONE_DETECTION_RADIUS);
        List<ServerPlayer> players = level.getEntitiesOfClass(
                ServerPlayer.class,
                searchBox,
                candidate -> candidate.isAlive() && !candidate.isSpectator()
        );
        // Players are sorted nearest first, which lets the activation loop stop at the first one
        // outside the trigger radius.
        players.sort(Comparator.comparingDouble(candidate -> candidate.distanceToSqr(
                pos.getX() + 0.5D,
                pos.getY() + 0.5D,
                pos.getZ() + 0.5D
        )));

        // With no players, the distance is infinite and the signal becomes 0.
        ServerPlayer nearestPlayer = players.isEmpty() ? null : players.getFirst();
        double nearestDistance = nearestPlayer == null
                ? Double.POSITIVE_INFINITY
                : Math.sqrt(nearestPlayer.distanceToSqr(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D));
        int signal = computeRedstoneSignal(nearestDistance);
        updateRedstoneSignal(level, pos, state, signal);

        if (canSummonWarden(level, pos) && gameTime >= this.localCooldownUntil) {
            for (ServerPlayer player : players) {
                // Because the list is sorted, every player after this one is farther away too.
                if (player.distanceToSqr(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D) > RESONANCE_TRIGGER_RADIUS * RESONANCE_TRIGGER_RADIUS) {
                    break;
                }

                EternalCityResonanceManager.ActivationResult result = EternalCityResonanceManager.tryActivateNode(level, pos, player);
                if (!result.triggered()) {
                    continue;
                }

                this.localCooldownUntil = gameTime + LOCAL_COOLDOWN_TICKS;
                // Taking the max keeps a longer active window that is already running.
                this.activeUntil = Math.max(this.activeUntil, gameTime + ACTIVE_TICKS);
                level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 1.0F, 0.7F);
                DeadlineAdvancementTriggers.triggerEvent(player, "resonance_protocol");
                if (result.spawnedWarden()) {
                    DeadlineAdvancementTriggers.triggerEvent(player, "warden_attention");
                }

                this.setChanged();
                // A scan activates the node at most once, for the nearest player whose attempt
                // triggers.
                break;
            }
        }

        // The block stays ACTIVE while any player gives a signal, or for 50 ticks after an
        // activation even with no one nearby.
        boolean shouldBeActive = signal > 0 || gameTime < this.activeUntil;
        if (state.getValue(RunedFlavoliteBlock.ACTIVE) != shouldBeActive) {
            setActiveState(level, pos, state, shouldBeActive);
        }
    }

    private static void setActiveState(ServerLevel level, BlockPos pos, BlockState state, boolean active) {
        // This guard makes the method safe to call on its own. The block is only written when
        // ACTIVE actually changes.
        if (state.getValue(RunedFlavoliteBlock.ACTIVE) == active) {
            return;
        }

        BlockState updated = state.setValue(RunedFlavoliteBlock.ACTIVE, active);
        level.setBlock(pos, updated, Block.UPDATE_ALL);
    }

    public int getRedstoneSignal() {
        return this.redstoneSignal;
    }

    /**
     * The call is idempotent, and only the first one marks the block entity dirty.
     */
    public void markPlayerPlaced() {
        if (!this.summonCapable) {
            return;
        }

        this.summonCapable = false;
        this.setChanged();
    }

    private boolean canSummonWarden(ServerLevel level, BlockPos pos) {
        return this.summonCapable && EternalCityResonanceManager.isInEternalCity(level, pos);
    }

    /**
     * The signal is 15 minus the floored distance, with a floor of 1 inside range. For example,
     * 0.5 blocks gives 15, 3.7 gives 12, 14.2 gives 1, exactly 15.0 gives 1, and anything beyond
     * 15 or infinite gives 0.
     */
    private static int computeRedstoneSignal(double nearestDistance) {
        if (!Double.isFinite(nearestDistance) || nearestDistance > REDSTONE_DETECTION_RADIUS) {
            return 0;
        }

        return Math.max(1, 15 - (int) Math.floor(nearestDistance));
    }

    private void updateRedstoneSignal(ServerLevel level, BlockPos pos, BlockState state, int signal) {
        // Neighbours are notified only when the value changes, which avoids a block update on
        // every scan.
        if (this.redstoneSignal == signal) {
            return;
        }

        this.redstoneSignal = signal;
        this.setChanged();
        // Both direct neighbours and comparator-style output readers are notified, so they re-read
        // the new signal.
        level.updateNeighborsAt(pos, state.getBlock());
        level.updateNeighbourForOutputSignal(pos, state.getBlock());
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Missing keys give zero timers, which means scan at once with no cooldown, and summoning
        // stays allowed by default.
        this.nextScanTick = input.getLongOr("NextScanTick", 0L);
        this.localCooldownUntil = input.getLongOr("LocalCooldownUntil", 0L);
        this.activeUntil = input.getLongOr("ActiveUntil", 0L);
        this.redstoneSignal = input.getIntOr("RedstoneSignal", 0);
        this.summonCapable = input.getBooleanOr("SummonCapable", true);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // These key names must match the ones read in loadAdditional.
        output.putLong("NextScanTick", this.nextScanTick);
        output.putLong("LocalCooldownUntil", this.localCooldownUntil);
        output.putLong("ActiveUntil", this.activeUntil);
        output.putInt("RedstoneSignal", this.redstoneSignal);
        output.putBoolean("SummonCapable", this.summonCapable);
    }
}

// Stand-in for Minecraft's Level: block states kept in a map (air where none is set), block
// entities, and the ticks and sounds asked for, kept so that their results can be read back.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

public abstract class Level implements LevelAccessor {
    public record ScheduledTick(BlockPos pos, Object type, int delay) {}

    public record PlayedSound(BlockPos pos, SoundEvent sound, SoundSource source) {}

    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    public final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    public final List<PlayedSound> playedSounds = new ArrayList<>();
    protected final RandomSource random = RandomSource.create(0L);
    private int updateDepth;

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos().immutable(), blockEntity);
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    /**
     * Stores the state, makes the block entity of an entity block, calls onPlace, and unless the
     * flags say the shape is known, lets each neighbour update its shape (a neighbour that can no
     * longer stand becomes what its updateShape returns, air for a plant without support).
     */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos.getY())) return false;
        BlockPos key = pos.immutable();
        BlockState old = getBlockState(key);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(key); else blocks.put(key, state);
        if (old.getBlock() != state.getBlock()) {
            blockEntities.remove(key);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity created = entityBlock.newBlockEntity(key, state);
                if (created != null) setBlockEntity(created);
            }
        }
        state.onPlace(this, key, old, false);
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && updateDepth < 512) {
            updateDepth++;
            try {
                for (Direction direction : Direction.values()) {
                    BlockPos neighbourPos = key.relative(direction);
                    BlockState neighbour = getBlockState(neighbourPos);
                    if (neighbour.isAir()) continue;
                    BlockState updated = neighbour.updateShape(this, this, neighbourPos, direction.getOpposite(), key, state, random);
                    if (updated != neighbour) setBlock(neighbourPos, updated, flags & ~Block.UPDATE_NEIGHBORS);
                }
            } finally {
                updateDepth--;
            }
        }
        return true;
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL);
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return !getBlockState(pos).isAir() && removeBlock(pos, false);
    }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos.immutable(), block, delay));
    }

    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
        scheduledTicks.add(new ScheduledTick(pos.immutable(), fluid, delay));
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    @Override
    public void playSound(Entity entity, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(new PlayedSound(pos.immutable(), sound, source));
    }

    public void playSound(Entity entity, BlockPos pos, SoundEvent sound, SoundSource source) {
        playSound(entity, pos, sound, source, 1.0F, 1.0F);
    }

    @Override
    public void levelEvent(Entity entity, int type, BlockPos pos, int data) {
    }

    public long getGameTime() {
        return 0L;
    }
}

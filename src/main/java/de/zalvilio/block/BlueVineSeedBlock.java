/*
 * Grows a blue vine seed in two phases. A passing random tick and bone meal both call advance,
 * which raises AGE by one up to 3; a call made at age 3 goes on to growAdult. growAdult takes a
 * WorldGenLevel, which the ServerLevel from advance also is. It measures the free column above the
 * seed and then writes stem segments, the lantern and fur with UPDATE_KNOWN_SHAPE, so the blocks
 * being placed trigger no shape updates in their neighbours.
 */
package de.zalvilio.block;

import com.mojang.serialization.MapCodec;

import de.zalvilio.util.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Blue vine seed on end mycelium or end moss. AGE counts 0 to 3 (random tick 1 in 4, or bone
 * meal); at age 3 it grows the adult vine: a stem 2 to 4 blocks tall, a lantern on top and fur on
 * the lantern's free sides and top.
 */
public class BlueVineSeedBlock extends VegetationBlock implements BonemealableBlock {
    /**
     * Built by simpleCodec from the one-argument constructor and returned by codec(), which
     * VegetationBlock requires.
     */
    public static final MapCodec<BlueVineSeedBlock> CODEC = simpleCodec(BlueVineSeedBlock::new);
    public static final IntegerProperty AGE = BlockStateProperties.AGE_3;
    /**
     * An 8 by 8 footprint centred in the cell, 14 pixels tall.
     */
    private static final VoxelShape SHAPE = Block.box(4.0, 0.0, 4.0, 12.0, 14.0, 12.0);

    public BlueVineSeedBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.defaultBlockState().setValue(AGE, 0));
    }

    @Override
    public MapCodec<BlueVineSeedBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        return state.is(ModBlocks.END_MYCELIUM) || state.is(ModBlocks.END_MOSS);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // At 1 in 4, a fresh seed needs four successful ticks: three to raise AGE from 0 to 3 and
        // one more to call growAdult.
        if (random.nextInt(4) == 0) {
            this.advance(level, random, pos, state);
        }
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
        // Always accepted, even at age 3 with no room above. growAdult then returns false and the
        // seed keeps its state.
        return true;
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
        return true;
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        this.advance(level, random, pos, state);
    }

    private void advance(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        int age = state.getValue(AGE);
        if (age < 3) {
            // UPDATE_CLIENTS sends the new age to clients without notifying neighbours.
            level.setBlock(pos, state.setValue(AGE, age + 1), Block.UPDATE_CLIENTS);
        } else {
            // On success the first loop in growAdult overwrites the seed's own cell with the
            // BOTTOM segment, so the seed is gone.
            this.growAdult(level, random, pos);
        }
    }

    /**
     * Returns false, placing nothing, when there is no room for the shortest vine (stem of 2 and
     * lantern).
     */
    public boolean growAdult(WorldGenLevel level, RandomSource random, BlockPos pos) {
        // The target stem height, 2, 3 or 4.
        int wanted = 2 + random.nextInt(3);
        // height counts the seed cell plus the empty cells directly above it, stopping at wanted +
        // 1 so that there is a cell for the lantern. For example, with wanted 3, two empty cells
        // above and a solid third, height stops at 3.
        int height = 0;
        // The seed's own cell counts as free.
        while (height < wanted + 1 && (height == 0 || level.isEmptyBlock(pos.above(height)))) {
            height++;
        }
        // The top free cell is kept for the lantern. With height 3, the stem fills pos and
        // pos.above(1), and the lantern goes to pos.above(2).
        int stem = height - 1;
        // Fewer than two free cells above the seed gives height 2 or less, which is too short for
        // a stem of 2 plus a lantern.
        if (stem < 2) {
            return false;
        }
        for (int i = 0; i < stem; i++) {
            // With a stem of 2 the pieces are BOTTOM then TOP, with no MIDDLE. With 4 they are
            // BOTTOM, MIDDLE, MIDDLE, TOP.
            PlantTripleShape shape = i == 0 ? PlantTripleShape.BOTTOM : i == stem - 1 ? PlantTripleShape.TOP : PlantTripleShape.MIDDLE;
            level.setBlock(pos.above(i), ModBlocks.BLUE_VINE.defaultBlockState().setValue(BlueVineBlock.SHAPE, shape), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        }
        BlockPos lantern = pos.above(stem);
        level.setBlock(lantern, ModBlocks.BLUE_VINE_LANTERN.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        // Of the six directions, DOWN is skipped because the stem lies there, and UP puts fur on
        // top. Each fur block faces away from the lantern, and only empty cells are filled.
        for (Direction direction : Direction.values()) {
            BlockPos furPos = lantern.relative(direction);
            if (direction != Direction.DOWN && level.isEmptyBlock(furPos)) {
                level.setBlock(furPos, ModBlocks.BLUE_VINE_FUR.defaultBlockState().setValue(FurBlock.FACING, direction), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            }
        }
        return true;
    }
}

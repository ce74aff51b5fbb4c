package de.zalvilio.block;

import com.mojang.serialization.MapCodec;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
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
 * A sapling that grows into a world-generation feature instead of a vanilla tree.
 * <p>
 * growFloor is the floor the sapling grows on; featureFloor is the floor test of the tree it
 * grows into. The sapling may stand on either. Growing on a floor the tree would refuse, the floor
 * is first turned into defaultFloor; if the tree still cannot be placed, sapling and floor are put
 * back. Like a vanilla sapling it takes two steps (STAGE 0, then 1), advanced by a random tick with
 * a 1 in 7 chance or by bone meal with a 45% chance.
 */
public class FeatureTreeSaplingBlock extends VegetationBlock implements BonemealableBlock {
    public static final IntegerProperty STAGE = BlockStateProperties.STAGE;
    private static final VoxelShape SHAPE = Block.box(2.0, 0.0, 2.0, 14.0, 12.0, 14.0);

    private final Predicate<BlockState> growFloor;
    private final Predicate<BlockState> featureFloor;
    private final Supplier<BlockState> defaultFloor;
    private final TreePlacer placer;

    /**
     * Places the tree at the sapling position and says whether it was placed.
     */
    @FunctionalInterface
    public interface TreePlacer {
        boolean place(ServerLevel level, BlockPos pos, BlockState state, RandomSource random);
    }

    public FeatureTreeSaplingBlock(BlockBehaviour.Properties properties, Predicate<BlockState> growFloor,
                                   Predicate<BlockState> featureFloor, Supplier<BlockState> defaultFloor, TreePlacer placer) {
        super(properties);
        this.growFloor = growFloor;
        this.featureFloor = featureFloor;
        this.defaultFloor = defaultFloor;
        this.placer = placer;
        this.registerDefaultState(this.defaultBlockState().setValue(STAGE, 0));
    }

    @Override
    public MapCodec<FeatureTreeSaplingBlock> codec() {
        return MapCodec.unit(this);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(STAGE);
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        return this.growFloor.test(state) || this.featureFloor.test(state);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (random.nextInt(7) == 0) {
            this.advanceTree(level, pos, state, random);
        }
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
        return this.growFloor.test(level.getBlockState(pos.below()));
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
        return random.nextFloat() < 0.45F;
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        this.advanceTree(level, pos, state, random);
    }

    /**
     * The first step only marks the sapling; the second grows the tree.
     */
    public void advanceTree(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        if (state.getValue(STAGE) == 0) {
            level.setBlock(pos, state.cycle(STAGE), Block.UPDATE_INVISIBLE);
        } else {
            this.growTree(level, pos, state, random);
        }
    }

    /**
     * Returns true when the tree was placed. Nothing happens unless the floor passes growFloor.
     */
    public boolean growTree(ServerLevel level, BlockPos pos, BlockState state, RandomSource random) {
        BlockPos floorPos = pos.below();
        BlockState floor = level.getBlockState(floorPos);
        if (!this.growFloor.test(floor)) {
            return false;
        }
        if (!this.featureFloor.test(floor)) {
            level.setBlock(floorPos, this.defaultFloor.get(), Block.UPDATE_INVISIBLE);
        }
        // The sapling makes room for the trunk; flag 4 changes the block without neighbour
        // updates, so the plants around it are not re-checked halfway.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_INVISIBLE | Block.UPDATE_KNOWN_SHAPE);
        if (this.placer.place(level, pos, state, random)) {
            return true;
        }
        level.setBlock(floorPos, floor, Block.UPDATE_INVISIBLE | Block.UPDATE_KNOWN_SHAPE);
        level.setBlock(pos, state, Block.UPDATE_INVISIBLE | Block.UPDATE_KNOWN_SHAPE);
        return false;
    }
}

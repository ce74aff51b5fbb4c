/*
 * An underwater seed block that sits in a water source on end stone or end moss. It ages through
 * four stages on random ticks or bone meal, and at full age rebuilds itself into a lotus plant: a
 * column of stem pieces up through the water, an optional 3x3 leaf beside the surface piece, and a
 * flower on top. canSurvive is the single placement and survival rule, and updateShape turns a
 * failing seed into water or air. randomTick and performBonemeal share the same age-then-grow
 * step, and grow only builds when canGrow finds a lotus-free water column with two empty cells
 * above it.
 */
package de.zalvilio.block;

import de.zalvilio.util.ModBlocks;
import de.zalvilio.worldgen.EndLotusPlacement;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class EndLotusSeedBlock extends BushBlock implements SimpleWaterloggedBlock, BonemealableBlock {

    /**
     * AGE runs 0 to 3: a seed placed at 0 needs three ticks to reach 3, and the fourth tick calls
     * grow instead of incrementing.
     */
    public static final IntegerProperty AGE = BlockStateProperties.AGE_3;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    private static final VoxelShape SHAPE = PlantVoxelShapes.SEAGRASS;


    public EndLotusSeedBlock(Properties properties) {
        super(properties);
        // Waterlogged by default, because canSurvive rejects any state where WATERLOGGED is false.
        this.registerDefaultState(this.defaultBlockState()
                .setValue(AGE, 0)
                .setValue(WATERLOGGED, true));
    }

    @Override
    protected boolean mayPlaceOn(BlockState pState, BlockGetter pLevel, BlockPos pPos) {
        return pState.is(Blocks.END_STONE) || pState.is(ModBlocks.END_MOSS);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> pBuilder) {
        pBuilder.add(AGE, WATERLOGGED);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {

        FluidState fluidstate = context.getLevel().getFluidState(context.getClickedPos());

        // Placement needs a water source at the clicked cell; for flowing water or air, returning
        // null cancels the placement.
        if (!(fluidstate.getType() == Fluids.WATER && fluidstate.isSource()))
            return null;

        BlockState blockstate = this.defaultBlockState()
                .setValue(WATERLOGGED, true);

        return blockstate.canSurvive(context.getLevel(), context.getClickedPos()) ?
                blockstate : null;
    }

    @Override
    public FluidState getFluidState(BlockState pState) {
        // Reports a water source while waterlogged, so the block keeps the water it occupies.
        return pState.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) :
                Fluids.EMPTY.defaultFluidState();
    }

    @Override
    public VoxelShape getShape(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        return SHAPE;
    }

    @Override
    public boolean canSurvive(BlockState pState, LevelReader pLevel, BlockPos pPos) {
        FluidState fluidstate = pLevel.getFluidState(pPos);
        // All three must hold: the state is waterlogged, the cell holds source water, and the
        // block below is end stone or end moss.
        return pState.getValue(WATERLOGGED) &&
                fluidstate.getType() == Fluids.WATER && fluidstate.isSource() &&
                this.mayPlaceOn(pLevel.getBlockState(pPos.below()), pLevel, pPos.below());
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader levelReader, ScheduledTickAccess scheduledTickAccess, BlockPos pos, Direction directionToNeighbour, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        // A seed that can no longer survive is replaced by plain water if the cell still holds
        // water, otherwise by air.
        return state.canSurvive(levelReader, pos) ?
                super.updateShape(state, levelReader, scheduledTickAccess, pos, directionToNeighbour, neighbourPos, neighbourState, random) :
                replacementForInvalidState(levelReader, pos);
    }

    @Override
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {

        int i = state.getValue(AGE);

        if (i < 3) {
            level.setBlock(pos, state.setValue(AGE, i + 1), Block.UPDATE_CLIENTS);
        } else {
            this.grow(level, random, pos);
        }
    }

    public void grow(WorldGenLevel levelReader, RandomSource rand, BlockPos pPos) {

        // The ground is checked again here because grow takes a WorldGenLevel and does not pass
        // through canSurvive.
        if (canGrow(levelReader, pPos) && mayPlaceOn(levelReader.getBlockState(pPos.below()), levelReader, pPos.below())) {

            BlockState flower1 = ModBlocks.END_LOTUS_STEM.defaultBlockState().setValue(EndLotusStemBlock.LEAF, true);
            // flower2 is the waterlogged BOTTOM stem that takes the seed's own cell.
            BlockState flower2 = ModBlocks.END_LOTUS_STEM.defaultBlockState().setValue(EndLotusStemBlock.SHAPE, PlantTripleShape.BOTTOM).setValue(EndLotusStemBlock.WATERLOGGED, true);

            BlockState stem = ModBlocks.END_LOTUS_STEM.defaultBlockState();

            BlockState flower = ModBlocks.END_LOTUS_FLOWER.defaultBlockState();
            levelReader.setBlock(pPos, flower2, Block.UPDATE_CLIENTS);
            BlockPos blockpos = pPos.above();
            // Fills each source cell above the seed with a waterlogged stem. The loop stops at the
            // first non-source cell, so blockpos ends one above the water surface.
            while (levelReader.getFluidState(blockpos).isSource()) {

                levelReader.setBlock(blockpos, stem.setValue(EndLotusStemBlock.WATERLOGGED, true), Block.UPDATE_CLIENTS);
                blockpos = blockpos.above();
            }
            // minus is 0 with half chance and 1 or -1 with a quarter chance each. A 0 makes the
            // surface piece TOP, and anything else makes it MIDDLE.
            int minus = rand.nextBoolean() ? 0 : rand.nextBoolean() ? 1 : -1;
            PlantTripleShape shape = minus == 0 ? PlantTripleShape.TOP : PlantTripleShape.MIDDLE;

            Direction direction = Direction.Plane.HORIZONTAL.getRandomDirection(rand);

            // The leaf footprint is centred one cell beside the surface piece, in a random
            // horizontal direction.
            BlockPos leafPos = blockpos.relative(direction);

            if (hasLeafSpace(levelReader, leafPos)) {

                generateLeaf(levelReader, leafPos);

                levelReader.setBlock(blockpos, flower1.setValue(EndLotusStemBlock.FACING, direction).setValue(EndLotusStemBlock.SHAPE, shape), Block.UPDATE_CLIENTS);

            } else {
                levelReader.setBlock(blockpos, stem.setValue(EndLotusStemBlock.SHAPE, shape), Block.UPDATE_CLIENTS);
            }

            blockpos = blockpos.above();

            // Runs only when minus is 1: it places one extra stem above the surface piece. If that
            // cell is occupied, it steps back down, puts the flower there and forces the stem
            // below to TOP.
            for (int i = 1; i <= minus; ++i) {
                if (!levelReader.isEmptyBlock(blockpos)) {
                    blockpos = blockpos.below();
                    levelReader.setBlock(blockpos, flower, Block.UPDATE_CLIENTS);
                    BlockPos belowPos = blockpos.below();
                    if (levelReader.getBlockState(belowPos).is(ModBlocks.END_LOTUS_STEM))
                        levelReader.setBlock(belowPos, levelReader.getBlockState(belowPos).setValue(EndLotusStemBlock.SHAPE, PlantTripleShape.TOP), Block.UPDATE_CLIENTS);
                    return;
                }

                levelReader.setBlock(blockpos, stem, Block.UPDATE_CLIENTS);
                blockpos = blockpos.above();
            }

            // With minus -1 the flower drops back onto the surface cell and overwrites the piece
            // placed there. With minus 0 it drops only if the cell above the surface is occupied.
            if (!levelReader.isEmptyBlock(blockpos) || minus < 0) {
                blockpos = blockpos.below();
            }
            levelReader.setBlock(blockpos, flower, Block.UPDATE_CLIENTS);
            BlockPos stemPos = blockpos.below();
            BlockState targetState = levelReader.getBlockState(stemPos);
            // If the cell under the flower is not a stem, a fresh stem is used, waterlogged when
            // the cell north of it holds any fluid.
            if (!targetState.is(ModBlocks.END_LOTUS_STEM)) {
                targetState = ModBlocks.END_LOTUS_STEM.defaultBlockState();
                if (!levelReader.getFluidState(stemPos.north()).isEmpty())
                    targetState = targetState.setValue(EndLotusStemBlock.WATERLOGGED, true);
            }
            // Marks the stem as leaf-bearing, facing the chosen direction, when a leaf block lies
            // beside it that way.
            if (levelReader.getBlockState(stemPos.relative(direction)).is(ModBlocks.END_LOTUS_LEAF))
                targetState = targetState.setValue(EndLotusStemBlock.LEAF, true).setValue(EndLotusStemBlock.FACING, direction);

            // The piece directly under the flower always ends with the TOP shape.
            levelReader.setBlock(stemPos, targetState.setValue(EndLotusStemBlock.SHAPE, PlantTripleShape.TOP), Block.UPDATE_CLIENTS);
        }
    }

    private void generateLeaf(WorldGenLevel levelReader, BlockPos leafPos) {
        EndLotusPlacement.placeLeafFootprint(levelReader, leafPos);
    }

    /**
     * True only if the leaf footprint is writable, no lotus piece sits in the 3x3 area or the
     * layer under it (apart from the open stem top of this plant's column), and all 9 cells are
     * empty with water beneath. Eight of nine is not enough.
     */
    private boolean hasLeafSpace(WorldGenLevel levelReader, BlockPos leafPos) {

        if (!EndLotusPlacement.canWriteLeafFootprint(levelReader, leafPos)) {
            return false;
        }

        int i = 0;

        for(int x = -1; x <= 1; ++x) {
            for(int z = -1; z <= 1; ++z) {

                BlockPos checkPos = leafPos.offset(x, 0, z);
                if (containsLotusStructure(levelReader.getBlockState(checkPos))) {
                    return false;
                }
                BlockState belowState = levelReader.getBlockState(checkPos.below());
                if (!(levelReader.isEmptyBlock(checkPos) && belowState.is(ModBlocks.END_LOTUS_STEM)) && containsLotusStructure(belowState))
                    return false;

                if (levelReader.isEmptyBlock(checkPos)) {
                    // A cell counts only when it is air and the cell beneath holds water, source
                    // or flowing.
                    if (!levelReader.getFluidState(checkPos.below()).isEmpty() && levelReader.getFluidState(checkPos.below()).getType() == Fluids.WATER) {
                        ++i;
                    }
                }
            }
        }

        return i == 9;
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader levelReader, BlockPos pos, BlockState blockState) {
        // Bone meal is accepted while the seed is still aging. At age 3 it is accepted only when
        // canGrow holds, so a blocked full-grown seed refuses it.
        return blockState.getValue(AGE) < 3 || this.canGrow(levelReader, pos);
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
        // Each application succeeds: it either adds one age step or calls grow.
        return true;
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource rand, BlockPos pos, BlockState state) {

        int i = state.getValue(AGE);

        if (i < 3) {
            level.setBlock(pos, state.setValue(AGE, i + 1), Block.UPDATE_CLIENTS);
        } else {
            this.grow(level, rand, pos);
        }
    }

    private boolean canGrow(LevelReader levelReader, BlockPos pPos) {

        BlockPos tempPos = pPos.above();

        // Walks up through source fluid of any type and fails on the first lotus piece found. The
        // seed's own cell is not checked, because the walk starts one above it.
        while (levelReader.getFluidState(tempPos).isSource()) {

            if (containsLotusStructure(levelReader.getBlockState(tempPos)))
                return false;

            tempPos = tempPos.above();

        }
        // The first cell above the fluid and the cell over it must both be empty, which leaves
        // room for the surface piece and the cell above it.
        return levelReader.isEmptyBlock(tempPos) && levelReader.isEmptyBlock(tempPos.above());
    }

    private boolean containsLotusStructure(BlockState blockState) {
        return blockState.is(ModBlocks.END_LOTUS_STEM) || blockState.is(ModBlocks.END_LOTUS_FLOWER) || blockState.is(ModBlocks.END_LOTUS_LEAF) || blockState.is(ModBlocks.END_LOTUS_SEED);
    }

    private static BlockState replacementForInvalidState(LevelReader reader, BlockPos currentPos) {
        return reader.getFluidState(currentPos).getType() == Fluids.WATER ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

}

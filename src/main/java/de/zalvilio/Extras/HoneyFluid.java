package de.zalvilio.Extras;

import de.zalvilio.util.ModBlocks;
import de.zalvilio.util.ModFluids;
import de.zalvilio.util.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

/**
 * Liquid honey, a source and a flowing form like water. Honey is thick: it spreads slowly
 * (TICK_DELAY), loses DROP_OFF levels a block so it runs only three blocks from a source, looks
 * only SLOPE_FIND_DISTANCE blocks ahead for a drop, and two sources never make a new one. Nothing
 * replaces it, and a block it flows into breaks with its drops.
 * <p>
 * Nothing here is read while the fluid is constructed: ModBlocks reads ModFluids while it
 * initializes, so the block, the bucket and the two fluid forms are looked up only when asked for.
 */
public abstract class HoneyFluid extends FlowingFluid {
    private static final int TICK_DELAY = 30;
    private static final int DROP_OFF = 2;
    private static final int SLOPE_FIND_DISTANCE = 2;
    private static final float EXPLOSION_RESISTANCE = 100.0F;

    @Override
    public Fluid getFlowing() {
        return ModFluids.HONEY_FLUID_FLOWING;
    }

    @Override
    public Fluid getSource() {
        return ModFluids.HONEY_FLUID_STILL;
    }

    @Override
    public boolean isSame(Fluid fluid) {
        return fluid == getSource() || fluid == getFlowing();
    }

    @Override
    public Item getBucket() {
        return ModItems.HONEY_BUCKET;
    }

    @Override
    protected BlockState createLegacyBlock(FluidState state) {
        return ModBlocks.HONEY_FLUID_BLOCK.defaultBlockState().setValue(LiquidBlock.LEVEL, getLegacyLevel(state));
    }

    @Override
    protected boolean canConvertToSource(ServerLevel level) {
        return false;
    }

    @Override
    protected void beforeDestroyingBlock(LevelAccessor level, BlockPos pos, BlockState state) {
        level.destroyBlock(pos, true);
    }

    @Override
    protected int getSlopeFindDistance(LevelReader level) {
        return SLOPE_FIND_DISTANCE;
    }

    @Override
    protected boolean canBeReplacedWith(FluidState state, BlockGetter level, BlockPos pos, Fluid fluid, Direction direction) {
        return false;
    }

    @Override
    protected float getExplosionResistance() {
        return EXPLOSION_RESISTANCE;
    }

    @Override
    protected int getDropOff(LevelReader level) {
        return DROP_OFF;
    }

    @Override
    public int getTickDelay(LevelReader level) {
        return TICK_DELAY;
    }

    /**
     * Still honey, the form a bucket takes up and places.
     */
    public static class Source extends HoneyFluid {
        public Source() {
        }

        @Override
        public boolean isSource(FluidState state) {
            return true;
        }

        @Override
        public int getAmount(FluidState state) {
            return 8;
        }
    }

    /**
     * Flowing honey, spreading from a source.
     */
    public static class Flowing extends HoneyFluid {
        public Flowing() {
        }

        @Override
        protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
            super.createFluidStateDefinition(builder);
            builder.add(LEVEL);
        }

        @Override
        public boolean isSource(FluidState state) {
            return false;
        }

        @Override
        public int getAmount(FluidState state) {
            return state.getValue(LEVEL);
        }
    }
}

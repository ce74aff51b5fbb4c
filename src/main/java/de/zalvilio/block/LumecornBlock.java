/*
 * Implements a segmented lumecorn stalk whose single SHAPE property drives its light level,
 * hitbox, survival rule and drops. Base shapes must stand on End moss or end stone. LIGHT_TOP
 * needs lumecorn beneath it, and every other shape needs lumecorn both below and above, so a
 * segment fails canSurvive once the segment it rests on is gone. Bottom and middle segments yield
 * seeds, and light segments may yield a rod.
 */
package de.zalvilio.block;

import de.zalvilio.util.ModBlocks;
import de.zalvilio.util.ModItems;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class LumecornBlock extends Block {
    /**
     * Serialized as "shape" in the block state, and every LumecornShape constant is a valid value.
     */
    public static final EnumProperty<LumecornShape> SHAPE = EnumProperty.create("shape", LumecornShape.class);
    private static final VoxelShape SHAPE_BOTTOM = Block.box(6, 0, 6, 10, 16, 10);
    private static final VoxelShape SHAPE_TOP = Block.box(6, 0, 6, 10, 8, 10);
    /**
     * A single generator shared by all lumecorn blocks for drop rolls, created independently of
     * any level's random source.
     */
    private static final RandomSource DEADLINE_RANDOM = RandomSource.create();

    public LumecornBlock(BlockBehaviour.Properties settings) {
        // Light is read per state from the enum: LIGHT_TOP emits 15, LIGHT_BOTTOM 12, and MIDDLE
        // or either BOTTOM shape 0.
        super(settings.lightLevel(state -> state.getValue(SHAPE).getLight()));
        // New blocks start as BOTTOM_SMALL, a shape that only needs terrain underneath.
        this.registerDefaultState(this.defaultBlockState().setValue(SHAPE, LumecornShape.BOTTOM_SMALL));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(SHAPE);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // Only LIGHT_TOP uses the half-height box (y 0 to 8 of 16). Every other shape fills the
        // full height of a centred 4-by-4 pixel column, so stacked segments line up.
        return state.getValue(SHAPE) == LumecornShape.LIGHT_TOP ? SHAPE_TOP : SHAPE_BOTTOM;
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        LumecornShape shape = state.getValue(SHAPE);
        if (shape == LumecornShape.BOTTOM_BIG || shape == LumecornShape.BOTTOM_SMALL) {
            return isTerrain(level.getBlockState(pos.below()));
        }
        if (shape == LumecornShape.LIGHT_TOP) {
            return level.getBlockState(pos.below()).is(this);
        }
        // Reached for LIGHT_BOTTOM, LIGHT_MIDDLE, LIGHT_TOP_MIDDLE and MIDDLE, which sit inside
        // the stalk.
        return level.getBlockState(pos.below()).is(this) && level.getBlockState(pos.above()).is(this);
    }

    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder builder) {
        LumecornShape shape = state.getValue(SHAPE);
        // Stalk segments drop 1 + nextInt(2) seeds, which is one or two with even odds.
        if (shape == LumecornShape.BOTTOM_BIG || shape == LumecornShape.BOTTOM_SMALL || shape == LumecornShape.MIDDLE) {
            return Collections.singletonList(new ItemStack(ModBlocks.LUMECORN_SEED, 1 + DEADLINE_RANDOM.nextInt(2)));
        }
        // The four LIGHT_* shapes drop a single rod on a coin flip and otherwise nothing.
        return DEADLINE_RANDOM.nextBoolean() ? Collections.singletonList(new ItemStack(ModItems.LUMECORN_ROD)) : Collections.emptyList();
    }

    /**
     * Valid ground for the two bottom shapes is End moss or vanilla end stone.
     */
    private static boolean isTerrain(BlockState state) {
        return state.is(ModBlocks.END_MOSS) || state.is(Blocks.END_STONE);
    }

    /**
     * Each constant pairs its serialized state name with a light level in the 0 to 15 range.
     */
    public enum LumecornShape implements StringRepresentable {
        LIGHT_BOTTOM("light_bottom", 12),
        LIGHT_MIDDLE("light_middle", 14),
        LIGHT_TOP_MIDDLE("light_top_middle", 15),
        LIGHT_TOP("light_top", 15),
        MIDDLE("middle", 0),
        BOTTOM_BIG("bottom_big", 0),
        BOTTOM_SMALL("bottom_small", 0);

        private final String name;
        private final int light;

        LumecornShape(String name, int light) {
            this.name = name;
            this.light = light;
        }

        public int getLight() {
            return this.light;
        }

        @Override
        public String getSerializedName() {
            return this.name;
        }
    }
}

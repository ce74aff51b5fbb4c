/*
 * Flower cap of the end lotus that stands only on an END_LOTUS_STEM block, uses separate outline
 * and collision shapes, and gives END_LOTUS_SEED items both as drops and on pick-block.
 */
package de.zalvilio.block;

import de.zalvilio.util.ModBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class EndLotusFlowerBlock extends BushBlock {
    private static final VoxelShape OUTLINE_SHAPE = PlantVoxelShapes.LOTUS_FLOWER_OUTLINE;
    private static final VoxelShape COLLISION_SHAPE = PlantVoxelShapes.LOTUS_FLOWER_COLLISION;

    public EndLotusFlowerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        return state.is(ModBlocks.END_LOTUS_STEM);
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Survival reuses the placement rule on the block directly below, so once the stem is gone
        // the flower can no longer stay.
        return mayPlaceOn(level.getBlockState(pos.below()), level, pos.below());
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return OUTLINE_SHAPE;
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Collision uses its own shape, independent of the outline used for selection.
        return COLLISION_SHAPE;
    }

    @Override
    protected List<ItemStack> getDrops(BlockState state, LootParams.Builder builder) {
        // Drops are computed here from the level's random instead of a loot table: nextInt(2)
        // yields 0 or 1, so one or two seeds drop.
        int count = 1 + builder.getLevel().getRandom().nextInt(2);
        return List.of(new ItemStack(ModBlocks.END_LOTUS_SEED, count));
    }

    @Override
    protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
        // Pick-block gives a seed rather than the flower itself.
        return new ItemStack(ModBlocks.END_LOTUS_SEED);
    }
}

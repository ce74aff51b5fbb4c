/*
 * The body segment of the gloam vine, hanging downward with the same inset shape, which points
 * back to its head block for growth and bone meal.
 */
package de.zalvilio.block;

import com.mojang.serialization.MapCodec;

import de.zalvilio.util.ModBlocks;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.GrowingPlantBodyBlock;
import net.minecraft.world.level.block.GrowingPlantHeadBlock;
import net.minecraft.world.phys.shapes.VoxelShape;

public class HangingGloamVinesPlantBlock extends GrowingPlantBodyBlock {
    public static final MapCodec<HangingGloamVinesPlantBlock> CODEC = simpleCodec(HangingGloamVinesPlantBlock::new);
    protected static final VoxelShape SHAPE = box(1.0, 0.0, 1.0, 15.0, 16.0, 15.0);

    public HangingGloamVinesPlantBlock(Properties properties) {
        super(properties, Direction.DOWN, SHAPE, false);
    }

    @Override
    public MapCodec<HangingGloamVinesPlantBlock> codec() {
        return CODEC;
    }

    protected GrowingPlantHeadBlock getHeadBlock() {
        // The cast throws ClassCastException if the registered block is not a
        // GrowingPlantHeadBlock.
        return (GrowingPlantHeadBlock) ModBlocks.HANGING_GLOAM_VINES;
    }
}

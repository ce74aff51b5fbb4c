// Stand-in for Minecraft's BucketItem: a bucket of one fluid that pours it into the world.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;

public class BucketItem extends Item {
    private final Fluid content;

    public BucketItem(Fluid content, Item.Properties properties) {
        super(properties);
        this.content = content;
    }

    /**
     * Pours the fluid at pos: the place must be air or replaceable; the fluid's source block is set
     * there. An empty bucket pours nothing.
     */
    public boolean emptyContents(LivingEntity user, Level level, BlockPos pos, BlockHitResult hitResult) {
        if (content == Fluids.EMPTY) return false;
        if (!level.getBlockState(pos).isAir() && !level.getBlockState(pos).canBeReplaced()) return false;
        return level.setBlock(pos, content.defaultFluidState().createLegacyBlock(), Block.UPDATE_ALL);
    }

    /** A bucket with a mob in it releases the mob here; a plain bucket does nothing. */
    public void checkExtraContent(LivingEntity user, Level level, ItemStack stack, BlockPos pos) {
    }
}

// Stand-in for Minecraft's BucketItem: a bucket of one fluid that pours it into the world.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BucketPickup;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class BucketItem extends Item {
    private final Fluid content;

    public BucketItem(Fluid content, Item.Properties properties) {
        super(properties);
        this.content = content;
    }

    /**
     * A full bucket pours its fluid in front of the face of the block the player looks at (none
     * looked at: nothing happens), and
     * what else it holds comes out there; the hand then holds an empty bucket (a player with
     * infinite materials keeps the full one). An empty one takes up what the block looked at
     * gives (a BucketPickup) and is then the filled bucket; a block that gives nothing fails.
     */
    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (content == Fluids.EMPTY) {
            BlockHitResult hit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.SOURCE_ONLY);
            if (hit.getType() == HitResult.Type.MISS) return InteractionResult.PASS;
            BlockState state = level.getBlockState(hit.getBlockPos());
            if (!(state.getBlock() instanceof BucketPickup pickup)) return InteractionResult.FAIL;
            ItemStack filled = pickup.pickupBlock(player, level, hit.getBlockPos(), state);
            if (filled.isEmpty()) return InteractionResult.FAIL;
            player.setItemInHand(hand, filled);
            return InteractionResult.SUCCESS;
        }
        BlockHitResult hit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.NONE);
        if (level.getBlockState(hit.getBlockPos()).isAir()) return InteractionResult.PASS;
        BlockPos pos = hit.getBlockPos().relative(hit.getDirection());
        ItemStack stack = player.getItemInHand(hand);
        if (!emptyContents(player, level, pos, hit)) return InteractionResult.FAIL;
        checkExtraContent(player, level, stack, pos);
        if (!player.hasInfiniteMaterials()) player.setItemInHand(hand, new ItemStack(Items.BUCKET));
        return InteractionResult.SUCCESS;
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

// Stand-in for Minecraft's BoatItem: only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class BoatItem extends Item {
    private final EntityType<? extends Boat> entityType;

    public BoatItem(EntityType<? extends Boat> entityType, Item.Properties properties) {
        super(properties);
        this.entityType = entityType;
    }

    /**
     * The boat is placed on the block (water or ground) the player looks at, facing the player's
     * way; one is taken from the stack unless the player has infinite materials.
     */
    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        BlockHitResult hit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.ANY);
        if (level.getBlockState(hit.getBlockPos()).isAir()) return InteractionResult.PASS;
        Boat boat = entityType.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        if (boat == null) return InteractionResult.FAIL;
        BlockPos pos = hit.getBlockPos();
        boat.snapTo(pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, player.getYRot(), 0.0F);
        level.addFreshEntity(boat);
        if (!player.hasInfiniteMaterials()) player.getItemInHand(hand).shrink(1);
        return InteractionResult.SUCCESS;
    }
}

// Stand-in for Minecraft's BoatDispenseItemBehavior: only what the mod uses.
package net.minecraft.core.dispenser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.material.Fluids;

public class BoatDispenseItemBehavior extends DefaultDispenseItemBehavior {
    private final EntityType<? extends Boat> type;

    public BoatDispenseItemBehavior(EntityType<? extends Boat> type) {
        this.type = type;
    }

    /**
     * The boat goes onto water in front of the dispenser, or onto water below an empty spot there,
     * facing the dispenser's way; anywhere else the item is thrown out as by default.
     */
    @Override
    protected ItemStack execute(BlockSource source, ItemStack stack) {
        Direction facing = source.state().getValue(DispenserBlock.FACING);
        ServerLevel level = source.level();
        BlockPos front = source.pos().relative(facing);
        double y;
        if (level.getFluidState(front).getType().isSame(Fluids.WATER)) {
            y = front.getY() + 1.0;
        } else if (level.getBlockState(front).isAir() && level.getFluidState(front.below()).getType().isSame(Fluids.WATER)) {
            y = front.getY();
        } else {
            return super.execute(source, stack);
        }
        Boat boat = type.create(level, EntitySpawnReason.DISPENSER);
        if (boat != null) {
            boat.snapTo(front.getX() + 0.5, y, front.getZ() + 0.5, facing.get2DDataValue() * 90.0F, 0.0F);
            level.addFreshEntity(boat);
            stack.shrink(1);
        }
        return stack;
    }
}

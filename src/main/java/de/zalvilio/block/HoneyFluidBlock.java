/*
 * A honey liquid block that slows entities and cushions their falls, lets bee monsters flagged as
 * immune pass normally, and turns a still honey source into a honey bucket when scooped. Mobs
 * never treat it as pathfindable.
 */
package de.zalvilio.block;

import de.zalvilio.entity.AbstractFlyingBeeMonster;
import de.zalvilio.util.ModFluids;
import de.zalvilio.util.ModItems;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class HoneyFluidBlock extends LiquidBlock {
    public HoneyFluidBlock(FlowingFluid fluid, Properties properties) {
        super(fluid, properties);
    }

    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType pathComputationType) {
        return false;
    }

    @Override
    public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effectApplier, boolean inside) {
        // Immune bee monsters skip the slowdown but still get the default liquid handling.
        if (entity instanceof AbstractFlyingBeeMonster beeMonster && beeMonster.isHoneyStickyImmune()) {
            super.entityInside(state, level, pos, entity, effectApplier, inside);
            return;
        }

        Vec3 oldMovement = entity.getDeltaMovement();
        // Scales movement by 0.6 horizontally and 0.9 vertically for as long as the entity stays
        // inside.
        entity.makeStuckInBlock(state, new Vec3(0.6, 0.9, 0.6));
        // Keeps at least 90% of the earlier upward speed, so entities can still rise out. For
        // example, an old y of 0.5 keeps at least 0.45.
        if (oldMovement.y > 0.0) {
            Vec3 newMovement = entity.getDeltaMovement();
            entity.setDeltaMovement(newMovement.x, Math.max(newMovement.y, oldMovement.y * 0.9), newMovement.z);
        }

        // Halves fall distance on every call, so a long fall into honey loses most of its damage.
        entity.fallDistance *= 0.5F;

        super.entityInside(state, level, pos, entity, effectApplier, inside);
    }

    @Override
    public ItemStack pickupBlock(@Nullable LivingEntity livingEntity, LevelAccessor levelAccessor, BlockPos blockPos, BlockState blockState) {
        // Only a still honey source can be scooped. Flowing honey returns an empty stack and
        // leaves the block in place.
        if(levelAccessor.getFluidState(blockPos).isSource() && levelAccessor.getFluidState(blockPos).getType() == ModFluids.HONEY_FLUID_STILL) {
            // Flag 11 combines neighbour updates, a client sync and an immediate update.
            levelAccessor.setBlock(blockPos, Blocks.AIR.defaultBlockState(), 11);
            return new ItemStack(ModItems.HONEY_BUCKET);
        }
        return ItemStack.EMPTY;
    }

    @Override
    public Optional<SoundEvent> getPickupSound() {
        return Optional.of(SoundEvents.BUCKET_FILL);
    }

    /**
     * The resistance of 100 resists explosions, speedFactor 0.15 slows walking, pistons destroy
     * the block, and it drops no loot.
     */
    public static Properties createProperties() {
        return Properties.of()
                .mapColor(MapColor.TERRACOTTA_ORANGE)
                .liquid()
                .noCollision()
                .replaceable()
                .strength(100.0f, 100.0f)
                .speedFactor(0.15f)
                .noLootTable()
                .sound(SoundType.EMPTY)
                .pushReaction(PushReaction.DESTROY);
    }
}

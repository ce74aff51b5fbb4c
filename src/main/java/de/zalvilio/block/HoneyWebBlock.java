package de.zalvilio.block;

import de.zalvilio.entity.AbstractFlyingBeeMonster;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * A sticky web of honey: entities inside are held as in a cobweb, except the bee monsters that
 * honey does not stick to.
 */
public class HoneyWebBlock extends Block {
    public HoneyWebBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effectApplier, boolean inside) {
        if (entity instanceof AbstractFlyingBeeMonster beeMonster && beeMonster.isHoneyStickyImmune()) {
            return;
        }
        entity.makeStuckInBlock(state, new Vec3(0.25, 0.05, 0.25));
    }
}

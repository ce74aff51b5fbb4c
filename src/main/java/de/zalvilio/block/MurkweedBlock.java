/*
 * Shadow-grass plant that emits effect particles and blinds living entities standing in it, except
 * END-variant overhauled endermen. Mob pathfinding treats it as impassable.
 */
package de.zalvilio.block;

import de.zalvilio.entity.OverhauledEndermanEntity;
import de.zalvilio.entity.OverhauledEndermanVariant;
import de.zalvilio.util.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathComputationType;

public class MurkweedBlock extends TerrainSupportPlantBlock {
    public MurkweedBlock(BlockBehaviour.Properties settings) {
        super(settings, ModBlocks.SHADOW_GRASS);
    }

    @Override
    public void animateTick(BlockState state, Level world, BlockPos pos, RandomSource random) {
        // Particles spawn at a random point across the block's width and in its upper half, from y
        // + 0.5 to y + 1.0.
        double x = pos.getX() + random.nextDouble();
        double y = pos.getY() + random.nextDouble() * 0.5D + 0.5D;
        double z = pos.getZ() + random.nextDouble();
        // The same speed value, between 0 and 0.1, is passed for all three velocity components.
        double speed = random.nextDouble() * 0.1D;
        world.addParticle(
            ColorParticleOption.create(ParticleTypes.ENTITY_EFFECT, -1),
            x, y, z, speed, speed, speed
        );
    }

    @Override
    public void entityInside(BlockState state, Level world, BlockPos pos, Entity entity,
                             InsideBlockEffectApplier handler, boolean inside) {
        // End-variant endermen are immune to the blinding effect
        if (entity instanceof OverhauledEndermanEntity enderman
            && enderman.getVariant() == OverhauledEndermanVariant.END) {
            return;
        }
        // Blindness lasts 50 ticks (2.5 seconds) and is only added when absent, so staying inside
        // does not refresh it. It is applied again on the first contact after it wears off.
        if (entity instanceof LivingEntity livingEntity && !livingEntity.hasEffect(MobEffects.BLINDNESS)) {
            livingEntity.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 50));
        }
    }

    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        // Returning false for every computation type keeps mob pathfinding from routing through
        // the weed.
        return false;
    }
}

/*
 * Mixin accessor that overwrites fields of a BlockBehaviour.Properties object: map color, sound,
 * explosion resistance, destroy time, tool requirement and movement factors. Fields with the same
 * names also sit on BlockBehaviour and BlockStateBase, and setting them here leaves those separate
 * fields unchanged. @Mutable lets each setter write a field even if it is final.
 */
package de.zalvilio.mixin;

import java.util.function.Function;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(BlockBehaviour.Properties.class)
public abstract interface BlockBehaviourPropertiesAccessor {

    /**
     * The color is given as a function of block state, so each state of a block can get its own
     * map color.
     */
    @Mutable
    @Accessor("mapColor")
    void deadline$setMapColor(Function<BlockState, MapColor> p_value);

    @Mutable
    @Accessor("soundType")
    void deadline$setSoundType(SoundType p_value);

    @Mutable
    @Accessor("explosionResistance")
    void deadline$setExplosionResistance(float p_value);

    @Mutable
    @Accessor("destroyTime")
    void deadline$setDestroyTime(float p_value);

    @Mutable
    @Accessor("requiresCorrectToolForDrops")
    void deadline$setRequiresCorrectToolForDrops(boolean p_value);

    @Mutable
    @Accessor("friction")
    void deadline$setFriction(float p_value);

    @Mutable
    @Accessor("speedFactor")
    void deadline$setSpeedFactor(float p_value);

    @Mutable
    @Accessor("jumpFactor")
    void deadline$setJumpFactor(float p_value);

}

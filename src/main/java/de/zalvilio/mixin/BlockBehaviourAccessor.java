/*
 * Mixin accessor on BlockBehaviour that reads a block's properties object and overwrites its
 * explosion resistance, sound, friction, speed and jump factors after the block is built.
 */
package de.zalvilio.mixin;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(BlockBehaviour.class)
public abstract interface BlockBehaviourAccessor {

    @Accessor("properties")
    BlockBehaviour.Properties deadline$getProperties();

    @Mutable
    @Accessor("explosionResistance")
    void deadline$setExplosionResistance(float p_value);

    @Mutable
    @Accessor("soundType")
    void deadline$setSoundType(SoundType p_value);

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

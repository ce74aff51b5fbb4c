/*
 * Mutable setters for values held on each block state: map color, destroy speed and whether the
 * correct tool is needed for drops. Each call changes one state, so a block with several states
 * needs every state set.
 */
package de.zalvilio.mixin;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(BlockBehaviour.BlockStateBase.class)
public abstract interface BlockStateBaseAccessor {

    @Mutable
    @Accessor("mapColor")
    void deadline$setMapColor(MapColor p_value);

    @Mutable
    @Accessor("destroySpeed")
    void deadline$setDestroySpeed(float p_value);

    @Mutable
    @Accessor("requiresCorrectToolForDrops")
    void deadline$setRequiresCorrectToolForDrops(boolean p_value);

}

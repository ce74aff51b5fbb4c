package de.zalvilio.mixin;

import java.util.Set;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(BlockEntityType.class)
public interface BlockEntityTypeAccessor {

    @Accessor("validBlocks")
    Set<Block> deadline$getValidBlocks();

    /**
     * The game builds a type's valid-block set with Set.of, which rejects additions; ModBlocks puts
     * a mutable copy in its place through this setter before adding to it.
     */
    @Mutable
    @Accessor("validBlocks")
    void deadline$setValidBlocks(Set<Block> validBlocks);

}

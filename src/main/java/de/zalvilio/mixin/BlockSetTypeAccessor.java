/*
 * Exposes BlockSetType's register method so code can register new block set types.
 */
package de.zalvilio.mixin;

import net.minecraft.world.level.block.state.properties.BlockSetType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(BlockSetType.class)
public interface BlockSetTypeAccessor {

    @Invoker("register")
    static BlockSetType deadline$register(BlockSetType p_value) {
        // Mixin replaces this body at runtime, so the throw runs only if the invoker is not
        // applied.
        throw new AssertionError();
    }

}

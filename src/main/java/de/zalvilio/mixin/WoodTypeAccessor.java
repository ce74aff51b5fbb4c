/*
 * Exposes WoodType's register method so code can register new wood types.
 */
package de.zalvilio.mixin;

import net.minecraft.world.level.block.state.properties.WoodType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(WoodType.class)
public interface WoodTypeAccessor {

    @Invoker("register")
    static WoodType deadline$register(WoodType p_value) {
        // Mixin replaces this body at runtime, so the throw runs only if the invoker is not
        // applied.
        throw new AssertionError();
    }

}

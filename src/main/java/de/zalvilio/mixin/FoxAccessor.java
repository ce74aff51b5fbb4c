/*
 * Invoker accessor that calls Fox's addTrustedEntity and trusts methods, to make a fox trust a
 * living entity and to check whether it does.
 */
package de.zalvilio.mixin;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.fox.Fox;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Fox.class)
public interface FoxAccessor {

    @Invoker("addTrustedEntity")
    void deadline$addTrustedEntity(LivingEntity p_value);

    @Invoker("trusts")
    boolean deadline$trusts(LivingEntity p_value);

}

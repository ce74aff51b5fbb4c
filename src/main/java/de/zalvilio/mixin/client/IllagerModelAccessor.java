/*
 * Mixin accessor interface; casting an IllagerModel to it exposes the model's arms, leftArm and
 * rightArm parts through generated getters.
 */
package de.zalvilio.mixin.client;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.monster.illager.IllagerModel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(IllagerModel.class)
public interface IllagerModelAccessor {
    @Accessor("arms")
    ModelPart deadline$getArms();

    @Accessor("leftArm")
    ModelPart deadline$getLeftArm();

    @Accessor("rightArm")
    ModelPart deadline$getRightArm();
}

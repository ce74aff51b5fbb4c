/*
 * Exposes four private fields of class_1309 as getter and setter pairs, so code holding an
 * instance cast to this interface can read and overwrite them.
 */
package de.zalvilio.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_1309.class)
public interface LivingEntityAccessor {
    /**
     * Each getter and setter pair names the same field, so a setter writes exactly what its getter
     * reads.
     */
    @Accessor("field_6277")
    class_1799 deadline$getUseItem();

    @Accessor("field_6277")
    void deadline$setUseItem(class_1799 stack);

    @Accessor("field_6222")
    int deadline$getUseItemRemaining();

    @Accessor("field_6222")
    void deadline$setUseItemRemaining(int remaining);

    @Accessor("field_6251")
    float deadline$getAttackAnim();

    @Accessor("field_6251")
    void deadline$setAttackAnim(float value);

    @Accessor("field_6229")
    float deadline$getOAttackAnim();

    @Accessor("field_6229")
    void deadline$setOAttackAnim(float value);
}

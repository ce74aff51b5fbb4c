/*
 * Replaces Lightmap.getBrightness whenever BiomeVisuals supplies an ambient-light override;
 * otherwise vanilla's result stands. The override path ignores the dimension type. It computes a
 * base curve from light level 0 to 15, then lerps that value toward full brightness by the
 * override amount.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.client.environment.BiomeVisuals;

import net.minecraft.client.renderer.Lightmap;
import net.minecraft.util.Mth;
import net.minecraft.world.level.dimension.DimensionType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Lightmap.class)
public abstract class LightTextureAmbientLightMixin {

    @Inject(method = "getBrightness", at = @At("HEAD"), cancellable = true)
    private static void deadline$useBiomeAmbientLight(DimensionType dimType, int level, CallbackInfoReturnable<Float> cir) {
        Float ambientLight = BiomeVisuals.getAmbientLightOverride();
        if (ambientLight == null) {
            return;
        }

        float f = (float) level / 15.0F;
        // Example: level 15 gives f = 1 and 1.0; level 0 gives 0; level 8 gives f ≈ 0.533 and
        // 0.533 / 2.4 ≈ 0.222.
        float baseBrightness = f / (4.0F - 3.0F * f);
        // Mth.lerp(delta, start, end): an override of 0 keeps the base value, 1 gives full
        // brightness, and 0.5 at level 0 gives 0.5.
        cir.setReturnValue(Mth.lerp(ambientLight, baseBrightness, 1.0F));
    }
}

package de.zalvilio.mixin;

import de.zalvilio.util.SurfaceRuleWaterGuard;

import net.minecraft.world.level.levelgen.SurfaceRules;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands each new surface-rules context to SurfaceRuleWaterGuard, so the water rule below can read
 * the chunk the generating thread is building.
 */
@Mixin(SurfaceRules.Context.class)
public abstract class SurfaceRulesContextMixin {

    @Inject(method = "<init>", at = @At("RETURN"))
    private void deadline$rememberContext(CallbackInfo ci) {
        SurfaceRuleWaterGuard.setContext(this);
    }
}

package de.zalvilio.mixin.client;

import de.zalvilio.extras.CuringManager;
import de.zalvilio.extras.CuringRenderStateExt;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10088;
import net.minecraft.class_1590;
import net.minecraft.class_9993;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_9993.class)
@Environment(EnvType.CLIENT)
public abstract class ZombifiedPiglinRendererExtractMixin {
    @Inject(method = "method_62587", at = @At("TAIL"))
    private void sky$tagCuring(class_1590 entity, class_10088 state, float tickDelta, CallbackInfo ci) {
        // Runs after the original method_62587 fills the state. The flag is written on every call,
        // true or false, so it always reflects the latest CuringManager lookup for this UUID.
        boolean curing = CuringManager.isCuring(entity.method_5667());
        ((CuringRenderStateExt) state).sky$setCuring(curing);
    }
}

/*
 * Hooks the building of a client level's environment attributes so the biome visual layers are
 * added after vanilla's own layers.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.client.environment.BiomeVisuals;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.attribute.EnvironmentAttributeSystem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds the biome visuals' colour layers to the environment attributes a client level builds.
 */
@Mixin(ClientLevel.class)
public abstract class ClientLevelBiomeVisualsMixin {
    /**
     * Injecting at RETURN runs after vanilla has added its layers, and the returned builder is
     * used rather than the parameter, so the layers go into whatever builder the method hands
     * back.
     */
    @Inject(method = "addEnvironmentAttributeLayers", at = @At("RETURN"))
    private void deadline$addBiomeVisuals(EnvironmentAttributeSystem.Builder builder,
                                          CallbackInfoReturnable<EnvironmentAttributeSystem.Builder> cir) {
        BiomeVisuals.applyTo(cir.getReturnValue(), (ClientLevel) (Object) this);
    }
}

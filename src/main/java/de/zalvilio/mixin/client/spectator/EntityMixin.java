package de.zalvilio.mixin.client.spectator;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Environment(EnvType.CLIENT)
@Mixin(class_1297.class)
public class EntityMixin {
  @ModifyExpressionValue(method = "method_5756", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1657;method_7325()Z"))
  private boolean spectatorplus$configShowInvisibleEntities(boolean original) {
    return original;
  }
}

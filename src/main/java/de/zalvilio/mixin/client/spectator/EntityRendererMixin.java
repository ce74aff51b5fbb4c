package de.zalvilio.mixin.client.spectator;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_4604;
import net.minecraft.class_745;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_897.class)
public abstract class EntityRendererMixin {
  /**
   * Only a local player that is itself method_7325 culls other class_745 entities that are also
   * method_7325, by forcing a false result.
   */
  @Inject(method = "method_3933", at = @At("HEAD"), cancellable = true)
  private void spectatorplus$maybeHideSpectator(
    class_1297 entity,
    class_4604 frustum,
    double x,
    double y,
    double z,
    CallbackInfoReturnable<Boolean> cir
  ) {
    class_310 mc = class_310.method_1551();
    // No local player, or one not flagged method_7325, leaves the original result untouched.
    if (mc.field_1724 == null || !mc.field_1724.method_7325()) return;

    if (((Object) entity) instanceof class_745 player && player.method_7325())
      cir.setReturnValue(false);
  }
}

package de.zalvilio.mixin.client.spectator;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_310;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Environment(EnvType.CLIENT)
@Mixin(class_638.class)
public class ClientLevelMixin {
  @Final
  @Shadow
  private class_310 field_3729;

  /**
   * When the camera entity is a class_1657 with method_68878 true, this check sees field_9220;
   * otherwise the original game mode is used.
   */
  @Redirect(method = "method_35752", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_636;method_2920()Lnet/minecraft/class_1934;"))
  private class_1934 spectatorplus$useCameraGameModeForMarkerParticleCheck(class_636 instance) {
    return field_3729.method_1560() instanceof class_1657 player && player.method_68878()
      ? class_1934.field_9220
      : instance.method_2920();
  }

  /**
   * The held stack is read from the camera entity, not the instance; a camera that is not a
   * class_1309 yields field_8037.
   */
  @Redirect(method = "method_35752", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_746;method_6047()Lnet/minecraft/class_1799;"))
  private class_1799 spectatorplus$useCameraForMarkerParticleCheck(class_746 instance) {
    if (field_3729.method_1560() instanceof class_1309 livingEntity) return livingEntity.method_6047();

    return class_1799.field_8037;
  }
}

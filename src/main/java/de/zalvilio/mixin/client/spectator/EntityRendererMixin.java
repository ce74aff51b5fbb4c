package de.zalvilio.mixin.client.spectator;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(EntityRenderer.class)
public abstract class EntityRendererMixin {
  /**
   * Only a local player that is itself a spectator culls other RemotePlayer entities that are also
   * spectators, by forcing a false result.
   */
  @Inject(method = "shouldRender", at = @At("HEAD"), cancellable = true)
  private void spectatorplus$maybeHideSpectator(
    Entity entity,
    Frustum frustum,
    double x,
    double y,
    double z,
    CallbackInfoReturnable<Boolean> cir
  ) {
    Minecraft mc = Minecraft.getInstance();
    // No local player, or one that is no spectator, leaves the original result untouched.
    if (mc.player == null || !mc.player.isSpectator()) return;

    if (((Object) entity) instanceof RemotePlayer player && player.isSpectator())
      cir.setReturnValue(false);
  }
}

/*
 * Suppresses client waypoints while spectator data is synced. Both injections check the static
 * ClientSyncController.syncData at the head of their target, and when it is non-null they end the
 * call before the original body runs. hasWaypoints then reports false and forEachWaypoint returns
 * at once, so nothing the manager stores is used. Once syncData is null again, both methods run as
 * before.
 */
package de.zalvilio.mixin.client.spectator;

import com.mojang.datafixers.util.Either;

import de.zalvilio.spectator.sync.ClientSyncController;

import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.waypoints.ClientWaypointManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.waypoints.TrackedWaypoint;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(ClientWaypointManager.class)
public class ClientWaypointManagerMixin {
  @Shadow
  @Final
  private Map<Either<UUID, String>, TrackedWaypoint> waypoints;

  @Unique
  private boolean shouldIgnore(TrackedWaypoint waypoint) {
    Minecraft client = Minecraft.getInstance();
    return waypoint.distanceSquared(client.player) < 1;
  }

  /**
   * While ClientSyncController.syncData is set, hasWaypoints always returns false, whatever
   * waypoints are stored.
   */
  @Inject(method = "hasWaypoints", at = @At("HEAD"), cancellable = true)
  private void spectatorplus$hasWaypoints(CallbackInfoReturnable<Boolean> cir) {
    if (ClientSyncController.syncData != null) cir.setReturnValue(false);
  }

  /**
   * Cancelling at HEAD skips the whole loop, so the given action is never called for any waypoint,
   * whatever entity is passed, while syncData is non-null.
   */
  @Inject(method = "forEachWaypoint", at = @At("HEAD"), cancellable = true)
  private void spectatorplus$forEachWaypoint(Entity entity, Consumer<TrackedWaypoint> action, CallbackInfo ci) {
    if (ClientSyncController.syncData != null) ci.cancel();
  }
}

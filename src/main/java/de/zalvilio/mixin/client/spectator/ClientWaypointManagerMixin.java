package de.zalvilio.mixin.client.spectator;

import com.mojang.datafixers.util.Either;

import de.zalvilio.spectator.sync.ClientSyncController;

import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11200;
import net.minecraft.class_11264;
import net.minecraft.class_1297;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_11264.class)
public class ClientWaypointManagerMixin {
  @Shadow
  @Final
  private Map<Either<UUID, String>, class_11200> field_59989;

  @Unique
  private boolean shouldIgnore(class_11200 waypoint) {
    class_310 client = class_310.method_1551();
    return waypoint.method_70773(client.field_1724) < 1;
  }

  /**
   * While ClientSyncController.syncData is set, method_70952 always returns false, whatever
   * waypoints are stored.
   */
  @Inject(method = "method_70952", at = @At("HEAD"), cancellable = true)
  private void spectatorplus$hasWaypoints(CallbackInfoReturnable<Boolean> cir) {
    if (ClientSyncController.syncData != null) cir.setReturnValue(false);
  }

  /**
   * Same condition as the check above, so the action is never run while synced; both hooks must
   * change together or they disagree.
   */
  @Inject(method = "method_70954", at = @At("HEAD"), cancellable = true)
  private void spectatorplus$forEachWaypoint(class_1297 entity, Consumer<class_11200> action, CallbackInfo ci) {
    if (ClientSyncController.syncData != null) ci.cancel();
  }
}

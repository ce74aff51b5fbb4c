package de.zalvilio.mixin.client.spectator;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Environment(EnvType.CLIENT)
@Mixin(ClientLevel.class)
public class ClientLevelMixin {
  @Final
  @Shadow
  private Minecraft minecraft;

  /**
   * When the camera entity is a Player with isCreative true, this check sees CREATIVE;
   * otherwise the original game mode is used.
   */
  @Redirect(method = "getMarkerParticleTarget", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/multiplayer/MultiPlayerGameMode;getPlayerMode()Lnet/minecraft/world/level/GameType;"))
  private GameType spectatorplus$useCameraGameModeForMarkerParticleCheck(MultiPlayerGameMode instance) {
    return minecraft.getCameraEntity() instanceof Player player && player.isCreative()
      ? GameType.CREATIVE
      : instance.getPlayerMode();
  }

  /**
   * The held stack is read from the camera entity, not the instance; a camera that is not a
   * LivingEntity yields EMPTY.
   */
  @Redirect(method = "getMarkerParticleTarget", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;getMainHandItem()Lnet/minecraft/world/item/ItemStack;"))
  private ItemStack spectatorplus$useCameraForMarkerParticleCheck(LocalPlayer instance) {
    if (minecraft.getCameraEntity() instanceof LivingEntity livingEntity) return livingEntity.getMainHandItem();

    return ItemStack.EMPTY;
  }
}

/*
 * Hooks the boolean from Player.isSpectator() as used inside Entity.isInvisibleTo on the client.
 * The handler takes that value and returns it unchanged, so the invisibility check sees exactly
 * what the original call gave.
 */
package de.zalvilio.mixin.client.spectator;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Environment(EnvType.CLIENT)
@Mixin(Entity.class)
public class EntityMixin {
  @ModifyExpressionValue(method = "isInvisibleTo", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Player;isSpectator()Z"))
  private boolean spectatorplus$configShowInvisibleEntities(boolean original) {
    return original;
  }
}

package de.zalvilio.mixin.client.spectator;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.entity.LevelEntityGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Environment(EnvType.CLIENT)
@Mixin(ClientLevel.class)
public interface ClientLevelAccessor {
  /**
   * Invoker for the target's getEntities, so it can be called without reflection.
   */
  @Invoker("getEntities")
  LevelEntityGetter<Entity> invokeGetEntities();
}

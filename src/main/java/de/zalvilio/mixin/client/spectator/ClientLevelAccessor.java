package de.zalvilio.mixin.client.spectator;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_5577;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Environment(EnvType.CLIENT)
@Mixin(class_638.class)
public interface ClientLevelAccessor {
  /**
   * Invoker for the target's method_31592, so it can be called without reflection.
   */
  @Invoker("method_31592")
  class_5577<class_1297> invokeGetEntities();
}

/*
 * Exposes the tab list's private method_45590 as an interface method, so a class_355 instance cast
 * to this interface can run the original row drawing directly.
 */
package de.zalvilio.mixin.client;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;
import net.minecraft.class_355;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Environment(EnvType.CLIENT)
@Mixin(class_355.class)
public interface PlayerTabOverlayInvoker {
    @Invoker("method_45590")
    void deadline$renderTablistHearts(int y, int x1, int x2, UUID uuid, class_332 gg, int vanillaScoreValue);
}

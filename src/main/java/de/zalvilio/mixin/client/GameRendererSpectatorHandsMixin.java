/*
 * Changes the value that class_757's method_3172 reads from class_636.method_2920. When that value
 * is field_9219 and ClientSpectatorManager.shouldRenderSpectatorHands approves, method_3172 sees
 * field_9215 instead.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.main.ClientSpectatorManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1934;
import net.minecraft.class_310;
import net.minecraft.class_636;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public abstract class GameRendererSpectatorHandsMixin {

    @Shadow
    @Final
    private class_310 field_4015;

    /**
     * Every call to method_2920 inside method_3172 comes here, so only that method sees the
     * substituted value.
     */
    @Redirect(
            method = "method_3172",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_636;method_2920()Lnet/minecraft/class_1934;"
            )
    )
    private class_1934 deadline$allowHandsWhileSpectatingPlayer(class_636 gameMode) {
        class_1934 vanillaMode = gameMode.method_2920();

        // Only field_9219 can be swapped; any other value, such as field_9215, returns unchanged.
        if (vanillaMode != class_1934.field_9219) {
            return vanillaMode;
        }

        return ClientSpectatorManager.shouldRenderSpectatorHands(field_4015)
                ? class_1934.field_9215
                : vanillaMode;
    }
}

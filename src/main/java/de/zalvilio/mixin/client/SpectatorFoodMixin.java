/*
 * Replaces the HUD's food-bar draw call with its own copy of the icon loop. When
 * ClientSpectatorManager reports that a remote HUD is shown, the bar shows synced food and
 * saturation values instead of the local player's. The redirect picks the data source and hands it
 * to one helper. That helper reads the shadowed counter, random source and six sprite ids from the
 * target class to draw ten icons.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.main.ClientSpectatorManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_1294;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public abstract class SpectatorFoodMixin {

    @Shadow @Final private class_310 field_2035;
    @Shadow private int field_2042;
    @Shadow @Final private class_5819 field_2034;
    /**
     * The first three ids are the empty, half and full sprites used while the player has effect
     * class_1294.field_5903; the last three are used otherwise.
     */
    @Shadow @Final private static class_2960 field_45324;
    @Shadow @Final private static class_2960 field_45325;
    @Shadow @Final private static class_2960 field_45326;
    @Shadow @Final private static class_2960 field_45327;
    @Shadow @Final private static class_2960 field_45328;
    @Shadow @Final private static class_2960 field_45298;

    @Redirect(
            method = "method_1760",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_329;method_58477(Lnet/minecraft/class_332;Lnet/minecraft/class_1657;II)V"
            )
    )
    private void deadline$renderSpectatorFood(
            class_329 gui,
            class_332 graphics,
            class_1657 player,
            int y,
            int rightX
    ) {
        // Without a remote HUD the player's own food level and saturation feed the same helper, so
        // only the data source differs between the two branches.
        if (!ClientSpectatorManager.shouldRenderRemoteHud(field_2035)) {
            deadline$renderFoodVanillaLike(
                    graphics,
                    player,
                    y,
                    rightX,
                    player.method_7344().method_7586(),
                    player.method_7344().method_7589()
            );
            return;
        }

        deadline$renderFoodVanillaLike(
                graphics,
                player,
                y,
                rightX,
                ClientSpectatorManager.syncedFoodLevel(),
                ClientSpectatorManager.syncedSaturationLevel()
        );
    }

    private void deadline$renderFoodVanillaLike(
            class_332 graphics,
            class_1657 player,
            int y,
            int rightX,
            int foodLevel,
            float saturation
    ) {
        for (int slot = 0; slot < 10; ++slot) {
            int drawY = y;
            class_2960 empty;
            class_2960 half;
            class_2960 full;

            if (player.method_6059(class_1294.field_5903)) {
                empty = field_45324;
                half = field_45325;
                full = field_45326;
            } else {
                empty = field_45327;
                half = field_45328;
                full = field_45298;
            }

            // Jitter applies only at zero or negative saturation, and only when the counter is a
            // multiple of foodLevel * 3 + 1. At foodLevel 0 the divisor is 1, so every frame
            // jitters; at 20 it is 61. nextInt(3) - 1 gives -1, 0 or 1, drawn separately for each
            // slot.
            if (saturation <= 0.0F && field_2042 % (foodLevel * 3 + 1) == 0) {
                drawY = y + (field_2034.method_43048(3) - 1);
            }

            // Slots run right to left, 8 px apart: slot 0 sits at rightX - 9 and slot 9 at rightX
            // - 81.
            int drawX = rightX - slot * 8 - 9;
            graphics.method_52706(class_10799.field_56883, empty, drawX, drawY, 9, 9);

            // The empty sprite is always drawn first and the fill goes over it. Each slot covers
            // two points, so foodLevel 7 gives full slots 0 to 2 (1, 3 and 5 are below 7) and a
            // half slot 3 (7 == 7).
            if (slot * 2 + 1 < foodLevel) {
                graphics.method_52706(class_10799.field_56883, full, drawX, drawY, 9, 9);
            } else if (slot * 2 + 1 == foodLevel) {
                graphics.method_52706(class_10799.field_56883, half, drawX, drawY, 9, 9);
            }
        }
    }
}

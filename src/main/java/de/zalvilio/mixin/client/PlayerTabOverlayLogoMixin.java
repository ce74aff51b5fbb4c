/*
 * Draws a logo centred at the top of the tab player list and pushes the list down so the two don't
 * overlap. Both hooks target the same render-state method: the constant change moves the list
 * start, and the head injection blits the logo before any list drawing. The list shift is LOGO_H +
 * PAD, but the logo's top is fixed at y = 6. With the vanilla start of 10, the logo spans y 6 to
 * 70 and the list begins at 78. Changing LOGO_H or PAD moves the list, but not the logo.
 */
package de.zalvilio.mixin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerTabOverlay.class)
public abstract class PlayerTabOverlayLogoMixin {

    @Unique
    private static final Identifier DEADLINE_LOGO =
            Identifier.withDefaultNamespace("textures/gui/title/minecraft.png");

    /**
     * On-screen size of the logo in GUI pixels.
     */
    @Unique private static final int LOGO_W = 256;
    @Unique private static final int LOGO_H = 64;

    /**
     * Gap added below the logo, on top of the vanilla list offset.
     */
    @Unique private static final int PAD = 4;

    /**
     * The full texture size, also passed as the sampled region, so the whole 1024x256 image is
     * scaled into the 256x64 box, a quarter in each direction.
     */
    @Unique private static final int TEX_W = 1024;
    @Unique private static final int TEX_H = 256;

    /**
     * The overlay's own client reference, read to check for a player before drawing.
     */
    @Shadow private Minecraft minecraft;

    /**
     * Shifts the start of the tab list down to make room for the logo.
     */
    @ModifyConstant(method = "extractRenderState", constant = @Constant(intValue = 10, ordinal = 0))
    private int deadline$shiftTabStartDown(int original) {
        // With the vanilla value of 10, the list starts at 10 + 64 + 4 = 78.
        return original + LOGO_H + PAD;
    }

    /**
     * We draw the logo right before the tab render happens (HEAD).
     */
    @Inject(method = "extractRenderState", at = @At("HEAD"))
    private void deadline$renderLogo(GuiGraphicsExtractor gg, int screenWidth, Scoreboard scoreboard, Objective objective, CallbackInfo ci) {
        // Without a local player there is nothing to list, so no logo is drawn.
        if (minecraft == null || minecraft.player == null) return;

        // Centres the logo horizontally: a 480-wide screen gives x = (480 - 256) / 2 = 112.
        int x = (screenWidth - LOGO_W) / 2;
        int y = 6;

        gg.blit(
                RenderPipelines.GUI_TEXTURED,
                DEADLINE_LOGO,
                x, y,
                0.0F, 0.0F,
                LOGO_W, LOGO_H,
                TEX_W, TEX_H,
                TEX_W, TEX_H
        );
    }
}

// Stand-in for Minecraft's EffectsInInventory: the list of the player's effects beside a container screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;

public class EffectsInInventory {
    private final AbstractContainerScreen<?> screen;
    private final Minecraft minecraft;

    public EffectsInInventory(AbstractContainerScreen<?> screen) {
        this.screen = screen;
        this.minecraft = Minecraft.getInstance();
    }

    /** Draws one entry per effect of the local player, right of the screen's image. */
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        if (minecraft.player == null) return;
        int x = screen.leftPos + screen.imageWidth + 2;
        int y = screen.topPos;
        for (MobEffectInstance effect : minecraft.player.getActiveEffects()) {
            // The name is the effect id's path, or "effect" if there is no key, and the duration
            // is always empty. Minecraft shows the translated name, its level and the time left.
            Component name = getEffectName(effect);
            int width = extractBackground(graphics, screen.getFont(), name, Component.empty(), x, y, effect.isAmbient(), screen.width - x);
            extractText(graphics, name, Component.empty(), screen.getFont(), x, y, width, 33, mouseX, mouseY);
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Hud.getMobEffectSprite(effect.getEffect()), x + 7, y + 7, 18, 18);
            y += 33;
        }
    }

    private int extractBackground(GuiGraphicsExtractor graphics, Font font, Component name, Component duration, int x, int y,
                                  boolean ambient, int maxWidth) {
        int width = Math.min(maxWidth, 120);
        graphics.fill(x, y, x + width, y + 32, ambient ? 0xFF2A2A40 : 0xFF303030);
        return width;
    }

    private void extractText(GuiGraphicsExtractor graphics, Component name, Component duration, Font font, int x, int y, int width,
                             int lineHeight, int mouseX, int mouseY) {
        graphics.text(font, name, x + 28, y + 6, 0xFFFFFFFF, true);
        graphics.text(font, duration, x + 28, y + 16, 0xFF7F7F7F, true);
    }

    private Component getEffectName(MobEffectInstance effect) {
        return Component.literal(String.valueOf(effect.getEffect().unwrapKey().map(key -> key.identifier().getPath()).orElse("effect")));
    }
}

// Stand-in for Minecraft's Hud: the in-game overlay; extractRenderState draws its parts in the game's
// order (camera overlays, hotbar with the experience bar, effects), then the elements added through
// Fabric's HudElementRegistry, into the drawing surface.
package net.minecraft.client.gui;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.contextualbar.ExperienceBar;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;

public class Hud {
    private static final Identifier EFFECT_BACKGROUND_AMBIENT_SPRITE = Identifier.withDefaultNamespace("hud/effect_background_ambient");
    private static final Identifier EFFECT_BACKGROUND_SPRITE = Identifier.withDefaultNamespace("hud/effect_background");
    private static final Identifier HOTBAR_SPRITE = Identifier.withDefaultNamespace("hud/hotbar");

    private final Minecraft minecraft;
    private final ChatComponent chat = new ChatComponent();
    private final RandomSource random = RandomSource.create(0L);
    private ExperienceBar experienceBar;
    private int tickCount;

    public Hud(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public ChatComponent getChat() {
        return chat;
    }

    /** The ticks the HUD has counted. */
    public int getGuiTicks() {
        return tickCount;
    }

    public void tick() {
        tickCount++;
    }

    /** Draws the HUD of the local player, then the registered elements: nothing while no player is loaded. */
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (minecraft.player == null) return;
        extractCameraOverlays(graphics, deltaTracker);
        extractHotbarAndDecorations(graphics, deltaTracker);
        extractEffects(graphics, deltaTracker);
        for (HudElement element : HudElementRegistry.elements()) element.extractRenderState(graphics, deltaTracker);
    }

    private void extractCameraOverlays(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
    }

    /** The hotbar, then the experience bar's background and foreground above it. */
    private void extractHotbarAndDecorations(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, HOTBAR_SPRITE, graphics.guiWidth() / 2 - 91, graphics.guiHeight() - 22, 182, 22);
        if (experienceBar == null) experienceBar = new ExperienceBar(minecraft);
        experienceBar.extractBackground(graphics, deltaTracker);
        experienceBar.extractRenderState(graphics, deltaTracker);
    }

    /** One icon per shown effect, beneficial ones in the top row, the others below. */
    private void extractEffects(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        int beneficial = 0;
        int harmful = 0;
        for (MobEffectInstance effect : minecraft.player.getActiveEffects()) {
            if (!effect.showIcon()) continue;
            int x = graphics.guiWidth();
            int y = 1;
            if (effect.getEffect().value().isBeneficial()) {
                x -= 25 * ++beneficial;
            } else {
                x -= 25 * ++harmful;
                y += 26;
            }
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, effect.isAmbient() ? EFFECT_BACKGROUND_AMBIENT_SPRITE : EFFECT_BACKGROUND_SPRITE, x, y, 24, 24);
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, getMobEffectSprite(effect.getEffect()), x + 3, y + 3, 18, 18);
        }
    }

    /** The HUD sprite of an effect: mob_effect/ and the effect's id path. */
    public static Identifier getMobEffectSprite(net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> effect) {
        return Identifier.withDefaultNamespace("mob_effect/" + effect.unwrapKey().map(key -> key.identifier().getPath()).orElse("missing"));
    }
}

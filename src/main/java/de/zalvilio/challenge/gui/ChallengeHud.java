/*
 * Draws a top-right HUD box for the active challenge from the client's cached state. It needs a
 * player, a level, an active challenge id that is not hidden and a known definition. It then sums
 * per-item progress and draws four things in order: the background texture, the challenge icon, a
 * collected/required label and the attempt count. Every position is derived from hudX/hudY plus
 * the cell offsets below, so moving the box only needs hudX/hudY.
 */
package de.zalvilio.challenge.gui;

import de.zalvilio.challenge.ClientChallengeState;
import de.zalvilio.challenges.components.ChallengeDefinition;
import de.zalvilio.challenges.components.ChallengeItem;
import de.zalvilio.challenges.components.Challenges;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * HUD overlay that shows currently active challenge progress.
 */
@Environment(EnvType.CLIENT)
public final class ChallengeHud {

    /**
     * Size of the container texture, both on screen and in the file, since the blit draws it 1:1.
     */
    private static final int TEX_W = 63;
    private static final int TEX_H = 37;
    private static final int OFFSET_FROM_RIGHT = 10;
    private static final int OFFSET_FROM_TOP = 30;

    // These values must match hud-container-image coordinates
    private static final int ATTEMPTS_FILL_X = 2;
    /**
     * Each *_FILL_* group is one cell of the container, in pixels relative to its top-left corner.
     */
    private static final int ATTEMPTS_FILL_Y = 2;
    private static final int ATTEMPTS_FILL_W = 18;
    private static final int ATTEMPTS_FILL_H = 18;
    private static final int ICON_FILL_X = 25;
    private static final int ICON_FILL_Y = 2;
    private static final int ICON_FILL_W = 18;
    private static final int ICON_FILL_H = 18;
    private static final int PROGRESS_FILL_X = 2;
    private static final int PROGRESS_FILL_Y = 25;
    private static final int PROGRESS_FILL_W = 41;
    private static final int PROGRESS_FILL_H = 10;
    /**
     * Icons are 16x16, so centering one in an 18-pixel cell leaves a 1-pixel margin on each side:
     * (18 - 16) / 2 = 1.
     */
    private static final int ICON_SIZE = 16;

    private static final Identifier HUD_TEXTURE =
            Identifier.fromNamespaceAndPath("deadline", "textures/challenge_bg.png");

    private ChallengeHud() {}

    /**
     * Registers the HUD render callback.
     */
    public static void init() {
        // Added last, so it renders after the other registered HUD elements; the tick counter is
        // not used.
        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath("deadline", "challenge_hud"),
                (gfx, tickCounter) -> render(gfx)
        );
    }

    /**
     * Renders the HUD if an active challenge is present and not hidden.
     *
     * @param gfx graphics extractor
     */
    private static void render(GuiGraphicsExtractor gfx) {
        final Minecraft mc = Minecraft.getInstance();
        // Without a player or level the client is not in a world, for example on the title screen,
        // so nothing is drawn.
        if (mc.player == null || mc.level == null) return;

        final Identifier activeId = ClientChallengeState.getActiveChallengeId();
        if (activeId == null) return;

        // Don't render HUD for "all items" challenge if hidden
        if (ClientChallengeState.isAllItemsHudHidden()) return;

        final ChallengeDefinition def = Challenges.findById(activeId);
        // An id that the local registry does not know, for example one sent by a server with a
        // different challenge list, draws nothing.
        if (def == null) return;

        final Font font = mc.font;
        final int screenW = mc.getWindow().getGuiScaledWidth();

        // Compute attempts text from local cache updated via custom packet
        final int attempts = ClientChallengeState.getAttemptsFor(activeId);

        // Each item's count is clamped to its requirement, so collecting 80 of an item that needs
        // 64 adds only 64. Extra copies of one item cannot make up for another item that is
        // missing.
        int totalRequired = 0;
        int totalCollected = 0;

        // Sum collected and required across all item requirements
        for (final ChallengeItem item : def.items()) {
            final int required = item.requiredAmount();
            final int have = ClientChallengeState.getCollectedFor(item);
            totalRequired += required;
            totalCollected += Math.min(have, required);
        }

        final Component progressText = Component.literal(totalCollected + "/" + totalRequired);
        Component attemptsText = Component.literal(Integer.toString(attempts));

        // Position HUD at top-right
        final int hudX = screenW - OFFSET_FROM_RIGHT - TEX_W;
        // With a scaled width of 480, hudX = 480 - 10 - 63 = 407, so the right edge sits 10 pixels
        // from the screen edge.
        final int hudY = OFFSET_FROM_TOP;

        // Draw container background from texture
        gfx.blit(RenderPipelines.GUI_TEXTURED,
                HUD_TEXTURE,
                hudX, hudY,
                0.0F, 0.0F,
                TEX_W, TEX_H,
                TEX_W, TEX_H);

        // Draw item icon in the center cell
        final Identifier iconTex = def.iconTex();
        final int iconScreenX = hudX + ICON_FILL_X + (ICON_FILL_W - ICON_SIZE) / 2;
        // For the icon cell this gives hudX + 25 + 1. The blit then shifts x by another 18, to
        // hudX + 44, so the icon ends at hudX + 60 inside the 63-pixel box.
        final int iconScreenY = hudY + ICON_FILL_Y + (ICON_FILL_H - ICON_SIZE) / 2;
        gfx.blit(RenderPipelines.GUI_TEXTURED,
                iconTex, iconScreenX+ICON_FILL_W , iconScreenY, 0.0F, 0.0F, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);

        // Progress text centered in the bottom cell
        final int progressTextW = font.width(progressText);
        // Integer halving of the free space centers the text. A 25-pixel label gives (41 - 25) / 2
        // = 8, so x = hudX + 11, and the draw call adds 9 more. Text wider than the cell gives a
        // negative offset.
        final int progressTextX = hudX + PROGRESS_FILL_X + (PROGRESS_FILL_W - progressTextW) / 2 + 1;
        // With a 9-pixel line height: (10 - 9) / 2 = 0, plus 1, so y = hudY + 26.
        final int progressTextY = hudY + PROGRESS_FILL_Y + (PROGRESS_FILL_H - font.lineHeight) / 2 + 1;
        // Opaque white, drawn with a drop shadow.
        gfx.text(font, progressText, progressTextX+9, progressTextY, 0xFFFFFFFF, true);

        // Attempts text centered in the attempts cell
        final int attemptsTextW = font.width(attemptsText);
        // A 12-pixel number lands at hudX + 2 + 3 + 1 = hudX + 6.
        final int attemptsTextX = hudX + ATTEMPTS_FILL_X + (ATTEMPTS_FILL_W - attemptsTextW) / 2 + 1;
        final int attemptsTextY = hudY + ATTEMPTS_FILL_Y + (ATTEMPTS_FILL_H - font.lineHeight) / 2 + 1;
        gfx.text(font, attemptsText, attemptsTextX, attemptsTextY, 0xFFFFFFFF, true);
    }
}

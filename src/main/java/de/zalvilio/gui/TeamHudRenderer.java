/*
 * Draws a stack of boxes for the local player's teammates in the lower-left corner, above the
 * chat. `render` filters and sorts the client's player list, then fits as many boxes as the space
 * above the chat allows, using `chatTopY` to find that space. Each box holds a face from
 * `drawFace` (dimmed when the teammate is out of range), armor and health drawn as quarter slots,
 * a timer bar scaled to remaining ticks, and a heart indicator. Teammates that don't fit are
 * summarised as a "+N" label. `render` keeps no state between calls; everything comes from
 * `ClientManager` and the options on each call.
 */
package de.zalvilio.gui;

import de.zalvilio.main.ClientManager;
import de.zalvilio.main.ClientPlayerData;
import de.zalvilio.util.ClientPlayerSkins;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.PlayerFaceExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.ChatVisiblity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraft.world.level.GameType;

/**
 * TeamHudRenderer — Mini-Team-Uebersicht links ueber dem Chat.
 *
 * Pro Teammate ein Kasten: Skin, Ruestung, Leben, Zeitbalken und Herz-Anzeige.
 */
public final class TeamHudRenderer {

    private TeamHudRenderer() {}

    // === Heart-indicator (deadline) ===
    private static final Identifier DEADLINE_HEART_0 = Identifier.fromNamespaceAndPath("deadline", "textures/heart_indicator_0.png");
    private static final Identifier DEADLINE_HEART_1 = Identifier.fromNamespaceAndPath("deadline", "textures/heart_indicator_1.png");
    private static final Identifier DEADLINE_HEART_2 = Identifier.fromNamespaceAndPath("deadline", "textures/heart_indicator_2.png");
    private static final Identifier DEADLINE_HEART_3 = Identifier.fromNamespaceAndPath("deadline", "textures/heart_indicator_3.png");
    private static final Identifier DEADLINE_HEART_4 = Identifier.fromNamespaceAndPath("deadline", "textures/heart_indicator_4.png");
    private static final Identifier DEADLINE_HEART_5 = Identifier.fromNamespaceAndPath("deadline", "textures/heart_indicator_5.png");

    // === Timer bar sprites (deadline): bg is drawn fixed width=46, fg clips "value" from 0..44 ===
    private static final Identifier DEADLINE_BAR_BG = Identifier.fromNamespaceAndPath("deadline", "textures/timer_bar_empty.png");

    // === Health/Armor sprites (hud/*) — used via graphics.blitSprite() ===
    private static final Identifier ARMOR_EMPTY_SPRITE = Identifier.withDefaultNamespace("hud/armor_empty");
    private static final Identifier ARMOR_FULL_SPRITE  = Identifier.withDefaultNamespace("hud/armor_full");
    /**
     * The frame and fill sprites are all drawn 9x9; fills are cut into 4x4 quarters, so one slot
     * shows up to four points.
     */
    private static final Identifier HEART_EMPTY_SPRITE = Identifier.withDefaultNamespace("hud/heart/container");
    private static final Identifier HEART_FULL_SPRITE  = Identifier.withDefaultNamespace("hud/heart/full");

    // Box-Hoehe
    private static final int BOX_H      = 31;
    /**
     * Added to BOX_H, this gives the 35-px vertical step between boxes used in render.
     */
    private static final int BOX_GAP    = 4;
    private static final int LEFT_PAD   = 6;
    private static final int TOP_PAD    = 6;
    /**
     * Free space kept between the lowest box and the chat top returned by chatTopY.
     */
    private static final int MARGIN_TO_CHAT = 4;

    // Skin
    private static final int FACE_SIZE = 14;
    /**
     * The 14-px face sits 1 px inside a 16x16 black square, which leaves a one-pixel border.
     */
    private static final int FACE_X_OFF = 1;
    private static final int FACE_Y_OFF = 1;

    /**
     * Draws nothing for a missing player, a spectator, a player with no team or a team with no
     * other members; otherwise draws one box per shown teammate, from top to bottom.
     */
    public static void render(Minecraft mc, GuiGraphicsExtractor g) {
        if (mc.player == null) return;
        if (mc.player.gameMode() == GameType.SPECTATOR) return;

        // An empty team string means the local player has no team, so the overlay is skipped.
        String myTeam = ClientManager.myTeam(mc);
        if (myTeam.isEmpty()) return;

        UUID self = mc.player.getUUID();
        // Keeps the other players on the local team. It sorts by mvp in reverse natural order,
        // because reversed() applies only to that first key. Ties then put fewer remainingHearts
        // first.
        List<ClientPlayerData> members = ClientManager.players().values().stream()
                .filter(p -> !self.equals(p.id))
                .filter(p -> myTeam.equals(p.team))
                .sorted(Comparator
                        .comparing((ClientPlayerData p) -> p.mvp)
                        .reversed()
                        .thenComparingInt(p -> p.remainingHearts))
                .toList();

        if (members.isEmpty()) return;

        // Ausweichen, wenn Chat-Fenster offen ist (linke untere Ecke)
        int chatTop = chatTopY(mc);
        // Example: chatTop 110 gives availableH = 110 - 4 - 6 = 100, which is then checked against
        // a single box.
        int availableH = chatTop - MARGIN_TO_CHAT - TOP_PAD;
        // Mindesthoehe einer einzelnen Box, sonst nicht zeichnen
        int stepY = BOX_H + BOX_GAP;
        if (availableH < BOX_H) return;
        // Each extra row needs 35 px but the last box needs no gap, hence the +BOX_GAP. Example:
        // (100 + 4) / 35 = 2 rows.
        int maxRows = Math.max(1, (availableH + BOX_GAP) / stepY);

        int rows = Math.min(members.size(), maxRows);
        int hudH = rows * BOX_H + (rows - 1) * BOX_GAP;
        // Anchors the stack so its bottom ends MARGIN_TO_CHAT above the chat. Example: two rows
        // give hudH 66, and with chatTop 110 yStart = 40; the boxes start at 40 and 75, and the
        // lower one ends at 106. If the stack would rise above TOP_PAD, it is pinned there
        // instead.
        int yStart = Math.max(TOP_PAD, chatTop - MARGIN_TO_CHAT - hudH);
        int xStart = LEFT_PAD;

        for (int i = 0; i < rows; i++) {
            ClientPlayerData m = members.get(i);
            int x = xStart;
            int y = yStart + i * stepY;

            int hearts = m.remainingHearts;
            // The fill texture of the timer bar is chosen from the teammate's remaining hearts.
            Identifier deadlineBarFg = DeadlineHudTextures.timerBarFilled(hearts);
            // Hearts of 0 or fewer pick texture 0, and 5 or more pick texture 5; values in between
            // map one to one.
            Identifier DEADLINE_HEART = (hearts <= 0) ? DEADLINE_HEART_0
                    : (hearts == 1) ? DEADLINE_HEART_1
                    : (hearts == 2) ? DEADLINE_HEART_2
                    : (hearts == 3) ? DEADLINE_HEART_3
                    : (hearts == 4) ? DEADLINE_HEART_4
                    : DEADLINE_HEART_5;

            // --- Content (Skin, Ruestung, Leben, Balken) ---
            // Skin
            {
                // Black backing square; the face is drawn over it 1 px in.
                g.fill(x, y, x+16, y+16, 0xFF000000);
                drawFace(mc, g, m.id, m.name, x + FACE_X_OFF, y + FACE_Y_OFF, FACE_SIZE);
            }

            // Austattungswerte zeichnen
            {
                // The armor and health slots start 2 px to the right of the 16-px face square.
                int b = x+18;
                // rahmen
                for(int a = 0; a<5; ++a){
                    // Empty frames for all five slots in both rows: armor at y, health 10 px
                    // lower, with slots 8 px apart so each 9-px frame overlaps its neighbour by
                    // one pixel.
                    int xx = b+a*8;
                    g.blitSprite(RenderPipelines.GUI_TEXTURED, ARMOR_EMPTY_SPRITE, xx, y, 9, 9);
                    g.blitSprite(RenderPipelines.GUI_TEXTURED, HEART_EMPTY_SPRITE, xx, y+10, 9, 9);
                }

                // beruestung
                for(int a = 0; a<m.armor; ++a){
                    // Each armor point fills one quarter of slot a/4. Points cycle through
                    // top-left, bottom-left, bottom-right and top-right, so 20 points fill all
                    // five slots. Example: armor 6 fills slot 0 completely and the top-left and
                    // bottom-left of slot 1.
                    var corner = GetSpriteOrientation(a);
                    int f = a/4; //frame
                    int xx = b+f*8;

                    switch(corner){
                        case TopLeft:
                            // This overload takes the 4x4 region at (1,1) of the 9x9 sprite and
                            // draws it at the same offset inside the frame, so only the filled
                            // quarter of the icon shows.
                            g.blitSprite(RenderPipelines.GUI_TEXTURED, ARMOR_FULL_SPRITE,
                                9,9, //size
                                1,1, //sprite coord
                                xx+1, y+1, 4, 4 //draw css
                            );
                        break;
                        case BottomLeft:
                            g.blitSprite(RenderPipelines.GUI_TEXTURED, ARMOR_FULL_SPRITE,
                                9,9, //size
                                1,5, //sprite coord
                                xx+1, y+5, 4, 4 //draw css
                            );
                        break;
                        case BottomRight:
                            g.blitSprite(RenderPipelines.GUI_TEXTURED, ARMOR_FULL_SPRITE,
                                9,9, //size
                                5,5, //sprite coord
                                xx+5, y+5, 4, 4 //draw css
                            );
                        break;
                        case TopRight:
                            g.blitSprite(RenderPipelines.GUI_TEXTURED, ARMOR_FULL_SPRITE,
                                9,9, //size
                                5,1, //sprite coord
                                xx+5, y+1, 4, 4 //draw css
                            );
                        break;
                    }
                }

                // maske fuer vorherige
                switch(m.armor){
                    // Only a partly filled slot (armor not a multiple of 4) gets black 1-px lines
                    // drawn at fixed offsets, 8 px further right per slot. Full or empty slots get
                    // none, and values above 19 fall through unmasked. Example: armor 6 draws one
                    // vertical line at x+30, y+3 to y+8.
                    case 1:
                        g.fill(x+20, y+4, x+20+2, y+4+1, 0xFF000000);
                        g.fill(x+20+2, y+4-1, x+20+3, y+4+1, 0xFF000000);
                        break;
                    case 2:
                        g.fill(x+20+2, y+4-1, x+20+3, y+4+4, 0xFF000000);
                        break;
                    case 3:
                        g.fill(x+20+2, y+4, x+20+5, y+4+1, 0xFF000000);
                        g.fill(x+20+2, y+4-1, x+20+3, y+4+1, 0xFF000000);
                        break;
                    case 5:
                        g.fill(x+20+8, y+4, x+20+2+8, y+4+1, 0xFF000000);
                        g.fill(x+20+2+8, y+4-1, x+20+3+8, y+4+1, 0xFF000000);
                        break;
                    case 6:
                        g.fill(x+20+2+8, y+4-1, x+20+3+8, y+4+4, 0xFF000000);
                        break;
                    case 7:
                        g.fill(x+20+2+8, y+4, x+20+5+8, y+4+1, 0xFF000000);
                        g.fill(x+20+2+8, y+4-1, x+20+3+8, y+4+1, 0xFF000000);
                        break;
                    case 9:
                        g.fill(x+20+8+8, y+4, x+20+2+8+8, y+4+1, 0xFF000000);
                        g.fill(x+20+2+8+8, y+4-1, x+20+3+8+8, y+4+1, 0xFF000000);
                        break;
                    case 10:
                        g.fill(x+20+2+8+8, y+4-1, x+20+3+8+8, y+4+4, 0xFF000000);
                        break;
                    case 11:
                        g.fill(x+20+2+8+8, y+4, x+20+5+8+8, y+4+1, 0xFF000000);
                        g.fill(x+20+2+8+8, y+4-1, x+20+3+8+8, y+4+1, 0xFF000000);
                        break;
                    case 13:
                        g.fill(x+20+8+8+8, y+4, x+20+2+8+8+8, y+4+1, 0xFF000000);
                        g.fill(x+20+2+8+8+8, y+4-1, x+20+3+8+8+8, y+4+1, 0xFF000000);
                        break;
                    case 14:
                        g.fill(x+20+2+8+8+8, y+4-1, x+20+3+8+8+8, y+4+4, 0xFF000000);
                        break;
                    case 15:
                        g.fill(x+20+2+8+8+8, y+4, x+20+5+8+8+8, y+4+1, 0xFF000000);
                        g.fill(x+20+2+8+8+8, y+4-1, x+20+3+8+8+8, y+4+1, 0xFF000000);
                        break;
                    case 17:
                        g.fill(x+20+8+8+8+8, y+4, x+20+2+8+8+8+8, y+4+1, 0xFF000000);
                        g.fill(x+20+2+8+8+8+8, y+4-1, x+20+3+8+8+8+8, y+4+1, 0xFF000000);
                        break;
                    case 18:
                        g.fill(x+20+2+8+8+8+8, y+4-1, x+20+3+8+8+8+8, y+4+4, 0xFF000000);
                        break;
                    case 19:
                        g.fill(x+20+2+8+8+8+8, y+4, x+20+5+8+8+8+8, y+4+1, 0xFF000000);
                        g.fill(x+20+2+8+8+8+8, y+4-1, x+20+3+8+8+8+8, y+4+1, 0xFF000000);
                        break;
                }

                // leben
                for(int a = 0; a<m.health; ++a){
                    // Same quarter order and slot stepping as the armor row, drawn 10 px lower
                    // with the full-heart sprite.
                    var corner = GetSpriteOrientation(a);
                    int f = a/4; //frame
                    int xx = b+f*8;

                    switch(corner){
                        case TopLeft:
                            g.blitSprite(RenderPipelines.GUI_TEXTURED, HEART_FULL_SPRITE,
                                9,9, //size
                                1,1, //sprite coord
                                xx+1, y+11, 4, 4 //draw css
                            );
                        break;
                        case BottomLeft:
                            g.blitSprite(RenderPipelines.GUI_TEXTURED, HEART_FULL_SPRITE,
                                9,9, //size
                                1,5, //sprite coord
                                xx+1, y+15, 4, 4 //draw css
                            );
                        break;
                        case BottomRight:
                            g.blitSprite(RenderPipelines.GUI_TEXTURED, HEART_FULL_SPRITE,
                                9,9, //size
                                5,5, //sprite coord
                                xx+5, y+15, 4, 4 //draw css
                            );
                        break;
                        case TopRight:
                            g.blitSprite(RenderPipelines.GUI_TEXTURED, HEART_FULL_SPRITE,
                                9,9, //size
                                5,1, //sprite coord
                                xx+5, y+11, 4, 4 //draw css
                            );
                        break;
                    }
                }

                // maske fuer herzen
                switch(m.health){
                    // Masks the partly filled heart slot in the same way as the armor row, 10 px
                    // lower. The lines here reach one pixel further up, and in the 1-point cases
                    // one pixel further left.
                    case 1:
                        g.fill(x+20-1, y+4+10, x+20+2, y+4+10+1, 0xFF000000);
                        g.fill(x+20+2, y+4-2+10, x+20+3, y+4+10+1, 0xFF000000);
                        break;
                    case 2:
                        g.fill(x+20+2, y+4-2+10, x+20+3, y+4+4+10, 0xFF000000);
                        break;
                    case 3:
                        g.fill(x+20+2, y+4+10, x+20+2+4, y+4+10+1, 0xFF000000);
                        g.fill(x+20+2, y+4-2+10, x+20+3, y+4+10+1, 0xFF000000);
                        break;
                    case 5:
                        g.fill(x+20+8-1, y+4+10, x+20+2+8, y+4+10+1, 0xFF000000);
                        g.fill(x+20+2+8, y+4-2+10, x+20+3+8, y+4+10+1, 0xFF000000);
                        break;
                    case 6:
                        g.fill(x+20+2+8, y+4-2+10, x+20+3+8, y+4+4+10, 0xFF000000);
                        break;
                    case 7:
                        g.fill(x+20+2+8, y+4+10, x+20+2+4+8, y+4+10+1, 0xFF000000);
                        g.fill(x+20+2+8, y+4-2+10, x+20+3+8, y+4+10+1, 0xFF000000);
                        break;
                    case 9:
                        g.fill(x+20+8+8-1, y+4+10, x+20+2+8+8, y+4+10+1, 0xFF000000);
                        g.fill(x+20+2+8+8, y+4-2+10, x+20+3+8+8, y+4+10+1, 0xFF000000);
                        break;
                    case 10:
                        g.fill(x+20+2+8+8, y+4-2+10, x+20+3+8+8, y+4+4+10, 0xFF000000);
                        break;
                    case 11:
                        g.fill(x+20+2+8+8, y+4+10, x+20+2+4+8+8, y+4+10+1, 0xFF000000);
                        g.fill(x+20+2+8+8, y+4-2+10, x+20+3+8+8, y+4+10+1, 0xFF000000);
                        break;
                    case 13:
                        g.fill(x+20+8+8+8-1, y+4+10, x+20+2+8+8+8, y+4+10+1, 0xFF000000);
                        g.fill(x+20+2+8+8+8, y+4-2+10, x+20+3+8+8+8, y+4+10+1, 0xFF000000);
                        break;
                    case 14:
                        g.fill(x+20+2+8+8+8, y+4-2+10, x+20+3+8+8+8, y+4+4+10, 0xFF000000);
                        break;
                    case 15:
                        g.fill(x+20+2+8+8+8, y+4+10, x+20+2+4+8+8+8, y+4+10+1, 0xFF000000);
                        g.fill(x+20+2+8+8+8, y+4-2+10, x+20+3+8+8+8, y+4+10+1, 0xFF000000);
                        break;
                    case 17:
                        g.fill(x+20+8+8+8+8-1, y+4+10, x+20+2+8+8+8+8, y+4+10+1, 0xFF000000);
                        g.fill(x+20+2+8+8+8+8, y+4-2+10, x+20+3+8+8+8+8, y+4+10+1, 0xFF000000);
                        break;
                    case 18:
                        g.fill(x+20+2+8+8+8+8, y+4-2+10, x+20+3+8+8+8+8, y+4+4+10, 0xFF000000);
                        break;
                    case 19:
                        g.fill(x+20+2+8+8+8+8, y+4+10, x+20+2+4+8+8+8+8, y+4+10+1, 0xFF000000);
                        g.fill(x+20+2+8+8+8+8, y+4-2+10, x+20+3+8+8+8+8, y+4+10+1, 0xFF000000);
                        break;
                }
            }

            // Zeitbalken:
            //  - Fortschritt = verbleibende Zeit.
            // Draw bg then clip fg to the value range (truncation).
            final int BAR_W = 46;
            // The bar reads a 46-px window at u = 136 of a 182x5 texture, so it is drawn unscaled;
            // VALUE_W is that offset.
            final int BAR_H = 5;
            final int UV_W = 182;
            final int UV_H = 5;
            final int VALUE_W = UV_W - BAR_W; // 136

            // bg
            g.blit(RenderPipelines.GUI_TEXTURED, DEADLINE_BAR_BG, x + 13, y + 21, VALUE_W, 0f, BAR_W, BAR_H, UV_W, UV_H);

            // fg: linear timeline based; reserve the first 'value' pixels and overlay them onto the bg-area
            long remaining = m.remainingTicks;
            long total = ClientManager.getStartTimeTicks();
            // The fill starts 2 px into the bar, so at most 44 px of fill are drawn.
            int maxW = BAR_W - 2;
            int w;
            // A total of zero or less, or no remaining time, draws an empty bar; remaining time at
            // or above total draws a full one. Otherwise the width is rounded up, so any time left
            // shows at least 1 px. Example: 600 of 2400 ticks gives ceil(0.25 * 44) = 11 px.
            if (total <= 0) w = 0;
            else if (remaining >= total) w = maxW;
            else if (remaining <= 0) w = 0;
            else {
                double pct = (double) remaining / (double) total;
                w = (int) Math.ceil(pct * maxW);
                if (w < 0) w = 0;
                if (w > maxW) w = maxW;
            }
            // Because the texture size is fixed at 182x5, a smaller w cuts off the fill's right
            // part instead of squeezing it.
            if (w > 0) {
                // draw with fixed atlas width UV_W so reserved width = w pixels -> true truncation of the last pixels
                g.blit(RenderPipelines.GUI_TEXTURED, deadlineBarFg, x + 13 + 2, y + 21, VALUE_W + 2, 0f, w, BAR_H, UV_W, UV_H);
            }

            // The 16x16 heart indicator sits directly below the face square, at the box's left
            // edge.
            g.blit(RenderPipelines.GUI_TEXTURED, DEADLINE_HEART, x, y + 16, 0f, 0f, 16, 16, 16, 16);
        }

        // Falls mehr Teammember als Platz: kleiner Hinweis
        int hidden = members.size() - rows;
        // Example: 5 teammates with room for 2 rows draws "+3" in grey with a shadow inside the
        // last visible box.
        if (hidden > 0) {
            int yLast = yStart + (rows - 1) * stepY;
            g.text(mc.font, "+" + hidden, xStart + 2, yLast + BOX_H - 10, 0xFFAAAAAA, true);
        }
    }
    
    /**
     * The four quarters of a 9x9 slot sprite, in the order points fill them.
     */
    private enum SpriteCorner{
        TopLeft,
        BottomLeft,
        BottomRight,
        TopRight
    }
    /**
     * Maps point index to quarter by index mod 4 for 0 to 19: 0 is top-left, 1 bottom-left, 2
     * bottom-right, 3 top-right. Any index not listed, including 20 and above, falls to top-left.
     */
    private static SpriteCorner GetSpriteOrientation(int i){
        switch(i){
            case 1,5,9,13,17: return SpriteCorner.BottomLeft;
            case 2,6,10,14,18: return SpriteCorner.BottomRight;
            case 3,7,11,15,19: return SpriteCorner.TopRight;
            default: return SpriteCorner.TopLeft;
        }
    }

    // --- Avatar ---
    private static void drawFace(Minecraft mc, GuiGraphicsExtractor g, UUID id, String name, int x, int y, int size) {
        // The texture is resolved from id and name, so a teammate not loaded in the level still
        // gets a face.
        Identifier texture = ClientPlayerSkins.resolveTexture(id, name);
        // Without a loaded entity, the face is drawn upright with the hat layer shown.
        Player player = mc.level == null ? null : mc.level.getPlayerByUUID(id);
        boolean upsideDown = player != null && AvatarRenderer.isPlayerUpsideDown(player);
        boolean showHat = player == null || player.isModelPartShown(PlayerModelPart.HAT);
        PlayerFaceExtractor.extractRenderState(g, texture, x, y, size, showHat, upsideDown, -1);

        // Reichweiten-Filter via Entity: ausserhalb von 64 Bloecken abdunkeln
        if (!isTeammateInRange(mc, id, 64.0)) {
            // The overlay is half-transparent black over the FACE_SIZE square. A teammate not
            // loaded in the level also counts as out of range, so their face is dimmed too.
            g.fill(x, y, x + FACE_SIZE, y + FACE_SIZE, 0x80000000);
        }
    }

    // --- Reichweite ---
    public static boolean isTeammateInRange(Minecraft mc, UUID teammateId, double radius) {
        if (mc.level == null || mc.player == null) return false;
        Player e = mc.level.getPlayerByUUID(teammateId);
        if (e == null) return false;
        // Compares squared distances, which avoids a square root. Example: a 64-block radius
        // checks distanceToSqr <= 4096.
        double r2 = radius * radius;
        return mc.player.distanceToSqr(e) <= r2;
    }

    // --- Chat-Geometrie robust: komplett ignorieren, wenn ausgeblendet ---
    public static int chatTopY(Minecraft mc) {
        Options opt = mc.options;
        // With chat hidden, the full scaled screen height is returned, so the stack can reach down
        // to the bottom margin.
        if (opt.chatVisibility().get() == ChatVisiblity.HIDDEN) {
            return mc.getWindow().getGuiScaledHeight();
        }
        int guiH = mc.getWindow().getGuiScaledHeight();
        boolean focused = mc.gui.hud.getChat().isChatFocused();
        double heightFactor = focused ? opt.chatHeightFocused().get() : opt.chatHeightUnfocused().get();
        double scale = opt.chatScale().get();
        // Example: factor 0.5 and scale 1.0 give floor(180 * 0.5 * 1.0) = 90 px; with a gui height
        // of 240 the bottom is at 200 and the returned top is 110. A focused chat uses its own
        // height factor, so opening chat can move the stack or hide it.
        int chatHeightPx = Mth.floor(180.0D * heightFactor * scale);
        int chatBottom = guiH - 40; // vanilla untere Kante
        return chatBottom - chatHeightPx;
    }
}

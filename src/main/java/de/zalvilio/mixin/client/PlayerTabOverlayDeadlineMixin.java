/*
 * Replaces the vanilla tab list with a custom panel once the local player exists and ClientManager
 * holds any player data: a logo on top, then rows grouped by team. buildRowsCapped groups
 * ClientPlayerData by team, sorts teams and members, and emits header, member and spacer rows. The
 * entry method sizes columns so each holds at most 20 rows and then draws the rows. A UUID counts
 * as online when the client connection has PlayerInfo for it. That status decides name style, team
 * color and head drawing.
 */
package de.zalvilio.mixin.client;

import de.zalvilio.gui.TabRow;
import de.zalvilio.main.ClientManager;
import de.zalvilio.main.ClientPlayerData;
import de.zalvilio.util.ClientPlayerSkins;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.PlayerFaceExtractor;
import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.TeamColor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Custom Tab-list / player list rendering for the Deadline client.
 *
 * Mixes into {@link PlayerTabOverlay} to replace vanilla's player list rendering.
 * <ul>
 *   <li>Draws a team-based overlay showing up to 80 {@link ClientPlayerData} entries with hearts, names and lives timer.</li>
 *   <li>Dynamically colors names based on online status (greyed/italic when offline).</li>
 *   <li>Shows player face avatars on a local server or with an active connection, otherwise a small colored square indicator.</li>
 *   <li>Displays a custom logo at the top of the tab screen.</li>
 *   <li>Only overrides rendering when {@link de.zalvilio.main.ClientManager#players()} is non-empty.</li>
 * </ul>
 * <p>This mixin does not alter the behavior of the vanilla classes, only the way overlays are drawn.</p>
 */
@Mixin(PlayerTabOverlay.class)
public abstract class PlayerTabOverlayDeadlineMixin {
    // ─────────────────────────────────────────────────────────────────────────────
    // Logo
    // ─────────────────────────────────────────────────────────────────────────────

    @Unique
    private static final Identifier TITLE_BRAND =
            Identifier.fromNamespaceAndPath("deadline", "textures/gui/title_brand.png");

    /**
     * These are the full size of the logo texture. drawLogo draws the whole texture scaled down
     * into TITLE_BRAND_WIDTH by TITLE_BRAND_HEIGHT.
     */
    @Unique
    private static final int TITLE_BRAND_TEXTURE_WIDTH = 1018;
    @Unique
    private static final int TITLE_BRAND_TEXTURE_HEIGHT = 228;
    /**
     * This is the on-screen logo size. The height also feeds TAB_TOP_LOGO_SHIFT_PX.
     */
    @Unique
    private static final int TITLE_BRAND_WIDTH = 198;
    @Unique
    private static final int TITLE_BRAND_HEIGHT = 44;

    // ─────────────────────────────────────────────────────────────────────────────
    // Shadow mappings
    // ─────────────────────────────────────────────────────────────────────────────

    @Shadow
    private Minecraft minecraft;

    // ─────────────────────────────────────────────────────────────────────────────
    // Custom assets / layout constants
    // ─────────────────────────────────────────────────────────────────────────────

    // Heart indicator textures
    @Unique private static final Identifier IND_0 = Identifier.fromNamespaceAndPath("deadline","textures/heart_indicator_0.png");
    /**
     * Together with IND_0, there is one texture per remaining-hearts value from 0 to 5.
     * renderMemberRow clamps before choosing, so counts above 5 show IND_5 and negative counts
     * show IND_0.
     */
    @Unique private static final Identifier IND_1 = Identifier.fromNamespaceAndPath("deadline","textures/heart_indicator_1.png");
    @Unique private static final Identifier IND_2 = Identifier.fromNamespaceAndPath("deadline","textures/heart_indicator_2.png");
    @Unique private static final Identifier IND_3 = Identifier.fromNamespaceAndPath("deadline","textures/heart_indicator_3.png");
    @Unique private static final Identifier IND_4 = Identifier.fromNamespaceAndPath("deadline","textures/heart_indicator_4.png");
    @Unique private static final Identifier IND_5 = Identifier.fromNamespaceAndPath("deadline","textures/heart_indicator_5.png");

    /**
     * The entry method keeps adding columns until the rows per column fall to this value or below.
     */
    @Unique private static final int MAX_ROWS_PER_COLUMN = 20;
    @Unique private static final int COLUMN_GAP_PX       = 10;
    /**
     * Rows advance 11px but each background fill is only 10px tall, which leaves a 1px gap between
     * row backgrounds.
     */
    @Unique private static final int ROW_STEP_PX         = 11;
    @Unique private static final int ROW_FILL_H_PX       = 10; // 1px top + 8px face + 1px bottom
    @Unique private static final int LOGO_PAD_PX         = 4;
    @Unique private static final int TAB_TOP_BASE_PX     = 10; // Y for tab area when no logo
    @Unique private static final int TAB_TOP_LOGO_SHIFT_PX = TITLE_BRAND_HEIGHT + LOGO_PAD_PX; // 48

    // ─────────────────────────────────────────────────────────────────────────────
    // Mixin entry
    // ─────────────────────────────────────────────────────────────────────────────

    @Inject(
            method = "extractRenderState",
            at = @At("HEAD"),
            cancellable = true
    )
    private void deadline$renderCustomTab(GuiGraphicsExtractor graphics,
                                          int screenWidth,
                                          Scoreboard scoreboard,
                                          Objective objective,
                                          CallbackInfo ci) {
        // Each return before ci.cancel leaves the vanilla player list to render as usual.
        if (minecraft == null) return;

        // ✅ Do NOT override the vanilla player list before the local player exists / before login.
        if (minecraft.player == null) return;

        // Without any ClientManager data the vanilla list is kept.
        Collection<ClientPlayerData> allPlayers = ClientManager.players().values();
        if (allPlayers.isEmpty()) return;

        // We render our own UI instead of vanilla's
        ci.cancel();

        // ── LOGO at very top ────────────────────────────────────────────────────────
        this.drawLogo(graphics, screenWidth);

        final Font font = this.minecraft.font;

        // Avatar capability gate: heads only on a local server or with an active connection.
        final boolean canDrawHeads = this.minecraft.isLocalServer() || this.minecraft.getConnection() != null;

        // Build capped rows (team headers + members)
        List<TabRow> rows = buildRowsCapped(allPlayers, 80);
        // Returning here comes after the cancel and the logo, so the screen would show only the
        // logo.
        if (rows.isEmpty()) return;

        // One width serves every column, so the widest header or name among all rows sets it.
        final int maxNameWidthPx = measureMaxNameWidth(font, rows);
        final int rightColumnWidthPx = measureRightWidth(font);
        // Heads add 9px to the width estimate. The dot indicator adds nothing here, although it
        // still shifts the name by 6px when drawn.
        final int headWidthPx = canDrawHeads ? 9 : 0;

        // Column layout
        final int rowCount = rows.size();

        // For example, 45 rows gives 1 column at 45 rows, then 2 columns at (45+1)/2 = 23 rows,
        // which is still above 20, then 3 columns at (45+2)/3 = 15 rows.
        int columnCount = 1;
        int rowsPerColumn = rowCount;
        while (rowsPerColumn > MAX_ROWS_PER_COLUMN) {
            columnCount++;
            rowsPerColumn = (rowCount + columnCount - 1) / columnCount;
        }

        // Each column asks for head, name and right-side widths plus 60px of slack. The total is
        // capped at the screen width minus 50, so narrow screens shrink columns rather than drop
        // them.
        final int contentWidthAllColumnsPx = Math.min(
                columnCount * (headWidthPx + maxNameWidthPx + rightColumnWidthPx + 60),
                screenWidth - 50
        );
        final int columnWidthPx = contentWidthAllColumnsPx / columnCount;
        // Centers the whole block, meaning all columns plus the gaps between them, horizontally on
        // the screen.
        final int startX = screenWidth / 2 - (columnWidthPx * columnCount + (columnCount - 1) * COLUMN_GAP_PX) / 2;

        // visuals
        final int tabTopY = 10 + 48; // leave space for logo (drawn at Y=6)
        // The backdrop below spans all columns with a 1px margin and is as tall as a full column.
        // Integer.MIN_VALUE read as ARGB is 0x80000000, a half-transparent black.
        final int outerWidthPx = columnWidthPx * columnCount + (columnCount - 1) * COLUMN_GAP_PX;

        // Capsule background
        graphics.fill(
                screenWidth / 2 - outerWidthPx / 2 - 1, tabTopY - 1,
                screenWidth / 2 + outerWidthPx / 2 + 1, tabTopY + rowsPerColumn * ROW_STEP_PX,
                Integer.MIN_VALUE
        );

        // The row tint comes from the options through getBackgroundColor, with 0x20FFFFFF as the
        // argument.
        final int rowBgColor = this.minecraft.options.getBackgroundColor(0x20FFFFFF);

        // Draw each row
        for (int index = 0; index < rowCount; ++index) {
            // Rows fill each column top to bottom. With 15 rows per column, index 17 lands in
            // column 1, row 2.
            final int colIndex = index / rowsPerColumn;
            final int rowIndex = index % rowsPerColumn;

            final int rowX = startX + colIndex * columnWidthPx + colIndex * COLUMN_GAP_PX;
            final int rowY = tabTopY + rowIndex * ROW_STEP_PX;

            // row background
            graphics.fill(rowX, rowY, rowX + columnWidthPx, rowY + ROW_FILL_H_PX, rowBgColor);

            final TabRow row = rows.get(index);
            // Spacers have already received a background fill, so they show as an empty tinted row
            // between teams.
            if (row.type == TabRow.Type.SPACER) {
                continue;
            }

            if (row.type == TabRow.Type.HEADER) {
                // team header label
                Component header = Component.literal(row.header);

                // color header text by team color (fallback: dark gray italic)
                if (row.teamColor != null) {
                    // teamColor is null when neither the scoreboard nor an online member's
                    // PlayerInfo supplies a color.
                    header = header.copy().withStyle(row.teamColor);
                } else {
                    header = header.copy().withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC);
                }

                graphics.text(font, header, rowX + 2, rowY + 1, 0xFFFFFFFF, true);
                continue;
            }

            // MEMBER row
            final ClientPlayerData p = row.player;

            // Offline members lose the team color, which lets their name fall back to grey italic.
            final boolean onlineNow = isOnlineNow(p.id);
            final ChatFormatting teamColor = onlineNow ? row.teamColor : null;

            // The row content is inset 2px on both sides and 1px from the top of the 10px row.
            renderMemberRow(graphics, font, rowX + 2, rowY + 1, columnWidthPx - 4, p, canDrawHeads, onlineNow, teamColor);
        }
    }

    // ─────────────────────────────────────────────────────────────────────────────
    // Helpers
    // ─────────────────────────────────────────────────────────────────────────────

    /** Max pixel width needed for any name/header line */
    @Unique
    private int measureMaxNameWidth(Font font, List<TabRow> rows) {
        // Headers are measured as raw strings and names through decorateName, matching the text
        // that gets drawn. Spacers add nothing.
        int max = 0;
        for (TabRow r : rows) {
            if (r.type == TabRow.Type.HEADER) {
                max = Math.max(max, font.width(r.header));
            } else if (r.type == TabRow.Type.MEMBER) {
                max = Math.max(max, font.width(decorateName(r.player.name)));
            }
        }
        return max;
    }

    /** Reserve columns for heart icons + timer (timer-only column). */
    @Unique
    private int measureRightWidth(Font font) {
        // A fixed sample string keeps the column width steady as timers change. The extra 12px
        // covers the 10px heart icon.
        int timerMax = font.width("59:59:59"); // widest monospace-ish guess, fine for layout
        return 12 /*hearts*/ + timerMax;
    }

    /** Draw one person row (face/square + name + right columns). */
    @Unique
    private void renderMemberRow(GuiGraphicsExtractor g, Font font,
                                 int x, int y, int widthPx,
                                 ClientPlayerData p,
                                 boolean canDrawHeads,
                                 boolean onlineNow,
                                 ChatFormatting teamColor) {
        // The cursor advances 11px after an 8px face, or 6px after the 3px dot.
        int cursorX = x;

        // Avatar or dot
        if (canDrawHeads) {
            drawHeadLikeVanilla(g, cursorX, y, p.id, p.name, onlineNow);
            cursorX += 11;
        } else {
            // Without heads, online status shows as a green or red square.
            final int dotColor = onlineNow ? 0xFF00FF00 : 0xFFFF4040;
            g.fill(cursorX, y + 3, cursorX + 3, y + 6, dotColor);
            cursorX += 6;
        }

        // Name / team color / font dim if off line
        Component nameComp = deadline$buildPlayerNameComponent(p, onlineNow, teamColor);

        g.text(font, nameComp, cursorX, y, 0xFFFFFFFF, true);

        // Right side: remaining hearts + timer (time number colored, no label)
        final Identifier heartTex = switch (Mth.clamp(p.remainingHearts, 0, 5)) {
            case 5 -> IND_5; case 4 -> IND_4; case 3 -> IND_3; case 2 -> IND_2; case 1 -> IND_1; default -> IND_0;
        };

        // Both the heart icon and the timer are placed from the right edge, so name length never
        // moves them. The icon sits 60px in, and the timer is right-aligned 8px in.
        final int rightEdgeX = x + widthPx;

        // Indicator: draw east-aligned near right edge
        int indicatorX = rightEdgeX - 60;
        g.blit(RenderPipelines.GUI_TEXTURED, heartTex, indicatorX, y - 1, 0, 0, 10, 10, 10, 10);

        // Timer: H:MM:SS or M:SS, colored per character
        final long remainingSeconds = Math.max(0, p.remainingTicks / 20);
        // Ticks are converted at 20 per second, and negative values are clamped to 0. For example,
        // 72000 ticks gives 3600 s, shown as "1:00:00".
        final String timeStr = formatTime((int) remainingSeconds);
        final int timeWidth = font.width(timeStr);

        // The GUI tick counter drives the color wave, so the timer animates from frame to frame.
        final int tickCount = this.minecraft.gui.hud.getGuiTicks();
        final Component timerComp;

        // Players with no hearts left get a static grey italic timer instead of the animated one.
        if (p.remainingHearts <= 0) {
            timerComp = Component.literal(timeStr).withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC);
        } else {
            final int LEVEL_DARK_COLOR = 0xFF430760;
            final int LEVEL_BRIGHT_COLOR = 0xFFB313FF;
            timerComp = redWave(timeStr, tickCount, 0.18f, 0.55f, LEVEL_DARK_COLOR, LEVEL_BRIGHT_COLOR);
        }

        g.text(font, timerComp, rightEdgeX - timeWidth - 8, y, 0xFFFFFFFF, true);
    }

    /** Draw a small face (8x8) like vanilla. */
    @Unique
    private void drawHeadLikeVanilla(GuiGraphicsExtractor g, int x, int y, java.util.UUID id, String name, boolean onlineNow) {
        Minecraft mc = this.minecraft;

        // The player entity exists only when it is loaded in the client level. Without it, the hat
        // layer is shown and the face is not flipped.
        Player pl = (mc.level != null) ? mc.level.getPlayerByUUID(id) : null;
        boolean upsideDown = pl != null && AvatarRenderer.isPlayerUpsideDown(pl);
        boolean showHat = pl == null || pl.isModelPartShown(PlayerModelPart.HAT);

        // Only touch ClientPacketListener/PlayerInfo if that same player is actually online.
        if (onlineNow && mc.player != null && mc.player.connection != null) {
            // This branch runs only when the connection holds PlayerInfo with a skin. Both paths
            // resolve the texture through ClientPlayerSkins by UUID and name and draw an 8px face.
            PlayerInfo info = mc.player.connection.getPlayerInfo(id);
            if (info != null && info.getSkin() != null) {
                Identifier tex = ClientPlayerSkins.resolveTexture(id, name);
                PlayerFaceExtractor.extractRenderState(g, tex, x, y, 8, showHat, upsideDown, 0xFFFFFFFF);
                return;
            }
        }

        // Offline (no PlayerInfo or no skin) → same texture lookup at vanilla size (8x8)
        Identifier texture = ClientPlayerSkins.resolveTexture(id, name);
        PlayerFaceExtractor.extractRenderState(g, texture, x, y, 8, showHat, upsideDown, 0xFFFFFFFF);
    }

    @Unique
    private boolean isOnlineNow(java.util.UUID id) {
        // Any missing link, from client to player to connection to PlayerInfo, counts as offline.
        return this.minecraft != null
                && this.minecraft.player != null
                && this.minecraft.player.connection != null
                && this.minecraft.player.connection.getPlayerInfo(id) != null;
    }

    /** Build a grouped + capped list of rows: HEADER (team), MEMBER (player), SPACER between teams. */
    @Unique
    private List<TabRow> buildRowsCapped(Collection<ClientPlayerData> all, int maxPlayers) {
        // A null team maps to "", so all teamless players form one group.
        // deadline$resolveDisplayTeamName later labels that group "No Team".
        Map<String, List<ClientPlayerData>> byTeam = all.stream()
                .collect(Collectors.groupingBy(p -> p.team == null ? "" : p.team));

        List<String> teams = new ArrayList<>(byTeam.keySet());
        // Teams sort case-insensitively, and "" sorts first, so the no-team group leads the list.
        teams.sort(String::compareToIgnoreCase);

        List<TabRow> rows = new ArrayList<>();
        int used = 0;

        for (String team : teams) {
            List<ClientPlayerData> members = byTeam.get(team);
            if (members == null || members.isEmpty()) continue;

            ChatFormatting teamColor = resolveTeamColorIfAnyOnline(team, members);

            // Sort within team: online first, then mvp, then hearts desc, then name.
            // This is safe: isOnlineNow(...) doesn't touch connection null.
            List<ClientPlayerData> members2 = members.stream()
                    .sorted(Comparator
                            .comparing((ClientPlayerData p) -> !isOnlineNow(p.id))
                            .thenComparing(p -> !p.mvp)
                            .thenComparingInt(p -> -p.remainingHearts)
                            .thenComparing(p -> p.name, String.CASE_INSENSITIVE_ORDER))
                    .toList();

            // The scoreboard display name is used when the team exists client-side; otherwise the
            // internal name is shown.
            final String header = deadline$resolveDisplayTeamName(team);

            rows.add(TabRow.header(header, teamColor));
            for (ClientPlayerData p : members2) {
                // The cap counts only member rows. Headers and spacers are extra, so 80 members
                // can produce more than 80 rows. Once the cap is reached, the remaining members of
                // the current team are skipped.
                if (used >= maxPlayers) break;
                rows.add(TabRow.member(p, teamColor));
                used++;
            }
            rows.add(TabRow.spacer());

            // Stops before the next team's header is added, so no header appears without members.
            if (used >= maxPlayers) break;
        }

        // Trailing spacers are dropped so the last column does not end in a blank row.
        while (!rows.isEmpty() && rows.get(rows.size() - 1).type == TabRow.Type.SPACER) {
            rows.remove(rows.size() - 1);
        }
        return rows;
    }

    @Unique
    private ChatFormatting resolveTeamColorIfAnyOnline(String teamName, List<ClientPlayerData> members) {
        // Prefer client scoreboard team color
        PlayerTeam sbTeam = deadline$resolveScoreboardTeam(teamName);
        if (sbTeam != null) {
            // The scoreboard color wins whenever it maps to a ChatFormatting value, even if no
            // member is online.
            ChatFormatting formatting = deadline$toFormatting(sbTeam.getColor().orElse(null));
            if (formatting != null) return formatting;
        }

        // Fallback ONLY if someone from this team is online (and PlayerInfo confirms membership)
        ClientPlayerData anyOnline = members.stream()
                .filter(p -> this.isOnlineNow(p.id))
                .findFirst()
                .orElse(null);
        // With no online member and no scoreboard color, the header and all members get null,
        // which gives a grey italic header.
        if (anyOnline == null) return null;

        if (this.minecraft != null && this.minecraft.player != null && this.minecraft.player.connection != null) {
            PlayerInfo info = this.minecraft.player.connection.getPlayerInfo(anyOnline.id);
            if (info != null) {
                // Guard against edge-cases where vanilla code may still throw
                try {
                    // The color is read from the team that PlayerInfo reports for that one online
                    // member. Any throwable here turns into a null color.
                    PlayerTeam t = info.getTeam();
                    return t == null
                            ? null
                            : deadline$toFormatting(t.getColor().orElse(null));
                } catch (Throwable ignored) {
                    return null;
                }
            }
        }
        return null;
    }

    @Unique
    private String deadline$resolveDisplayTeamName(String internalTeamName) {
        // Null and blank keys, including the "" no-team group, get the fixed label.
        if (internalTeamName == null || internalTeamName.isBlank()) return "No Team";

        PlayerTeam scoreboardTeam = deadline$resolveScoreboardTeam(internalTeamName);
        if (scoreboardTeam == null) return internalTeamName;

        return scoreboardTeam
                .getDisplayName()
                .getString();
    }

    @Unique
    private Component deadline$buildPlayerNameComponent(ClientPlayerData p, boolean onlineNow, ChatFormatting teamColor) {
        // decorateName turns a null name into "", so the literal is never built from null.
        MutableComponent nameOnly = Component.literal(decorateName(p.name));

        // Offline styling takes precedence over any team color.
        if (!onlineNow) {
            nameOnly = nameOnly.copy().withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC);
        } else if (teamColor != null) {
            nameOnly = nameOnly.copy().withStyle(teamColor);
        }

        return nameOnly;
    }

    @Unique
    private PlayerTeam deadline$resolveScoreboardTeam(String internalTeamName) {
        if (internalTeamName == null || internalTeamName.isBlank()) return null;
        if (this.minecraft == null || this.minecraft.level == null) return null;

        // Reads the client-side scoreboard copy.
        Scoreboard scoreboard = this.minecraft.level.getScoreboard();
        // The team is looked up by its internal name and is null when no team of that name exists
        // on the client copy.
        return scoreboard.getPlayerTeam(internalTeamName);
    }

    @Unique
    private static ChatFormatting deadline$toFormatting(TeamColor color) {
        // The mapping uses the enum constant's name. valueOf throws IllegalArgumentException if no
        // ChatFormatting constant has the same name.
        return color == null ? null : ChatFormatting.valueOf(color.name());
    }

    @Unique
    private void drawLogo(GuiGraphicsExtractor gg, int screenW) {
        // The logo is centred horizontally at y = 6.
        int x = (screenW - TITLE_BRAND_WIDTH) / 2;
        int y = 6;
        gg.blit(RenderPipelines.GUI_TEXTURED, TITLE_BRAND,
                x, y,
                0.0f, 0.0f,
                TITLE_BRAND_WIDTH, TITLE_BRAND_HEIGHT,
                TITLE_BRAND_TEXTURE_WIDTH, TITLE_BRAND_TEXTURE_HEIGHT,
                TITLE_BRAND_TEXTURE_WIDTH, TITLE_BRAND_TEXTURE_HEIGHT);
    }

    @Unique
    private static String decorateName(String n) {
        return n == null ? "" : n;
    }

    @Unique
    private static String formatTime(int totalSeconds) {
        // For example, 3725 s gives 1 h, 2 min and 5 s, shown as "1:02:05". Under an hour, 125 s
        // shows as "2:05".
        int h = totalSeconds / 3600;
        int m = (totalSeconds % 3600) / 60;
        int s = totalSeconds % 60;
        return (h > 0) ? String.format("%d:%02d:%02d", h, m, s)
                : String.format("%d:%02d", m, s);
    }

    /**
     * Builds a bold component whose per-character color waves between two ARGB colors over time.
     */
    @Unique
    private static Component redWave(String text,
                                     int tickCount,
                                     float speed,
                                     float spread,
                                     int darkRed,
                                     int red) {
        // Each character becomes its own literal with its own color inside a bold parent. The i *
        // spread phase offset makes the wave travel along the string.
        MutableComponent out = Component.empty().withStyle(ChatFormatting.BOLD);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            float t = (Mth.sin(tickCount * speed + i * spread) + 1f) * 0.5f; // 0..1
            int col = lerpArgb(darkRed, red, t);
            out.append(Component.literal(String.valueOf(c)).withColor(col));
        }
        return out;
    }

    @Unique
    private static int lerpArgb(int a, int b, float t) {
        // Each ARGB channel is interpolated separately and truncated by the int cast. For example,
        // red channels 0x43 (67) and 0xB3 (179) at t = 0.5 give 123.
        t = Mth.clamp(t, 0f, 1f);
        int aA = (a >>> 24) & 0xFF, aR = (a >>> 16) & 0xFF, aG = (a >>> 8) & 0xFF, aB = a & 0xFF;
        int bA = (b >>> 24) & 0xFF, bR = (b >>> 16) & 0xFF, bG = (b >>> 8) & 0xFF, bB = b & 0xFF;

        int oA = (int) Mth.lerp(t, aA, bA);
        int oR = (int) Mth.lerp(t, aR, bR);
        int oG = (int) Mth.lerp(t, aG, bG);
        int oB = (int) Mth.lerp(t, aB, bB);

        return (oA << 24) | (oR << 16) | (oG << 8) | oB;
    }
}

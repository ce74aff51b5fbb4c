/*
 * Lays out and draws one challenge tile on a grid, and shows a hover box with the title and either
 * item progress or a completed note. The constructor fixes the tile's position from its grid cell
 * and its minimum box width from the title and the wrapped description. draw paints the frame and
 * icon; drawHover repaints them over a box whose size and side depend on content and screen edges.
 * A hold gesture shares holdingSelect, holdStartMs and holdProgress: startHoldIfHovered arms it,
 * tick advances it each client tick and notifies the tab after HOLD_DURATION_MS, and cancelHold or
 * an active challenge clears it.
 */
package de.zalvilio.challenge.gui;

import de.zalvilio.challenge.ClientChallengeState;
import de.zalvilio.challenges.components.ChallengeDefinition;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_189;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_455;
import net.minecraft.class_5225;
import net.minecraft.class_5348;
import net.minecraft.class_5481;

@Environment(EnvType.CLIENT)
public class ChallengeWidget {
    private static final class_2960 TITLE_BOX_SPRITE = class_2960.method_60656("advancements/title_box");
    private static final int HEIGHT = 26;
    private static final int ICON_SIZE = 26;
    private static final long HOLD_DURATION_MS = 1500L;
    private final ChallengeTab tab;
    private final ChallengeDefinition def;
    private final class_310 minecraft;
    private final List<class_5481> titleLines;
    private final List<class_5481> description;
    private final int width;
    private final int x;
    private final int y;
    // hold state
    private boolean holdingSelect = false;
    /**
     * Start of the current hold, taken from class_156.method_658 and compared in tick against
     * HOLD_DURATION_MS; only meaningful while holdingSelect is true.
     */
    private long holdStartMs = 0L;
    private float holdProgress = 0.0f; // 0..1

    public ChallengeWidget(ChallengeTab tab, class_310 mc, ChallengeDefinition def, int gridX, int gridY) {
        this.tab = tab;
        this.def = def;
        this.minecraft = mc;
        this.titleLines = mc.field_1772.method_1728(def.title(), 163);
        // Cells are 28 px apart horizontally and 27 px vertically, so gridX 3, gridY 2 gives x 84,
        // y 54; the 26 px hit area never overlaps a neighbour.
        this.x = gridX * 28;
        this.y = gridY * 27;
        // The widest wrapped title line is floored at 80, so a 60 px title still yields titleWidth
        // 80 and baseWidth 109.
        int titleWidth = Math.max(titleLines.stream().mapToInt(mc.field_1772::method_30880).max().orElse(0), 80);
        int baseWidth = 29 + titleWidth;
        class_2561 descComponent = def.description().method_27661();
        List<class_5348> optimalLines = findOptimalLines(descComponent, baseWidth);
        this.description = class_2477.method_10517().method_30933(optimalLines);
        // Width starts 8 px past baseWidth (117 in the example) and only grows if a description
        // line is wider.
        int w = baseWidth + 3 + 5;
        for (class_5481 line : this.description) {
            w = Math.max(w, mc.field_1772.method_30880(line));
        }

        this.width = w;
    }

    // Gewichtung: Zeile möglichst nahe an baseWidth
    private List<class_5348> findOptimalLines(class_2561 component, int baseWidth) {
        class_5225 splitter = this.minecraft.field_1772.method_27527();
        List<class_5348> best = null;
        float bestDiff = Float.MAX_VALUE;
        int[] testOffsets = {0, 10, -10, 25, -25};
        for (int off : testOffsets) {
            List<class_5348> lines = splitter.method_27495(component, baseWidth - off, class_2583.field_24360);
            float maxWidth = getMaxWidth(splitter, lines);
            float diff = Math.abs(maxWidth - baseWidth);
            if (diff <= 10f) {
                return lines;
            }
            if (diff < bestDiff) {
                bestDiff = diff;
                best = lines;
            }
        }
        return best != null ? best : new ArrayList<>();
    }

    private static float getMaxWidth(class_5225 splitter, List<class_5348> lines) {
        // An empty line list gives 0.
        return (float)lines.stream().mapToDouble(splitter::method_27488).max().orElse(0.0);
    }

    public void draw(class_332 gfx, int scrollX, int scrollY) {
        float ratio = ClientChallengeState.getCompletionRatio(this.def);
        // The frame variant shows as obtained when fully complete or, below, when this is the
        // active challenge, while advType depends on the ratio alone.
        class_455 type = ratio >= 1.0f ? class_455.field_2701 : class_455.field_2699;
        // if this challenge is currently active for the local player, show the obtained background
        if (ClientChallengeState.getActiveChallengeId() != null && ClientChallengeState.getActiveChallengeId().equals(this.def.id())) {
            type = class_455.field_2701;
        }
        class_189 advType = ratio >= 1.0f ? class_189.field_1250 : class_189.field_1254;
        gfx.method_52706(class_10799.field_56883, type.method_52754(advType), scrollX + this.x + 3, scrollY + this.y, 26, 26);
        int iconX = scrollX + this.x + 8;
        int iconY = scrollY + this.y + 5;
        gfx.method_25290(class_10799.field_56883, this.def.iconTex(), iconX, iconY, 0.0F, 0.0F, 16, 16, 16, 16);
    }

    public void drawHover(class_332 gfx, int scrollX, int scrollY, float fade, int windowX, int windowY) {
        var f = this.minecraft.field_1772;
        int total = 0;
        int done = 0;
        // Each item's count is capped at its requirement so surplus of one item cannot cover
        // another; required 10 and 5 with 12 and 2 collected gives done 12 of 15, shown as 80%.
        for (var ci : this.def.items()) {
            int required = ci.requiredAmount();
            int have = ClientChallengeState.getCollectedFor(ci);
            total += required;
            done += Math.min(have, required);
        }
        // With no items the ratio is 0, so an unfinished empty challenge reads 0/0 (0%).
        float ratio = total == 0 ? 0f : (float)done / (float)total;
        boolean isCompleted = ClientChallengeState.isChallengeCompleted(this.def.id());
        boolean isActive = ClientChallengeState.getActiveChallengeId() != null && ClientChallengeState.getActiveChallengeId().equals(this.def.id());

        class_2561 progressComponent;
        if (isCompleted) {
            progressComponent = class_2561.method_43470("Completed").method_27695(class_124.field_1060, class_124.field_1056);
        } else {
            int percent = Math.round(ratio * 100f);
            progressComponent = class_2561.method_43470("Items found: " + done + "/" + total + " (" + percent + "%)").method_27692(class_124.field_1060);
        }

        int titleTextWidth = 0;
        for (var seq : this.titleLines) {
            titleTextWidth = Math.max(titleTextWidth, f.method_30880(seq));
        }
        int progressWidth = f.method_27525(progressComponent);

        int baseContentWidth = Math.max(titleTextWidth, progressWidth);
        int neededWidthFromContent = 29 + baseContentWidth + 3 + 5;
        // The box never gets narrower than the width computed in the constructor, but widens for a
        // long progress line.
        int boxWidth = Math.max(this.width, neededWidthFromContent);

        int titleLinesCount = this.titleLines.size();
        // Nine pixels per title line plus 17; one line gives 26, matching the tile, so top equals
        // the tile top. Two lines give 35 and integer division makes the offset -4.
        int titleHeight = 9 * titleLinesCount + 9 + 8;
        int top = scrollY + this.y + (26 - titleHeight) / 2;
        int bottom = top + titleHeight;
        int descPixelHeight = 9;
        int descBoxHeight = 6 + descPixelHeight;

        // If the box would reach the right edge of the tab's screen (field_22789), it is flipped
        // to extend leftwards from the tile.
        boolean rightAligned = windowX + scrollX + this.x + boxWidth + 26 >= this.tab.getScreen().field_22789;
        // When the progress strip below the title would reach 113, the whole box is drawn upwards
        // so it ends at bottom and the progress text moves above the title.
        boolean tooLow = bottom + descBoxHeight >= 113;

        int boxX;
        if (rightAligned) {
            // The flipped box's right edge sits at x + 32, just past the 26 px tile.
            boxX = scrollX + this.x - boxWidth + 26 + 6;
        } else {
            boxX = scrollX + this.x;
        }

        int totalHeight = (titleHeight + descBoxHeight);
        if (tooLow) {
            gfx.method_52706(class_10799.field_56883, TITLE_BOX_SPRITE, boxX, bottom - totalHeight, boxWidth, totalHeight);
        } else {
            gfx.method_52706(class_10799.field_56883, TITLE_BOX_SPRITE, boxX, top, boxWidth, totalHeight);
        }

        class_455 type = (!isCompleted && !isActive)
            ? class_455.field_2699
            : class_455.field_2701;
        // The title band is drawn after the full box so it covers the box's top part, using the
        // obtained look for completed or active challenges.
        gfx.method_52706(class_10799.field_56883, type.method_52753(), boxX, top, boxWidth, titleHeight);

        class_189 advType = isCompleted ? class_189.field_1250 : class_189.field_1254;
        // The tile frame is repainted on top of the box so the hovered tile is not hidden by it.
        gfx.method_52706(class_10799.field_56883, type.method_52754(advType), scrollX + this.x + 3, scrollY + this.y, 26, 26);

        // Unflipped, the title starts at x + 32 to clear the tile drawn over the box's left end.
        int titleX = rightAligned ? boxX + 5 : scrollX + this.x + 32;
        int titleY = top + 9;
        this.drawMultilineText(gfx, this.titleLines, titleX, titleY, -1);

        int descX = boxX + 5;
        // In the upward layout the text goes 8 px above the title band's top, inside the extra
        // height drawn upwards.
        int descY = tooLow ? top - descPixelHeight + 1 : bottom;
        gfx.method_27535(f, progressComponent, descX, descY, -1);

        int iconX = scrollX + this.x + 8;
        int iconY = scrollY + this.y + 5;
        gfx.method_25290(class_10799.field_56883, this.def.iconTex(), iconX, iconY, 0.0F, 0.0F, 16, 16, 16, 16);

        // draw hold progress overlay if active
        if (this.holdProgress > 0f && ClientChallengeState.getActiveChallengeId() == null) {
            int fullH = ICON_SIZE - 10;
            // ICON_SIZE - 10 is 16, the icon's size; a progress of 0.5 darkens the top 8 px.
            int filledH = (int)(fullH * this.holdProgress);
            if (filledH > 0) {
                // fill from top
                int y0 = iconY;
                int y1 = iconY + filledH;
                gfx.method_25294(iconX, y0, iconX + ICON_SIZE - 10, y1, 0xC0000000);
            }
        }
    }

    private void drawMultilineText(class_332 gfx, List<class_5481> lines, int x, int y, int color) {
        class_327 f = this.minecraft.field_1772;

        for(int yy = 0; yy < lines.size(); ++yy) {
            // Lines are stacked 9 px apart, the same step used for titleHeight.
            gfx.method_35720(f, lines.get(yy), x, y + yy * 9, color);
        }

    }

    public boolean isMouseOver(int scrollX, int scrollY, int mouseX, int mouseY) {
        int x1 = scrollX + this.x;
        int x2 = x1 + 26;
        int y1 = scrollY + this.y;
        int y2 = y1 + 26;
        // Bounds are inclusive on both ends, so the hit area spans 27 pixels per axis.
        return mouseX >= x1 && mouseX <= x2 && mouseY >= y1 && mouseY <= y2;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public ChallengeDefinition getDefinition() {
        return this.def;
    }

    // Handle a left click on this widget. Returns true if click was consumed.
    public boolean mouseClicked(int scrollX, int scrollY, double mouseX, double mouseY) {
        // mouse coordinates here are in the challenge content space (match drawHover/isMouseOver)
        if (this.isMouseOver(scrollX, scrollY, (int)mouseX, (int)mouseY)) {
            this.tab.onWidgetClicked(this);
            return true;
        }
        return false;
    }

    // Called each client tick to update hold progress
    public void tick(int scrollX, int scrollY, int mouseX, int mouseY) {
        // Don't allow hold selection if a challenge is already active
        if (ClientChallengeState.getActiveChallengeId() != null) {
            this.holdingSelect = false;
            this.holdProgress = 0f;
            return;
        }

        if (!this.holdingSelect) {
            this.holdProgress = 0f;
            return;
        }

        // cancel if mouse no longer over this widget
        if (!this.isMouseOver(scrollX, scrollY, mouseX, mouseY)) {
            this.holdingSelect = false;
            this.holdProgress = 0f;
            return;
        }

        long now = class_156.method_658();
        long elapsed = now - this.holdStartMs;
        // Progress is elapsed time over 1500 and clamped; 750 elapsed gives 0.5.
        this.holdProgress = class_3532.method_15363(elapsed / (float)HOLD_DURATION_MS, 0f, 1f);

        // The hold is reset before notifying the tab, so the callback fires once per hold and a
        // further tick returns early.
        if (elapsed >= HOLD_DURATION_MS) {
            this.holdingSelect = false;
            this.holdProgress = 0f;
            this.tab.onWidgetHoldFinished(this);
        }
    }

    // Called by ChallengeTab when a secondary click occurred; returns true if hold started on this widget
    public boolean startHoldIfHovered(int scrollX, int scrollY, double mouseX, double mouseY) {
        if (ClientChallengeState.getActiveChallengeId() != null) return false;

        // prevent selecting already completed challenges
        if (ClientChallengeState.isChallengeCompleted(this.def.id())) return false;

        if (this.isMouseOver(scrollX, scrollY, (int)mouseX, (int)mouseY)) {
            this.holdingSelect = true;
            // Calling this again while hovering restarts the clock and progress from zero.
            this.holdStartMs = class_156.method_658();
            this.holdProgress = 0f;
            return true;
        }
        return false;
    }

    // Called to cancel any in-progress hold (e.g., mouse released)
    public void cancelHold() {
        // Safe to call with no hold running; it only clears the flag and the progress, and the
        // next tick keeps progress at zero.
        this.holdingSelect = false;
        this.holdProgress = 0f;
    }
}

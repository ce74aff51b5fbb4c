// Stand-in for Minecraft's DebugScreenOverlay: the debug screen's text lines and charts, drawn while shown.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public class DebugScreenOverlay {
    private final Minecraft minecraft;
    private boolean renderProfilerChart;
    private boolean renderFpsCharts;
    private boolean renderNetworkCharts;

    public DebugScreenOverlay(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public boolean showDebugScreen() {
        return minecraft.debugEntries.isOverlayVisible();
    }

    public boolean showProfilerChart() {
        return showDebugScreen() && renderProfilerChart;
    }

    public boolean showNetworkCharts() {
        return showDebugScreen() && renderNetworkCharts;
    }

    public boolean showFpsCharts() {
        return showDebugScreen() && renderFpsCharts;
    }

    public void toggleProfilerChart() {
        renderProfilerChart = !renderProfilerChart;
    }

    public void toggleFpsCharts() {
        renderFpsCharts = !renderFpsCharts;
    }

    public void toggleNetworkCharts() {
        renderNetworkCharts = !renderNetworkCharts;
    }

    /** One text line per enabled entry, while the debug screen shows. */
    public void extractRenderState(GuiGraphicsExtractor graphics) {
        if (!showDebugScreen()) return;
        int y = 2;
        for (Identifier entry : minecraft.debugEntries.getCurrentlyEnabled()) {
            // Draws each enabled entry's identifier as the text line, where the game draws the
            // information lines that each entry contributes.
            graphics.text(minecraft.font, entry.toString(), 2, y, 0xFFE0E0E0, false);
            y += minecraft.font.lineHeight;
        }
    }
}

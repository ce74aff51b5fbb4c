/*
 * Challenge browser that reuses the advancements window texture. It builds one ChallengeTab per
 * root browse group and shows the selected tab's contents inside a fixed 234x113 viewport. Every
 * handler recomputes the centered window origin and converts mouse coordinates into that
 * viewport's local space before calling the tab. The tab decides what clicks, drags, wheel scrolls
 * and ticks do; the screen keeps only the tab selection and the drag state. selectChallenge is how
 * a tab can ask the server to change the active challenge.
 */
package de.zalvilio.challenge.gui;

import com.google.common.collect.Maps;

import de.zalvilio.challenges.components.ChallengeDefinition;
import de.zalvilio.challenges.components.Challenges;
import de.zalvilio.challenges.network.C2SSelectChallengePayload;

import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public class ChallengeScreen extends Screen {
    /**
     * The texture sheet is 256x256, and only its top-left 252x140 region is drawn.
     */
    private static final Identifier WINDOW_LOCATION = Identifier.withDefaultNamespace("textures/gui/advancements/window.png");
    public static final int WINDOW_WIDTH = 252;
    public static final int WINDOW_HEIGHT = 140;
    /**
     * Offset and size of the content viewport inside the window. Click tests, content drawing,
     * tooltips and tick all use the same values, so they must change together.
     */
    private static final int WINDOW_INSIDE_X = 9;
    private static final int WINDOW_INSIDE_Y = 18;
    public static final int WINDOW_INSIDE_WIDTH = 234;
    public static final int WINDOW_INSIDE_HEIGHT = 113;
    private static final int WINDOW_TITLE_X = 8;
    private static final int WINDOW_TITLE_Y = 6;
    private static final Component TITLE = Component.translatable("gui.deadline.challenges");

    private final HeaderAndFooterLayout layout = new HeaderAndFooterLayout(this);
    @Nullable
    private final Screen lastScreen;
    /**
     * Insertion order follows rootBrowseGroups(), and that order is used to draw tabs and to
     * hit-test clicks on them.
     */
    private final Map<Challenges.BrowseGroup, ChallengeTab> tabs = Maps.newLinkedHashMap();
    @Nullable
    private ChallengeTab selectedTab;
    /**
     * The first left-button drag event only sets this flag; scrolling starts with the next event.
     * A drag with any other button clears it.
     */
    private boolean isScrolling;

    public ChallengeScreen() {
        this(null);
    }

    public ChallengeScreen(@Nullable Screen lastScreen) {
        super(TITLE);
        this.lastScreen = lastScreen;
    }

    @Override
    protected void init() {
        this.layout.addTitleHeader(TITLE, this.font);
        // Clearing first means a repeated init rebuilds the tabs instead of adding duplicates, and
        // the selection goes back to the first tab.
        this.tabs.clear();
        this.selectedTab = null;

        ChallengeDefinition baseDef = Challenges.DEADLINE_ALL_ITEMS;
        List<Challenges.BrowseGroup> groups = Challenges.rootBrowseGroups();
        for (int i = 0; i < groups.size(); i++) {
            ChallengeTab tab = ChallengeTab.create(this.minecraft, this, i, groups.get(i), baseDef);
            // Groups for which create returns null get no tab, so the map can hold fewer tabs than
            // there are groups. With none, selectedTab stays null and the empty message is shown.
            if (tab != null) {
                this.tabs.put(groups.get(i), tab);
                if (this.selectedTab == null) {
                    this.selectedTab = tab;
                }
            }
        }

        this.layout.addToFooter(Button.builder(CommonComponents.GUI_DONE, b -> this.onClose()).width(200).build());
        this.layout.visitWidgets(w -> this.addRenderableWidget(w));
        this.repositionElements();
    }

    @Override
    protected void repositionElements() {
        this.layout.arrangeElements();
    }

    @Override
    public void onClose() {
        // The no-arg constructor leaves lastScreen null, so Done then closes to no screen instead
        // of returning to a parent.
        this.minecraft.setScreenAndShow(this.lastScreen);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // The advancements key closes straight back to the game and regrabs the mouse, skipping
        // lastScreen.
        if (this.minecraft.options.keyAdvancements.matches(event)) {
            this.minecraft.setScreenAndShow(null);
            this.minecraft.mouseHandler.grabMouse();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean hasFocus) {
        // The window is centered: a 480-wide screen gives x = (480 - 252) / 2 = 114.
        int x = (this.width - WINDOW_WIDTH) / 2;
        int y = (this.height - WINDOW_HEIGHT) / 2;

        // Check tab clicks
        if (event.button() == 0) {
            for (ChallengeTab tab : this.tabs.values()) {
                if (tab.isMouseOver(x, y, event.x(), event.y())) {
                    this.selectedTab = tab;
                    return true;
                }
            }
        }

        // Forward click to selected tab if inside content area
        if (this.selectedTab != null && (event.button() == 0 || event.button() == 1)) {
            int insideX = x + WINDOW_INSIDE_X;
            int insideY = y + WINDOW_INSIDE_Y;
            // Bounds are inclusive on both edges. With x = 114, insideX = 123, so a click at 200
            // reaches the tab as localX = 77.
            if (event.x() >= insideX && event.x() <= insideX + WINDOW_INSIDE_WIDTH
                    && event.y() >= insideY && event.y() <= insideY + WINDOW_INSIDE_HEIGHT) {
                double localX = event.x() - insideX;
                double localY = event.y() - insideY;
                if (this.selectedTab.mouseClicked(event, localX, localY)) {
                    return true;
                }
            }
        }

        return super.mouseClicked(event, hasFocus);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (this.selectedTab != null) {
            int x = (this.width - WINDOW_WIDTH) / 2;
            int y = (this.height - WINDOW_HEIGHT) / 2;
            int insideX = x + WINDOW_INSIDE_X;
            int insideY = y + WINDOW_INSIDE_Y;
            // Release is forwarded even outside the viewport, so local coordinates can be negative
            // or beyond the viewport size.
            double localX = event.x() - insideX;
            double localY = event.y() - insideY;
            this.selectedTab.mouseReleased(event, localX, localY);
        }
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        if (event.button() != 0) {
            this.isScrolling = false;
            return false;
        }
        if (!this.isScrolling) {
            this.isScrolling = true;
        } else if (this.selectedTab != null) {
            // The deltas pass through unscaled, in GUI pixels.
            this.selectedTab.scroll(dx, dy);
        }
        return true;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double dx, double dy) {
        if (this.selectedTab != null) {
            // Wheel steps are multiplied by 16, so one notch moves the content 16 pixels.
            this.selectedTab.scroll(dx * 16.0, dy * 16.0);
            return true;
        }
        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor gfx, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(gfx, mouseX, mouseY, partialTick);
        int x = (this.width - WINDOW_WIDTH) / 2;
        int y = (this.height - WINDOW_HEIGHT) / 2;

        // Each nextStratum puts the following drawing on a later layer. The window frame therefore
        // covers the tab contents, and the tooltips drawn after it sit above both.
        gfx.nextStratum();
        this.renderInside(gfx, x, y);
        gfx.nextStratum();
        this.renderWindow(gfx, x, y);
        this.renderTooltips(gfx, mouseX, mouseY, x, y);
    }

    private void renderInside(GuiGraphicsExtractor gfx, int x, int y) {
        if (this.selectedTab == null) {
            // Shown when no tab exists: black viewport with a centered message. The -4 moves the
            // text up by roughly half a line.
            gfx.fill(x + WINDOW_INSIDE_X, y + WINDOW_INSIDE_Y,
                    x + WINDOW_INSIDE_X + WINDOW_INSIDE_WIDTH, y + WINDOW_INSIDE_Y + WINDOW_INSIDE_HEIGHT,
                    0xFF000000);
            int centerX = x + WINDOW_INSIDE_X + WINDOW_INSIDE_WIDTH / 2;
            int centerY = y + WINDOW_INSIDE_Y + WINDOW_INSIDE_HEIGHT / 2;
            gfx.centeredText(this.font, Component.translatable("gui.deadline.challenges.empty"), centerX, centerY - 4, 0xFFFFFFFF);
        } else {
            this.selectedTab.drawContents(gfx, x + WINDOW_INSIDE_X, y + WINDOW_INSIDE_Y);
        }
    }

    private void renderWindow(GuiGraphicsExtractor gfx, int x, int y) {
        gfx.blit(RenderPipelines.GUI_TEXTURED, WINDOW_LOCATION, x, y, 0.0F, 0.0F,
                WINDOW_WIDTH, WINDOW_HEIGHT, 256, 256);

        // Tab headers, like their tooltips below, appear only with two or more tabs. All tab
        // backgrounds are drawn before any icon, so icons are never covered by a neighbouring tab.
        if (this.tabs.size() > 1) {
            for (ChallengeTab tab : this.tabs.values()) {
                tab.drawTab(gfx, x, y, tab == this.selectedTab);
            }
            for (ChallengeTab tab : this.tabs.values()) {
                tab.drawIcon(gfx, x, y);
            }
        }

        // -12632257 is ARGB 0xFF3F3F3F, opaque dark gray, drawn without a shadow.
        gfx.text(this.font, this.selectedTab != null ? this.selectedTab.getTitle() : TITLE,
                x + WINDOW_TITLE_X, y + WINDOW_TITLE_Y, -12632257, false);
    }

    private void renderTooltips(GuiGraphicsExtractor gfx, int mouseX, int mouseY, int windowX, int windowY) {
        if (this.selectedTab != null) {
            gfx.pose().pushMatrix();
            // Translating to the viewport origin lets the tab draw tooltips in local coordinates,
            // matching the local mouse position passed below.
            gfx.pose().translate((float) (windowX + WINDOW_INSIDE_X), (float) (windowY + WINDOW_INSIDE_Y));
            gfx.nextStratum();
            this.selectedTab.drawTooltips(gfx, mouseX - windowX - WINDOW_INSIDE_X, mouseY - windowY - WINDOW_INSIDE_Y, windowX, windowY);
            gfx.pose().popMatrix();
        }

        if (this.tabs.size() > 1) {
            for (ChallengeTab tab : this.tabs.values()) {
                if (tab.isMouseOver(windowX, windowY, (double) mouseX, (double) mouseY)) {
                    gfx.setTooltipForNextFrame(this.font, tab.getTitle(), mouseX, mouseY);
                }
            }
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (this.selectedTab != null && this.minecraft != null) {
            // tick gets no mouse arguments, so the position is read from the raw window pixels and
            // scaled to GUI units. 960 pixels on a 1920-wide window at scaled width 480 gives 240.
            double guiMouseX = this.minecraft.mouseHandler.xpos() * (double) this.minecraft.getWindow().getGuiScaledWidth()
                    / (double) this.minecraft.getWindow().getScreenWidth();
            double guiMouseY = this.minecraft.mouseHandler.ypos() * (double) this.minecraft.getWindow().getGuiScaledHeight()
                    / (double) this.minecraft.getWindow().getScreenHeight();
            int x = (this.width - WINDOW_WIDTH) / 2;
            int y = (this.height - WINDOW_HEIGHT) / 2;
            int insideX = x + WINDOW_INSIDE_X;
            int insideY = y + WINDOW_INSIDE_Y;
            // The cast truncates toward zero and the value is not clamped, so the tab also
            // receives positions outside the viewport.
            int localX = (int) (guiMouseX - insideX);
            int localY = (int) (guiMouseY - insideY);
            this.selectedTab.tick(localX, localY);
        }
    }

    public void selectChallenge(Identifier challengeId) {
        // The packet is sent only while a player and a server connection exist; otherwise the call
        // does nothing.
        if (this.minecraft != null && this.minecraft.player != null && this.minecraft.getConnection() != null) {
            ClientPlayNetworking.send(new C2SSelectChallengePayload(challengeId));
        }
    }
}

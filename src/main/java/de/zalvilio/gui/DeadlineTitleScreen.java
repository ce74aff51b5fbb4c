/*
 * Builds the client title screen with a logo, a countdown plate with a season badge, play, options
 * and quit buttons, link chips and a music-credit link. `init` creates the widgets at placeholder
 * positions, and `repositionElements` then places them from a `MenuLayout`. That layout is
 * recomputed from the current screen width and height each time it is needed, so resizing needs no
 * cached geometry. Each frame, `extractRenderState` reads the schedule service's state and turns
 * the time left into four padded fields, while `tick` keeps that service advancing. The cached
 * reflective filter lookup is static, so every instance of the screen shares it.
 */
package de.zalvilio.gui;

import de.zalvilio.Deadline;

import java.lang.reflect.Method;
import java.net.URI;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.Music;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

/**
 * Deadline title screen: brand logo, countdown plate with season badge,
 * play/options/quit buttons and link chips.
 */
@Environment(EnvType.CLIENT)
public class DeadlineTitleScreen extends Screen {
    /**
     * Texture sizes below are the full image dimensions passed to blit. The plate, slot and badge
     * images are eight times their nominal on-screen sizes, so they are drawn scaled down.
     */
    private static final Identifier TITLE_BRAND = Identifier.fromNamespaceAndPath("deadline",
            "textures/gui/title_brand.png");
    private static final Identifier COUNTDOWN_PLATE_TEXTURE = Identifier.fromNamespaceAndPath("deadline",
            "textures/gui/title/countdown_plate.png");
    private static final Identifier COUNTDOWN_SLOT_TEXTURE = Identifier.fromNamespaceAndPath("deadline",
            "textures/gui/title/countdown_slot.png");
    private static final Identifier SEASON_BADGE_TEXTURE = Identifier.fromNamespaceAndPath("deadline",
            "textures/gui/title/season_badge.png");

    private static final int TITLE_BRAND_WIDTH = 1018;
    private static final int TITLE_BRAND_HEIGHT = 228;
    private static final int COUNTDOWN_PLATE_WIDTH = 452;
    private static final int COUNTDOWN_PLATE_HEIGHT = 100;
    private static final int COUNTDOWN_PLATE_TEXTURE_WIDTH = 3616;
    private static final int COUNTDOWN_PLATE_TEXTURE_HEIGHT = 800;
    private static final int COUNTDOWN_SLOT_WIDTH = 96;
    private static final int COUNTDOWN_SLOT_HEIGHT = 44;
    private static final int COUNTDOWN_SLOT_TEXTURE_WIDTH = 768;
    private static final int COUNTDOWN_SLOT_TEXTURE_HEIGHT = 352;
    private static final int SEASON_BADGE_WIDTH = 92;
    private static final int SEASON_BADGE_HEIGHT = 20;
    private static final int SEASON_BADGE_TEXTURE_WIDTH = 736;
    private static final int SEASON_BADGE_TEXTURE_HEIGHT = 160;
    private static final int PRIMARY_BUTTON_HEIGHT = 36;
    private static final int SECONDARY_BUTTON_HEIGHT = 36;
    private static final int CHIP_BUTTON_HEIGHT = 22;
    private static final int BUTTON_GAP = 12;

    /**
     * Fallbacks for `handleJoin` when the `deadline.serverName` or `deadline.serverAddress` system
     * properties are absent.
     */
    private static final String DEFAULT_SERVER_NAME = "Deadline";
    static final String DEFAULT_SERVER_ADDRESS = "play.countdown-network.example";

    private static final String WEBSITE_URL = "https://www.countdown-network.example/";
    private static final String DISCORD_URL = "https://discord.gg/INVITE_CODE";
    private static final String OBS_URL = "https://obs.countdown-network.example/";
    private static final String MUSIC_CREDIT_URL = "https://www.youtube.com/watch?v=VIDEO_ID";

    /**
     * Shared by all instances: the lookup runs at most once per JVM, and the flag is set before
     * the lookup, so a failed lookup leaves the method null and it is never retried.
     */
    private static Method titleTextureFilterMethod;
    private static boolean titleTextureFilterMethodResolved;

    private DeadlineMenuButton playButton;
    private DeadlineMenuButton optionsButton;
    private DeadlineMenuButton quitButton;
    private DeadlineMenuButton websiteButton;
    private DeadlineMenuButton discordButton;
    private DeadlineMenuButton obsButton;
    private DeadlineTextLinkButton musicCreditButton;
    /**
     * Picked once when the screen object is constructed, so the splash stays the same across
     * resizes and re-inits of the same instance.
     */
    private Component splashText = deadline$randomSplashText();

    public DeadlineTitleScreen() {
        super(Component.translatable("deadline.menu.title"));
    }

    /**
     * The widgets are created at (0,0) with provisional sizes; only the `repositionElements` call
     * at the end gives them their real geometry.
     */
    @Override
    protected void init() {
        // Reaching the title ends a pending return to it, so a later server list opens as asked.
        DeadlineMenuFlow.consumeDisconnectReturnToTitle();
        // The countdown reads `DeadlineMenuScheduleService.currentState()` every frame, so it
        // shows whatever state the service holds until the refresh lands.
        DeadlineMenuScheduleService.requestRefresh();

        this.playButton = addRenderableWidget(new DeadlineMenuButton(0, 0, 220, PRIMARY_BUTTON_HEIGHT,
                Component.translatable("deadline.menu.play"),
                button -> handleJoin(), DeadlineMenuButton.Variant.PRIMARY));
        this.optionsButton = addRenderableWidget(new DeadlineMenuButton(0, 0, 106, SECONDARY_BUTTON_HEIGHT,
                Component.translatable("deadline.menu.options"),
                button -> minecraft.setScreenAndShow(new OptionsScreen(this, minecraft.options, false)),
                DeadlineMenuButton.Variant.SECONDARY));
        this.quitButton = addRenderableWidget(new DeadlineMenuButton(0, 0, 106, SECONDARY_BUTTON_HEIGHT,
                Component.translatable("deadline.menu.quit"),
                button -> minecraft.stop(), DeadlineMenuButton.Variant.SECONDARY));

        this.websiteButton = addRenderableWidget(new DeadlineMenuButton(0, 0, 82, CHIP_BUTTON_HEIGHT,
                Component.translatable("deadline.menu.website"),
                button -> deadline$openLink(WEBSITE_URL), DeadlineMenuButton.Variant.CHIP));
        this.discordButton = addRenderableWidget(new DeadlineMenuButton(0, 0, 82, CHIP_BUTTON_HEIGHT,
                Component.translatable("deadline.menu.discord"),
                button -> deadline$openLink(DISCORD_URL), DeadlineMenuButton.Variant.CHIP));
        this.obsButton = addRenderableWidget(new DeadlineMenuButton(0, 0, 82, CHIP_BUTTON_HEIGHT,
                Component.translatable("deadline.menu.obs"),
                button -> deadline$openLink(OBS_URL), DeadlineMenuButton.Variant.CHIP));

        this.musicCreditButton = addRenderableWidget(new DeadlineTextLinkButton(0, 0,
                Component.translatable("deadline.menu.music_credit"), this.font,
                -7631976, -2575106,
                button -> deadline$openLink(MUSIC_CREDIT_URL)));

        repositionElements();
        // Play gets keyboard focus so Enter joins directly.
        setInitialFocus(playButton);
    }

    /**
     * Applies the computed layout to every widget. The chips keep the height they were built with,
     * which `deadline$layout` assumes as `CHIP_BUTTON_HEIGHT` when measuring content bottom.
     */
    @Override
    protected void repositionElements() {
        // Returns early until `init` has created all seven widgets, so a reposition before then is
        // a no-op rather than a null dereference.
        if (playButton == null || optionsButton == null || quitButton == null || websiteButton == null
                || discordButton == null || obsButton == null || musicCreditButton == null) {
            return;
        }

        MenuLayout layout = deadline$layout();
        playButton.setWidth(layout.playWidth());
        playButton.setHeight(layout.primaryButtonHeight());
        playButton.setPosition(layout.playX(), layout.playY());

        optionsButton.setWidth(layout.secondaryWidth());
        optionsButton.setHeight(layout.secondaryButtonHeight());
        optionsButton.setPosition(layout.optionsX(), layout.secondaryY());
        quitButton.setWidth(layout.secondaryWidth());
        quitButton.setHeight(layout.secondaryButtonHeight());
        quitButton.setPosition(layout.quitX(), layout.secondaryY());

        websiteButton.setWidth(layout.chipWidth());
        websiteButton.setPosition(layout.websiteX(), layout.chipY());
        discordButton.setWidth(layout.chipWidth());
        discordButton.setPosition(layout.discordX(), layout.chipY());
        obsButton.setWidth(layout.chipWidth());
        obsButton.setPosition(layout.obsX(), layout.chipY());

        Component bottomLeft = Component.translatable("deadline.menu.brand_tagline");
        Component bottomRight = Component.translatable("deadline.menu.server_address");
        // The credit is centred at the bottom and moved up 12 pixels when it would overlap either
        // footer text, counting a 24-pixel clearance from each.
        int creditX = this.width / 2 - musicCreditButton.getWidth() / 2;
        int creditY = this.height - 18;
        int leftBoundary = layout.margin() + this.font.width(bottomLeft) + 24;
        int rightBoundary = this.width - layout.margin() - this.font.width(bottomRight) - 24;
        if (creditX < leftBoundary || creditX + musicCreditButton.getWidth() > rightBoundary) {
            creditY -= 12;
        }
        // The credit is hidden and disabled when it would come within 28 pixels of the info line
        // or the layout is ultra-compact. For example, at 854x480 infoY is 306, so a creditY of
        // 462 (or 450) shows it.
        boolean showMusicCredit = creditY >= layout.infoY() + 28 && !layout.ultraCompact();
        musicCreditButton.visible = showMusicCredit;
        musicCreditButton.active = showMusicCredit;
        if (showMusicCredit) {
            musicCreditButton.setPosition(creditX, creditY);
        }
    }

    /**
     * The title never pauses the game and Escape does not close it.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    /**
     * Drives the schedule service once per client tick while this screen is open.
     */
    @Override
    public void tick() {
        super.tick();
        DeadlineMenuScheduleService.tick();
    }

    @Override
    public Music getBackgroundMusic() {
        return DeadlineMenuFlow.deadlineMenuMusic();
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor gfx, int mouseX, int mouseY, float partialTick) {
        DeadlineTitleBackgroundRenderer.extractBackground(gfx, this.width, this.height, partialTick);
    }

    /**
     * Draw order matters: the plate, logo and countdown are drawn before `super` renders the
     * widgets, so the buttons sit on top. The splash, hint and footer texts are drawn afterwards.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor gfx, int mouseX, int mouseY, float partialTick) {
        MenuLayout layout = deadline$layout();
        CountdownData countdown = deadline$countdownData();

        deadline$drawBackdrop(gfx, layout);
        deadline$drawBrand(gfx, layout);
        deadline$drawCountdown(gfx, layout, countdown);

        super.extractRenderState(gfx, mouseX, mouseY, partialTick);

        // ARGB colour constants written as signed ints.
        int infoColor = -2829096;
        int mutedColor = -7631976;
        deadline$drawSplashText(gfx, layout, splashText, -1004548);

        // The hint text matches what Play will do: open world selection in a development
        // environment, or connect to the server otherwise.
        Component modeText = FabricLoader.getInstance().isDevelopmentEnvironment()
                ? Component.translatable("deadline.menu.dev_join_hint")
                : Component.translatable("deadline.menu.server_join_hint");
        gfx.centeredText(this.font, modeText, this.width / 2, layout.infoY() + 12, infoColor);

        Component bottomLeft = Component.translatable("deadline.menu.brand_tagline");
        Component bottomRight = Component.translatable("deadline.menu.server_address");
        // Footer texts sit 18 pixels above the bottom edge, left and right aligned to the margin.
        // These are the same strings `repositionElements` measures to keep the credit clear of
        // them.
        gfx.text(this.font, bottomLeft, layout.margin(), this.height - 18, mutedColor, false);
        gfx.text(this.font, bottomRight,
                this.width - layout.margin() - this.font.width(bottomRight),
                this.height - 18, mutedColor, false);
    }

    /**
     * The development environment always goes to local world selection. Otherwise the target comes
     * from system properties, falling back to the defaults above.
     */
    private void handleJoin() {
        if (minecraft == null) {
            return;
        }

        if (FabricLoader.getInstance().isDevelopmentEnvironment()) {
            minecraft.setScreenAndShow(new SelectWorldScreen(this));
            return;
        }

        String serverName = System.getProperty("deadline.serverName", DEFAULT_SERVER_NAME);
        String serverAddress = System.getProperty("deadline.serverAddress", DEFAULT_SERVER_ADDRESS);
        // An address that does not parse opens the multiplayer list instead of attempting a
        // connection, so the player can pick a server by hand.
        if (!ServerAddress.isValidAddress(serverAddress)) {
            minecraft.setScreenAndShow(new JoinMultiplayerScreen(this));
            return;
        }

        ServerData serverData = new ServerData(serverName, serverAddress, ServerData.Type.OTHER);
        ConnectScreen.startConnecting(this, minecraft, ServerAddress.parseString(serverAddress), serverData, false, null);
    }

    /**
     * Any failure, including a malformed URL rejected by `URI.create`, is logged and swallowed, so
     * a link click never takes down the screen.
     */
    private void deadline$openLink(String url) {
        try {
            Util.getPlatform().openUri(URI.create(url));
        } catch (Exception exception) {
            Deadline.LOGGER.warn("Failed to open title screen link {}", url, exception);
        }
    }

    private void deadline$drawBackdrop(GuiGraphicsExtractor gfx, MenuLayout layout) {
        deadline$drawTexture(gfx, COUNTDOWN_PLATE_TEXTURE, layout.titlePlateX(), layout.titlePlateY(),
                layout.titlePlateWidth(), layout.titlePlateHeight(),
                COUNTDOWN_PLATE_TEXTURE_WIDTH, COUNTDOWN_PLATE_TEXTURE_HEIGHT);
    }

    private void deadline$drawBrand(GuiGraphicsExtractor gfx, MenuLayout layout) {
        deadline$drawTexture(gfx, TITLE_BRAND, layout.brandX(), layout.brandY(), layout.brandWidth(), layout.brandHeight(),
                TITLE_BRAND_WIDTH, TITLE_BRAND_HEIGHT);
    }

    /**
     * Lays out the badge centred above the four timer slots, the unit labels under the slots and
     * the status line beneath the plate.
     */
    private void deadline$drawCountdown(GuiGraphicsExtractor gfx, MenuLayout layout, CountdownData countdown) {
        int centerX = this.width / 2;
        int badgeWidth = SEASON_BADGE_WIDTH;
        deadline$drawBadge(gfx, centerX - (badgeWidth / 2), layout.badgeY(), badgeWidth, SEASON_BADGE_HEIGHT,
                countdown.badge(), 551110383, 821326518, -1004548);

        // Total width of four slots and three gaps. At 854x480 this is 96*4 + 12*3 = 420, so
        // startX = 427 - 210 = 217.
        int slotTotalWidth = (layout.timerSlotWidth() * 4) + (layout.timerGap() * 3);
        int startX = centerX - (slotTotalWidth / 2);

        // `values()` and `labels()` must hold at least four entries; `deadline$countdownData`
        // always builds exactly four.
        for (int i = 0; i < 4; i++) {
            int slotX = startX + i * (layout.timerSlotWidth() + layout.timerGap());
            deadline$drawTimerSlot(gfx, slotX, layout.timerSlotY(),
                    layout.timerSlotWidth(), layout.timerSlotHeight(), countdown.values()[i]);
        }

        for (int i = 0; i < 4; i++) {
            int slotCenterX = startX + i * (layout.timerSlotWidth() + layout.timerGap()) + (layout.timerSlotWidth() / 2);
            gfx.centeredText(this.font, countdown.labels()[i], slotCenterX, layout.timerMetaY(), -7631976);
        }

        gfx.centeredText(this.font, countdown.status(), centerX, layout.statusY(), -2575106);
    }

    /**
     * Smaller slots get a smaller digit scale and a higher baseline. With the layout below,
     * heights of 38 (compact) and 34 (ultra-compact) use the 10-pixel offset, and the full 44 uses
     * 12.
     */
    private void deadline$drawTimerSlot(GuiGraphicsExtractor gfx, int x, int y, int width, int height, String value) {
        deadline$drawTexture(gfx, COUNTDOWN_SLOT_TEXTURE, x, y, width, height,
                COUNTDOWN_SLOT_TEXTURE_WIDTH, COUNTDOWN_SLOT_TEXTURE_HEIGHT);

        float scale = width <= 64 ? 1.85F : 2.2F;
        int valueY = y + (height <= 38 ? 10 : 12);
        deadline$scaledCenteredText(gfx, Component.literal(value), x + (width / 2), valueY, scale, -1);
    }

    /**
     * Only the texture and centred text are drawn; the text is placed 6 pixels below the badge
     * top.
     */
    private void deadline$drawBadge(GuiGraphicsExtractor gfx, int x, int y, int width, int height, Component text,
            int fillColor, int borderColor, int textColor) {
        deadline$drawTexture(gfx, SEASON_BADGE_TEXTURE, x, y, width, height,
                SEASON_BADGE_TEXTURE_WIDTH, SEASON_BADGE_TEXTURE_HEIGHT);
        gfx.centeredText(this.font, text, x + (width / 2), y + 6, textColor);
    }

    /**
     * Draws the border colour as a rounded rect, then an inset fill 1 pixel smaller on each side
     * whose radius is one less but never below 4.
     */
    private void deadline$drawRoundedPanel(GuiGraphicsExtractor gfx, int x, int y, int width, int height,
            int radius, int fillColor, int borderColor) {
        deadline$drawRoundedRect(gfx, x, y, width, height, borderColor, radius);
        deadline$drawRoundedRect(gfx, x + 1, y + 1, width - 2, height - 2, fillColor, Math.max(4, radius - 1));
    }

    /**
     * Fills one horizontal line per row, trimmed at both ends by the corner inset. Non-positive
     * sizes draw nothing, and a radius capped to zero falls back to one plain fill.
     */
    private void deadline$drawRoundedRect(GuiGraphicsExtractor gfx, int x, int y, int width, int height, int color, int radius) {
        if (width <= 0 || height <= 0) {
            return;
        }

        // The radius cannot exceed half the shorter side. For example, width 40, height 10 and
        // radius 8 cap to 5.
        int cappedRadius = Math.min(radius, Math.min(width, height) / 2);
        if (cappedRadius <= 0) {
            gfx.fill(x, y, x + width, y + height, color);
            return;
        }

        for (int row = 0; row < height; row++) {
            int inset = deadline$roundedInset(row, height, cappedRadius);
            gfx.fill(x + inset, y + row, x + width - inset, y + row + 1, color);
        }
    }

    /**
     * Computes how far row `row` is indented at a rounded corner. The row is mirrored so the top
     * and bottom corners match, then the circle equation is sampled at the row's centre. Example:
     * radius 4 and row 0 give dy = 3.5, inside = 16 - 12.25 = 3.75, and inset = round(4 - 1.94) =
     * 2. Rows at least `radius` from both edges get 0.
     */
    private static int deadline$roundedInset(int row, int height, int radius) {
        int mirroredRow = Math.min(row, (height - 1) - row);
        if (mirroredRow >= radius) {
            return 0;
        }

        float dy = (radius - mirroredRow) - 0.5F;
        float inside = Math.max(0.0F, radius * radius - (dy * dy));
        return Math.max(0, Math.round(radius - (float) Math.sqrt(inside)));
    }

    /**
     * Centring is computed in screen space, then the coordinates are divided by the scale, because
     * the text is drawn under a scaled pose. Example: width 20, scale 2.2 and centreX 249 give
     * drawX 227, drawn at round(227/2.2) = 103, which lands near 226.6 on screen.
     */
    private void deadline$scaledCenteredText(GuiGraphicsExtractor gfx, Component text, int centerX, int y,
            float scale, int color) {
        int drawX = Math.round(centerX - (this.font.width(text) * scale) / 2.0F);
        gfx.pose().pushMatrix();
        gfx.pose().scale(scale, scale);
        gfx.text(this.font, text, Math.round(drawX / scale), Math.round(y / scale), color, false);
        // The pop must pair with the push so the scale does not leak into later drawing.
        gfx.pose().popMatrix();
    }

    private void deadline$drawSplashText(GuiGraphicsExtractor gfx, MenuLayout layout, Component text, int color) {
        // The splash may use up to 540 pixels or the screen minus margins, whichever is smaller,
        // but never less than 160.
        int maxWidth = Math.max(160, Math.min(this.width - layout.margin() * 2, 540));
        int textWidth = this.font.width(text);
        // Text that is too wide is shrunk, but never below 0.72. A 600-pixel splash against a 540
        // limit draws at 0.9; a very long one stays at 0.72 and can exceed the limit.
        float scale = textWidth <= maxWidth ? 1.0F : Mth.clamp(maxWidth / (float) textWidth, 0.72F, 1.0F);
        deadline$scaledCenteredText(gfx, text, this.width / 2, layout.infoY(), scale, color);
    }

    /**
     * Blits the whole image: uv starts at 0, and the region equals the texture size, stretched
     * into the given on-screen rectangle.
     */
    private void deadline$drawTexture(GuiGraphicsExtractor gfx, Identifier texture, int x, int y, int width, int height,
            int textureWidth, int textureHeight) {
        deadline$prepareSmoothTexture(texture);
        gfx.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, 0.0F, 0.0F, width, height,
                textureWidth, textureHeight, textureWidth, textureHeight);
    }

    /**
     * Reflectively calls `setFilter(true, false)` on the texture object before each draw. The
     * method is resolved from the class of the first texture seen and reused for every later
     * texture.
     */
    private void deadline$prepareSmoothTexture(Identifier textureId) {
        if (minecraft == null) {
            return;
        }

        try {
            Object texture = minecraft.getTextureManager().getTexture(textureId);
            if (!titleTextureFilterMethodResolved) {
                titleTextureFilterMethodResolved = true;
                titleTextureFilterMethod = texture.getClass().getMethod("setFilter", boolean.class, boolean.class);
            }
            if (titleTextureFilterMethod != null) {
                titleTextureFilterMethod.invoke(texture, true, false);
            }
        } catch (ReflectiveOperationException ignored) {
            // Optional polish only.
        }
    }

    /**
     * Turns the seconds left until the target into days, hours, minutes and seconds. A target in
     * the past clamps to zero, so all four fields show "00".
     */
    private CountdownData deadline$countdownData() {
        DeadlineMenuScheduleService.ScheduleState scheduleState = DeadlineMenuScheduleService.currentState();
        long remaining = Math.max(0L, scheduleState.targetEpochSeconds() - Instant.now().getEpochSecond());
        // Example: 93784 seconds gives 1 day, (93784/3600) % 24 = 2 hours, 1563 % 60 = 3 minutes
        // and 4 seconds, shown as "01", "02", "03", "04".
        long days = remaining / 86400L;
        long hours = (remaining / 3600L) % 24L;
        long minutes = (remaining / 60L) % 60L;
        long seconds = remaining % 60L;

        // The badge shows the season string. The status is the label followed by the detail text,
        // except when the detail is exactly "--", in which case the label stands alone.
        return new CountdownData(
                new String[]{
                        deadline$formatValue(days),
                        deadline$formatValue(hours),
                        deadline$formatValue(minutes),
                        deadline$formatValue(seconds)
                },
                new Component[]{
                        Component.translatable("deadline.menu.timer.days"),
                        Component.translatable("deadline.menu.timer.hours"),
                        Component.translatable("deadline.menu.timer.minutes"),
                        Component.translatable("deadline.menu.timer.seconds")
                },
                Component.literal(scheduleState.season()),
                Component.literal(scheduleState.label() + (scheduleState.detailText().equals("--") ? "" : " " + scheduleState.detailText()))
        );
    }

    /**
     * Derives every position from the screen size in three tiers. Ultra-compact applies below
     * 520x300, and compact below 720x430 or whenever ultra-compact applies. At 854x480 neither
     * holds: margin 24, logo 143x32, plate 452x100 at (201, 80), slots 96 wide, play at y 210, the
     * options/quit row at 256, and infoY 306.
     */
    private MenuLayout deadline$layout() {
        // The margin is 1/32 of the width, kept within 12 to 24 pixels.
        int margin = Mth.clamp(this.width / 32, 12, 24);
        boolean ultraCompact = this.width < 520 || this.height < 300;
        boolean compact = ultraCompact || this.width < 720 || this.height < 430;
        float brandScale = ultraCompact ? 0.10F : compact ? 0.12F : 0.14F;
        int brandWidth = Math.round(TITLE_BRAND_WIDTH * brandScale);
        int brandHeight = Math.round(TITLE_BRAND_HEIGHT * brandScale);

        int chipWidth = ultraCompact ? 60 : compact ? 68 : 82;
        int chipGap = ultraCompact ? 6 : 8;
        int chipTotalWidth = chipWidth * 3 + chipGap * 2;

        int primaryButtonHeight = ultraCompact ? 32 : compact ? 34 : PRIMARY_BUTTON_HEIGHT;
        int secondaryButtonHeight = ultraCompact ? 30 : compact ? 32 : SECONDARY_BUTTON_HEIGHT;

        int titlePlateWidth = ultraCompact
                ? Math.min(this.width - margin * 2, 340)
                : compact ? Math.min(this.width - margin * 2, 368) : Math.min(this.width - margin * 2, COUNTDOWN_PLATE_WIDTH);
        int titlePlateHeight = ultraCompact ? 78 : compact ? 86 : COUNTDOWN_PLATE_HEIGHT;
        int titlePlateX = this.width / 2 - (titlePlateWidth / 2);
        // The plate starts a sixth of the way down, kept between 44 (34 when ultra-compact) and
        // 88.
        int titlePlateY = Mth.clamp(this.height / 6, ultraCompact ? 34 : 44, 88);
        int titleInnerWidth = titlePlateWidth - 32;
        int timerGap = ultraCompact ? 6 : compact ? 8 : 12;
        // Four slots and three gaps share the plate width minus 32 pixels of padding. For example,
        // 452 - 32 = 420 gives (420 - 36) / 4 = 96.
        int timerSlotWidth = (titleInnerWidth - (timerGap * 3)) / 4;
        int timerSlotHeight = ultraCompact ? 34 : compact ? 38 : COUNTDOWN_SLOT_HEIGHT;
        int timerSlotY = titlePlateY + (ultraCompact ? 16 : 18);
        int timerMetaY = titlePlateY + titlePlateHeight - (ultraCompact ? 18 : 22);
        int statusY = titlePlateY + titlePlateHeight + (ultraCompact ? 10 : 14);
        // Compact layouts cap Play to the space between the margins and split it into two
        // secondary buttons with a gap. The full layout uses fixed widths of 220 and 104.
        int playWidth = compact ? Math.min(this.width - margin * 2, ultraCompact ? 200 : 220) : 220;
        int secondaryWidth = compact ? (playWidth - BUTTON_GAP) / 2 : 104;
        int playX = this.width / 2 - (playWidth / 2);
        int playY = statusY + (ultraCompact ? 12 : 16);
        int secondaryY = playY + primaryButtonHeight + (ultraCompact ? 8 : 10);
        int optionsX = this.width / 2 - ((secondaryWidth * 2 + BUTTON_GAP) / 2);
        int quitX = optionsX + secondaryWidth + BUTTON_GAP;
        int infoY = secondaryY + secondaryButtonHeight + (ultraCompact ? 10 : 14);

        // Chips sit top right, clear of the logo and the screen centre; compact layouts
        // that lack the room stack them below the action buttons instead.
        int candidateWebsiteX = this.width - margin - chipTotalWidth;
        // The chips must start right of the logo plus 12 pixels and right of centre plus 58
        // pixels. At 854 wide the candidate 568 clears the limit of 485, so the chips stay top
        // right at y 20.
        int minWebsiteX = Math.max(margin + brandWidth + 12, this.width / 2 + 46 + 12);
        // Only compact layouts can stack the chips, and they always do under 560 wide. At 540x320
        // the chips move below the buttons at infoY + 38.
        boolean chipsBelowButtons = compact && (this.width < 560 || candidateWebsiteX < minWebsiteX);
        int chipY = chipsBelowButtons ? infoY + (ultraCompact ? 30 : 38) : 20;
        int websiteX = chipsBelowButtons ? this.width / 2 - (chipTotalWidth / 2) : candidateWebsiteX;
        int discordX = websiteX + chipWidth + chipGap;
        int obsX = discordX + chipWidth + chipGap;

        // Shift the content up when it would run into the footer.
        int contentBottom = Math.max(infoY + 24, chipsBelowButtons ? chipY + CHIP_BUTTON_HEIGHT : 0);
        int footerTop = this.height - 28;
        int bottomOverflow = Math.max(0, contentBottom - footerTop);
        if (bottomOverflow > 0) {
            int minTop = ultraCompact ? 20 : 34;
            // The upward shift is capped so the plate never rises above 34 (20 when
            // ultra-compact), so some overflow can remain. At 540x320, contentBottom 319 against
            // footerTop 292 overflows by 27, but only 19 is applied, moving the plate from 53 to
            // 34.
            int shift = Math.min(bottomOverflow, Math.max(0, titlePlateY - minTop));
            titlePlateY -= shift;
            timerSlotY -= shift;
            timerMetaY -= shift;
            statusY -= shift;
            playY -= shift;
            secondaryY -= shift;
            infoY -= shift;
            if (chipsBelowButtons) {
                chipY -= shift;
            }
        }

        // With stacked chips the badge sits 18 pixels above the plate. Otherwise it shares the
        // chips' row, one pixel lower.
        int badgeY = chipsBelowButtons ? titlePlateY - 18 : chipY + 1;

        return new MenuLayout(
                margin,
                brandWidth,
                brandHeight,
                layoutBrandY(compact),
                titlePlateX,
                titlePlateY,
                titlePlateWidth,
                titlePlateHeight,
                badgeY,
                ultraCompact,
                timerSlotWidth,
                timerSlotHeight,
                timerGap,
                timerSlotY,
                timerMetaY,
                statusY,
                playX,
                playY,
                playWidth,
                primaryButtonHeight,
                optionsX,
                quitX,
                secondaryY,
                secondaryButtonHeight,
                secondaryWidth,
                infoY,
                chipWidth,
                websiteX,
                discordX,
                obsX,
                chipY
        );
    }

    private static int layoutBrandY(boolean compact) {
        return compact ? 16 : 18;
    }

    /**
     * Values under 100 are zero-padded to two digits; larger day counts print in full, e.g. 123.
     */
    private static String deadline$formatValue(long value) {
        return value < 100 ? String.format("%02d", value) : Long.toString(value);
    }

    /**
     * Collects `deadline.menu.splash.0`, `.1` and so on up to the first missing index, so a gap in
     * numbering ends the list. If there are none, it uses `deadline.menu.hero_status`.
     */
    private static Component deadline$randomSplashText() {
        List<Component> splashes = new ArrayList<>();
        Language language = Language.getInstance();
        for (int index = 0; ; index++) {
            String key = "deadline.menu.splash." + index;
            if (!language.has(key)) {
                break;
            }
            splashes.add(Component.translatable(key));
        }
        if (splashes.isEmpty()) {
            return Component.translatable("deadline.menu.hero_status");
        }
        return splashes.get(ThreadLocalRandom.current().nextInt(splashes.size()));
    }

    /**
     * The arrays are ordered days, hours, minutes, seconds, matching the four slots drawn left to
     * right.
     */
    private record CountdownData(String[] values, Component[] labels, Component badge, Component status) {
    }

    /**
     * A snapshot of one layout pass. Every field is in screen pixels except `ultraCompact`, which
     * also hides the music credit.
     */
    private record MenuLayout(
            int margin,
            int brandWidth,
            int brandHeight,
            int brandY,
            int titlePlateX,
            int titlePlateY,
            int titlePlateWidth,
            int titlePlateHeight,
            int badgeY,
            boolean ultraCompact,
            int timerSlotWidth,
            int timerSlotHeight,
            int timerGap,
            int timerSlotY,
            int timerMetaY,
            int statusY,
            int playX,
            int playY,
            int playWidth,
            int primaryButtonHeight,
            int optionsX,
            int quitX,
            int secondaryY,
            int secondaryButtonHeight,
            int secondaryWidth,
            int infoY,
            int chipWidth,
            int websiteX,
            int discordX,
            int obsX,
            int chipY
    ) {
        /**
         * The logo is drawn at the left margin, not centred.
         */
        private int brandX() {
            return margin;
        }
    }
}

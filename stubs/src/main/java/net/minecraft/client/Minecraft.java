// Stand-in for Minecraft's client: one instance, whose tasks run on the calling thread; it keeps
// the screen shown, the window, the options and the server it is connected to, and runs the game
// loop's ticks and frames when asked.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.SkinManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public net.minecraft.client.multiplayer.MultiPlayerGameMode gameMode;
    private net.minecraft.world.entity.Entity cameraEntity;

    /** The entity the view is rendered from: the local player, or the one a spectator watches. */
    public net.minecraft.world.entity.Entity getCameraEntity() {
        return cameraEntity;
    }

    public void setCameraEntity(net.minecraft.world.entity.Entity cameraEntity) {
        this.cameraEntity = cameraEntity;
    }
    public ClientLevel level;
    public final Gui gui = new Gui(this);
    public final net.minecraft.client.gui.components.debug.DebugScreenEntryList debugEntries = new net.minecraft.client.gui.components.debug.DebugScreenEntryList();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final Options options = new Options();
    public final MouseHandler mouseHandler = new MouseHandler();
    private final Window window = new Window();
    private final TextureManager textureManager = new TextureManager();
    private final SkinManager skinManager = new SkinManager();
    private ServerData currentServer;
    private ClientPacketListener connection;
    private boolean singleplayerServer;
    private boolean running = true;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** One client tick: the HUD counts it, the level's entities and the level tick, then Fabric's END_CLIENT_TICK runs. */
    public void tick() {
        gui.hud.tick();
        if (level != null) {
            for (net.minecraft.world.entity.Entity entity : level.entitiesForRendering()) entity.tick();
            level.tick(() -> true);
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** One pass of the game loop: a client tick when the game time advances, then a frame. */
    public void runTick(boolean advanceGameTime) {
        if (advanceGameTime) tick();
        gameRenderer.render(DeltaTracker.ONE, true);
    }

    /** The stand-in has a single thread, so a task runs at once. */
    public void execute(Runnable task) {
        task.run();
    }

    private final net.minecraft.client.multiplayer.chat.report.ReportingContext reportingContext = new net.minecraft.client.multiplayer.chat.report.ReportingContext();
    private final net.minecraft.client.resources.model.AtlasManager atlasManager = new net.minecraft.client.resources.model.AtlasManager();
    private boolean demo;

    public net.minecraft.client.multiplayer.chat.report.ReportingContext getReportingContext() {
        return reportingContext;
    }

    public net.minecraft.client.resources.model.AtlasManager getAtlasManager() {
        return atlasManager;
    }

    public boolean isDemo() {
        return demo;
    }

    public Window getWindow() {
        return window;
    }

    /** The client resources: files under assets/<namespace>/ on the class path. */
    private final net.minecraft.server.packs.resources.ResourceManager resourceManager = new net.minecraft.server.packs.resources.ResourceManager() {
        @Override
        public java.util.Map<net.minecraft.resources.Identifier, net.minecraft.server.packs.resources.Resource> listResources(
                String path, java.util.function.Predicate<net.minecraft.resources.Identifier> filter) {
            return java.util.Map.of();
        }

        @Override
        public java.util.Optional<net.minecraft.server.packs.resources.Resource> getResource(net.minecraft.resources.Identifier id) {
            String file = "assets/" + id.getNamespace() + "/" + id.getPath();
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader.getResource(file) == null) return java.util.Optional.empty();
            return java.util.Optional.of(new net.minecraft.server.packs.resources.Resource(() -> loader.getResourceAsStream(file)));
        }
    };

    public net.minecraft.server.packs.resources.ResourceManager getResourceManager() {
        return resourceManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public SkinManager getSkinManager() {
        return skinManager;
    }

    /**
     * Shows a screen: null shows the title screen when no level is loaded. The screen is told it was
     * added; then Fabric's BEFORE_INIT listeners run before the screen builds its widgets; one that
     * shows another screen replaces it.
     */
    public void setScreenAndShow(Screen screen) {
        if (screen == null && level == null) screen = new TitleScreen();
        Screen old = gui.screen();
        if (old != null && old != screen) old.removed();
        gui.setScreen(screen);
        if (screen == null) return;
        screen.added();
        int width = window.getGuiScaledWidth();
        int height = window.getGuiScaledHeight();
        ScreenEvents.BEFORE_INIT.invoker().beforeInit(this, screen, width, height);
        if (gui.screen() != screen) return;
        screen.init(width, height);
        ScreenEvents.AFTER_INIT.invoker().afterInit(this, screen, width, height);
    }

    public void disconnect(Screen nextScreen, boolean keepResourcePacks) {
        level = null;
        player = null;
        connection = null;
        currentServer = null;
        setScreenAndShow(nextScreen);
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }

    /** The stand-in's connection: the server joined and its packet listener, or nulls. */
    public void setCurrentServer(ServerData serverData, ClientPacketListener connection) {
        this.currentServer = serverData;
        this.connection = connection;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer;
    }

    public boolean isLocalServer() {
        return singleplayerServer;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}

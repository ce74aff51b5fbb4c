/*
 * These tests check the spectator sync end to end: the server watches what the runner does and
 * mirrors it onto the spectator's client through its inventory, its open menus and its experience.
 * The mod is started once as a client, then each test builds a new server with two players: the
 * spectator is in spectator mode with its camera on the runner. The one `Minecraft` client is set
 * up by hand as that spectator, and `PayloadDelivery` ties it to a player's connection. Tests
 * drive the sync with key clicks, server and client ticks and server-side menus. They then read
 * the client's screen, the static state in `ScreenSyncController` and `ClientSyncController`, and
 * the recorded sends. That static state and the client outlive a test, so `leave` must reset them.
 */
package de.zalvilio.spectator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import de.zalvilio.net.ServerPacketFullSync;
import de.zalvilio.spectator.gui.screens.SyncedInventoryMenu;
import de.zalvilio.spectator.gui.screens.SyncedInventoryScreen;
import de.zalvilio.spectator.main.ClientboundSyncPacket;
import de.zalvilio.spectator.main.SpectatorKeybinds;
import de.zalvilio.spectator.sync.ClientSyncController;
import de.zalvilio.spectator.sync.packet.ClientboundScreenSyncPacket;
import de.zalvilio.spectator.sync.packet.ServerboundRequestInventoryOpenPacket;
import de.zalvilio.spectator.sync.screen.ScreenSyncController;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.impl.networking.PayloadDelivery;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.standin.Launcher;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.contextualbar.ExperienceBar;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A server with two players, one spectating the other, and the spectator's client: the spectator
 * sync that the mod's start registers, driven by keys, ticks and the server's menus.
 */
class SpectatorSyncTest {

    /**
     * `getInstance` hands back the same client for every test, so the screen and player left by
     * one test reach the next unless `leave` clears them.
     */
    private final Minecraft mc = Minecraft.getInstance();
    private MinecraftServer server;
    private ServerPlayer spectator;
    private ServerPlayer target;

    @BeforeAll
    static void start() {
        Launcher.start(EnvType.CLIENT);
        // The client keybinds and screens used below are only there when the mod is started in the
        // client environment.
        assertEquals(EnvType.CLIENT, FabricLoader.getInstance().getEnvironmentType(), "the mod must be started as a client");
    }

    @BeforeEach
    void twoPlayersOneWatchingTheOther(@TempDir Path world) {
        // The server is built directly rather than through `TestServer.start`, which would start
        // the launcher for the server environment.
        server = new MinecraftServer(world);
        server.start();
        spectator = join("Watcher");
        target = join("Runner");
        spectator.setSpectator(true);
        // Spectator mode and a camera on the runner are both needed for the server to treat the
        // spectator as watching; the last test shows a request failing once spectator mode is off.
        spectator.setCamera(target);
        // Ties the client to the spectator's connection; the own-inventory test re-ties it to the
        // runner to play that player's client.
        PayloadDelivery.connect(spectator);

        // The spectator's client: in spectator mode, its camera on the runner.
        mc.level = new ClientLevel();
        mc.player = new LocalPlayer();
        // The client player shares the spectator's UUID, so packets addressed to that player
        // concern this client.
        mc.player.setUUID(spectator.getUUID());
        mc.player.setGameMode(GameType.SPECTATOR);
        mc.gameMode = new MultiPlayerGameMode();
        mc.gameMode.setLocalMode(GameType.SPECTATOR);
        // The client camera is a `RemotePlayer` built from the runner's profile, which matches the
        // server-side camera.
        mc.setCameraEntity(new RemotePlayer(mc.level, target.getGameProfile()));
        // One tick lets the client see the spectator state and the camera before any test acts.
        clientTick();
    }

    @AfterEach
    void leave() {
        server.stopServer();
        // The sync data is static, so without this the next test would start with the last one's
        // data.
        ClientSyncController.clear();
        mc.setScreenAndShow(null);
        // Disconnecting stops later sends from reaching a client left over from this test.
        PayloadDelivery.connect(null);
    }

    private ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), name));
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    private void clientTick() {
        mc.tick();
    }

    private void serverTick() {
        server.tickServer(() -> true);
    }

    private void pressInventoryKey() {
        SpectatorKeybinds.OPEN_INVENTORY.click();
        // `click` only records the press; the client tick is what lets the mod act on it.
        clientTick();
    }

    private List<PayloadDelivery.Sent> syncSentToSpectator() {
        // Screen-sync packets also pass this filter, which the own-inventory test relies on.
        return PayloadDelivery.SENT_TO_PLAYERS.stream()
                .filter(sent -> sent.player() == spectator && sent.payload() instanceof ClientboundSyncPacket)
                .toList();
    }

    @Test
    void theKeyOpensTheWatchedPlayersInventoryWithItsItems() {
        target.getInventory().add(new ItemStack(Items.BOOK, 3));

        // No server tick follows the press, so the request and its reply must both go through
        // within this one client tick.
        pressInventoryKey();

        SyncedInventoryScreen screen = assertInstanceOf(SyncedInventoryScreen.class, mc.gui.screen());
        SyncedInventoryMenu menu = assertInstanceOf(SyncedInventoryMenu.class, screen.getMenu());
        assertTrue(menu.getInventory().getItem(0).is(Items.BOOK));
        assertEquals(3, menu.getInventory().getItem(0).getCount());
        assertSame(screen, ScreenSyncController.syncedScreen);
        // Once the reply has opened the screen, the open is no longer pending.
        assertFalse(ScreenSyncController.isPendingOpen);
    }

    @Test
    void anItemThePlayerPicksUpAppearsInTheMirror() {
        target.getInventory().add(new ItemStack(Items.BOOK));
        pressInventoryKey();

        target.getInventory().add(new ItemStack(Items.PAPER, 5));
        // The server tick sends the change; the screen's own tick must then take it in before the
        // menu shows it.
        serverTick();
        mc.gui.screen().tick();

        SyncedInventoryMenu menu = (SyncedInventoryMenu) ((SyncedInventoryScreen) mc.gui.screen()).getMenu();
        // The book filled slot 0, so the paper lands in slot 1.
        assertTrue(menu.getInventory().getItem(1).is(Items.PAPER));
        assertEquals(5, menu.getInventory().getItem(1).getCount());
    }

    @Test
    void theWatchedPlayersLevelShowsOnTheSpectatorsBar() {
        // A full sync with the runner's entry arrives first, giving the client sync data a record
        // to which the experience level can be added.
        PayloadDelivery.sendToClient(new ServerPacketFullSync(true, 10, 2, 1200L, 0L, 0L, false,
                List.of(new ServerPacketFullSync.Entry(target.getUUID(), "Runner", "red", 5, false, 600L, 0L, true))));
        target.experienceLevel = 7;
        target.experienceProgress = 0.5F;

        // One server tick carries level 7 to the client; the bar is then drawn with no further
        // client tick.
        serverTick();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        new ExperienceBar(mc).extractBackground(graphics, DeltaTracker.ONE);

        assertEquals(7, ClientSyncController.syncData.experienceLevel);
        assertTrue(graphics.texts().contains("7"), () -> "drawn: " + graphics.texts());
    }

    @Test
    void aChestTheWatchedPlayerOpensIsMirrored() {
        SimpleContainer chest = new SimpleContainer(27);
        chest.setItem(4, new ItemStack(Items.POPPY, 2));
        // The runner opens a 27-slot chest on the server; only its own menu changes, and nothing
        // is sent to the spectator by hand.
        target.openMenu(new SimpleMenuProvider((id, inventory, player) -> ChestMenu.threeRows(id, inventory, chest),
                Component.literal("Chest")));

        // A single server tick is enough for the spectator's client to show the chest with the
        // same rows and the poppy in slot 4.
        serverTick();

        ContainerScreen screen = assertInstanceOf(ContainerScreen.class, mc.gui.screen());
        assertEquals(3, screen.getMenu().getRowCount());
        assertTrue(screen.getMenu().getSlot(4).getItem().is(Items.POPPY));
        assertSame(screen, ScreenSyncController.syncedScreen);
    }

    @Test
    void thePlayerOpeningItsOwnInventoryOpensTheMirrorUntilItClosesIt() {
        // The runner's client: its own inventory opens on the client alone.
        PayloadDelivery.connect(target);
        // A player's own inventory opens on the client alone, so the server learns of it only
        // through the mod.
        mc.setScreenAndShow(new InventoryScreen(mc.player));

        AbstractContainerMenu mirror = spectator.containerMenu;
        // The spectator's server-side menu is replaced by the mirror, and the packet sent says it
        // is a survival inventory.
        assertNotSame(spectator.inventoryMenu, mirror);
        assertTrue(syncSentToSpectator().stream().anyMatch(sent -> sent.payload() instanceof ClientboundScreenSyncPacket screen
                && screen.isSurvivalInventory()));
        serverTick();
        // A server tick must neither replace nor close the mirror while the runner keeps the
        // inventory open.
        assertSame(mirror, spectator.containerMenu);

        mc.gui.screen().onClose();
        // Closing the screen on the runner's client gives the spectator back its own inventory
        // menu.
        assertSame(spectator.inventoryMenu, spectator.containerMenu);
    }

    @Test
    void theSyncStopsWhenTheSpectatorStopsWatching() {
        pressInventoryKey();
        // The sync is started and running before the spectator stops watching.
        serverTick();

        spectator.setCamera(spectator);
        mc.setCameraEntity(mc.player);
        // Both sides stop watching, the server camera and the client camera, and both are ticked
        // so each one notices.
        serverTick();
        clientTick();
        // The number of sync packets sent so far is the baseline; the changes below must add none.
        int sent = syncSentToSpectator().size();
        target.experienceLevel = 12;
        target.getInventory().add(new ItemStack(Items.PAPER));
        serverTick();

        assertEquals(sent, syncSentToSpectator().size());
        assertNull(ClientSyncController.syncData);
        // Stopping the sync clears the client's data and returns the spectator's server menu to
        // its own inventory.
        assertSame(spectator.inventoryMenu, spectator.containerMenu);
        assertFalse(mc.gui.screen() instanceof SyncedInventoryScreen);
    }

    @Test
    void aRequestForAPlayerNotWatchedIsRefused() {
        ServerPlayer other = join("Bystander");
        other.getInventory().add(new ItemStack(Items.BOOK));

        // The spectator watches the runner, not the bystander, so this request is refused.
        PayloadDelivery.sendToServer(spectator, new ServerboundRequestInventoryOpenPacket(other.getUUID()));
        // A player who is no spectator watches nobody, whoever its camera follows.
        spectator.setSpectator(false);
        // With spectator mode off, even the runner the camera still follows is refused.
        PayloadDelivery.sendToServer(spectator, new ServerboundRequestInventoryOpenPacket(target.getUUID()));

        // Both refusals send nothing at all to the spectator.
        assertEquals(List.of(), syncSentToSpectator());
        assertSame(spectator.inventoryMenu, spectator.containerMenu);
        assertFalse(mc.gui.screen() instanceof SyncedInventoryScreen);
    }
}

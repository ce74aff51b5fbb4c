/*
 * Drives the client start through the same paths the game uses: payloads via PayloadDelivery,
 * client ticks via MC.tick or runTick, connection events via the DISCONNECT invoker, and screen
 * changes via setScreenAndShow. The client is started once through ClientStart.ensureStarted.
 * Before each test, reset fires a disconnect, which empties the mirrors, and clears the toast
 * manager, so no synced players, curing marks or toasts leak between tests on the shared Minecraft
 * instance. Each test then checks one effect of its input: mirror fields, toasts, the window icon,
 * a mod list reply, a block colour or which screen is open.
 */
package de.zalvilio.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderSystem;

import de.zalvilio.extras.CuringManager;
import de.zalvilio.gui.DeadlineEventToast;
import de.zalvilio.gui.DeadlineTitleScreen;
import de.zalvilio.main.ClientManager;
import de.zalvilio.net.ServerPacketCuring;
import de.zalvilio.net.ServerPacketEvent;
import de.zalvilio.net.ClientPacketModList;
import de.zalvilio.net.ServerPacketFullSync;
import de.zalvilio.net.ServerPacketModList;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry;
import net.fabricmc.fabric.impl.networking.PayloadDelivery;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.DisconnectionDetails;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFWNativeX11;

/** What the client start wires, driven by payloads, ticks and events as the game sends them. */
class ClientStartTest {
    private static final UUID ALICE = UUID.fromString("00000000-0000-0000-0000-0000000000a1");
    private static final UUID BOB = UUID.fromString("00000000-0000-0000-0000-0000000000b0");
    private static final Minecraft MC = Minecraft.getInstance();

    @BeforeAll
    static void start() {
        ClientStart.ensureStarted();
    }

    @BeforeEach
    void reset() {
        // A disconnect with null server data empties the mirrors, as the curing test checks, so
        // every test begins without synced players or curing marks.
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ClientPacketListener(null), MC);
        MC.gui.toastManager().clear();
    }

    private static void fullSync(ServerPacketFullSync.Entry... entries) {
        // Always sends an active sync; only the entries, with their hearts and remaining ticks,
        // vary between tests.
        PayloadDelivery.sendToClient(new ServerPacketFullSync(true, 10, 2, 0L, 0L, 0L, false, List.of(entries)));
    }

    @Test
    void aFullSyncFillsTheMirrorAndEachClientTickCountsItDown() {
        fullSync(new ServerPacketFullSync.Entry(ALICE, "Alice", "red", 4, false, 100L, 0L, true));
        // Each client tick takes one from the 100 remaining ticks, so five ticks leave 95, while
        // hearts stay at the synced 4.
        for (int i = 0; i < 5; i++) MC.tick();

        assertEquals(4, ClientManager.player(ALICE).remainingHearts);
        assertEquals(95L, ClientManager.player(ALICE).remainingTicks);
    }

    @Test
    void anEventShowsItsToastAndALowerPriorityOneOnTheSameChannelIsDropped() {
        // The elimination arrives first; the later kill event must not add a second toast, and the
        // one toast kept carries the elimination's text in its signature.
        PayloadDelivery.sendToClient(new ServerPacketEvent(ServerPacketEvent.EventType.PLAYER_ELIMINATED,
                BOB, ALICE, 0, 0, "Out", "Bob|was eliminated"));
        PayloadDelivery.sendToClient(new ServerPacketEvent(ServerPacketEvent.EventType.PLAYER_KILL,
                BOB, ALICE, 0, 0, "Kill", "Alice|killed Bob"));

        var toasts = MC.gui.toastManager().toasts();
        assertEquals(1, toasts.size());
        assertTrue(((DeadlineEventToast) toasts.getFirst()).getSignature().contains("Bob|was eliminated"));
    }

    @Test
    void eachFrameDrawsTheToastUntilItsTimeIsUp() throws InterruptedException {
        // This event asks for one second on screen, which the sleep below outlasts.
        PayloadDelivery.sendToClient(new ServerPacketEvent(ServerPacketEvent.EventType.REWARD, ALICE, ALICE, 1, 0, "Reward", "Alice|won"));
        Identifier background = Identifier.withDefaultNamespace("toast/advancement");

        MC.runTick(false);
        assertTrue(MC.gameRenderer.guiGraphics.drawn.stream().anyMatch(d -> background.equals(d.sprite())));
        // One second shown, as the event asked.
        Thread.sleep(1100);
        // The 1100 ms sleep runs 100 ms past that second, so this frame must find the toast
        // removed from the manager and no toast background drawn.
        MC.runTick(false);
        assertEquals(List.of(), MC.gui.toastManager().toasts());
        assertTrue(MC.gameRenderer.guiGraphics.drawn.stream().noneMatch(d -> background.equals(d.sprite())));
    }

    @Test
    void aClientTickSetsTheDeadlineIconOnTheGameWindowWhereADisplayExists() throws IOException {
        long window = MC.getWindow().handle();
        String display = System.getenv("DISPLAY");
        // The window handle is 0 exactly when no DISPLAY variable is set; the test fails if these
        // disagree.
        assertEquals(display != null && !display.isEmpty(), window != 0L, "the game's window opens where a display exists");

        MC.tick();

        // Headless runs stop here, after checking only that the tick completes.
        if (window == 0L) return;
        // Asks xprop for the _NET_WM_ICON property of the X11 window behind the GLFW handle; the
        // output starts with that prefix only when an icon is set.
        Process xprop = new ProcessBuilder("xprop", "-id", Long.toString(GLFWNativeX11.glfwGetX11Window(window)), "_NET_WM_ICON").start();
        String icon = new String(xprop.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(icon.startsWith("_NET_WM_ICON(CARDINAL)"), icon);
    }

    @Test
    void aCuringPayloadMarksTheEntityAndADisconnectEmptiesEveryMirror() {
        UUID piglin = UUID.randomUUID();
        fullSync(new ServerPacketFullSync.Entry(ALICE, "Alice", "red", 4, false, 100L, 0L, true));
        // Marks a random UUID as curing; no entity with that id has to exist.
        PayloadDelivery.sendToClient(new ServerPacketCuring(piglin, true));
        assertTrue(CuringManager.isCuring(piglin));

        // The same disconnect that reset fires must clear both the curing set and the player
        // mirror.
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ClientPacketListener(null), MC);

        assertFalse(CuringManager.isCuring(piglin));
        assertNull(ClientManager.player(ALICE));
    }

    @Test
    void aModListRequestIsAnsweredWithEveryLoadedModAndItsVersion() {
        PayloadDelivery.sendToClient(new ServerPacketModList());

        // The request is answered at once, so the reply is the last payload sent to the server.
        ClientPacketModList reply = (ClientPacketModList) PayloadDelivery.SENT_TO_SERVER.getLast();
        // Each mod is listed as id@version.
        assertTrue(reply.mods().contains("deadline@1.0.0"), reply.mods().toString());
    }

    @Test
    void aTenaneaFlowerTakesThePaletteBlendItsPositionHashes() {
        Block flowers = BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace("tenanea_flowers"));
        // x = 23, z = 0 gives seed & 63 = 25; with y = 64 the comment's example blend is
        // 175/91/251 between the first two palette colours.
        int color = BlockColorRegistry.get(flowers).getFirst()
                .colorInWorld(flowers.defaultBlockState(), null, new BlockPos(23, 64, 0));

        // 0xFF000000 makes the colour opaque, and red, green and blue fill bits 16 to 23, 8 to 15
        // and 0 to 7.
        assertEquals(0xFF000000 | 175 << 16 | 91 << 8 | 251, color);
    }

    @Test
    void theGameShowsTheDeadlineTitleInPlaceOfTheVanillaOne() {
        MC.setScreenAndShow(new TitleScreen());

        // Opening vanilla's title screen must end with DeadlineTitleScreen being shown.
        assertInstanceOf(DeadlineTitleScreen.class, MC.gui.screen());
    }

    @Test
    void theDeadlineTitleDrawsTheEndSkyBehindItsBackground() {
        MC.setScreenAndShow(new TitleScreen());
        // Clearing the pass log after the screen change keeps passes opened by showing the screen
        // out of the check.
        RenderSystem.OPENED_PASSES.clear();

        MC.gui.screen().extractBackground(new GuiGraphicsExtractor(427, 240), 0, 0, 0.0F);

        assertTrue(RenderSystem.OPENED_PASSES.contains("Deadline hybrid sky"), RenderSystem.OPENED_PASSES.toString());
    }

    @Test
    void afterPlayLeavingTheServerReturnsToTheDeadlineTitleAndLeavingAnotherServerDoesNot() {
        MC.setScreenAndShow(new TitleScreen());
        ((Button) MC.gui.screen().children().getFirst()).onPress();
        // The title's first button connects, and the server data held by the ConnectScreen is the
        // one the later disconnect must match.
        ServerData deadline = assertInstanceOf(ConnectScreen.class, MC.gui.screen()).serverData;

        // Leaving that server makes the next server list that opens be replaced by the Deadline
        // title.
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ClientPacketListener(deadline), MC);
        MC.setScreenAndShow(new JoinMultiplayerScreen(new TitleScreen()));
        assertInstanceOf(DeadlineTitleScreen.class, MC.gui.screen());

        ServerData other = new ServerData("Other", "other.example", ServerData.Type.OTHER);
        // Leaving any other server does not, so the server list stays open.
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ClientPacketListener(other), MC);
        MC.setScreenAndShow(new JoinMultiplayerScreen(new TitleScreen()));
        assertInstanceOf(JoinMultiplayerScreen.class, MC.gui.screen());
    }

    @Test
    void aKickFromTheServerLeadsBackToTheDeadlineTitleAndALaterServerListStaysOpen() {
        MC.setScreenAndShow(new TitleScreen());
        ((Button) MC.gui.screen().children().getFirst()).onPress();
        ServerData deadline = assertInstanceOf(ConnectScreen.class, MC.gui.screen()).serverData;

        // A kick arrives through onDisconnect and shows DisconnectedScreen, whose first button
        // must lead to the Deadline title.
        new ClientPacketListener(deadline).onDisconnect(new DisconnectionDetails(Component.literal("Kicked")));
        ((Button) assertInstanceOf(DisconnectedScreen.class, MC.gui.screen()).children().getFirst()).onPress();
        assertInstanceOf(DeadlineTitleScreen.class, MC.gui.screen());

        // Once back on the title, a server list opened from it stays open, so the redirect happens
        // only once after the kick.
        MC.setScreenAndShow(new JoinMultiplayerScreen(MC.gui.screen()));
        assertInstanceOf(JoinMultiplayerScreen.class, MC.gui.screen());
    }
}

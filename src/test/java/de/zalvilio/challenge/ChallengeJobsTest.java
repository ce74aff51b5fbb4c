/*
 * Runs the challenge flow end to end with one server and one client. Each test starts a fresh
 * server in its own temporary world directory and places one player there. It connects that player
 * for payload delivery and gives the client a level and a player with the same UUID. Selections
 * travel to the server through PayloadDelivery, whose SENT_TO_SERVER and SENT_TO_PLAYERS lists
 * record the traffic that tests inspect. Server ticks turn the items in a player's inventory into
 * progress, and stopping the server writes an NBT save and a JSON export, which the tests read
 * back. Client state lives in the shared Minecraft instance, so teardown resets it.
 */
package de.zalvilio.challenge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import de.zalvilio.challenge.gui.ChallengeScreen;
import de.zalvilio.challenge.util.ChallengeKeys;
import de.zalvilio.challenges.ChallengeServerEvents;
import de.zalvilio.challenges.components.ChallengeItem;
import de.zalvilio.challenges.components.ChallengeServerState;
import de.zalvilio.challenges.components.Challenges;
import de.zalvilio.challenges.network.C2SSelectChallengePayload;
import de.zalvilio.challenges.network.S2CChallengeStatePayload;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.impl.networking.PayloadDelivery;
import net.fabricmc.loader.standin.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A server with one player and that player's client: the challenge screen opened with H, a
 * challenge selected by holding the right button on an item, tracked on the server and shown in
 * the HUD.
 */
class ChallengeJobsTest {
    // Named here rather than read from Challenges, whose item list must be built after the mod
    // has registered its items.
    private static final Identifier ALL_ITEMS = Identifier.fromNamespaceAndPath("deadline", "deadline_all_items");
    // The window is 854x480 pixels at GUI scale 2 (427x240), so the challenge window's inner area
    // starts at (96, 68) and its first slot covers (132..148, 96..112).
    private static final MouseButtonEvent RIGHT_ON_FIRST_SLOT = new MouseButtonEvent(140, 104, 1);

    /**
     * The same Minecraft instance serves every test, so anything a test leaves on it must be
     * cleared in leave().
     */
    private final Minecraft mc = Minecraft.getInstance();
    /**
     * JUnit gives each test its own empty directory here, so one test's saves and exports never
     * reach another test.
     */
    @TempDir
    Path world;
    private MinecraftServer server;
    private ServerPlayer player;

    @BeforeAll
    static void start() {
        // The client environment is started once for the whole class, before any Minecraft
        // instance is used.
        Launcher.start(EnvType.CLIENT);
    }

    @BeforeEach
    void joinWithTheClient() {
        // Fires the client disconnect event before joining, as the restart test does before it
        // rejoins, so that listeners on it see this test's join as a fresh connection.
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ClientPacketListener(null), mc);
        server = new MinecraftServer(world);
        server.start();
        player = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), "PlayerOne"));
        server.getPlayerList().placeNewPlayer(player);
        PayloadDelivery.connect(player);
        mc.level = new ClientLevel();
        mc.player = new LocalPlayer();
        // The client player takes the server player's UUID, so the state the server sends to that
        // player can be matched to this client.
        mc.player.setUUID(player.getUUID());
        mc.setCurrentServer(null, new ClientPacketListener(null));
        mc.setScreenAndShow(null);
        // These are window pixels, and at GUI scale 2 they become (140, 104), the same point as
        // RIGHT_ON_FIRST_SLOT, so the mouse rests on the first slot.
        mc.mouseHandler.setPosition(280, 208);
        // Joining and connecting may already have sent payloads, so both lists are emptied to
        // leave only what the test itself causes.
        PayloadDelivery.SENT_TO_SERVER.clear();
        PayloadDelivery.SENT_TO_PLAYERS.clear();
    }

    @AfterEach
    void leave() {
        // Tests that stop the server themselves leave no player in the list, and this check keeps
        // teardown from stopping that server a second time.
        if (server.getPlayerList().getPlayer(player.getUUID()) != null) server.stopServer();
        mc.setScreenAndShow(null);
        mc.player = null;
        mc.level = null;
        mc.setCurrentServer(null, null);
        // Detaches payload delivery from the player so that nothing sent later reaches a player
        // from a finished test.
        PayloadDelivery.connect(null);
    }

    /** The first item of the first tab: a plain item the player can pick up. */
    private static ChallengeItem firstBuildingBlock() {
        // The item in the first slot of the Building Blocks tab, which the screen tests click with
        // RIGHT_ON_FIRST_SLOT.
        return Challenges.DEADLINE_ALL_ITEMS.items().stream()
                .filter(item -> Challenges.matchesBrowseGroup(item, Challenges.BrowseGroup.BUILDING_BLOCKS))
                .findFirst().orElseThrow();
    }

    private static ItemStack stackOf(ChallengeItem item) {
        // Looks the item up in the registry by the challenge item's id and gives a stack with the
        // default count.
        return new ItemStack(BuiltInRegistries.ITEM.getValue(item.key().itemId()));
    }

    private ChallengeScreen pressH() {
        // The key click only takes effect on the following tick, and the result is null whenever
        // some other screen, or no screen, is shown afterwards.
        ChallengeKeys.OPEN_MAIN.click();
        mc.tick();
        return mc.gui.screen() instanceof ChallengeScreen screen ? screen : null;
    }

    private List<C2SSelectChallengePayload> selectionsSent() {
        return PayloadDelivery.SENT_TO_SERVER.stream()
                .filter(C2SSelectChallengePayload.class::isInstance).map(C2SSelectChallengePayload.class::cast).toList();
    }

    private long statesSent() {
        // Counts state payloads sent to any player, without checking which player received them.
        return PayloadDelivery.SENT_TO_PLAYERS.stream().filter(sent -> sent.payload() instanceof S2CChallengeStatePayload).count();
    }

    @Test
    void hOpensTheScreenWithTheGroupsItemsAndOnlyAFullHoldSelectsTheChallenge() throws InterruptedException {
        LocalPlayer localPlayer = mc.player;
        // With no client player, pressing H must open no screen, so the player is removed for this
        // first press and put back afterwards.
        mc.player = null;
        assertEquals(null, pressH());
        mc.player = localPlayer;
        ChallengeScreen screen = pressH();
        assertNotNull(screen);

        // The window contents are drawn before the tab icons, one item a slot; the mouse is on the
        // first slot.
        GuiGraphicsExtractor gfx = new GuiGraphicsExtractor(427, 240);
        // (140, 104) are GUI coordinates on the first slot, which lets the test check hover
        // behaviour as well as the drawn items.
        screen.extractRenderState(gfx, 140, 104, 0.0F);
        List<Identifier> expected = Challenges.DEADLINE_ALL_ITEMS.items().stream()
                .filter(item -> Challenges.matchesBrowseGroup(item, Challenges.BrowseGroup.BUILDING_BLOCKS))
                .map(item -> item.key().itemId()).toList();
        List<Identifier> shown = gfx.drawn.stream().filter(d -> d.kind().equals("item"))
                .map(d -> BuiltInRegistries.ITEM.getKey(d.item().getItem())).toList();
        assertFalse(expected.isEmpty());
        // Only the first expected.size() item draws are compared, because the tab icons are drawn
        // after the window contents.
        assertEquals(expected, shown.subList(0, expected.size()));
        // No progress exists yet, so the counter must read 0 out of the tab's item count.
        assertTrue(gfx.texts().contains("0/" + expected.size() + " items"));
        assertTrue(gfx.tooltip.stream().anyMatch(line -> line.getString().equals("Building Blocks")));

        // A hold released before 1.5 s sends nothing.
        screen.mouseClicked(RIGHT_ON_FIRST_SLOT, false);
        screen.tick();
        screen.mouseReleased(RIGHT_ON_FIRST_SLOT);
        // 1.6 s is longer than the 1.5 s hold, so this tick would send a selection if the release
        // had not cancelled the hold.
        Thread.sleep(1600);
        screen.tick();
        assertEquals(List.of(), selectionsSent());

        screen.mouseClicked(RIGHT_ON_FIRST_SLOT, false);
        // The button stays down for 1.6 s, more than the 1.5 s needed, so this tick finishes the
        // hold and sends exactly one selection.
        Thread.sleep(1600);
        screen.tick();
        assertEquals(List.of(new C2SSelectChallengePayload(ALL_ITEMS)), selectionsSent());
        // The client also knows the active challenge afterwards, which the screen's refusal of a
        // second hold depends on.
        assertEquals(ALL_ITEMS, ClientChallengeState.getActiveChallengeId());
    }

    @Test
    void theServerActivatesTheSelectionRecordsAPickedUpItemAndTheHudShowsOneOfNUntilJHidesIt() {
        // The selection is handled as soon as it is sent, so the next line can already see the
        // challenge as active.
        PayloadDelivery.sendToServer(player, new C2SSelectChallengePayload(ALL_ITEMS));
        assertEquals(ALL_ITEMS, ChallengeServerEvents.state().getActiveChallenge(player.getUUID()));

        ChallengeItem item = firstBuildingBlock();
        player.getInventory().add(stackOf(item));
        // An enchanted book counts as the book of its stored enchantment.
        ChallengeItem book = Challenges.DEADLINE_ALL_ITEMS.items().stream()
                .filter(candidate -> candidate.key().enchantmentId() != null).findFirst().orElseThrow();
        ItemStack bookStack = new ItemStack(Items.ENCHANTED_BOOK);
        bookStack.enchant(new Holder.Reference<>(ResourceKey.create(Registries.ENCHANTMENT, book.key().enchantmentId()),
                new Enchantment(Component.literal("book"))), 1);
        player.getInventory().add(bookStack);
        // A single server tick with an always-true check is enough for both inventory items to
        // count towards progress.
        server.tickServer(() -> true);

        assertEquals(1, ChallengeServerEvents.state().getOrCreateProgress(player.getUUID()).getAmount(ALL_ITEMS, item.key()));
        assertEquals(1, ChallengeServerEvents.state().getOrCreateProgress(player.getUUID()).getAmount(ALL_ITEMS, book.key()));
        // The HUD shows collected out of the sum of all required amounts; two items collected once
        // each give "2/" followed by that sum.
        int required = Challenges.DEADLINE_ALL_ITEMS.items().stream().mapToInt(ChallengeItem::requiredAmount).sum();
        mc.runTick(false);
        assertTrue(mc.gameRenderer.guiGraphics.texts().contains("2/" + required), mc.gameRenderer.guiGraphics.texts().toString());

        // J hides the All-Items HUD.
        ChallengeKeys.TOGGLE_HUD.click();
        // After the J click this tick redraws the HUD, which must no longer show the All-Items
        // counter.
        mc.runTick(true);
        assertFalse(mc.gameRenderer.guiGraphics.texts().contains("2/" + required));
    }

    @Test
    void aSecondSelectionWhileOneIsActiveIsRefusedOnTheScreenAndOnTheServer() throws InterruptedException {
        PayloadDelivery.sendToServer(player, new C2SSelectChallengePayload(ALL_ITEMS));
        ChallengeScreen screen = pressH();

        // The screen starts no hold while a challenge is active.
        PayloadDelivery.SENT_TO_SERVER.clear();
        screen.mouseClicked(RIGHT_ON_FIRST_SLOT, false);
        Thread.sleep(1600);
        screen.tick();
        assertEquals(List.of(), selectionsSent());

        // A selection that reaches the server anyway changes nothing and gets no answer.
        PayloadDelivery.SENT_TO_PLAYERS.clear();
        PayloadDelivery.sendToServer(player, new C2SSelectChallengePayload(ALL_ITEMS));
        assertEquals(0, statesSent());
        assertEquals(ALL_ITEMS, ChallengeServerEvents.state().getActiveChallenge(player.getUUID()));
    }

    @Test
    void twoEnchantedBooksAreExportedUnderTwoKeys() throws Exception {
        PayloadDelivery.sendToServer(player, new C2SSelectChallengePayload(ALL_ITEMS));
        // Two books with different enchantments must count as two challenge items, not as one
        // enchanted-book item.
        for (String enchantment : List.of("sharpness", "smite")) {
            ItemStack bookStack = new ItemStack(Items.ENCHANTED_BOOK);
            bookStack.enchant(new Holder.Reference<>(ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace(enchantment)),
                    new Enchantment(Component.literal(enchantment))), 1);
            player.getInventory().add(bookStack);
        }
        server.tickServer(() -> true);

        // Stopping the server writes the JSON export read below.
        server.stopServer();
        JsonObject export = JsonParser.parseString(Files.readString(world.resolve("deadline_web/data/state.json"))).getAsJsonObject();
        // The progress for ALL_ITEMS holds one entry for each counted item, so sharpness and smite
        // give 2.
        assertEquals(2, export.getAsJsonObject("progress").getAsJsonObject(ALL_ITEMS.toString()).size());
    }

    @Test
    void progressSavedWhenTheServerStopsIsLoadedBackTheSameWhenItStartsAgain() throws Exception {
        PayloadDelivery.sendToServer(player, new C2SSelectChallengePayload(ALL_ITEMS));
        ChallengeItem item = firstBuildingBlock();
        player.getInventory().add(stackOf(item));
        server.tickServer(() -> true);
        ChallengeServerState before = ChallengeServerEvents.state();

        server.stopServer();
        // Stopping writes both the NBT save at this path and the JSON export, which is checked
        // next for the active challenge id.
        assertTrue(Files.isRegularFile(world.resolve("data/deadline_challenges.dat")));
        JsonObject export = JsonParser.parseString(Files.readString(world.resolve("deadline_web/data/state.json"))).getAsJsonObject();
        assertEquals(ALL_ITEMS.toString(), export.get("activeId").getAsString());

        // A new server in the same world directory must load the saved state, so its NBT must
        // equal the NBT from before the stop.
        server = new MinecraftServer(world);
        server.start();
        ChallengeServerState after = ChallengeServerEvents.state();
        assertEquals(before.toNbt(), after.toNbt());
        assertEquals(1, after.getOrCreateProgress(player.getUUID()).getAmount(ALL_ITEMS, item.key()));

        // The player gets the loaded state when joining again.
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ClientPacketListener(null), mc);
        player = new ServerPlayer(server, server.overworld(), player.getGameProfile());
        server.getPlayerList().placeNewPlayer(player);
        assertEquals(ALL_ITEMS, ClientChallengeState.getActiveChallengeId());
    }
}

/*
 * Checks what the mod's client mixins change in the game by driving a started client. Each test
 * fills the client mirror by sending full-sync, timer, curing or challenge payloads through
 * PayloadDelivery.sendToClient, runs one frame with MC.runTick, and reads back what that frame
 * recorded: sprites, texts and items in the GuiGraphicsExtractor, opened render passes or
 * submitted model poses. Every test shares the single Minecraft instance. So joinAsAlice builds a
 * fresh level, local player and connection before each test, and leave sends an inactive, empty
 * full sync and drops the player and level afterwards. Tests that touch options, the debug overlay
 * or the challenge state undo those changes in a finally block.
 */
package de.zalvilio.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderSystem;

import de.zalvilio.challenges.network.S2CChallengeStatePayload;
import de.zalvilio.gui.DeadlineHudTextures;
import de.zalvilio.gui.DeadlineTitleScreen;
import de.zalvilio.net.ServerPacketCuring;
import de.zalvilio.net.ServerPacketFullSync;
import de.zalvilio.net.ServerPacketTimerSync;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.impl.networking.PayloadDelivery;
import net.fabricmc.loader.standin.Launcher;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementNode;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.advancements.AdvancementWidget;
import net.minecraft.client.gui.screens.inventory.EffectsInInventory;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.zombie.ZombifiedPiglin;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.MoonPhase;
import net.minecraft.world.level.block.entity.vault.VaultBlockEntity;
import net.minecraft.world.level.block.entity.vault.VaultConfig;
import net.minecraft.world.level.block.entity.vault.VaultSharedData;
import net.minecraft.world.level.block.entity.vault.VaultState;
import net.minecraft.world.level.dimension.DimensionType;

import org.joml.Matrix4f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The mixins' jobs, on a started client whose mirror is filled by the server's sync payloads. */
class ClientMixinJobsTest {
    /**
     * Fixed player ids let sync entries be matched against the local player's UUID; ALICE is the
     * local player in every test, as set in joinAsAlice.
     */
    private static final UUID ALICE = UUID.fromString("00000000-0000-0000-0000-0000000000a1");
    private static final UUID BOB = UUID.fromString("00000000-0000-0000-0000-0000000000b0");
    private static final UUID CAROL = UUID.fromString("00000000-0000-0000-0000-0000000000c0");
    /**
     * The one client instance every test mutates; its options and overlays carry over between
     * tests unless a test resets them.
     */
    private static final Minecraft MC = Minecraft.getInstance();

    @BeforeAll
    static void start() {
        // putIfAbsent keeps a schedule URL already set by another test class in the same JVM, and
        // otherwise points the title screen's fetch at an unused local port.
        System.getProperties().putIfAbsent("deadline.menuScheduleUrl", "http://127.0.0.1:1/schedule");
        Launcher.start(EnvType.CLIENT);
    }

    @BeforeEach
    void joinAsAlice() {
        // Each test starts from a fresh level and a local player with ALICE's id, whose connection
        // has null server data, so entries for ALICE describe the player's own state.
        MC.level = new ClientLevel();
        MC.player = new LocalPlayer();
        MC.player.setUUID(ALICE);
        MC.player.connection = new ClientPacketListener(null);
    }

    @AfterEach
    void leave() {
        // An inactive full sync with no entries empties the mirror, so the next test's frame
        // starts with no Deadline data.
        sync(false, false);
        MC.player = null;
        MC.level = null;
    }

    /**
     * Sends a full sync as the server would, with the active flag, debugHudDisabled and the given
     * entries; 1200 is the figure the timer bar is measured against, so 600 remaining ticks fill
     * half of it.
     */
    private static void sync(boolean active, boolean debugHudDisabled, ServerPacketFullSync.Entry... entries) {
        PayloadDelivery.sendToClient(new ServerPacketFullSync(active, 10, 2, 1200L, 0L, 0L, debugHudDisabled, List.of(entries)));
    }

    /**
     * Each entry gets 600 remaining ticks, which is 30 seconds at 20 ticks per second, and the
     * first test reads this back as "30s" and a half-full bar.
     */
    private static ServerPacketFullSync.Entry entry(UUID id, String name, String team, int hearts, boolean online) {
        return new ServerPacketFullSync.Entry(id, name, team, hearts, false, 600L, 0L, online);
    }

    /** One frame of the game: what it drew on the GUI. */
    private static GuiGraphicsExtractor drawHud() {
        // runTick(false) renders one whole frame, and the extractor then holds what that frame
        // drew.
        MC.runTick(false);
        return MC.gameRenderer.guiGraphics;
    }

    private static List<String> images(GuiGraphicsExtractor g) {
        // Keeps only drawn entries that carry a sprite, as identifier strings in draw order, so
        // tests can check both presence and order.
        return g.drawn.stream().filter(d -> d.sprite() != null).map(d -> d.sprite().toString()).toList();
    }

    @Test
    void theHeartIndicatorTimerTextAndTimeBarShowTheMirroredNumbers() {
        // Alice has 3 hearts, which selects heart_indicator_3 and the timerBarFilled(3) sprite
        // checked below.
        sync(true, false, entry(ALICE, "Alice", "red", 3, true));

        GuiGraphicsExtractor g = drawHud();

        assertTrue(images(g).contains("deadline:textures/heart_indicator_3.png"));
        assertTrue(g.texts().contains("30s"), "600 ticks left");
        // 600 of 1200 ticks: the filled bar is cropped to half of 182 px, and the vanilla bar is gone.
        assertTrue(g.drawn.stream().anyMatch(d -> DeadlineHudTextures.timerBarFilled(3).equals(d.sprite()) && d.width() == 91));
        // The vanilla experience bar background must be gone while a Deadline runs; the next test
        // shows it is drawn again when none runs.
        assertFalse(images(g).contains("minecraft:hud/experience_bar_background"));
    }

    @Test
    void noDeadlinePartIsDrawnWhileNoDeadlineRuns() {
        sync(false, false);

        GuiGraphicsExtractor g = drawHud();

        // No sprite in the deadline namespace may appear; the sprite list is passed as the message
        // so a failure shows what was drawn.
        assertTrue(images(g).stream().noneMatch(id -> id.startsWith("deadline:")), images(g).toString());
        // The navigation HUD shows whether a Deadline runs or not.
        assertEquals(List.of("deadline.hud.nav.direction", "deadline.hud.nav.biome"), g.texts());
        assertTrue(images(g).contains("minecraft:hud/experience_bar_background"));
    }

    @Test
    void theCooldownsTakeTheFirstEffectRowsOnTheHudAndInTheInventory() {
        sync(true, false, entry(ALICE, "Alice", "red", 3, true));
        // The timer sync gives ALICE 100 and 40 ticks of cooldown; at 20 ticks per second these
        // show as 5 and 2 in the inventory rows below.
        PayloadDelivery.sendToClient(new ServerPacketTimerSync(List.of(new ServerPacketTimerSync.Entry(ALICE, 600L, 100L, 40L))));

        GuiGraphicsExtractor hud = drawHud();
        // The attack indicator progress sprite and a totem item are how the two cooldowns appear
        // on the HUD.
        assertTrue(images(hud).contains("minecraft:hud/hotbar_attack_indicator_progress"));
        assertTrue(hud.drawn.stream().anyMatch(d -> d.item() != null && d.item().is(Items.TOTEM_OF_UNDYING)));

        InventoryScreen screen = new InventoryScreen(MC.player);
        // The inventory screen is initialised at 427 by 240, the same size as the extractor below,
        // before its effects area lays out.
        screen.init(427, 240);
        GuiGraphicsExtractor inventory = new GuiGraphicsExtractor(427, 240);
        new EffectsInInventory(screen).extractRenderState(inventory, 0, 0);
        // Both cooldown rows come first, each name followed by its seconds.
        assertEquals(List.of("PvP Cooldown", "5", "Totem Cooldown", "2"), inventory.texts());
    }

    @Test
    void theLowHealthVignetteShowsOnlyAtFourHeartsOrLess() {
        sync(true, false, entry(ALICE, "Alice", "red", 3, true));
        String vignette = "minecraft:textures/misc/vignette.png";

        // Health counts half hearts: 8.0 is four hearts, the most that still shows the vignette,
        // and 10.0 is five hearts, which must not show it.
        MC.player.setHealth(8.0F);
        assertTrue(images(drawHud()).contains(vignette));

        MC.player.setHealth(10.0F);
        assertFalse(images(drawHud()).contains(vignette));
    }

    @Test
    void theTeamHudListsOnlyTeammates() {
        sync(true, false, entry(ALICE, "Alice", "red", 3, true), entry(BOB, "Bob", "red", 2, true),
                entry(CAROL, "Carol", "blue", 4, true));

        List<String> images = images(drawHud());

        // Alice's own indicator uses 3, so 2 and 4 can only come from Bob and Carol, which tells a
        // teammate from a player on another team.
        assertTrue(images.contains("deadline:textures/heart_indicator_2.png"), "Bob, Alice's teammate");
        assertFalse(images.contains("deadline:textures/heart_indicator_4.png"), "Carol is on another team");
    }

    @Test
    void theTabListGroupsPlayersByTeamAndListsOfflinePlayersAfterTheOnlineOnes() {
        // Only ALICE and CAROL get a PlayerInfo on the connection; BOB is offline in the sync and
        // is known only from the mirror.
        MC.player.connection.addPlayerInfo(ALICE, new PlayerInfo(null));
        MC.player.connection.addPlayerInfo(CAROL, new PlayerInfo(null));
        // Alice is named Zed and Bob Aaron, so a purely alphabetical sort would put Aaron first;
        // the expected list puts him last because he is offline.
        sync(true, false, entry(ALICE, "Zed", "red", 3, true), entry(BOB, "Aaron", "red", 2, false),
                entry(CAROL, "Carol", "blue", 4, true));

        GuiGraphicsExtractor g = new GuiGraphicsExtractor(427, 240);
        MC.gui.getTabList().extractRenderState(g, 427, MC.level.getScoreboard(), null);

        // The regex keeps only texts made of letters and spaces, which drops other drawn texts
        // such as numbers and leaves team headers and names.
        List<String> labels = g.texts().stream().filter(t -> t.matches("[A-Za-z ]+")).toList();
        // blue sorts before red, and each team header comes right before its members.
        assertEquals(List.of("blue", "Carol", "red", "Zed", "Aaron"), labels);
    }

    @Test
    void theDebugScreenStaysHiddenWhileTheServerDisablesItAndOnlyAGameMasterKeepsTheDebugKeys() {
        KeyEvent f3 = new KeyEvent(GLFW.GLFW_KEY_F3, 0, 0);
        KeyEvent h = new KeyEvent(GLFW.GLFW_KEY_H, 0, 0);
        try {
            // debugHudDisabled is true here, so F3 must not open the debug screen.
            sync(true, true, entry(ALICE, "Alice", "red", 3, true));
            MC.keyboardHandler.keyPress(0L, GLFW.GLFW_PRESS, f3);
            assertFalse(MC.gui.getDebugOverlay().showDebugScreen());

            // Holding the debug modifier turns H into the F3+H combination.
            MC.options.keyDebugModifier.setDown(true);
            MC.keyboardHandler.keyPress(0L, GLFW.GLFW_PRESS, h);
            assertFalse(MC.options.advancedItemTooltips, "F3+H is swallowed");
            // A permission check that always passes makes ALICE a game master for the rest of this
            // test.
            MC.player.setPermissions(permission -> true);
            MC.keyboardHandler.keyPress(0L, GLFW.GLFW_PRESS, h);
            assertTrue(MC.options.advancedItemTooltips, "a game master keeps F3+H");
            MC.options.keyDebugModifier.setDown(false);

            // A sync with debugHudDisabled false lifts the block, so F3 opens the debug screen
            // again.
            sync(true, false, entry(ALICE, "Alice", "red", 3, true));
            MC.keyboardHandler.keyPress(0L, GLFW.GLFW_PRESS, f3);
            assertTrue(MC.gui.getDebugOverlay().showDebugScreen());
        } finally {
            // The options, the modifier key and the overlay live on the shared client, so they are
            // reset even when an assertion fails.
            MC.options.keyDebugModifier.setDown(false);
            MC.options.advancedItemTooltips = false;
            MC.debugEntries.setOverlayVisible(false);
        }
    }

    @Test
    void aZombifiedPiglinBeingCuredShakesOnTheFrame() {
        // The piglin is created on the test's client level and added to it so the frame renders
        // it.
        ZombifiedPiglin piglin = EntityType.ZOMBIFIED_PIGLIN.create(MC.level, EntitySpawnReason.LOAD);
        MC.level.addEntity(piglin);

        // Marks the piglin as curing, renders a frame and keeps the pose of the first submitted
        // model, then clears the mark and renders again to compare.
        PayloadDelivery.sendToClient(new ServerPacketCuring(piglin.getUUID(), true));
        MC.runTick(true);
        Matrix4f curing = MC.gameRenderer.submitNodeStorage.models().getFirst().pose();
        PayloadDelivery.sendToClient(new ServerPacketCuring(piglin.getUUID(), false));
        MC.runTick(false);
        Matrix4f cured = MC.gameRenderer.submitNodeStorage.models().getFirst().pose();

        // Same age, same body yaw: only the shake turns the curing piglin.
        assertNotEquals(cured, curing);
    }

    @Test
    void withoutDeadlineDataThePoisonIconStillShows() {
        // This test sends no sync, so the poison icon is drawn while the mirror holds no Deadline
        // data.
        MC.player.addEffect(new MobEffectInstance(MobEffects.POISON, 200));

        assertTrue(images(drawHud()).contains("minecraft:mob_effect/poison"));
    }

    @Test
    void theFrameDrawsTheChallengeHudAfterTheVanillaHud() {
        // A challenge state with an id turns on the challenge HUD; empty lists are enough for its
        // background to be drawn.
        PayloadDelivery.sendToClient(new S2CChallengeStatePayload(
                Identifier.fromNamespaceAndPath("deadline", "deadline_all_items"), List.of(), List.of(), List.of()));
        try {
            GuiGraphicsExtractor g = drawHud();

            List<String> images = images(g);
            // The sprite list keeps the frame's draw order, so the hotbar's index must come before
            // the challenge background's.
            assertTrue(images.indexOf("minecraft:hud/hotbar") < images.indexOf("deadline:textures/challenge_bg.png"), images.toString());
        } finally {
            // A state with a null id clears the challenge, so later tests draw no challenge HUD.
            PayloadDelivery.sendToClient(new S2CChallengeStatePayload(null, List.of(), List.of(), List.of()));
        }
    }

    @Test
    void aVaultDisplaysOneOfTheTwoFixedItems() {
        VaultSharedData sharedData = new VaultSharedData();

        // Called with a null level, the active state and the default config; the chosen display
        // item is written into sharedData.
        VaultBlockEntity.Server.cycleDisplayItemFromLootTable(null, VaultState.ACTIVE, VaultConfig.DEFAULT, sharedData, BlockPos.ZERO);

        assertTrue(Set.of(Items.CAKE, Items.WATER_BUCKET).contains(sharedData.getDisplayItem().getItem()));
    }

    @Test
    void anEndSkyWhoseTimeRunsIsDrawnByTheHybridSkyAndTheFixedTimeEndKeepsTheVanillaOne() {
        // The sun, moon and star angles and the star brightness are all set to 90, and the moon
        // phase to full, on the main camera's probe, so both frames below read the same sky
        // attributes.
        Camera camera = MC.gameRenderer.mainCamera();
        for (var angle : List.of(EnvironmentAttributes.SUN_ANGLE, EnvironmentAttributes.MOON_ANGLE,
                EnvironmentAttributes.STAR_ANGLE, EnvironmentAttributes.STAR_BRIGHTNESS)) {
            camera.attributeProbe().setValue(angle, 90.0F);
        }
        camera.attributeProbe().setValue(EnvironmentAttributes.MOON_PHASE, MoonPhase.FULL_MOON);
        // OPENED_PASSES records the label of each render pass that is opened; clearing it keeps
        // earlier passes out of this frame's check.
        RenderSystem.OPENED_PASSES.clear();

        MC.level = new ClientLevel(new DimensionType(false, DimensionType.Skybox.END));
        MC.runTick(false);
        // distinct() collapses repeated openings of the same pass, so only the one hybrid sky
        // label is expected.
        assertEquals(List.of("Deadline hybrid sky"), RenderSystem.OPENED_PASSES.stream().distinct().toList());

        RenderSystem.OPENED_PASSES.clear();
        // With the first DimensionType flag true, the End keeps vanilla's sky: exactly one "Sky
        // end" pass, compared without distinct.
        MC.level = new ClientLevel(new DimensionType(true, DimensionType.Skybox.END));
        MC.runTick(false);
        assertEquals(List.of("Sky end"), RenderSystem.OPENED_PASSES);
    }

    @Test
    void anAdvancementWithACustomIconDrawsItInPlaceOfItsItemAndAnotherKeepsItsItem() {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(427, 240);
        // deadline/root is in the default namespace; its widget must draw the heart texture in
        // place of the book, while story/root keeps drawing its paper.
        new AdvancementWidget(new AdvancementNode(new AdvancementHolder(Identifier.withDefaultNamespace("deadline/root"))),
                new ItemStack(Items.BOOK)).extractRenderState(g, 10, 20);
        new AdvancementWidget(new AdvancementNode(new AdvancementHolder(Identifier.withDefaultNamespace("story/root"))),
                new ItemStack(Items.PAPER)).extractRenderState(g, 10, 20);

        // The heart texture is the only sprite either widget draws here.
        assertEquals(List.of("deadline:textures/gui/loading/heart_filled.png"), images(g));
        // Only the paper reaches the drawn items, which shows the book was replaced rather than
        // drawn as well.
        assertEquals(List.of(Items.PAPER), g.drawn.stream().filter(d -> d.item() != null).map(d -> d.item().getItem()).toList());
    }

    @Test
    void aSubScreenOfTheDeadlineTitleScreenGetsTheDeadlineBackground() {
        GuiGraphicsExtractor fromDeadline = new GuiGraphicsExtractor(427, 240);
        // The two screens differ only in their parent, so the gradient can come only from the
        // DeadlineTitleScreen parent.
        new JoinMultiplayerScreen(new DeadlineTitleScreen()).extractBackground(fromDeadline, 0, 0, 0.0F);
        GuiGraphicsExtractor fromVanilla = new GuiGraphicsExtractor(427, 240);
        new JoinMultiplayerScreen(new TitleScreen()).extractBackground(fromVanilla, 0, 0, 0.0F);

        assertTrue(fromDeadline.drawn.stream().anyMatch(d -> d.kind().equals("gradient") && d.color() == 0x12070512));
        assertTrue(fromVanilla.drawn.stream().noneMatch(d -> d.kind().equals("gradient")));
    }
}

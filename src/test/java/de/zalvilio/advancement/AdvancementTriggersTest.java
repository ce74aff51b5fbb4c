// The advancement triggers: monster kills and the ascus bomb's multi-kill from deaths, a long glide (not a teleport) from the server tick.
package de.zalvilio.advancement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import de.zalvilio.entity.AscusBombEntity;
import de.zalvilio.entity.EndPhantomEntity;
import de.zalvilio.entity.PhantomTamerEntity;
import de.zalvilio.server.TestServer;
import de.zalvilio.util.ModEntities;
import de.zalvilio.util.ModItems;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.standin.Launcher;
import net.minecraft.advancements.triggers.CriterionTrigger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.VaultBlock;
import net.minecraft.world.level.block.entity.vault.VaultBlockEntity;
import net.minecraft.world.level.block.entity.vault.VaultConfig;
import net.minecraft.world.level.block.entity.vault.VaultState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Covers two setups: triggers fired from deaths and vault use run on a bare level and player,
 * while the glide and exorcist cases need a full server that ticks.
 */
class AdvancementTriggersTest {

    /**
     * The listeners registered in each case append the awarded player here, so each assertion
     * compares it with the expected players in firing order.
     */
    private final List<ServerPlayer> awarded = new ArrayList<>();
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeAll
    static void start() {
        // Runs once, before any level, player or entity is built in this class.
        Launcher.start(EnvType.SERVER);
    }

    @BeforeEach
    void setUp() {
        // Each case gets a new level and player, so listeners and entities from one case do not
        // carry over into the next.
        level = new ServerLevel();
        player = new ServerPlayer(null, level, new GameProfile(UUID.randomUUID(), "Hunter"));
        level.addFreshEntity(player);
    }

    private LivingEntity spider() {
        LivingEntity spider = ModEntities.LUSH_SPIDER.create(level, EntitySpawnReason.TRIGGERED);
        level.addFreshEntity(spider);
        return spider;
    }

    private static void kill(LivingEntity victim, DamageSource source) {
        // 10,000 damage is far above a spider's or tamer's health, so one call kills outright.
        victim.hurtServer((ServerLevel) victim.level(), source, 10_000.0F);
    }

    @Test
    void aMonsterKilledByAPlayerFiresMonsterKilledForThatPlayerAndAKillByNothingFiresNone() {
        // Listens only for kills of deadline:lush_spider; the player filter is left empty.
        DeadlineAdvancementTriggers.MONSTER_KILLED.addPlayerListener(player, new CriterionTrigger.Listener<>(
                new DeadlineMonsterKilledTrigger.TriggerInstance(Optional.empty(), Optional.of("deadline:lush_spider")), awarded::add));

        // genericKill has no attacking player, so nothing may be awarded; the second spider is
        // killed by the player's attack.
        kill(spider(), level.damageSources().genericKill());
        assertEquals(List.of(), awarded);

        kill(spider(), player.damageSources().playerAttack(player));
        assertEquals(List.of(player), awarded);
    }

    @Test
    void threeKillsByOneBombFireTheMultiKillAndTwoDoNot() {
        listenForEvent(player, "bomb_multi_kill");
        // The bomb is owned by the player, and each explosion names the bomb as its direct cause
        // and the player as the attacker, so all three kills count toward one bomb.
        AscusBombEntity bomb = new AscusBombEntity(level, player, new ItemStack(ModItems.ASCUS_BOMB));

        kill(spider(), level.damageSources().explosion(bomb, player));
        kill(spider(), level.damageSources().explosion(bomb, player));
        assertEquals(List.of(), awarded);

        kill(spider(), level.damageSources().explosion(bomb, player));
        assertEquals(List.of(player), awarded);
    }

    @Test
    void aVaultUnlockedWithAnOminousKeyFiresVaultOpenedWithItsVaultId() {
        DeadlineAdvancementTriggers.VAULT_OPENED.addPlayerListener(player, new CriterionTrigger.Listener<>(
                new VaultOpenedTrigger.TriggerInstance(Optional.empty(), Optional.of("catacomb"), Optional.of(true)), awarded::add));
        // Starts the vault in its ACTIVE state, so it accepts a key at once.
        level.setBlock(BlockPos.ZERO, Blocks.VAULT.defaultBlockState().setValue(VaultBlock.STATE, VaultState.ACTIVE), Block.UPDATE_ALL);
        VaultBlockEntity vault = (VaultBlockEntity) level.getBlockEntity(BlockPos.ZERO);
        // The key item is the ominous catacomb key, the same item the player holds.
        vault.setConfig(new VaultConfig(null, 4.0, 4.5, new ItemStack(ModItems.CATACOMB_KEY_OMINOUS), Optional.empty()));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CATACOMB_KEY_OMINOUS));

        player.gameMode.useItemOn(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(BlockPos.ZERO), Direction.UP, BlockPos.ZERO, false));

        assertEquals(List.of(player), awarded);
        // The key is used up by the unlock.
        assertTrue(player.getMainHandItem().isEmpty());
    }

    private void listenForEvent(ServerPlayer listener, String event) {
        // Listens for one named event; the other filters are left empty.
        DeadlineAdvancementTriggers.EVENT.addPlayerListener(listener, new CriterionTrigger.Listener<>(
                new DeadlineEventTrigger.TriggerInstance(Optional.empty(), Optional.of(event), Optional.empty(), Optional.empty()), awarded::add));
    }

    @Test
    void fiftyBlocksInOneGlideFireElytraGlide(@TempDir Path world) {
        MinecraftServer server = TestServer.start(world);
        try {
            ServerPlayer glider = TestServer.join(server, UUID.randomUUID(), "Glider");
            listenForEvent(glider, "elytra_glide");
            glider.startFallFlying();

            // The client moves the gliding player 1.5 blocks a tick.
            for (int step = 0; step < 40 && awarded.isEmpty(); step++) {
                // x = step * 1.5 passes 50 blocks at step 34 (51.0); 40 steps allow at most 58.5,
                // and the loop stops as soon as the award arrives.
                glider.connection.handleMovePlayer(new ServerboundMovePlayerPacket.Pos(step * 1.5, 100.0, 0.5, false, false));
                TestServer.tick(server, 1);
            }

            assertEquals(List.of(glider), awarded);
        } finally {
            server.stopServer();
        }
    }

    @Test
    void aTeleportDuringAGlideDoesNotCountAsGlideDistance(@TempDir Path world) {
        MinecraftServer server = TestServer.start(world);
        try {
            ServerPlayer glider = TestServer.join(server, UUID.randomUUID(), "Gateway");
            listenForEvent(glider, "elytra_glide");
            glider.startFallFlying();

            // Ten steps of 1.5 blocks, a jump of 1,000 blocks (an end gateway), then ten steps more.
            for (int step = 0; step < 20; step++) {
                // Before the move at step 10 the player jumps to x 1000; the move then continues
                // 1.5 on from there.
                if (step == 10) glider.teleportTo(1000.0, 100.0, 0.5);
                // Step 0 adds nothing and steps 1 to 19 add 1.5 each, 28.5 blocks of real gliding
                // in all, so an award could only come from counting the 1,000-block jump.
                double x = glider.getX() + (step == 0 ? 0.0 : 1.5);
                glider.connection.handleMovePlayer(new ServerboundMovePlayerPacket.Pos(x, 100.0, 0.5, false, false));
                TestServer.tick(server, 1);
            }

            assertEquals(List.of(), awarded);
        } finally {
            server.stopServer();
        }
    }

    @Test
    void anEndPhantomKilledWellAfterItsDeadTamerWasRemovedFiresExorcist(@TempDir Path world) {
        MinecraftServer server = TestServer.start(world);
        try {
            ServerPlayer hunter = TestServer.join(server, UUID.randomUUID(), "Exorcist");
            listenForEvent(hunter, "exorcist");
            ServerLevel overworld = server.overworld();
            PhantomTamerEntity tamer = ModEntities.PHANTOM_TAMER.create(overworld, EntitySpawnReason.TRIGGERED);
            overworld.addFreshEntity(tamer);
            EndPhantomEntity phantom = ModEntities.END_PHANTOM.create(overworld, EntitySpawnReason.TRIGGERED);
            // Binds the phantom to the tamer before both are added to the level.
            phantom.setOwner(tamer);
            overworld.addFreshEntity(phantom);

            kill(tamer, hunter.damageSources().playerAttack(hunter));
            // Gives the dead tamer time to leave the level entirely before the phantom dies.
            TestServer.tick(server, 300);
            // Confirms the precondition: the owner is gone while its phantom lives on.
            assertTrue(tamer.isRemoved() && phantom.isAlive());
            kill(phantom, hunter.damageSources().playerAttack(hunter));

            assertEquals(List.of(hunter), awarded);
        } finally {
            server.stopServer();
        }
    }
}

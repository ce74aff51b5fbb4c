// The totem of void undying: a player who falls out of the world with it in hand is put back on the last block stood on.
package de.zalvilio.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import de.zalvilio.Extras.VoidTotemAccess;
import de.zalvilio.net.VoidTotemEffectPacket;
import de.zalvilio.util.ModItems;
import de.zalvilio.util.ModParticles;

import java.nio.file.Path;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.impl.networking.PayloadDelivery;
import net.fabricmc.loader.standin.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VoidTotemTest {

    /**
     * The field is static, so one temporary world is shared by every test in the class, and each
     * test starts a new server on it.
     */
    @TempDir
    static Path world;

    private MinecraftServer server;
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeAll
    static void start() {
        // The client environment is started because the totem test also checks what the client
        // shows.
        Launcher.start(EnvType.CLIENT);
    }

    @BeforeEach
    void join() {
        // A real server and a player added through its player list, so payloads sent to the player
        // are recorded.
        server = new MinecraftServer(world);
        server.start();
        level = server.overworld();
        player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "Faller"));
        server.getPlayerList().placeNewPlayer(player);
        // The record of sent payloads is cleared after joining, so a test sees only what was sent
        // later.
        PayloadDelivery.SENT_TO_PLAYERS.clear();
        // A tick on the ground at (3, 70, 3) records the place to come back to.
        player.setPos(3.5, 70.0, 3.5);
        player.setOnGround(true);
        // The lambda tells tickServer that time is left in this tick, so one full tick runs.
        server.tickServer(() -> true);
        player.setOnGround(false);
    }

    @AfterEach
    void stop() {
        server.stopServer();
    }

    private void fallOutOfTheWorld() {
        // 80 blocks below the lowest y is past the 64 blocks below it at which the void starts to
        // hurt.
        player.setPos(3.5, level.getMinY() - 80.0, 3.5);
        server.tickServer(() -> true);
    }

    @Test
    void totemInHandPutsThePlayerBackAndTheClientReceivesTheEffect() {
        // The totem is held in the off hand, where it still takes effect.
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.TOTEM_OF_VOID_UNDYING));
        float health = player.getHealth();
        // The client knows the entity by the same id, so it can show the effect on it.
        Minecraft client = Minecraft.getInstance();
        // The client's level is saved and put back at the end, because the client instance is
        // shared across tests.
        ClientLevel previous = client.level;
        client.level = new ClientLevel();
        client.level.addEntity(player);

        fallOutOfTheWorld();

        // The player is back at y 70, the height of the ground recorded in join, with health
        // unchanged and the totem used up.
        assertEquals(70.0, player.getY());
        assertEquals(health, player.getHealth());
        assertTrue(player.getItemInHand(InteractionHand.OFF_HAND).isEmpty());
        // The player, cast to the mod's access interface, reports fall damage immunity after the
        // rescue.
        assertTrue(((VoidTotemAccess) player).deadline$voidTotemIsFallDamageImmune());
        // The last payload sent is the totem effect, addressed to this player and naming its
        // entity id and the totem item.
        PayloadDelivery.Sent sent = PayloadDelivery.SENT_TO_PLAYERS.getLast();
        assertEquals(player, sent.player());
        VoidTotemEffectPacket payload = (VoidTotemEffectPacket) sent.payload();
        assertEquals(player.getId(), payload.entityId());
        assertTrue(payload.itemStack().is(ModItems.TOTEM_OF_VOID_UNDYING));
        // The client handled the payload by adding an emitter of void totem particles on the
        // player.
        assertTrue(client.particleEngine.emitters.stream()
                .anyMatch(emitter -> emitter.entity() == player && emitter.options() == ModParticles.VOID_TOTEM));
        client.level = previous;
    }

    @Test
    void withoutTheTotemTheVoidHurtsAndNothingIsSent() {
        float health = player.getHealth();

        fallOutOfTheWorld();

        // Without the totem the void deals damage, and none of the payloads sent is a totem
        // effect.
        assertTrue(player.getHealth() < health);
        assertFalse(PayloadDelivery.SENT_TO_PLAYERS.stream().anyMatch(sent -> sent.payload() instanceof VoidTotemEffectPacket));
    }
}

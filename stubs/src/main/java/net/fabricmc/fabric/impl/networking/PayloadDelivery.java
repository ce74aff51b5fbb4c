// Stand-in for the connection between the game's client and server: a payload crosses it encoded
// through the StreamCodec its direction registered, and arrives decoded. A server send reaches the
// one client, which answers over the connection of the player it was sent to; a payload the
// client sends reaches the server's receiver as from that player.
package net.fabricmc.fabric.impl.networking;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class PayloadDelivery {
    /** What the client sent to the server, decoded on arrival. */
    public static final List<CustomPacketPayload> SENT_TO_SERVER = new ArrayList<>();

    public record Sent(ServerPlayer player, CustomPacketPayload payload) {}

    /** What the server sent to each player, decoded on arrival. */
    public static final List<Sent> SENT_TO_PLAYERS = new ArrayList<>();

    /** The server player whose connection the client uses, or null when it is connected to none. */
    private static ServerPlayer connection;

    private PayloadDelivery() {}

    /** Encodes the payload as its sender would and decodes it as its receiver would. */
    public static <T extends CustomPacketPayload> T transfer(PayloadTypeRegistry<RegistryFriendlyByteBuf> direction, T payload) {
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec = direction.codec(payload.type().id());
        if (codec == null) {
            throw new IllegalArgumentException("Payload type " + payload.type().id() + " is not registered for this direction");
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        codec.encode(buf, payload);
        T received = codec.decode(buf);
        if (buf.isReadable()) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        }
        return received;
    }

    /** The game server sends a payload to this client. */
    public static void sendToClient(CustomPacketPayload payload) {
        ClientPlayNetworking.receive(transfer(PayloadTypeRegistry.clientboundPlay(), payload));
    }

    public static void connect(ServerPlayer player) {
        connection = player;
    }

    /** The game server sends a payload to a player: the client receives it on that player's connection. */
    public static void sendToClient(ServerPlayer player, CustomPacketPayload payload) {
        CustomPacketPayload received = transfer(PayloadTypeRegistry.clientboundPlay(), payload);
        SENT_TO_PLAYERS.add(new Sent(player, received));
        ServerPlayer previous = connection;
        connection = player;
        try {
            ClientPlayNetworking.receive(received);
        } finally {
            connection = previous;
        }
    }

    /** The game server opened a menu for a player: the client shows its screen if it is that player's. */
    public static void openScreen(ServerPlayer player, net.minecraft.world.inventory.MenuType<?> type, int containerId,
                                  net.minecraft.network.chat.Component title) {
        if (player != connection) return;
        net.minecraft.client.gui.screens.MenuScreens.create(type, net.minecraft.client.Minecraft.getInstance(), containerId, title);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        CustomPacketPayload received = transfer(PayloadTypeRegistry.serverboundPlay(), payload);
        SENT_TO_SERVER.add(received);
        if (connection != null) {
            ServerPlayNetworking.receive(connection, received);
        }
    }

    /** The client of the given player sends a payload to the server. */
    public static void sendToServer(ServerPlayer player, CustomPacketPayload payload) {
        ServerPlayer previous = connection;
        connection = player;
        try {
            sendToServer(payload);
        } finally {
            connection = previous;
        }
    }
}
